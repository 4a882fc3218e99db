/*
 * Builds a Robolectric activity hosting a WebView and drives four bridge calls. Each answer is
 * read from the javascript: URL the bridge loads into that WebView. awaitCall polls for it, since
 * an answer may come after the call returns.
 */
package com.huawei.netopen.common.webviewbridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.huawei.netopen.mobile.sdk.SdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.sdk.Gateway;

/**
 * A page's calls through the bridge, answered in the page by its callback functions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppJSBridgeTest {

    @Test
    public void answersThePageThroughItsCallbacks() throws Exception {
        SdkTestSupport.init("demo1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView page = new WebView(activity);
        activity.setContentView(page);
        AppJSBridge bridge = new AppJSBridge(activity, page, Gateway.MAC, null);

        // The page's callback names go in as plain strings, and the bridge builds the javascript:
        // call from them.
        bridge.getSystemInfo("", "onInfo", "onFail");
        assertTrue(awaitCall(page, "HG8245").startsWith("javascript: onInfo("));
        bridge.getNetworkInfo("onCount", "frame");
        // For getNetworkInfo the answer goes to iframeCallback, not to the function name passed
        // in.
        assertTrue(awaitCall(page, "deviceCountOnline").startsWith("javascript: iframeCallback("));
        bridge.getWifiInfo("1", "", "onWifi", "onFail");
        assertTrue(awaitCall(page, "ssid").startsWith("javascript: onWifi("));
        bridge.setWifiInfo("1", "{\"ssid\":\"Home\"}", "", "onSet", "onFail"); // no channel or power level
        // The wifi settings carry only an ssid, and the check expects the failure callback.
        assertTrue(awaitCall(page, "onFail(").startsWith("javascript: onFail("));
    }

    /** Waits until the page's last call carries the text. */
    public static String awaitCall(WebView page, String text) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            // Idling the main looper runs the callbacks posted there; 300 rounds of 50 ms give an
            // answer about 15 seconds.
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(page).getLastLoadedUrl();
            if (url != null && url.contains(text)) {
                return url;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the page was not called back: " + shadowOf(page).getLastLoadedUrl());
    }
}
