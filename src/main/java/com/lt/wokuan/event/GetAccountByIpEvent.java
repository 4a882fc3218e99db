/*
 * Looks up account and location details for the device's current IP and posts them on the default
 * EventBus. setBodyParams ignores its arguments and takes the body from NetUtil.getBodyForIp.
 * setGetParams fills the query from NetUtil, and getUrl joins that query to the lookup endpoint. A
 * reply is parsed by Gson into a new GetAccountByIpEvent whose data holds a Data object, which
 * subscribers read through getData. A network error posts this request object, whose data is
 * whatever was set on it.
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
 * IP换取用户信息
 */
public class GetAccountByIpEvent extends VolleyListener {

    public static final String TAG = GetAccountByIpEvent.class.getSimpleName();

    public static String getTAG() {
        return TAG;
    }

    /**
     * Set by Gson from the reply's "data" object; it is null when the reply lacks that key.
     */
    private Data data;

    /**
     * Gson matches these fields to reply keys by exact name, so renaming a field, distrcit
     * included, stops that key from being read.
     */
    public class Data {
        private String lanId;
        private String distCode;
        private String distrcit;
        private String city;
        private String region;

        public String getLanId() {
            return lanId;
        }

        public void setLanId(String lanId) {
            this.lanId = lanId;
        }

        public String getDistCode() {
            return distCode;
        }

        public void setDistCode(String distCode) {
            this.distCode = distCode;
        }

        public String getDistrcit() {
            return distrcit;
        }

        public void setDistrcit(String distrcit) {
            this.distrcit = distrcit;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "lanId='" + lanId + '\'' +
                    ", distCode='" + distCode + '\'' +
                    ", distrcit='" + distrcit + '\'' +
                    ", city='" + city + '\'' +
                    ", region='" + region + '\'' +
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

    @Override
    public String toString() {
        return "GetAccountByIpEvent{" +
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
            // Parse failures are only logged, so subscribers get no event in that case.
            GetAccountByIpEvent event = gson.fromJson(result.toString(), getClass());
            EventBus.getDefault().post(event);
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
        return "https://api.example/cgi/spdup/api/ability/getAccountByIp?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... bodyParamsString) {
        // Any arguments are ignored; each call replaces bodyParams with the value
        // NetUtil.getBodyForIp returns at that moment.
        this.bodyParams = NetUtil.getBodyForIp();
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
