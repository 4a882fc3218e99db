/*
 * Sends a request to the addstart endpoint and posts the reply on the default EventBus.
 * setBodyParams packs lanId, distCode and speedLength into a JSON body, and setGetParams stores
 * NetUtil's base parameters for getUrl. The event carries only errCode and errMsg. On success they
 * are parsed into a new object of the runtime class; on a network error this object is posted
 * instead.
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

public class SpeedupEvent extends VolleyListener {

    public static final String TAG = SpeedupEvent.class.getSimpleName();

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
        return "SpeedupEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        Gson gson = new Gson();
        try {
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
        return "http://api.example/cgi/spdup/api/request/addstart?" + getGetParams();
    }

    /**
     * Needs at least three arguments, in the order lanId, distCode, speedLength. With fewer it
     * logs and returns, leaving any earlier body in place, and arguments beyond the third are
     * ignored. Example: ("a", "b", "30") gives a body with lanId "a", distCode "b" and speedLength
     * "30", the length staying a JSON string.
     */
    @Override
    public void setBodyParams(String... bodyParamsString) {
        if (bodyParamsString.length < 3) {
            LogManager.log(LogType.E, TAG, "[setBody]-->参数个数不对");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lanId", bodyParamsString[0]);
            jsonObject.put("distCode", bodyParamsString[1]);
            jsonObject.put("speedLength", bodyParamsString[2]);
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
        getParams = NetUtil.getBaseGetParams();
    }
}
