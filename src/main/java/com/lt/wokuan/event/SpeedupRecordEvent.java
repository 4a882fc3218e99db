/*
 * Fetches speed-up time records and posts the parsed reply on the default EventBus. setBodyParams
 * turns an optional first argument into a queryTime JSON body, and setGetParams stores NetUtil's
 * base parameters, which getUrl appends to the list endpoint. onMySuccess parses the reply into a
 * new object of the runtime class, while onMyError posts this request object. Data carries
 * counters as Strings and a list of SpeedupRecord entries built by Gson.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.SpeedupRecord;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SpeedupRecordEvent extends VolleyListener {

    public static final String TAG = SpeedupRecordEvent.class.getSimpleName();

    /**
     * Gson fills these from same-named keys, including leftMinut as spelled. list is null when the
     * reply has no list key, so check it before iterating.
     */
    public class Data {
        private String leftMinut;
        private String date;
        private String useTimes;
        private String obtainTimes;
        private List<SpeedupRecord> list;

        public String getLeftMinut() {
            return leftMinut;
        }

        public void setLeftMinut(String leftMinut) {
            this.leftMinut = leftMinut;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getUseTimes() {
            return useTimes;
        }

        public void setUseTimes(String useTimes) {
            this.useTimes = useTimes;
        }

        public String getObtainTimes() {
            return obtainTimes;
        }

        public void setObtainTimes(String obtainTimes) {
            this.obtainTimes = obtainTimes;
        }

        public List<SpeedupRecord> getList() {
            return list;
        }

        public void setList(List<SpeedupRecord> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "leftMinut='" + leftMinut + '\'' +
                    ", date='" + date + '\'' +
                    ", useTimes='" + useTimes + '\'' +
                    ", obtainTimes='" + obtainTimes + '\'' +
                    ", list=" + list +
                    '}';
        }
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

    private Data data;

    @Override
    public String toString() {
        return "AdClickEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Any parse exception, such as a list element that doesn't fit SpeedupRecord, is logged and
     * nothing is posted.
     */
    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        Gson gson = new Gson();
        try {
            EventBus.getDefault().post(gson.fromJson(result.toString(), this.getClass()));
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }
    }

    /**
     * Posts this object with its own data. The VolleyError is only logged.
     */
    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        return "http://api.example/cgi/spdup/api/speedTimeList/get?" + getGetParams();
    }

    /**
     * Uses only the first argument, as queryTime. With no arguments nothing is logged and any
     * earlier body stays. Example: ("x") gives {"queryTime":"x"}, while a null first argument
     * yields {} because JSONObject.put with a null value removes the key.
     */
    @Override
    public void setBodyParams(String... bodyParamsString) {
        if (bodyParamsString.length > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("queryTime", bodyParamsString[0]);
                bodyParams = jsonObject.toString();
            } catch (Exception e) {
                LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
            }
        }
    }

    @Override
    public void setPostParams(Map<String, String> postParams) {

    }

    /**
     * Ignores its arguments and replaces getParams with NetUtil's base set on each call.
     */
    @Override
    public void setGetParams(String... getParamsString) {
        getParams = NetUtil.getBaseGetParams();
    }
}
