/*
 * Submits a referral. setBodyParams packs the registering phone and the recommending phone into a
 * JSON body, and setGetParams sets the query that getUrl appends after "?". Replies reach the
 * default EventBus as a Gson-parsed RecommendEvent on success, or as this object on a network
 * error.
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

public class RecommendEvent extends VolleyListener {
    public static final String TAG = RecommendEvent.class.getSimpleName();

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG,
                "result-->" + result.toString());
        Gson gson = new Gson();
        try {
            // A reply Gson cannot parse is only logged, so no event is posted for it.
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
        return "http://api.vendor.example/cgi/recommend/RecomendServlet" + "?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... vp) {
        if(vp.length < 2){
            LogManager.log(LogType.E, TAG,
                    "[setBody]-->参数个数不对");
            return;
        }
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regPhone",vp[0]);
            jsonObject.put("recomPhone",vp[1]);
            bodyParams = jsonObject.toString();
        }catch(Exception e){
            LogManager.log(LogType.E, TAG,
                    "[setBody]-->" + e.getMessage());
        }
    }

    @Override
    public void setPostParams(Map<String, String> paramsMap) {

    }

    @Override
    public void setGetParams(String... gp) {
        getParams = NetUtil.getBaseGetParams();
    }
}
