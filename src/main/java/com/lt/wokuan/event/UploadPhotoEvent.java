/*
 * Targets the userinfo upload endpoint and republishes the reply, whose data holds an imgUrl, on
 * the default EventBus. It has no body or post data of its own and uses the inherited
 * errCode/errMsg accessors. setUrl is overridden to append the query parameters to a caller-given
 * address.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

public class UploadPhotoEvent extends VolleyListener {
    public static final String TAG = UploadPhotoEvent.class.getSimpleName();

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "imgUrl='" + imgUrl + '\'' +
                    '}';
        }
    }

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        Gson gson = new Gson();
        try {
            // The posted object is new, built from the reply; if parsing fails only a log line is
            // written and no event is posted.
            UploadPhotoEvent uploadPhotoEvent = gson.fromJson(result.toString(), this.getClass());
            EventBus.getDefault().post(uploadPhotoEvent);
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }
    }

    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        // Built from the fixed endpoint on each call; it does not read the url field that setUrl
        // writes.
        return "http://api.example/cgi/user/api/userinfo/upload?" + getGetParams();
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
        this.url = url + getGetParams();
    }

    @Override
    public void setBodyParams(String... params){

    }

    @Override
    public void setPostParams(Map<String, String> postParams) {

    }

    @Override
    public void setGetParams(String... getParamsString) {
        getParams = NetUtil.getBaseGetParams();
    }
}
