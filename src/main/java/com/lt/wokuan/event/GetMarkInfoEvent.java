/*
 * Fetches the mark count for one user and posts the result on the default EventBus. The caller
 * passes the user id to setBodyParams. On success Gson parses the reply into a new instance whose
 * Data holds markNum; on a network error this request object is posted unchanged.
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

public class GetMarkInfoEvent extends VolleyListener {

    public static final String TAG = GetMarkInfoEvent.class.getSimpleName();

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

    /**
     * Stays null on this object unless setData is called, so only Gson-parsed copies from
     * onMySuccess carry a value from the server.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetUserInfoEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

    public class Data {
        private String markNum;

        public String getMarkNum() {
            return markNum;
        }

        public void setMarkNum(String markNum) {
            this.markNum = markNum;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "markNum='" + markNum + '\'' +
                    '}';
        }
    }

    /**
     * Posts a new parsed instance rather than this one. If Gson throws, only a log line is written
     * and subscribers receive nothing.
     */
    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());

        Gson gson = new Gson();
        try {
            EventBus.getDefault().post(gson.fromJson(result.toString(), getClass()));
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
        return "http://api.example/cgi/mark/api/markInfo/get?" + getGetParams();
    }

    /**
     * Needs at least one argument; with none it logs and returns, leaving bodyParams as it was.
     * Only the first argument is used, e.g. setBodyParams("42", "x") stores {"userId":"42"}. A
     * null first argument is dropped by JSONObject.put, which leaves {}.
     */
    @Override
    public void setBodyParams(String... bodyParams) {
        if (bodyParams.length < 1) {
            LogManager.log(LogType.E, TAG, "[setBody]-->参数个数不对");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", bodyParams[0]);
            this.bodyParams = jsonObject.toString();
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
        }
    }

    @Override
    public void setPostParams(Map<String, String> postParams) {

    }

    /**
     * Arguments are ignored; getParams is reset to NetUtil's base parameters.
     */
    @Override
    public void setGetParams(String... getParamsString) {
        getParams = NetUtil.getBaseGetParams();
    }

}
