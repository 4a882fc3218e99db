/*
 * Opens the points mall from Home's menu grid as a signed-in user and checks that its page URL
 * carries the device and the uid. Back then returns to Home. WeChat's callback screen, started
 * with a success code, finishes at once.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lt.wokuan.R;
import com.lt.wokuan.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The H5 pages: the points mall opened from the menu grid, and WeChat's callback screen. */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest extends AppScreens {

    @Test
    public void theMallOpensForTheUserAndWeChatsReplyClosesItsScreen() {
        login();
        home();
        tapMenu("积分商城");
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof CreditActivity && onScreen("积分商城"), 3000));
        String url = shadowOf((WebView) launcher.current().findViewById(R.id.webView)).getLastLoadedUrl();
        // The mall URL carries the device id and the signed-in UID as query values.
        assertTrue(url, url.startsWith("http://mall.example/mall/index.html?devId=") && url.contains("&uid=" + UID));
        launcher.current().findViewById(R.id.action_bar_back).performClick();
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof HomeActivity, 2000));

        // Started directly with the ERR_OK extra, as WeChat would return; the screen finishes
        // itself as soon as it starts.
        Activity callback = launcher.start(new Intent(app, WXEntryActivity.class)
                .putExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_OK), -1);
        assertTrue(callback.isFinishing());
    }
}
