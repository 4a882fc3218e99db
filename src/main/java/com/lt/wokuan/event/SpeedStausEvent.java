/*
 * Fetches the speed-up status and posts the parsed reply on the default EventBus, tagged with why
 * it was asked for. A caller sets callType to one of the CALL_TYPE constants before the reply
 * arrives. onMySuccess parses the JSON into a new object of the runtime class and copies callType
 * onto it unless the reply has its own value. onMyError posts this request object unchanged.
 * setGetParams stores NetUtil's base parameters, which getUrl appends to the status endpoint; the
 * body and post setters do nothing.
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
 * Serves as both listener and event. SpeedupFgSpeedStausEvent extends it to get a separate event
 * type from the same parsing.
 */
public class SpeedStausEvent extends VolleyListener {

    public static final String TAG = SpeedStausEvent.class.getSimpleName();

    /**
     * Set by the caller to tag why the status was requested. The object posted from onMySuccess
     * is newly parsed and takes this value unless the JSON has a callType key. onMyError posts
     * this instance, so the value survives there.
     */
    private int callType;
    /**
     * These are the values for callType. An instance whose setCallType was never called reports 0,
     * the same as CALL_TYPE_INIT, because an int field defaults to 0.
     */
    public static final int CALL_TYPE_INIT = 0;
    public static final int CALL_TYPE_ENTER_SPEEDUP = 1;
    public static final int CALL_TYPE_CANCEL_SPEEDUP = 2;
    public static final int CALL_TYPE_LIBAO_UPDATE = 3;

    /**
     * Static, so it returns "SpeedStausEvent" even when called through a subclass such as
     * SpeedupFgSpeedStausEvent; subclass instances also log under this tag.
     */
    public static String getTAG() {
        return TAG;
    }

    /**
     * Mirrors the status reply's data object, with Gson matching each JSON key to the field of the
     * same name. Every value except showLogoWhenSuccess stays a String, so the caller must parse
     * times and rates.
     */
    public class Data {
        private String id;
        private String lastIp;
        private String lastPort;
        private String uid;
        private String devId;
        private String status;
        private String lanId;
        private String distCode;
        private String rate;
        private String upRate;
        private String speedRate;
        private String speedupRate;
        private String userSpeedupLength;
        private String startSpeedTime;
        private String reservedResetTime;
        private String timeUsed;
        private String serverTime;
        /**
         * This field is a primitive, so a reply without this key yields false rather than null.
         */
        private boolean showLogoWhenSuccess;
        private String successTips;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLastIp() {
            return lastIp;
        }

        public void setLastIp(String lastIp) {
            this.lastIp = lastIp;
        }

        public String getLastPort() {
            return lastPort;
        }

        public void setLastPort(String lastPort) {
            this.lastPort = lastPort;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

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

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getUpRate() {
            return upRate;
        }

        public void setUpRate(String upRate) {
            this.upRate = upRate;
        }

        public String getSpeedRate() {
            return speedRate;
        }

        public void setSpeedRate(String speedRate) {
            this.speedRate = speedRate;
        }

        public String getSpeedupRate() {
            return speedupRate;
        }

        public void setSpeedupRate(String speedupRate) {
            this.speedupRate = speedupRate;
        }

        public String getUserSpeedupLength() {
            return userSpeedupLength;
        }

        public void setUserSpeedupLength(String userSpeedupLength) {
            this.userSpeedupLength = userSpeedupLength;
        }

        public String getStartSpeedTime() {
            return startSpeedTime;
        }

        public void setStartSpeedTime(String startSpeedTime) {
            this.startSpeedTime = startSpeedTime;
        }

        public String getReservedResetTime() {
            return reservedResetTime;
        }

        public void setReservedResetTime(String reservedResetTime) {
            this.reservedResetTime = reservedResetTime;
        }

        public String getTimeUsed() {
            return timeUsed;
        }

        public void setTimeUsed(String timeUsed) {
            this.timeUsed = timeUsed;
        }

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        public boolean isShowLogoWhenSuccess() {
            return showLogoWhenSuccess;
        }

        public void setShowLogoWhenSuccess(boolean showLogoWhenSuccess) {
            this.showLogoWhenSuccess = showLogoWhenSuccess;
        }

        public String getSuccessTips() {
            return successTips;
        }

        public void setSuccessTips(String successTips) {
            this.successTips = successTips;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "id='" + id + '\'' +
                    ", lastIp='" + lastIp + '\'' +
                    ", lastPort='" + lastPort + '\'' +
                    ", uid='" + uid + '\'' +
                    ", devId='" + devId + '\'' +
                    ", status='" + status + '\'' +
                    ", lanId='" + lanId + '\'' +
                    ", distCode='" + distCode + '\'' +
                    ", rate='" + rate + '\'' +
                    ", upRate='" + upRate + '\'' +
                    ", speedRate='" + speedRate + '\'' +
                    ", speedupRate='" + speedupRate + '\'' +
                    ", userSpeedupLength='" + userSpeedupLength + '\'' +
                    ", startSpeedTime='" + startSpeedTime + '\'' +
                    ", reservedResetTime='" + reservedResetTime + '\'' +
                    ", timeUsed='" + timeUsed + '\'' +
                    ", serverTime='" + serverTime + '\'' +
                    ", showLogoWhenSuccess=" + showLogoWhenSuccess +
                    ", successTips='" + successTips + '\'' +
                    '}';
        }
    }

    /**
     * These are inherited fields. Gson fills them from same-named keys on a posted success event;
     * onMyError leaves them as this instance held them.
     */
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
     * Null if the reply had no data object. It is also null on the error event unless setData was
     * called.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    private Data data;

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    @Override
    public String toString() {
        return "SpeedStausEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", callType=" + callType +
                ", data=" + data +
                '}';
    }

    /**
     * Parses into getClass(), so a subclass instance yields a subclass event, with callType carried
     * as noted on the field. A parse failure is only logged and nothing is posted.
     */
    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        Gson gson = new Gson();
        try {
            // The assignment compiles without a cast because getClass() is typed as Class of some
            // subclass of SpeedStausEvent. Parsing the raw string yields a new object, not this
            // one.
            SpeedStausEvent event = gson.fromJson(result.toString(), this.getClass());
            // Only a top-level callType key counts. Example: a caller sets 2
            // (CALL_TYPE_CANCEL_SPEEDUP) and the reply {"errCode":"0","data":{...}} lacks
            // callType, so Gson leaves the new field at 0 and this line copies 2 over it.
            if (!result.has("callType")) {
                event.setCallType(callType);
            }
            // Posting happens only after callType is settled, so subscribers never see the parsed
            // default in place of the caller's value.
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }
    }

    /**
     * Posts this instance, keeping the caller's callType and whatever errCode, errMsg and data it
     * already held. The VolleyError is only logged.
     */
    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        EventBus.getDefault().post(this);
    }

    /**
     * Only what getGetParams() returns is appended; no other query is added here.
     */
    @Override
    public String getUrl() {
        return "http://api.example/cgi/spdup/api/staus/get?" + getGetParams();
    }

    /**
     * Arguments are ignored and no body is built for this request.
     */
    @Override
    public void setBodyParams(String... bodyParamsString) {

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
