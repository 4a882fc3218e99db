/*
 * Asks the server whether a newer client version exists and posts the answer on the default
 * EventBus. setGetParams builds the query from NetUtil's base parameters, and getUrl appends it to
 * the fixed version-check endpoint; no body is built here. A successful reply is parsed by Gson
 * into a new ClientUpdateEvent whose data field holds a Data object with the version fields, and
 * that object is posted. A network error posts this request object unchanged.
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

public class ClientUpdateEvent extends VolleyListener {
    public static final String TAG = ClientUpdateEvent.class.getSimpleName();
    public static String getTAG() {
        return TAG;
    }

    /**
     * Filled by Gson from the reply's "data" key. It stays null if the reply has no such key or if
     * the event came from onMyError.
     */
    private Data data;

    /**
     * Plain holder for the version answer. Gson sets its fields by name, so renaming a field,
     * hasAvaliable included, stops the matching reply key from being read.
     */
    public class Data{
        private boolean hasAvaliable;
        private String lastVerNo;
        private String updateAddr;
        private String updateDesc;
        private String minVer;
        private boolean mustUpdate;
        public boolean isHasAvaliable() {
            return hasAvaliable;
        }

        public void setHasAvaliable(boolean hasAvaliable) {
            this.hasAvaliable = hasAvaliable;
        }

        public String getLastVerNo() {
            return lastVerNo;
        }

        public void setLastVerNo(String lastVerNo) {
            this.lastVerNo = lastVerNo;
        }

        public String getUpdateAddr() {
            return updateAddr;
        }

        public void setUpdateAddr(String updateAddr) {
            this.updateAddr = updateAddr;
        }

        public String getUpdateDesc() {
            return updateDesc;
        }

        public void setUpdateDesc(String updateDesc) {
            this.updateDesc = updateDesc;
        }

        public String getMinVer() {
            return minVer;
        }

        public void setMinVer(String minVer) {
            this.minVer = minVer;
        }

        public boolean isMustUpdate() {
            return mustUpdate;
        }

        public void setMustUpdate(boolean mustUpdate) {
            this.mustUpdate = mustUpdate;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "hasAvaliable=" + hasAvaliable +
                    ", lastVerNo='" + lastVerNo + '\'' +
                    ", updateAddr='" + updateAddr + '\'' +
                    ", updateDesc='" + updateDesc + '\'' +
                    ", minVer='" + minVer + '\'' +
                    ", mustUpdate=" + mustUpdate +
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
        return "ClientUpdateEvent{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", data=" + data +
                '}';
    }

    @Override
    public void onMySuccess(JSONObject result) {

        LogManager.log(LogType.E,TAG,"result-->"+result.toString());
        Gson gson = new Gson();
        try {
            // Parsing failures are only logged, so subscribers then receive no event at all.
            ClientUpdateEvent event = gson.fromJson(result.toString(), getClass());
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "Json转为对象出错:" + e.getMessage());
        }

    }

    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG, "error-->" + error);
        // The posted object is the request itself, so getData() returns whatever was set on it
        // before, not server data.
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        return "https://api.example/cgi/term/api/ver/check?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... bodyParamsString) {

    }

    @Override
    public void setPostParams(Map<String, String> params) {

    }
    @Override
    public void setGetParams(String... params) {
        // Ignores params; the query is the NetUtil base set alone.
        getParams = NetUtil.getBaseGetParams();
    }
}
