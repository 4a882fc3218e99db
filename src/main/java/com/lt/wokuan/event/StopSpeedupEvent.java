/*
 * Request-and-result object for the addstop endpoint: the same instance supplies the URL and query
 * parameters, then republishes the outcome on the default EventBus. On success Gson parses the
 * reply into a fresh instance of the runtime class, so the posted object holds only what the reply
 * supplies, such as errCode and errMsg, and not this request's parameters. On a network error this
 * request object itself is posted unchanged. getUrl appends whatever getGetParams returns, which
 * setGetParams fills with the base parameters.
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

public class StopSpeedupEvent extends VolleyListener {

    public static final String TAG = StopSpeedupEvent.class.getSimpleName();

    public static String getTAG() {
        return TAG;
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

    @Override
    public String toString() {
        return "StopSpeedupEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        Gson gson = new Gson();
        try {
            // Using this.getClass() rather than a fixed class means a subclass instance yields an
            // object of that subclass; if parsing throws, the catch only logs and no event is
            // posted.
            StopSpeedupEvent stopSpeedupEvent = gson.fromJson(result.toString(), this.getClass());
            EventBus.getDefault().post(stopSpeedupEvent);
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
        return "http://api.example/cgi/spdup/api/request/addstop?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... params) {

    }

    @Override
    public void setPostParams(Map<String, String> postParams) {

    }

    @Override
    public void setGetParams(String... getParamsString) {
        getParams = NetUtil.getBaseGetParams();
    }
}
