/*
 * Asks the server to change the user's district and posts the reply on the default EventBus. All
 * request data travels in the query: setGetParams appends the currently stored district code as
 * lastDist to NetUtil's base parameters, and getUrl joins that to the edit endpoint. Replies are
 * parsed into a new instance of the runtime class and posted; network errors post this object.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * 切换区域
 */
public class EditDistEvent extends VolleyListener {

    public static final String TAG = EditDistEvent.class.getSimpleName();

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
        return "EditDistEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }


    @Override
    public void onMySuccess(JSONObject result) {

        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        Gson gson = new Gson();
        try {
            // If parsing throws, the only result is a log line, and no event is posted.
            EventBus.getDefault().post(gson.fromJson(result.toString(), this.getClass()));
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
        return "https://api.example/cgi/user/api/userinfo/editDist?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... bodyParamsString) {

    }

    @Override
    public void setPostParams(Map<String, String> params) {

    }

    @Override
    public void setGetParams(String... params) {

        // Reads curDistCode from the base_info shared values, passing the fixed code as the
        // default to getShareValue.
        String dist = (String) MobileUtil.getShareValue("base_info","curDistCode","UNICOM_BJ");

        // For a stored code X, the query becomes the base parameters followed by &lastDist=X. The
        // value is appended as is, with no URL encoding.
        getParams = NetUtil.getBaseGetParams() + "&lastDist=" + dist;
    }
}
