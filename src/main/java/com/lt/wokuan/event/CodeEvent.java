/*
 * Requests a verification code for a phone number and posts the result on the default EventBus.
 * setBodyParams puts the phone into a JSON body, setGetParams fills the query, and getUrl appends
 * that query to the code endpoint. Unlike the sibling requests, it also overrides the getters for
 * the body, the post map and the query, and each returns the inherited field directly. Subclasses
 * inherit all of this, and because replies are parsed into getClass(), each subclass's replies are
 * posted as its own type.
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

public class CodeEvent extends VolleyListener {
    public static final String TAG = CodeEvent.class.getSimpleName();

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

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        Gson gson = new Gson();
        try {
            // Using this.getClass() rather than CodeEvent.class makes a subclass such as
            // BindPhoneGetCodeEvent post its own type, so EventBus subscribers for that type
            // receive it.
            EventBus.getDefault().post(gson.fromJson(result.toString(), this.getClass()));
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }
    }

    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        // Posts the request object itself, with errCode and errMsg as already set, not a parsed
        // reply.
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        // getGetParams returns getParams as set by setGetParams, so setGetParams must be called
        // first; otherwise the query is whatever getParams already held.
        return "https://api.example/cgi/user/api/valcode/get?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... bodyParamsString) {
        // Only the first argument, the phone, is used. An empty call logs and leaves bodyParams
        // unchanged.
        if (bodyParamsString.length < 1) {
            LogManager.log(LogType.E, TAG, "[setBody]-->参数个数不对");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", bodyParamsString[0]);
            this.bodyParams = jsonObject.toString();
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
        }

    }

    @Override
    public String getBodyParams() {
        return bodyParams;
    }

    @Override
    public void setPostParams(Map<String, String> params) {
        // Stores the map reference as given, so later changes the caller makes show through
        // getPostParams.
        this.postParams = params;
    }

    @Override
    public Map<String, String> getPostParams() {
        return postParams;
    }

    @Override
    public void setGetParams(String... params) {
        getParams = NetUtil.getBaseGetParams();
    }

    @Override
    public String getGetParams() {
        return getParams;
    }

    @Override
    public String toString() {
        return "CodeEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
