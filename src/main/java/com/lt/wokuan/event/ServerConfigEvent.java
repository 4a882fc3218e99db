/*
 * Fetches the server's settings. getUrl is a fixed endpoint plus NetUtil's base GET parameters,
 * and onMySuccess turns the reply into a new object of the runtime class with Gson and posts it.
 * On a network error this instance is posted instead, so a null getData means either an error or a
 * reply without data.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.NetUtil;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

/**
 * Server settings request (term/api/config/get): data is a list of {code, value}. The parsed
 * response, as an object of this.getClass(), or the failed request itself is posted on the
 * default EventBus.
 */
public class ServerConfigEvent extends VolleyListener {
    public static final String TAG = ServerConfigEvent.class.getSimpleName();

    /**
     * Kept in the server's order; a setting is found by scanning for its code.
     */
    private Data[] data;

    public Data[] getData() {
        return data;
    }

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        try {
            // A parse failure is only logged, and no event is posted.
            EventBus.getDefault().post(new Gson().fromJson(result.toString(), this.getClass()));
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
        return "http://api.example/cgi/term/api/config/get?" + getGetParams();
    }

    /**
     * This request sends no body.
     */
    @Override
    public void setBodyParams(String... bodyParams) {
    }

    @Override
    public void setPostParams(Map<String, String> postParams) {
    }

    @Override
    public void setGetParams(String... getParamsString) {
        // The arguments are ignored; the query is always the base parameters.
        getParams = NetUtil.getBaseGetParams();
    }

    /** One setting: its code and value. */
    public class Data {
        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }
    }
}
