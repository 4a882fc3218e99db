/*
 * Sends a third-party login (platform id, open id and access token) to the auth endpoint over
 * HTTPS and republishes the outcome on the default EventBus. Unlike its siblings, it overrides the
 * body, post-map and query getters to return its own fields directly, and setPostParams keeps the
 * caller's map. A successful reply is parsed by Gson into a new instance whose Data carries devId,
 * uid, token, svrTime and custParam; a network error posts this object unchanged.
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

public class ThirdAuthEvent extends VolleyListener {
    public static final String TAG = ThirdAuthEvent.class.getSimpleName();

    /**
     * Filled from the reply's data object by Gson; stays null on the instance posted after a
     * network error unless setData ran.
     */
    private Data data;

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

    public class Data {

        private String devId;// 设备ID
        private String uid;// 用户uid
        private String token;// 安全令牌
        private String svrTime;// 服务器时间秒数
        private String custParam;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getSvrTime() {
            return svrTime;
        }

        public void setSvrTime(String svrTime) {
            this.svrTime = svrTime;
        }

        public String getCustParam() {
            return custParam;
        }

        public void setCustParam(String custParam) {
            this.custParam = custParam;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "devId='" + devId + '\'' +
                    ", uid='" + uid + '\'' +
                    ", token='" + token + '\'' +
                    ", svrTime='" + svrTime + '\'' +
                    ", custParam='" + custParam + '\'' +
                    '}';
        }
    }

    /**
     * Shows only data, so errCode and errMsg never appear in this text.
     */
    @Override
    public String toString() {
        return "ThirdAuthEvent{" +
                "data=" + data +
                '}';
    }

    @Override
    public void onMySuccess(JSONObject result) {
        // the response carries the auth token, so only the error code is logged
        LogManager.log(LogType.E, TAG, "result-->" + result.optString("errCode"));
        Gson gson = new Gson();
        try {
            // A parse failure is logged with the exception message only, and no event is posted.
            ThirdAuthEvent thirdAuthEvent = gson.fromJson(result.toString(), this.getClass());
            EventBus.getDefault().post(thirdAuthEvent);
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
        return "https://api.example/cgi/user/api/trdAbility/auth?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... params) {
        // Fewer than three values logs and returns without touching bodyParams; values beyond the
        // third are ignored.
        if (params.length < 3){
            LogManager.log(LogType.E, TAG, "[setBody]-->参数个数不对");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platId", params[0]);
            jsonObject.put("openId", params[1]);
            jsonObject.put("accessToken", params[2]);
            bodyParams = jsonObject.toString();
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
        }
    }

    /**
     * Returns the field set by setBodyParams directly, so it keeps its prior value when
     * setBodyParams rejected its arguments.
     */
    @Override
    public String getBodyParams() {
        return bodyParams;
    }

    @Override
    public void setPostParams(Map<String, String> postParams) {
        // Stores the caller's map reference, so later changes the caller makes to that map show
        // through getPostParams.
        this.postParams = postParams;
    }

    @Override
    public Map<String, String> getPostParams() {
        return postParams;
    }

    @Override
    public void setGetParams(String... getParamsString) {
        // The arguments are ignored; getParams always becomes NetUtil.getBaseGetParams(), which
        // getUrl then appends after the question mark.
        getParams = NetUtil.getBaseGetParams();
    }

    @Override
    public String getGetParams() {
        return getParams;
    }
}
