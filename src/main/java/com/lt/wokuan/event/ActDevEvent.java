/*
 * Requests device activation info and delivers the outcome over EventBus. getUrl builds the
 * address from the query parameters stored by setGetParams. When the VolleyListener callbacks
 * fire, onMySuccess logs the JSON reply, maps it with Gson onto a new ActDevEvent including its
 * nested Data, and posts that object. onMyError posts this request object instead, so ActDevEvent
 * subscribers receive either a parsed reply or the request itself.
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

public class ActDevEvent extends VolleyListener {
    public static final String TAG = ActDevEvent.class.getSimpleName();

    /**
     * Stays null unless Gson parsing or setData filled it.
     */
    private Data data;

    @Override
    public String toString() {
        return "ActDevEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public void onMySuccess(JSONObject result) {

        LogManager.log(LogType.E, TAG, "result-->" + result.toString());

        Gson gson = new Gson();
        try {
            // Passing this.getClass() makes Gson build an instance of the runtime class, so a
            // subclass receives its own type. A parse failure is only logged below, and no event
            // is posted.
            EventBus.getDefault().post(gson.fromJson(result.toString(), this.getClass()));
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }
    }

    @Override
    public void onMyError(VolleyError error) {

        LogManager.log(LogType.E, TAG, "error-->" + error);
        // The request object itself is posted, so its errCode, errMsg and data are whatever it
        // already held, not values taken from a reply.
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        // Appends the output of getGetParams, which setGetParams fills with the base parameters.
        return "https://api.example/cgi/user/api/devinfo/act?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... bodyParams) {

    }

    @Override
    public void setPostParams(Map<String, String> postParams) {

    }

    /**
     * Ignores its arguments and uses only NetUtil's base parameters.
     */
    @Override
    public void setGetParams(String... getParamsString) {
        getParams = NetUtil.getBaseGetParams();
    }

    class Data {
        @Override
        public String toString() {
            return "Data{" +
                    "firstTime='" + firstTime + '\'' +
                    ", time='" + time + '\'' +
                    ", custParam=" + custParam +
                    '}';
        }

        private String firstTime;
        private String time;
        private String custParam;

        public String getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(String firstTime) {
            this.firstTime = firstTime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getCustParam() {
            return custParam;
        }

        public void setCustParam(String custParam) {
            this.custParam = custParam;
        }
    }
}
