/*
 * The whole flow runs from the constructor: it wraps the serial number as {"sn": sn}, hands it
 * with the gateway id to the RtspService singleton, and reports through VideoDisplayCallback once
 * the proxy answers. Playback starts only on a non-empty URL.
 */
package com.huawei.netopen.smarthome.videoview;

import android.content.Context;
import android.widget.VideoView;

import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.common.util.Util;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.smarthome.rtspproxy.RtspService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the live video of a camera behind the gateway: asks the gateway's RTSP proxy for the camera's stream
 * and plays the URL it answers ("url").
 */
public class VideoDisplay extends VideoView {

    public VideoDisplay(Context context, final VideoDisplayCallback callback, String gatewayId, String sn) {
        super(context);
        JSONObject descriptor = new JSONObject();
        try {
            descriptor.put("sn", sn);
        } catch (JSONException e) {
            // -7 means the descriptor couldn't be built; the proxy is then never contacted.
            callback.playHandle(-7);
            return;
        }
        RtspService.getInstance().ontConnectRtspServer(descriptor.toString(), gatewayId, new Callback<JSONObject>() {
            @Override
            public void handle(JSONObject result) {
                String url = result.optString("url");
                // optString gives "" for a missing key, so a missing url and an empty one both end
                // in -6 without playing.
                if (StringUtils.isEmpty(url)) {
                    callback.playHandle(-6);
                    return;
                }
                setVideoPath(url);
                start();
                callback.playHandle(0);
            }

            @Override
            public void exception(ActionException exception) {
                // The proxy's string error code is turned into an int by Util.stringToInt and
                // passed on.
                callback.playHandle(Util.stringToInt(exception.getErrorCode()));
            }
        });
    }
}
