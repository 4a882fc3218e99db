/*
 * Reports a failed node check to the speed-test service. setBodyParams builds a JSON body from
 * four strings, setGetParams fills the query with the shared base parameters, and getUrl joins the
 * endpoint with that query. The reply is parsed by Gson into a new NodeErrorEvent, whose data
 * holds an evaluation, and posted on the default EventBus. A network error posts this request
 * object instead.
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

public class NodeErrorEvent extends VolleyListener {
    /**
     * Filled only by Gson from the reply's "data" key. It stays null on the request object and on
     * any reply without that key.
     */
    private Data data;

    public static final String TAG = NodeErrorEvent.class.getSimpleName();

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
        LogManager.log(LogType.E, TAG,
                "result-->" + result.toString());
        Gson gson = new Gson();

        try {
            // Gson maps the reply's keys onto errCode, errMsg and data by name. A parse failure is
            // logged and nothing is posted, so a request can end with no event at all.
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
        return "http://api.vendor.example/cgi/spdtest/api/test/nodeError?" + getGetParams();
    }

    @Override
    public void setBodyParams(String... vp) {

        if (vp.length < 4) {
            LogManager.log(LogType.E, TAG,
                    "[setBody]-->参数个数不对");
            return;
        }
        try {
            //nodeUrl、ip、direction和error
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("nodeUrl", vp[0]);
            jsonObject.put("ip", vp[1]);
            jsonObject.put("direction", vp[2]);
            jsonObject.put("error", vp[3]);
            bodyParams = jsonObject.toString();
            LogManager.log(LogType.E, TAG,
                        "Body  " + jsonObject.toString());
        } catch (Exception e) {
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

    /**
     * Holds the evaluation nested under the reply's data. All four values are kept as strings just
     * as Gson reads them, and speed and speedMbps come from separate keys.
     */
    public class Evaluation {
        private String speed;
        private String speedMbps;
        private String result;
        private String msg;

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getSpeedMbps() {
            return speedMbps;
        }

        public void setSpeedMbps(String speedMbps) {
            this.speedMbps = speedMbps;
        }

        @Override
        public String toString() {
            return "Evaluation{" +
                    "speed='" + speed + '\'' +
                    ", result='" + result + '\'' +
                    ", msg='" + msg + '\'' +
                    ", speedMbps='" + speedMbps + '\'' +
                    '}';
        }
    }

    /**
     * Matches the reply's "data" object, which here carries only the evaluation.
     */
    public class Data {
        private Evaluation evaluation;

        public Evaluation getEvaluation() {
            return evaluation;
        }

        public void setEvaluation(Evaluation evaluation) {
            this.evaluation = evaluation;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "evaluation=" + evaluation +
                    '}';
        }
    }
}
