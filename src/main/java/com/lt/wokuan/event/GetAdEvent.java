/*
 * Fetches the ads for one position id and the stored district, and posts them on the default
 * EventBus. setBodyParams builds a JSON body with posId from the first argument and regionId from
 * shared values. setGetParams fills the query from NetUtil, and getUrl joins it to the ad
 * endpoint. A reply is parsed into a new GetAdEvent whose data list holds ADInfo entries; a
 * network error posts this request object.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.ADInfo;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GetAdEvent extends VolleyListener {

    public static final String TAG = GetAdEvent.class.getSimpleName();

    /**
     * Filled by Gson from the reply's "data" array. It is null if the key is missing and empty for
     * an empty array.
     */
    private List<ADInfo> data;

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

    public List<ADInfo> getData() {
        return data;
    }

    public void setData(List<ADInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GetAdEvent{" +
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
            // Parsing into this.getClass() yields a new object, so this request's own data is
            // never filled, and subscribers must read the posted event.
            EventBus.getDefault().post(gson.fromJson(result.toString(), this.getClass()));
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
        return "https://api.example/cgi/ad/api/adinfo/getByPosId?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... bodyParamsString) {
        // Only the first argument is used. With none, the call logs and keeps the previous
        // bodyParams.
        if (bodyParamsString.length<1){
            LogManager.log(LogType.E,TAG,"[setBody]-->参数个数不对");return;
        }
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("posId", bodyParamsString[0]);
            // Uses the same base_info/curDistCode value as EditDistEvent, so the ads follow the
            // currently stored district. The third argument is the default passed to
            // getShareValue.
            jsonObject.put("regionId", MobileUtil.getShareValue("base_info","curDistCode","UNICOM_BJ"));

            this.bodyParams = jsonObject.toString();

        }catch (Exception e){
            LogManager.log(LogType.E,TAG,"[setBody]-->"+e.getMessage());
        }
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
