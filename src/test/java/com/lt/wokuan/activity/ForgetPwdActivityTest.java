/*
 * Resets a forgotten password with the code the server sent to the phone. A wrong code is rejected
 * first, then the right one sets the new password, and signing in with it reaches Home.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertTrue;

import com.lt.wokuan.R;

import org.junit.Test;

import start.ScreenTest;
import stubs.app.AppServer;

/** A forgotten password is reset with a code sent to the phone; the new one signs in. */
public class ForgetPwdActivityTest extends ScreenTest {

    @Test
    public void resetWithTheCodeThenLoginWithTheNewPassword() {
        AppServer.user.register("13812345678", "secret1");
        open(LoginActivity.class);
        tap(R.id.forgetPwd);
        assertTrue(reaches(ForgetPwdActivity.class));
        enterCode("13812345678");
        type(R.id.password, "secret2");
        // The code is read from the stub server, as the phone would have received it.
        String code = AppServer.user.code("13812345678");
        // A wrong code first, so the mismatch toast is checked before the right code is typed.
        type(R.id.code, "1");
        tap(R.id.complete);
        assertTrue(toast("手机号码与验证码不匹配"));
        type(R.id.code, code);
        tap(R.id.complete);
        assertTrue(toast("设置密码成功"));
        assertTrue(reaches(LoginActivity.class));
        type(R.id.phoneNum, "13812345678");
        type(R.id.password, "secret2");
        tap(R.id.complete);
        assertTrue(reaches(HomeActivity.class));
    }
}
