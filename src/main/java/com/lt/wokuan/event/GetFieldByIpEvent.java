/*
 * Asks the server for the district tied to the client and posts the reply on the default EventBus.
 * setBodyParams and setGetParams store fixed parameters, and getUrl builds the address. On success
 * the callbacks post a Gson-parsed copy holding currDist and distName; on an error they post this
 * request object itself.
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

public class GetFieldByIpEvent extends VolleyListener {

    public static final String TAG = GetFieldByIpEvent.class.getSimpleName();

    /**
     * Static accessor returning the same value as the public TAG constant.
     */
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

    /**
     * Set only through setData or by Gson parsing, so the request object posted by onMyError keeps
     * whatever it held, which is null if setData was never called.
     */
    private Data data;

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

    public class Data {
        private String currDist;
        private String distName;

        public String getCurrDist() {
            return currDist;
        }

        public void setCurrDist(String currDist) {
            this.currDist = currDist;
        }

        public String getDistName() {
            return distName;
        }

        public void setDistName(String distName) {
            this.distName = distName;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "currDist='" + currDist + '\'' +
                    ", distName='" + distName + '\'' +
                    '}';
        }
    }

    /**
     * Posts a new Gson-built instance of the runtime class, not this. A parse failure is logged
     * and nothing is posted.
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
     * Subscribers receive this same object; nothing from error is copied into it.
     */
    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        return "http://api.example/cgi/term/api/dist/get?" + getGetParams();
    }

    /**
     * Ignores its arguments and always stores JSON text with from set to "client" and ip set to
     * "0", both as strings. If building it fails, bodyParams is left unchanged.
     */
    @Override
    public void setBodyParams(String... bodyParams) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from", "client");
            jsonObject.put("ip", "0");
            this.bodyParams = jsonObject.toString();
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "[setBody]-->" + e.getMessage());
        }
    }

    @Override
    public void setPostParams(Map<String, String> postParams) {

    }

    /**
     * Ignores its arguments; getParams becomes NetUtil's base parameters.
     */
    @Override
    public void setGetParams(String... getParamsString) {
        getParams = NetUtil.getBaseGetParams();
    }


}
