/*
 * Reports an ad click to the server and delivers the reply over EventBus. setBodyParams turns an
 * ad id and an ad position id into a JSON body, and setGetParams stores the base query parameters
 * that getUrl appends. onMySuccess parses the reply with Gson into a new AdClickEvent whose Data
 * holds an id. onMyError posts this request object unchanged.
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

public class AdClickEvent extends VolleyListener {
    public static final String TAG = AdClickEvent.class.getSimpleName();

    @Override
    public String getErrCode() {
        return errCode;
    }

    @Override
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    @Override
    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AdClickEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Null unless the object came from Gson parsing or setData was called.
     */
    private Data data;

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());

        Gson gson = new Gson();
        try {
            // A failed conversion is only logged, so subscribers receive nothing for that reply.
            EventBus.getDefault().post(gson.fromJson(result.toString(), this.getClass()));
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }
    }

    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        // Subscribers get the same object that made the request, so its fields carry no reply
        // data.
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {

        return "https://api.example/cgi/ad/api/cview/addclcik?" + getGetParams();
    }

    /**
     * With fewer than two arguments it logs and returns, leaving bodyParams unchanged, and any
     * arguments past the second are ignored. For example, ("12", "3") gives
     * {"adId":"12","adPosId":"3"}. A null argument drops its key, because JSONObject.put removes
     * the mapping when the value is null.
     */
    @Override
    public void setBodyParams(String... bodyParamsString) {
        if (bodyParamsString.length < 2) {
            LogManager.log(LogType.E, TAG, "[setBody]-->参数个数不对");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("adId", bodyParamsString[0]);
            jsonObject.put("adPosId", bodyParamsString[1]);
            bodyParams = jsonObject.toString();
        } catch (Exception e) {
              LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
        }
    }

    @Override
    public void setPostParams(Map<String, String> postParams) {

    }

    @Override
    public void setGetParams(String... getParamsString) {
        // Ignores its arguments and stores NetUtil's base parameters.
        getParams = NetUtil.getBaseGetParams();
    }

    public class Data {

        private String id;

        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "id='" + id + '\'' +
                    '}';
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
