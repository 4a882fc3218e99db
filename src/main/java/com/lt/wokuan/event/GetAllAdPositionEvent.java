/*
 * Requests every ad position from the server and delivers the outcome over the default EventBus.
 * The caller prepares the request through setGetParams and setBodyParams, and the inherited
 * request code then uses getUrl and one of the two callbacks. On success the JSON reply is parsed
 * by Gson into a fresh instance of this class, whose data holds paging counts and a list of AdList
 * positions, and that instance is posted. On a network error this request object itself is posted
 * instead.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetAllAdPositionEvent extends VolleyListener {

    public static final String TAG = GetAllAdPositionEvent.class.getSimpleName();

    /**
     * Concatenates errCode, errMsg and data, leaving the data part to Data.toString and each list
     * element to AdList.toString.
     */
    @Override
    public String toString() {
        return "GetAllAdPositionEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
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

    /**
     * Set only through setData or by Gson while parsing in onMySuccess, so on the request object
     * that onMyError posts it stays null unless setData was called.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Paged payload of the reply. Gson matches JSON keys to these field names, so renaming a field
     * leaves it null after parsing, and the counts arrive as strings rather than numbers.
     */
    public class Data {
        private List<AdList> list;
        private String recordsTotal;
        private String recordsFiltered;
        private String draw;

        public List<AdList> getList() {
            return list;
        }

        public void setList(List<AdList> list) {
            this.list = list;
        }

        public String getRecordsTotal() {
            return recordsTotal;
        }

        public void setRecordsTotal(String recordsTotal) {
            this.recordsTotal = recordsTotal;
        }

        public String getRecordsFiltered() {
            return recordsFiltered;
        }

        public void setRecordsFiltered(String recordsFiltered) {
            this.recordsFiltered = recordsFiltered;
        }

        public String getDraw() {
            return draw;
        }

        public void setDraw(String draw) {
            this.draw = draw;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "list=" + list +
                    ", recordsTotal='" + recordsTotal + '\'' +
                    ", recordsFiltered='" + recordsFiltered + '\'' +
                    ", draw='" + draw + '\'' +
                    '}';
        }
    }

    /**
     * Turns result back into text and has Gson build a new object of the runtime class, so a
     * subclass would be posted as its own type. Subscribers get that new object, not this one. If
     * parsing throws, the error is only logged and nothing is posted.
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

    /**
     * Posts this request object unchanged, so subscribers see whatever errCode, errMsg and data it
     * already holds, with nothing taken from error.
     */
    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        EventBus.getDefault().post(this);
    }

    /**
     * Appends whatever getGetParams returns at call time after the "?".
     */
    @Override
    public String getUrl() {
        return "http://api.example/cgi/ad/api/adposinfo/getAll?" + getGetParams();
    }

    /**
     * Ignores its arguments and always stores the same JSON text, with string values: length "99",
     * start "0", page "1" and draw "getAllAdPosition". If building it throws, bodyParams keeps its
     * previous value.
     */
    @Override
    public void setBodyParams(String... bodyParams) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("length", "99");
            jsonObject.put("start", "0");
            jsonObject.put("page", "1");
            jsonObject.put("draw", "getAllAdPosition");
            this.bodyParams = jsonObject.toString();
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
        }
    }

    /**
     * Does nothing, so any map passed in is ignored.
     */
    @Override
    public void setPostParams(Map<String, String> postParams) {

    }

    /**
     * Ignores its arguments and replaces getParams with NetUtil's base parameters.
     */
    @Override
    public void setGetParams(String... getParamsString) {
        getParams = NetUtil.getBaseGetParams();
    }

    /**
     * One ad position from the reply. Every field is a string filled by Gson from the JSON key of
     * the same name, so width and height must be parsed before they can be used as numbers.
     */
    public class AdList implements Serializable {
        private String adNum;
        private String id;
        private String posType;
        private String adPosId;
        private String isAvailable;
        private String posName;
        private String platformId;
        private String width;
        private String height;
        private String customConfig;

        public String getPosType() {
            return posType;
        }

        public void setPosType(String posType) {
            this.posType = posType;
        }

        public String getAdNum() {
            return adNum;
        }

        public void setAdNum(String adNum) {
            this.adNum = adNum;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAdPosId() {
            return adPosId;
        }

        public void setAdPosId(String adPosId) {
            this.adPosId = adPosId;
        }

        public String getIsAvailable() {
            return isAvailable;
        }

        public void setIsAvailable(String isAvailable) {
            this.isAvailable = isAvailable;
        }

        public String getPosName() {
            return posName;
        }

        public void setPosName(String posName) {
            this.posName = posName;
        }

        public String getPlatformId() {
            return platformId;
        }

        public void setPlatformId(String platformId) {
            this.platformId = platformId;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getCustomConfig() {
            return customConfig;
        }

        public void setCustomConfig(String customConfig) {
            this.customConfig = customConfig;
        }

        @Override
        public String toString() {
            return "AdList{" +
                    "adNum='" + adNum + '\'' +
                    ", id='" + id + '\'' +
                    ", posType='" + posType + '\'' +
                    ", adPosId='" + adPosId + '\'' +
                    ", isAvailable='" + isAvailable + '\'' +
                    ", posName='" + posName + '\'' +
                    ", platformId='" + platformId + '\'' +
                    ", width='" + width + '\'' +
                    ", height='" + height + '\'' +
                    ", customConfig='" + customConfig + '\'' +
                    '}';
        }
    }
}
