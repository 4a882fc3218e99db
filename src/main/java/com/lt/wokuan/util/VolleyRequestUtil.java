/*
 * Builds Volley JSON requests for GET and POST from a VolleyListener, which supplies the URL, the
 * success and error listeners, and for POST the form params and a raw body. Both methods first
 * cancel anything queued under the same tag. They then create the request, give it an 8 second
 * timeout with no retries, tag it and add it to the app-wide queue from BaseApp. As a result only
 * the newest request per tag delivers a result. Each call overwrites the static field with the
 * request it just built.
 */
package com.lt.wokuan.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.request.VolleyListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class VolleyRequestUtil {

    public static JsonObjectRequest jsonObjectRequest;
    public static Context context;

    public static void RequestGet(String tag, final VolleyListener volleyListenerInterface) {
        // Cancelling by tag first means a repeated call drops the earlier in-flight request with
        // that tag, so its listeners never fire.
        BaseApp.getRequestQueue().cancelAll(tag);
        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, volleyListenerInterface.getUrl(), null, volleyListenerInterface.responseListener(), volleyListenerInterface.errorListener()) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The body is decoded as UTF-8 whatever charset the response headers name. A
                    // body that is not a JSON object ends in the catch below as a ParseError,
                    // which Volley hands to the error listener.
                    JSONObject jsonObject = new JSONObject(new String(response.data, "UTF-8"));
                    return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception je) {
                    return Response.error(new ParseError(je));
                }

            }
        };

        // Timeout 8000 ms, zero retries, backoff multiplier 1.0: a request that times out fails at
        // once instead of being resent.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0F));
        jsonObjectRequest.setTag(tag);
        BaseApp.getRequestQueue().add(jsonObjectRequest);
    }


    public static void RequestPost(String tag, final VolleyListener volleyListenerInterface) {
        BaseApp.getRequestQueue().cancelAll(tag);
        jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, volleyListenerInterface.getUrl(), null, volleyListenerInterface.responseListener(), volleyListenerInterface.errorListener()) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return volleyListenerInterface.getPostParams();
            }

            @Override
            public byte[] getBody() {

                // A non-empty raw body string replaces the JSON body and is encoded with the
                // platform default charset. An empty or null string falls back to the base body,
                // which was built from a null JSON object.
                if (TextUtils.isEmpty(volleyListenerInterface.getBodyParams())) {
                    return super.getBody();
                } else {
                    return volleyListenerInterface.getBodyParams().getBytes();
                }

            }

            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    JSONObject jsonObject = new JSONObject(new String(response.data, "UTF-8"));
                    return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                } catch (Exception je) {
                    return Response.error(new ParseError(je));
                }

            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 0, 1.0F));
        jsonObjectRequest.setTag(tag);
        BaseApp.getRequestQueue().add(jsonObjectRequest);
    }

}
