/*
 * Runs LoginActivity through the ScreenTest helpers. A registered account logs in and reaches
 * Home, bad input is refused by toast with no uid saved, and a rejected session on another screen
 * leads to login once. logIn types the phone and password into their fields and taps complete. The
 * uid in base_info, "0" by default, shows whether a login took hold.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lt.wokuan.R;
import com.lt.wokuan.util.MobileUtil;

import org.junit.Test;

import start.Accounts;
import start.ScreenTest;
import stubs.app.AppServer;
import stubs.app.UserApi;

/** Login by phone and password, and the way back to it when the session is gone. */
public class LoginActivityTest extends ScreenTest {

    private void logIn(String phone, String password) {
        type(R.id.phoneNum, phone);
        type(R.id.password, password);
        tap(R.id.complete);
    }

    @Test
    public void loginLeadsHomeWhichShowsTheUser() {
        UserApi.Account account = AppServer.user.register("13812345678", "secret1");
        // The nickname is set on the server's account before login, so Home can show it.
        account.nickName = "宽带达人";
        open(LoginActivity.class);
        logIn("13812345678", "secret1");
        assertTrue(reaches(HomeActivity.class));
        assertEquals(account.uid, MobileUtil.getShareValue("base_info", "uid", "0"));
        tap(R.id.action_bar_back);
        assertTrue(shows("宽带达人") && shows("积分：0"));
    }

    @Test
    public void emptyOrWrongPasswordIsRefused() {
        AppServer.user.register("13812345678", "secret1");
        open(LoginActivity.class);
        logIn("13812345678", "");
        assertTrue(toast("密码不能为空"));
        logIn("13812345678", "secret2");
        assertTrue(toast("密码错误"));
        // An unregistered number gets its own refusal, distinct from a wrong password.
        logIn("13800000001", "secret1");
        assertTrue(toast("用户名不存在"));
        assertTrue(launcher.current() instanceof LoginActivity);
        assertEquals("0", MobileUtil.getShareValue("base_info", "uid", "0"));
    }

    @Test
    public void anInvalidSessionLeadsBackToLoginOnce() {
        Accounts.logIn("13812345678", "secret1");
        // Replacing the saved token makes the server reject the session when the password change
        // is sent.
        MobileUtil.saveValue("base_info", "token", "expired");
        open(ModifyPsdActivity.class);
        type(R.id.oldPsd, "secret1");
        type(R.id.newPsd, "secret2");
        type(R.id.confirmPsd, "secret2");
        tap(R.id.complete);
        assertTrue(reaches(LoginActivity.class));
        assertEquals("0", MobileUtil.getShareValue("base_info", "uid", "0"));
        // Back from the login screen returns to the password screen rather than opening login
        // again.
        tap(R.id.action_bar_back);
        assertTrue(launcher.current() instanceof ModifyPsdActivity);
    }
}
