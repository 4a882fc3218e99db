/*
 * Sends edits to the user's profile fields and posts the server's reply on the default EventBus.
 * setBodyParams turns each "key,value" argument into a {key, value} object inside a "params"
 * array. setGetParams fills the query from NetUtil, and getUrl joins that query to the edit
 * endpoint. Replies are parsed by Gson into a new instance of the runtime class and posted;
 * network errors post this request object.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class EditUserInfoEvent extends VolleyListener{

    public static final String TAG = EditUserInfoEvent.class.getSimpleName();

    /**
     * Matches the key part of a "key,value" argument for a nickname edit, as in MODIFY_NICKNAME +
     * ",Tom".
     */
    public static final String MODIFY_NICKNAME = "nickName";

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
        return "EditUserInfoEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }

    @Override
    public void onMySuccess(JSONObject result) {

        LogManager.log(LogType.E,TAG,"result-->"+result.toString());
        Gson gson = new Gson();
        try {
            // A parse failure is logged and nothing is posted.
            EditUserInfoEvent event = gson.fromJson(result.toString(), getClass());
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }

    }

    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        // Posts the request object itself, with whatever errCode and errMsg it already holds.
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        return "https://api.example/cgi/user/api/userinfo/edit?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... bodyParamsString) {
        try {
            JSONArray jsonArray = new JSONArray();
            // With null or no arguments, the loop is skipped and the body becomes {"params":[]}.
            if (bodyParamsString!=null&&bodyParamsString.length>0){
                // each entry is "key,value"
                for (int i=0;i<bodyParamsString.length;i++){
                    JSONObject jsonObject = new JSONObject();
                    // split(",", 2) keeps any further commas as part of the value. An entry
                    // with no comma throws, the exception is caught below, and bodyParams stays
                    // unchanged. For example, "nickName,Tom" gives
                    // {"key":"nickName","value":"Tom"}.
                    jsonObject.put("key",bodyParamsString[i].split(",", 2)[0]);
                    jsonObject.put("value",bodyParamsString[i].split(",", 2)[1]);

                    jsonArray.put(jsonObject);
                }

            }
            // Entries keep argument order. Two entries with the same key both appear in the array,
            // since nothing merges them.
            JSONObject obj = new JSONObject();
            obj.put("params",jsonArray);
            this.bodyParams = obj.toString();

        }catch (Exception e){
            LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
        }
    }

    @Override
    public void setPostParams(Map<String, String> params) {

    }
    @Override
    public void setGetParams(String... params) {
        // Ignores params; the query is the NetUtil base set.
        getParams = NetUtil.getBaseGetParams();
    }
}
