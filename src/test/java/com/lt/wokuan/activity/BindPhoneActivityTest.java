/*
 * Signs in with WeChat twice. The first time, the new identity must bind a phone; because the
 * phone has no account, the screen switches to registering with a password, then lands on Home
 * with the new uid stored. After the session is cleared, the same identity signs straight in with
 * that uid.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.lt.wokuan.R;
import com.lt.wokuan.util.MobileUtil;

import org.junit.Test;

import start.ScreenTest;
import stubs.app.AppServer;

/** Sign-in through WeChat: a new identity binds a phone (a new account here), then signs in at once. */
public class BindPhoneActivityTest extends ScreenTest {

    @Test
    public void weChatSignInBindsAPhoneOnceThenSignsIn() {
        // Installing a package named com.tencent.mm makes the app see WeChat as present, so the
        // weixin button goes ahead.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
        open(LoginActivity.class);
        tap(R.id.weixin);
        assertTrue(reaches(BindPhoneActivity.class));
        enterCode("13812345678");
        tap(R.id.complete);
        // Binding alone fails because the phone has no account yet.
        assertTrue(toast("用户名不存在"));
        // The action bar action switches to registering, which reveals the password field.
        tap(R.id.action_bar_action);
        assertTrue(launcher.current().findViewById(R.id.password).isShown());
        enterCode("13812345678");
        type(R.id.password, "abc123");
        tap(R.id.complete);
        assertTrue(reaches(HomeActivity.class));
        String uid = AppServer.user.account("13812345678").uid;
        // The uid stored in base_info is the one the server created for this phone.
        assertEquals(uid, MobileUtil.getShareValue("base_info", "uid", "0"));

        // After the session data is cleared, the same WeChat identity is already bound, so sign-in
        // needs no more input.
        MobileUtil.clearUserData();
        open(LoginActivity.class);
        tap(R.id.weixin);
        assertTrue(launcher.runUntil(() -> uid.equals(MobileUtil.getShareValue("base_info", "uid", "0")), 5000));
        assertTrue(reaches(HomeActivity.class));
    }
}
