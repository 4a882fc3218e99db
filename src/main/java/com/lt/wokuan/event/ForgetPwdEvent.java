/*
 * Resets a password from a phone number, a verification code and a new password, and posts the
 * reply on the default EventBus. setBodyParams puts the three positional arguments into a JSON
 * body, setGetParams fills the query from NetUtil, and getUrl appends that query to the fixed
 * endpoint. A reply is parsed into a new object of the runtime class and posted; a network error
 * posts this request object.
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

public class ForgetPwdEvent extends VolleyListener {

    public static final String TAG = ForgetPwdEvent.class.getSimpleName();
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
            // Gson fills the new object's fields from matching reply keys. If parsing throws,
            // nothing is posted.
            ForgetPwdEvent event = gson.fromJson(result.toString(), getClass());
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }

    }

    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        // No reply exists to parse, so the request object itself is posted.
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        return "https://api.example/cgi/user/api/userpwd/get?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... bodyParamsString) {
        // The arguments are phone, validCode and newPwd, in that order. Fewer than three logs and
        // keeps the old bodyParams, and extras are ignored.
        if (bodyParamsString.length<3){
            LogManager.log(LogType.E,TAG,"[setBodyParams]-->参数个数不对");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", bodyParamsString[0]);
            jsonObject.put("validCode", bodyParamsString[1]);
            jsonObject.put("newPwd", bodyParamsString[2]);


            this.bodyParams = jsonObject.toString();

        }catch (Exception e){
            LogManager.log(LogType.E,TAG,"[setBodyParams]-->"+e.getMessage());
        }
    }

    @Override
    public void setPostParams(Map<String, String> params) {

    }
    @Override
    public void setGetParams(String... params) {
        // The params argument is ignored.
        getParams = NetUtil.getBaseGetParams();
    }
}
