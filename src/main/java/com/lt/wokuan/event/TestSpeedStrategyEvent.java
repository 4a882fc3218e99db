/*
 * Fetches what a speed test needs before it starts. getUrl is a fixed endpoint plus NetUtil's base
 * GET parameters. onMySuccess parses the whole reply with Gson into a new object of the runtime
 * class and posts it on the default EventBus, while onMyError posts this instance, whose data
 * stays null. The nested classes mirror the reply's JSON: Data holds the caller's IP, the Region,
 * the Strategy, the download and upload Nodes and the ping servers.
 */
package com.lt.wokuan.event;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lt.wokuan.request.VolleyListener;
import com.lt.wokuan.util.NetUtil;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Speed-test strategy request (spdtest/api/test/strategy): the caller's IP and region, the units
 * and timing of the test, and the download, upload and ping nodes to measure against. The parsed
 * response, as an object of this.getClass(), or the failed request itself is posted on the
 * default EventBus.
 */
public class TestSpeedStrategyEvent extends VolleyListener {
    public static final String TAG = TestSpeedStrategyEvent.class.getSimpleName();

    /**
     * Set only by Gson on the posted copy, never on the instance that made the request.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public void onMySuccess(JSONObject result) {
        LogManager.log(LogType.E, TAG, "result-->" + result.toString());
        try {
            // On a parse error only a log is written, and no event is posted.
            EventBus.getDefault().post(new Gson().fromJson(result.toString(), this.getClass()));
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
        return "http://api.example/cgi/spdtest/api/test/strategy?" + getGetParams();
    }

    /**
     * This request sends no body.
     */
    @Override
    public void setBodyParams(String... bodyParams) {
    }

    @Override
    public void setPostParams(Map<String, String> postParams) {
    }

    @Override
    public void setGetParams(String... getParamsString) {
        // The arguments are ignored; the query is always NetUtil's base parameters.
        getParams = NetUtil.getBaseGetParams();
    }

    public class Data {
        private String userIp;
        private Region region;
        private Strategy strategy;
        private Nodes nodes;
        /**
         * Gson fills this from a JSON array of the same name and leaves it null when the key is
         * missing.
         */
        private List<Pingservers> pingservers;

        public String getUserIp() {
            return userIp;
        }

        public Region getRegion() {
            return region;
        }

        public Strategy getStrategy() {
            return strategy;
        }

        public Nodes getNodes() {
            return nodes;
        }

        public List<Pingservers> getPingservers() {
            return pingservers;
        }
    }

    public class Region {
        private String isp;
        private String xzqh;

        public String getIsp() {
            return isp;
        }

        public String getXzqh() {
            return xzqh;
        }
    }

    /** Bytes per KB and KB per MB, the test's length and its warm-up, in seconds. */
    public class Strategy {
        /**
         * All four arrive as strings and are stored as sent; callers parse them before doing
         * arithmetic.
         */
        private String conversionB2KB;
        private String conversionKB2MB;
        private String seconds;
        private String delay;

        public String getConversionB2KB() {
            return conversionB2KB;
        }

        public String getConversionKB2MB() {
            return conversionKB2MB;
        }

        public String getSeconds() {
            return seconds;
        }

        public String getDelay() {
            return delay;
        }
    }

    public class Nodes {
        /**
         * Each node is just a URL; either list is null when its key is absent from the reply.
         */
        private List<Download> download;
        private List<Upload> upload;

        public List<Download> getDownload() {
            return download;
        }

        public List<Upload> getUpload() {
            return upload;
        }
    }

    public class Download {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public class Upload {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public class Pingservers {
        /**
         * Kept as text; nothing here parses or checks it.
         */
        private String ip;

        public String getIp() {
            return ip;
        }
    }
}
