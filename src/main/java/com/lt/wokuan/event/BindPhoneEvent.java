/*
 * Sends a request that ties a third-party login to a phone number and reports the outcome on the
 * default EventBus. A caller fills the JSON body with setBodyParams and the query with
 * setGetParams, then getUrl joins the fixed endpoint with that query. On a reply, onMySuccess
 * parses the JSON into a fresh instance of the runtime class and posts it. On a network error,
 * onMyError posts this same object instead.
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
 * 绑定账号
 */
public class BindPhoneEvent extends VolleyListener {

    public static final String TAG = BindPhoneEvent.class.getSimpleName();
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
        return "ForgetPwdEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

    @Override
    public void onMySuccess(JSONObject result) {

        LogManager.log(LogType.E,TAG,"result-->"+result.toString());
        Gson gson = new Gson();
        try {
            // Gson builds a new object from the reply's keys, so the posted event is not this
            // request object. If parsing throws, nothing is posted and subscribers hear nothing.
            BindPhoneEvent event = gson.fromJson(result.toString(), getClass());
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }

    }

    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        // No reply exists to parse, so the request object itself is posted, carrying whatever
        // errCode and errMsg were already set on it.
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        return "https://api.example/cgi/user/api/trdAbility/bind?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... bodyParamsString) {
        // The seven arguments are positional, in the order of the keys below. With fewer, the call
        // logs and leaves bodyParams as it was, and extra ones are ignored.
        if (bodyParamsString.length<7){
            LogManager.log(LogType.E,TAG,"[setBodyParams]-->参数个数不对");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("platId", bodyParamsString[0]);
            jsonObject.put("openId", bodyParamsString[1]);
            jsonObject.put("accessToken", bodyParamsString[2]);
            jsonObject.put("phone", bodyParamsString[3]);
            jsonObject.put("valiCode", bodyParamsString[4]);
            jsonObject.put("isReg",bodyParamsString[5]);
            jsonObject.put("password",bodyParamsString[6]);


            this.bodyParams = jsonObject.toString();

        }catch (Exception e){
            LogManager.log(LogType.E,TAG,"[setBodyParams]-->"+e.getMessage());
        }
    }

    @Override
    public void setGetParams(String... params){
        // The params argument is ignored, and the query is the base set from NetUtil.
        getParams = NetUtil.getBaseGetParams();
    }

    @Override
    public void setPostParams(Map<String, String> params) {

    }


}
