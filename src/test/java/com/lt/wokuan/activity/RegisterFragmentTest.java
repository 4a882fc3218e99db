/*
 * Drives the registration screen, reached from the login screen's action-bar button, through two
 * refused submissions and then one that succeeds, and checks what the server records. The referrer
 * account is created first so that its points total can be polled once the new user is signed in.
 * The second test only follows the agreement row to its web page.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lt.wokuan.R;
import com.lt.wokuan.util.MobileUtil;

import org.junit.Test;

import start.ScreenTest;
import stubs.app.AppServer;
import stubs.app.UserApi;

/** Registration with a code sent to the phone, a referrer who earns points, and the user agreement. */
public class RegisterFragmentTest extends ScreenTest {

    @Test
    public void registerWithTheCodeSignsInAndRewardsTheReferrer() {
        // The referrer must already exist on the server, or the referral field would name no
        // account to reward.
        UserApi.Account referrer = AppServer.user.register("13900000000", "secret1");
        open(LoginActivity.class);
        tap(R.id.action_bar_action);
        assertTrue(shows("获取验证码"));
        enterCode("13812345678");
        type(R.id.password, "abc");
        type(R.id.recommendPhoneNum, "13900000000");
        tap(R.id.complete);
        // A three-character password is refused by the length check before the code is ever
        // compared.
        assertTrue(toast("密码长度为6-16位"));
        type(R.id.password, "abc123");
        type(R.id.code, "1");
        tap(R.id.complete);
        assertTrue(toast("手机号码与验证码不匹配"));
        // Only the code the server issued for this number passes, so it is read back from the
        // server.
        type(R.id.code, AppServer.user.code("13812345678"));
        tap(R.id.complete);
        assertTrue(reaches(HomeActivity.class));
        assertEquals(AppServer.user.account("13812345678").uid, MobileUtil.getShareValue("base_info", "uid", "0"));
        // The reward is granted asynchronously, so the referrer's total is polled for up to 3000
        // ms until it reaches 200.
        assertTrue(launcher.runUntil(() -> AppServer.mark.total(referrer.uid) == 200, 3000));
    }

    @Test
    public void theAgreementOpensOnItsPage() {
        open(LoginActivity.class);
        tap(R.id.action_bar_action);
        tap(R.id.protocalLayout);
        assertTrue(reaches(WebActivity.class));
        assertTrue(shows("用户协议"));
    }
}
