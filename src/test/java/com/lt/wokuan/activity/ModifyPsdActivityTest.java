/*
 * Opens the password screen from Center and tries four changes through change, which types the
 * old, new and repeated password and taps complete.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertTrue;

import com.lt.wokuan.R;

import org.junit.Test;

import start.Accounts;
import start.ScreenTest;
import stubs.app.AppServer;

/** The password, changed from Center with the old one. */
public class ModifyPsdActivityTest extends ScreenTest {

    private void change(String old, String password, String again) {
        type(R.id.oldPsd, old);
        type(R.id.newPsd, password);
        type(R.id.confirmPsd, again);
        tap(R.id.complete);
    }

    @Test
    public void theOldPasswordChangesIt() {
        Accounts.logIn("13812345678", "secret1");
        open(CenterActivity.class);
        tap(R.id.modifyPsdLayout);
        assertTrue(reaches(ModifyPsdActivity.class));
        // A three-letter password, unequal repeats and a wrong old password are each refused by
        // toast; only the last attempt changes the server's password and returns to Center.
        change("secret1", "new", "new");
        assertTrue(toast("密码长度为6-16位"));
        change("secret1", "secret2", "secret3");
        assertTrue(toast("输入的新密码不一致"));
        change("secret9", "secret2", "secret2");
        assertTrue(toast("密码错误"));
        change("secret1", "secret2", "secret2");
        assertTrue(toast("修改密码成功"));
        assertTrue(reaches(CenterActivity.class));
        assertTrue(AppServer.user.passwordIs("13812345678", "secret2"));
    }
}
