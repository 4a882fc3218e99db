/*
 * Requests the user's mark records and publishes the result on the default EventBus. setGetParams
 * stores the base query string, setBodyParams builds a fixed JSON body, and getUrl then gives the
 * endpoint address. Gson parses a successful reply into a new object of the runtime class and that
 * object is posted. Its Data holds the list of MarkInfo together with the count fields. A Volley
 * error posts this object instead, with data still null.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.MarkInfo;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 请求接口,获取标记记录
 */
public class MarkRecordEvent extends VolleyListener {
    public static final String TAG = MarkRecordEvent.class.getSimpleName();

    private Data data;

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

    /**
     * Page of mark records from the reply. The counts and draw stay raw strings, so callers must
     * parse them before doing arithmetic, and list is null when the reply has no list key.
     */
    public class Data {
        private List<MarkInfo> list;                //标记列表
        private String recordsTotal;                //标记个数（总记录数）
        private String recordsFiltered;             //过滤标记个数
        private String markTotal;                   //标记总条数
        private String draw;


        public List<MarkInfo> getList() {
            return list;
        }

        public void setList(List<MarkInfo> list) {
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

        public String getMarkTotal() {
            return markTotal;
        }

        public void setMarkTotal(String markTotal) {
            this.markTotal = markTotal;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "list=" + list +
                    ", recordsTotal='" + recordsTotal + '\'' +
                    ", recordsFiltered='" + recordsFiltered + '\'' +
                    ", markTotal='" + markTotal + '\'' +
                    ", draw='" + draw + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AdClickEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Parse failures are caught and only logged, so no event is posted for such a reply.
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

    /**
     * The posted object is the request itself, so data stays null on this path and errCode and
     * errMsg keep whatever was set before.
     */
    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        return "http://api.example/cgi/mark/api/markInfo/getMarkRecord?" + getGetParams();
    }

    /**
     * Ignores its arguments and always sends length, start, page and draw, each as the string "0";
     * no caller can change them. A failure while building is only logged and leaves bodyParams
     * unchanged.
     */
    @Override
    public void setBodyParams(String... bodyParams) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("length", "0");
            jsonObject.put("start", "0");
            jsonObject.put("page", "0");
            jsonObject.put("draw", "0");
            this.bodyParams = jsonObject.toString();
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
        }
    }

    @Override
    public void setPostParams(Map<String, String> map) {

    }

    /**
     * Arguments are ignored; getUrl appends the base query string that NetUtil returns here.
     */
    @Override
    public void setGetParams(String... urlParams) {
        this.getParams = NetUtil.getBaseGetParams();
    }
}
