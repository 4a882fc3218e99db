/*
 * Submits a daily sign-in to the check-in service, with a gift value in the query. getUrl appends
 * the query to an endpoint already carrying methodName. Replies go to the default EventBus as a
 * Gson-parsed SignInEvent on success, or as this object on error.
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

public class SignInEvent extends VolleyListener {
    public static final String TAG = SignInEvent.class.getSimpleName();

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG,
                "result-->" + result.toString());
        Gson gson = new Gson();
        try {
            EventBus.getDefault().post(gson.fromJson(result.toString(), this.getClass()));
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG,
                    "Json转为对象出错:" + e.getMessage());
        }

    }

    @Override
    public void onMyError(VolleyError error) {
        LogManager.log(LogType.E, TAG,
                "error-->" + error);
        EventBus.getDefault().post(this);
    }

    @Override
    public String getUrl() {
        return "http://api.vendor.example/cgi/checkin/ConfigServlet?methodName=newSign" + getGetParams();
    }

    @Override
    public void setBodyParams(String... vp) {

    }

    @Override
    public void setPostParams(Map<String, String> paramsMap) {

    }


    @Override
    public void setGetParams(String... gp) {

        if (gp.length < 1) {
            LogManager.log(LogType.E, TAG,
                    "[setGetParams]-->参数个数不对");
            return;
        }
        getParams = "&" + NetUtil.getBaseGetParams() + "&giftValue=" + gp[0];
    }
}
