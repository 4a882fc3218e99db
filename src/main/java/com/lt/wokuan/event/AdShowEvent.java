/*
 * Sends an ad-view record to the server and delivers the outcome through EventBus. setBodyParams
 * packs the ad id and ad position id into JSON, and setGetParams stores the base query string that
 * getUrl appends. When the reply arrives, onMySuccess has Gson build a new AdShowEvent with its
 * id-only Data and posts it. On failure, onMyError posts this request object instead.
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

public class AdShowEvent extends VolleyListener {

    public static final String TAG = AdShowEvent.class.getSimpleName();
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
     * Filled only by Gson parsing or by setData, and null otherwise.
     */
    private AdShowEvent.Data data;

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());

        Gson gson = new Gson();
        try {
            // If Gson cannot map the reply, the error is logged and nothing reaches subscribers.
            EventBus.getDefault().post(gson.fromJson(result.toString(), this.getClass()));
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }
    }

    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        // The posted object is the request instance, so it holds no fields parsed from a reply.
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {

        return "https://api.example/cgi/ad/api/cview/addveiw?" + getGetParams();
    }

    /**
     * Needs the ad id and the ad position id in that order. With fewer than two, it logs and keeps
     * the earlier bodyParams. For example, ("5", "9") gives {"adId":"5","adPosId":"9"}, and a null
     * value leaves its key out because JSONObject.put removes null mappings.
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
        // The arguments are not used; only NetUtil's base parameters are stored.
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
