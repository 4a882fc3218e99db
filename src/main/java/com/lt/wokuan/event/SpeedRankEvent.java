/*
 * Requests the speed-test ranking and delivers the reply on the default EventBus as an object of
 * the runtime class. setGetParams ignores its arguments and stores NetUtil.getBaseGetParams() in
 * the inherited getParams field, and getUrl appends getGetParams() to the ranking endpoint. On a
 * reply, onMySuccess parses the whole JSON into a new instance and posts that instance, so its
 * errCode, errMsg and data come from the response. On a transport error, onMyError posts this
 * request object itself. Data holds a toplist of Toplist entries plus one Rank, all filled by Gson
 * through field names.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One class acts as both the request listener and the event type posted to subscribers, so request
 * setup and parsed reply share these members.
 */
public class SpeedRankEvent extends VolleyListener {

    public static final String TAG = SpeedRankEvent.class.getSimpleName();

    /**
     * errCode and errMsg are inherited fields. On a posted success event, Gson fills them from
     * reply keys of the same names when present; on an error event they keep whatever this
     * instance held.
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
     * Null when the reply had no data key. It is also null on the object posted by onMyError
     * unless setData was called.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One entry of the ranking list. Every value, positions and speeds included, is kept as a
     * String as Gson reads it, so callers parse numbers themselves.
     */
    public class Toplist {

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getTestDate() {
            return testDate;
        }

        public void setTestDate(String testDate) {
            this.testDate = testDate;
        }

        /**
         * Gson maps each JSON key to the field of the same name, so renaming a field here silently
         * leaves it null.
         */
        private String userName;
        private String region;
        private String testDate;
        private String position;
        private String uid;
        private String speed;
        private String speed2;
        private String prevPosition;
        private String status;
        private String maxMbps;
        private String maxSpeed2;
        private String avstar;

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getPrevPosition() {
            return prevPosition;
        }

        public void setPrevPosition(String prevPosition) {
            this.prevPosition = prevPosition;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMaxMbps() {
            return maxMbps;
        }

        public void setMaxMbps(String maxMbps) {
            this.maxMbps = maxMbps;
        }

        public String getMaxSpeed2() {
            return maxSpeed2;
        }

        public void setMaxSpeed2(String maxSpeed2) {
            this.maxSpeed2 = maxSpeed2;
        }

        public String getSpeed2() {
            return speed2;
        }

        public void setSpeed2(String speed2) {
            this.speed2 = speed2;
        }

        public String getAvstar() {
            return avstar;
        }

        public void setAvstar(String avstar) {
            this.avstar = avstar;
        }

        @Override
        public String toString() {
            return "Toplist{" +
                    "position='" + position + '\'' +
                    ", uid='" + uid + '\'' +
                    ", speed='" + speed + '\'' +
                    ", speed2='" + speed2 + '\'' +
                    ", prevPosition='" + prevPosition + '\'' +
                    ", status='" + status + '\'' +
                    ", userName='" + userName + '\'' +
                    ", region='" + region + '\'' +
                    ", testDate='" + testDate + '\'' +
                    ", maxMbps='" + maxMbps + '\'' +
                    ", maxSpeed2='" + maxSpeed2 + '\'' +
                    ", avstar='" + avstar + '\'' +
                    '}';
        }
    }

    /**
     * The single ranking entry sent next to the list. Unlike Toplist it has maxSpeed and lacks
     * userName, region and testDate, so a key that exists in only one of the two types is ignored
     * by the other.
     */
    public class Rank {
        private String avstar;
        private String position;
        private String uid;
        private String speed;
        private String speed2;
        private String prevPosition;
        private String status;
        private String maxSpeed;
        private String maxMbps;
        private String maxSpeed2;

        public String getMaxSpeed() {
            return maxSpeed;
        }

        public void setMaxSpeed(String maxSpeed) {
            this.maxSpeed = maxSpeed;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getPrevPosition() {
            return prevPosition;
        }

        public void setPrevPosition(String prevPosition) {
            this.prevPosition = prevPosition;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMaxMbps() {
            return maxMbps;
        }

        public void setMaxMbps(String maxMbps) {
            this.maxMbps = maxMbps;
        }

        public String getMaxSpeed2() {
            return maxSpeed2;
        }

        public void setMaxSpeed2(String maxSpeed2) {
            this.maxSpeed2 = maxSpeed2;
        }

        public String getSpeed2() {
            return speed2;
        }

        public void setSpeed2(String speed2) {
            this.speed2 = speed2;
        }

        public String getAvstar() {
            return avstar;
        }

        public void setAvstar(String avstar) {
            this.avstar = avstar;
        }

        @Override
        public String toString() {
            return "Rank{" +
                    "avstar='" + avstar + '\'' +
                    ", position='" + position + '\'' +
                    ", uid='" + uid + '\'' +
                    ", speed='" + speed + '\'' +
                    ", speed2='" + speed2 + '\'' +
                    ", prevPosition='" + prevPosition + '\'' +
                    ", status='" + status + '\'' +
                    ", maxSpeed='" + maxSpeed + '\'' +
                    ", maxMbps='" + maxMbps + '\'' +
                    ", maxSpeed2='" + maxSpeed2 + '\'' +
                    '}';
        }
    }

    /**
     * Maps the reply's data object: toplist becomes a Gson-built list of Toplist and rank a single
     * Rank. Either is null when its key is missing.
     */
    public class Data {
        private List<Toplist> toplist;
        private Rank rank;

        public List<Toplist> getToplist() {
            return toplist;
        }

        public void setToplist(List<Toplist> toplist) {
            this.toplist = toplist;
        }

        public Rank getRank() {
            return rank;
        }

        public void setRank(Rank rank) {
            this.rank = rank;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "toplist=" + toplist +
                    ", rank=" + rank +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "SpeedRankEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

    private Data data;

    /**
     * Parses the reply's string form into getClass(), so a subclass request posts its own subclass
     * and this request object is left untouched. A parse exception is only logged, and subscribers
     * then get nothing for this reply.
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
     * Posts this same object so that subscribers receive their class on failure too. The
     * VolleyError is only logged; nothing from it is copied into errCode or errMsg.
     */
    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        EventBus.getDefault().post(this);
    }

    /**
     * The query is whatever getGetParams() returns, appended after the question mark.
     */
    @Override
    public String getUrl() {
        return "http://api.example/cgi/spdtest/api/test/ranking?" + getGetParams();
    }

    /**
     * Does nothing with its arguments, so no body is set by this class.
     */
    @Override
    public void setBodyParams(String... bodyParamsString) {

    }

    @Override
    public void setPostParams(Map<String, String> postParams) {

    }

    /**
     * Ignores its arguments. Each call replaces getParams with NetUtil's base set, so repeated
     * calls don't accumulate.
     */
    @Override
    public void setGetParams(String... getParamsString) {
        getParams = NetUtil.getBaseGetParams();
    }
}
