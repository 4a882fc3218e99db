/*
 * Requests the speed-test list and republishes the answer on the default EventBus. The request
 * side fixes the body to a JSON object with max set to 20 and the query to the base parameters;
 * the response side is a Gson-built new instance whose data.list holds TestSpeedRecord items. A
 * network error posts this request object unchanged, so its data is whatever it already held.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.TestSpeedRecord;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TestSpeedRecordEvent extends VolleyListener {
    public static final String TAG = TestSpeedRecordEvent.class.getSimpleName();
    /**
     * Set from the response's data object when Gson builds the posted instance.
     */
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

    @Override
    public String toString() {
        return "AdClickEvent{" +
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
            // The posted object is a new instance built from the response, not this request; a
            // parse failure is logged and posts nothing.
            TestSpeedRecordEvent testSpeedRecordEvent = gson.fromJson(result.toString(), this.getClass());
            EventBus.getDefault().post(testSpeedRecordEvent);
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
        return "http://api.example/cgi/spdtest/api/test/list?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... params) {
        // params is ignored: every call rebuilds the same body, {"max":20}, with 20 stored as a
        // JSON number.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("max", 20);
            bodyParams = jsonObject.toString();
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
        }
    }

    @Override
    public void setPostParams(Map<String, String> postParams) {

    }

    @Override
    public void setGetParams(String... getParamsString) {
        getParams = NetUtil.getBaseGetParams();
    }

    /**
     * A missing or null list in the response leaves list null, so callers should not assume an
     * empty list.
     */
    public class Data {
        private List<TestSpeedRecord> list;

        public List<TestSpeedRecord> getList() {
            return list;
        }

        public void setList(List<TestSpeedRecord> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "list=" + list +
                    '}';
        }
    }
}
