/*
 * Holds both the Volley request and its reply. The caller sets the link with setUrl, and getUrl
 * appends the base GET parameters. onMySuccess parses the reply with Gson into a fresh object of
 * the runtime class, so a LiBaoEvent request posts a LiBaoEvent and subscribers can tell the
 * requesters apart by type. On error, this instance is posted instead, with data still null.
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
 * Claims the new-user gift at the link the login reply carried (custParam), set with setUrl. The
 * gift server's own answer is data.contentMsg {errCode, errMsg, data}, where data is a JSON string
 * with giftNum in minutes. The parsed response, as an object of this.getClass(), or the failed
 * request itself is posted on the default EventBus.
 */
public class BaseLiBaoEvent extends VolleyListener {
    public static final String TAG = BaseLiBaoEvent.class.getSimpleName();

    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        // The base parameters join with & when the link already has a query and with ? otherwise:
        // a link ending in ?a=1 becomes ?a=1& followed by the parameters.
        return url + (url != null && url.contains("?") ? "&" : "?") + getGetParams();
    }

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        try {
            // A reply that Gson cannot map is only logged; nothing is posted, so subscribers see
            // neither a success nor an error.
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
        // The arguments are ignored; the parameters are always NetUtil's base set.
        getParams = NetUtil.getBaseGetParams();
    }

    /**
     * Filled by Gson from the reply's data object, only on the posted copy.
     */
    public class Data {
        private ContentMsg contentMsg;

        public ContentMsg getContentMsg() {
            return contentMsg;
        }
    }

    /** The gift server's answer. */
    public class ContentMsg {
        private String errCode;
        private String errMsg;
        private String data;

        public String getErrCode() {
            return errCode;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public String getData() {
            return data;
        }
    }
}
