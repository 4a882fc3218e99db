/*
 * Fetches the home screen configuration as a list of MenuItem entries and publishes the result on
 * the default EventBus. setGetParams and setBodyParams prepare the query string and a fixed JSON
 * body, and getUrl joins the query string to the endpoint. Gson parses the reply into a new
 * instance of the runtime class that carries errCode, errMsg and the list. A Volley error instead
 * posts this object unchanged.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.MenuItem;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页项目配置
 */
public class HomeConfigEvent extends VolleyListener {
    /**
     * Static accessor for TAG; calling it first initialises the class, so the field below is
     * already set and the method never returns null.
     */
    public static String getTAG() {
        return TAG;
    }

    public static final String TAG = HomeConfigEvent.class.getSimpleName();

    /**
     * Null until Gson fills it from the reply's data array; an empty array gives an empty list.
     */
    private List<MenuItem> data;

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

    public List<MenuItem> getData() {
        return data;
    }

    public void setData(List<MenuItem> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SupportFieldsEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A reply that Gson cannot parse is only logged, so no event is posted for it.
     */
    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        Gson mGson = new Gson();
        try {
            EventBus.getDefault().post(
                    mGson.fromJson(result.toString(), this.getClass()));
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
        return "http://api.example/cgi/term/api/config/home/get?" + getGetParams();
    }

    /**
     * Ignores its arguments and always sends forTest as "0"; a failure while building is only
     * logged and leaves bodyParams unchanged.
     */
    @Override
    public void setBodyParams(String... strings) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("forTest", "0");
            this.bodyParams = jsonObject.toString();
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
        }
    }

    @Override
    public void setPostParams(Map<String, String> map) {

    }

    @Override
    public void setGetParams(String... strings) {
        this.getParams = NetUtil.getBaseGetParams();
    }

}
