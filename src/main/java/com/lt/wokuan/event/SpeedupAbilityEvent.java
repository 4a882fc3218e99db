/*
 * Queries the ability endpoint and posts the reply on the default EventBus as a new object of the
 * runtime class, or posts this object itself on a network error. setBodyParams ignores its
 * arguments and takes the body from NetUtil.getBodyForIp(). setGetParams stores NetUtil's base
 * parameters, which getUrl appends to the endpoint. Data holds the five String fields of the
 * reply's data object.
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

public class SpeedupAbilityEvent extends VolleyListener {

    public static final String TAG = SpeedupAbilityEvent.class.getSimpleName();

    /**
     * Gson fills these from same-named keys, so distrcit is matched only by a key spelled
     * distrcit. A missing key leaves its field null.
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

    private Data data;

    @Override
    public String toString() {
        return "SpeedupAbilityEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * A parse failure is logged and nothing is posted, so subscribers get no event for that reply.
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
     * Posts this request object with data as it was. The error is only logged.
     */
    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        return "http://api.example/cgi/spdup/api/ability/get?" + getGetParams();
    }

    /**
     * Ignores its arguments. Each call replaces any earlier body with NetUtil.getBodyForIp().
     */
    @Override
    public void setBodyParams(String... bodyParamsString) {
        bodyParams = NetUtil.getBodyForIp();
    }

    @Override
    public void setPostParams(Map<String, String> postParams) {

    }

    @Override
    public void setGetParams(String... getParamsString) {
        getParams = NetUtil.getBaseGetParams();
    }
}
