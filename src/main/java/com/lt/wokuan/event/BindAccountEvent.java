/*
 * Sends LAN account authentication data to the server and reports the result through EventBus.
 * setBodyParams builds a JSON body from three values, and setGetParams stores the base query
 * parameters that getUrl appends. onMySuccess posts a BindAccountEvent parsed by Gson, and
 * onMyError posts this request object. The class declares no reply payload field of its own.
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
 * 认证
 */
public class BindAccountEvent extends VolleyListener {

    public static final String TAG = BindAccountEvent.class.getSimpleName();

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
        return "GetAccountByIpEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());

        Gson gson = new Gson();
        try {
            // Parse failures are logged, and no event is posted for that reply.
            EventBus.getDefault().post(gson.fromJson(result.toString(), this.getClass()));
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }
    }

    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        // Posts the request object itself, which holds no reply content.
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        return "https://api.example/cgi/user/api/laninfo/auth?" + getGetParams();
    }

    /**
     * Needs at least three values, in the order lanDist, lanId, authKey. With fewer, it logs and
     * keeps the previous bodyParams. For example, ("d1", "7", "k") gives
     * {"lanDist":"d1","lanId":"7","authKey":"k"}.
     */
    @Override
    public void setBodyParams(String... bodyParamsString) {
        if (bodyParamsString.length < 3) {
            LogManager.log(LogType.E, TAG, "[setBody]-->参数个数不对");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lanDist", bodyParamsString[0]);
            jsonObject.put("lanId", bodyParamsString[1]);
            jsonObject.put("authKey", bodyParamsString[2]);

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
        // The arguments are not used.
        getParams = NetUtil.getBaseGetParams();
    }
}
