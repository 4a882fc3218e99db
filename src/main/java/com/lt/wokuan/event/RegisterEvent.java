/*
 * Registers a user account. setBodyParams turns phone, password and validation code into a JSON
 * body, and setGetParams sets the base query that getUrl appends after "?". A successful reply is
 * parsed by Gson into a new RegisterEvent, whose data carries devId, uid and custParam, and posted
 * on the default EventBus. A network failure posts this request object instead, whose data remains
 * unset.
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

public class RegisterEvent extends VolleyListener {
    /**
     * Set only from the reply's "data" object during Gson parsing; otherwise it is null.
     */
    private Data data;

    public static final String TAG = RegisterEvent.class.getSimpleName();

    @Override
    public String toString() {
        return "RegisterEvent{" +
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

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG,
                "result-->" + result.toString());
        Gson gson = new Gson();
        try{
            // The parsed object is separate from the request object. On a parse error only the log
            // line is written and no event is posted.
            EventBus.getDefault().post(gson.fromJson(result.toString(), this.getClass()));
        }catch(Exception e){
            LogManager.log(LogType.E, TAG,
                    "Json转为对象出错:" + e.getMessage());
        }

    }

    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG,
                "error-->" + error);
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        return "https://api.vendor.example/cgi/user/api/userinfo/reg?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... vp) {
        if(vp.length < 3){
            LogManager.log(LogType.E, TAG,
                    "[setBody]-->参数个数不对");
            return;
        }
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", vp[0]);
            jsonObject.put("pwd", vp[1]);
            jsonObject.put("validCode", vp[2]);
            bodyParams = jsonObject.toString();
        }catch(Exception e){
            LogManager.log(LogType.E, TAG,
                    "[setBody]-->" + e.getMessage());
        }
    }

    @Override
    public String getBodyParams() {
        return bodyParams;
    }

    @Override
    public void setPostParams(Map<String, String> paramsMap) {
        this.postParams = paramsMap;
    }

    @Override
    public Map<String, String> getPostParams() {
        return postParams;
    }


    @Override
    public void setGetParams(String... gp) {
        getParams = NetUtil.getBaseGetParams();
    }

    @Override
    public String getGetParams() {
        return getParams;
    }


    /**
     * Mirrors the reply's "data" object. Gson fills each field from the key with the same name and
     * leaves it null when the key is absent.
     */
    public class Data{
        private String devId;
        private String uid;
        private String custParam;

        @Override
        public String toString() {
            return "Data{" +
                    "devId='" + devId + '\'' +
                    ", uid='" + uid + '\'' +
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

        public String getCustParam() {
            return custParam;
        }

        public void setCustParam(String custParam) {
            this.custParam = custParam;
        }
    }
}
