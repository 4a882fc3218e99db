/*
 * Uploads one speed-test result and republishes the server's reply on the default EventBus.
 * setBodyParams turns fourteen positional strings, plus a uid read through MobileUtil, into a JSON
 * body; getUrl adds the base query parameters to the upload endpoint. On success Gson parses the
 * reply into a new instance; on a network error this object is posted unchanged.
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

public class TestSpeedUploadEvent extends VolleyListener {
    public static final String TAG = TestSpeedUploadEvent.class.getSimpleName();
    /**
     * Data declares no fields, so nothing from the response's data object is kept.
     */
    private Data data;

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
    public String toString() {
        return "TestSpeedUploadEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        Gson gson = new Gson();
        try {
            TestSpeedUploadEvent testSpeedUploadEvent = gson.fromJson(result.toString(), this.getClass());
            EventBus.getDefault().post(testSpeedUploadEvent);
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
        return "http://api.example/cgi/spdtest/api/test/upload?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... params) {
        // Fewer than 14 values logs and returns, leaving bodyParams as it was; extras past index
        // 13 are ignored, e.g. 15 values build the same body as the first 14.
        if (params.length < 14){
            LogManager.log(LogType.E, TAG, "[setBody]-->参数个数不对");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // uid is not taken from params; it is read with MobileUtil.getShareValue from
            // "base_info"/"uid", with "0" as the last argument.
            jsonObject.put("uid", MobileUtil.getShareValue("base_info", "uid", "0"));
            // Indices map to keys by position, so callers must pass values in exactly this order;
            // each is stored as a JSON string, e.g. "3.5" for downAvg gives "downAvg":"3.5", not a
            // number.
            jsonObject.put("username", params[0]);
            jsonObject.put("avstar", params[1]);
            jsonObject.put("bssAccount", params[2]);
            jsonObject.put("seconds", params[3]);
            jsonObject.put("xzqh", params[4]);
            jsonObject.put("downAvg", params[5]);
            jsonObject.put("downTop", params[6]);
            jsonObject.put("downMin", params[7]);
            jsonObject.put("upAvg", params[8]);
            jsonObject.put("upMin", params[9]);
            jsonObject.put("upTop", params[10]);
            jsonObject.put("speedUp", params[11]);
            jsonObject.put("ping", params[12]);
            jsonObject.put("pingServerIp", params[13]);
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

    public class Data {

    }
}
