/*
 * Sends a phone-number validation request through the VolleyListener base and reports the outcome
 * on the default EventBus. Callers fill the query string with setGetParams and the JSON body with
 * setBodyParams, and getUrl then joins the fixed endpoint to getGetParams(). A successful response
 * is parsed by Gson into a new object of the runtime class, and that object is posted. An error
 * posts this same listener, carrying whatever error fields it already holds.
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
 * 验证手机号
 */

public class ValidateEvent extends VolleyListener {
    public static final String TAG = ValidateEvent.class.getSimpleName();

    @Override
    public String getErrCode() {
        return this.errCode;
    }

    @Override
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    @Override
    public String getErrMsg() {
        return this.errMsg;
    }

    @Override
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        Gson googleJson = new Gson();
        try {
            // Using this.getClass() means a subclass is parsed into its own type. Gson fills
            // fields whose names match the JSON keys. If parsing throws, the exception is only
            // logged and no event is posted, so subscribers get nothing for that response.
            ValidateEvent validateEvent = googleJson.fromJson(result.toString(), this.getClass());
            EventBus.getDefault().post(validateEvent);
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }
    }

    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        // Posts this instance rather than a parsed copy, so subscribers read whatever errCode and
        // errMsg were set on it before the request.
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        // Whatever getGetParams() returns goes straight into the URL, so setGetParams must run
        // before the request is built.
        return "http://api.example/cgi/user/api/userinfo/validate?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... params) {
        String postParams = null;
        // With no arguments, bodyParams keeps its previous value and only a log line is written.
        if (params.length < 1) {
            LogManager.log(LogType.E, TAG, "[setBody]-->参数个数不对");
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                // Only params[0] is used. For example, setBodyParams("123") gives the body
                // {"phone":"123"}.
                jsonObject.put("phone", params[0]);
                postParams = jsonObject.toString();
                this.bodyParams = postParams;
            } catch (Exception e) {
                LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
            }
        }
    }

    @Override
    public void setPostParams(Map<String, String> params) {

    }

    @Override
    public void setGetParams(String... params) {
        // Any arguments are ignored, and the query string is always replaced by NetUtil's base
        // parameters.
        this.getParams = NetUtil.getBaseGetParams();
    }
}
