/*
 * Sends a phone-and-password login and publishes the server's answer on the default EventBus. That
 * answer carries devId, uid, token, svrTime and custParam. The caller sets the query string with
 * setGetParams and the credentials with setBodyParams; getBodyParams, getPostParams and
 * getGetParams then return those stored values. On success Gson turns the reply into a new
 * instance of the runtime class, which is posted. On a Volley error this object is posted as it
 * is, with data null.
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

/**
 * 请求接口,登录成功后，获取到用户的基本信息，devId,uid,token,svrTime
 */
public class LoginEvent extends VolleyListener {
    public static final String TAG = LoginEvent.class.getSimpleName();

    /**
     * Filled only on the object Gson creates from a successful reply.
     */
    private Data data;

    @Override
    public String toString() {
        return "LoginEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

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

    /**
     * Gson maps the keys of the reply's data object to these fields by name; every value, svrTime
     * included, stays a raw string.
     */
    public class Data {
        private String devId;
        private String uid;
        private String token;
        private String svrTime;
        private String custParam;

        @Override
        public String toString() {
            return "Data{" +
                    "devId='" + devId + '\'' +
                    ", uid='" + uid + '\'' +
                    ", token='" + token + '\'' +
                    ", svrTime='" + svrTime + '\'' +
                    ", custParam=" + custParam +
                    '}';
        }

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

    }

    /**
     * A reply that Gson cannot parse is logged and nothing is posted, so a subscriber waiting for
     * the login result gets no event in that case.
     */
    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        Gson mGson = new Gson();
        try {
            EventBus.getDefault().post(
                    mGson.fromJson(result.toString(), this.getClass()));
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
        return "https://api.example/cgi/user/api/userinfo/auth?" + getGetParams();
    }

    /**
     * Needs at least two arguments, phone first and password second. With fewer it only logs and
     * leaves bodyParams as it was; any arguments after the second are ignored. Example: ("123",
     * "abc") gives phone "123" and pwd "abc" in the JSON body.
     */
    @Override
    public void setBodyParams(String... bodyParms) {
        if (bodyParms.length < 2) {
            LogManager.log(LogType.E, TAG, "[setBody]-->参数个数不对");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone", bodyParms[0]);
                jsonObject.put("pwd", bodyParms[1]);
                this.bodyParams = jsonObject.toString();
            } catch (Exception e) {
                LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
            }
        }
    }

    @Override
    public String getBodyParams() {
        return bodyParams;
    }

    /**
     * Keeps the caller's map by reference, so later changes to that map show through
     * getPostParams.
     */
    @Override
    public void setPostParams(Map<String, String> map) {
        this.postParams = map;
    }

    @Override
    public Map<String, String> getPostParams() {
        return postParams;
    }

    /**
     * Arguments are ignored; the query string always comes from NetUtil's base parameters, and
     * getUrl reads it back through getGetParams.
     */
    @Override
    public void setGetParams(String... urlParams) {
        this.getParams = NetUtil.getBaseGetParams();
    }

    @Override
    public String getGetParams() {
        return getParams;
    }
}
