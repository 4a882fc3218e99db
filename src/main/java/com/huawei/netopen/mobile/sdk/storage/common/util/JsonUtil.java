/*
 * Converts between form-encoded strings, JSON objects and flat string maps, and offers lookups
 * that return empty defaults instead of throwing. JSON errors are logged through Logger and
 * swallowed, so callers get an empty string, array, object or map. encodeParameters is the one
 * method that passes an exception on, rethrowing an unsupported encoding after logging it.
 */
package com.huawei.netopen.mobile.sdk.storage.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object Json conversion utility
 */

public final class JsonUtil {

    private static final String TAG = JsonUtil.class.getName();

    private JsonUtil() {
    }

    /**
     * Each key and value is URL-encoded with paramsEncoding and joined as key=value pairs
     * separated by '&'. For example, {"a":"1 2"} in UTF-8 gives "a=1+2". An empty map gives "".
     * Pair order follows the map's iteration order.
     */
    public static String encodeParameters(Map<String, String> params, String paramsEncoding)
            throws UnsupportedEncodingException {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            // Every pair appends a trailing '&', so the last character is cut off whenever
            // anything was written.
            String json = encodedParams.toString();
            if (json.length() > 0) {
                return json.substring(0, json.length() - 1);
            }
            return json;
        } catch (UnsupportedEncodingException uee) {
            Logger.error(TAG, "", uee);
            throw uee;
        }

    }

    /**
     * Json string to Map
     */
    public static Map<String, String> jsonToMap(String param) {

        // Starts as an empty map, which is what unparsable JSON returns, so the caller never gets
        // null.
        Map<String, String> map = new HashMap<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(param);
        } catch (JSONException e) {
            Logger.error(TAG, "JSONException ", e);
        }

        if (jsonObject != null) {
            map = jsonToMap(jsonObject);
        }

        return map;
    }

    /**
     * Json string to Map
     */
    public static Map<String, String> jsonToMap(JSONObject ret) {

        Map<String, String> map = new HashMap<String, String>();
        // Each value is turned into text with String.valueOf. Nested objects and arrays become
        // their JSON text, so {"n":1,"o":{"x":true}} gives "1" and "{\"x\":true}". A key whose get
        // fails is still stored, with "".
        Iterator<?> it = ret.keys();

        while (it.hasNext()) {
            String key = String.valueOf(it.next());
            String value = "";

            try {
                value = String.valueOf(ret.get(key));
            } catch (JSONException e) {
                Logger.error(TAG, "", e);
            } catch (ClassCastException exception) {
                Logger.error(TAG, "ClassCastException ", exception);
            }

            map.put(key, value);
        }

        return map;
    }

    /**
     * Acquisition parameter
     */
    public static String getParameter(JSONObject raw, String name) {
        // A missing name returns "". A value that getString rejects is logged and also yields "".
        String str = "";

        try {
            if (raw.has(name)) {
                str = raw.getString(name);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }

        return str;
    }

    /**
     * Acquisition an array of parameters
     */
    public static JSONArray getArrayParameter(JSONObject raw, String name) {
        // A missing name or a value that is not an array gives a new empty JSONArray rather than
        // null, so callers can iterate the result directly.
        JSONArray array = new JSONArray();

        try {
            if (raw.has(name)) {
                array = raw.getJSONArray(name);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }

        return array;
    }

    /**
     * Acquisition function parameters
     */
    public static JSONObject getJobParam(JSONObject raw, String name) {
        // Same contract as getArrayParameter: a missing name or a value that is not an object
        // gives an empty JSONObject.
        JSONObject obj = new JSONObject();

        try {
            if (raw.has(name)) {
                obj = raw.getJSONObject(name);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "", e);
        }

        return obj;
    }

}
