/*
 * Fetches the getAll list from the term service and broadcasts the result as an event. The same
 * object builds the request (URL plus base query parameters, with no body and no post map) and, on
 * success, Gson maps the response into a new instance whose data.list holds Field entries; that
 * new instance, not this one, is posted on the default EventBus. On a network error this request
 * object is posted as is, with data left as it was.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.Field;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SupportFieldsEvent extends VolleyListener {

    public static final String TAG = SupportFieldsEvent.class.getSimpleName();

    public static String getTAG() {
        return TAG;
    }

    /**
     * Filled by Gson from the response's data object; null on the instance posted after an error
     * unless setData was called.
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
        return "SupportFieldsEvent{" +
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
            // Keys that match no field are ignored by Gson; a parse exception is only logged and
            // nothing is posted.
            SupportFieldsEvent supportFieldsEvent = gson.fromJson(result.toString(), this.getClass());
            EventBus.getDefault().post(supportFieldsEvent);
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
        return "http://api.example/cgi/term/api/dist/getAll?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... params) {

    }

    @Override
    public void setPostParams(Map<String, String> postParams) {

    }

    @Override
    public void setGetParams(String... getParamsString) {
        // The arguments are ignored; the query part is always NetUtil.getBaseGetParams().
        getParams = NetUtil.getBaseGetParams();
    }

    /**
     * Mirrors the response's data object; a missing list key leaves list null rather than empty.
     */
    public class Data {
        private List<Field> list;

        public List<Field> getList() {
            return list;
        }

        public void setList(List<Field> list) {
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
