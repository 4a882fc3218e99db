/*
 * Checks MineActivity for a logged-in user with a nickname and 200 points, and for a guest, whom a
 * tap on the profile row sends to LoginActivity.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lt.wokuan.R;

import org.junit.Test;

import start.Accounts;
import start.ScreenTest;
import stubs.app.AppServer;
import stubs.app.UserApi;

/** Mine: the user's profile and points, invitation, update check and about; a guest is asked to log in. */
public class MineActivityTest extends ScreenTest {

    @Test
    public void showsTheProfileAndPointsAndItsEntries() {
        UserApi.Account account = Accounts.logIn("13812345678", "secret1");
        account.nickName = "宽带达人";
        AppServer.mark.award(account.uid, 200, "推荐好友注册");
        open(MineActivity.class);
        assertTrue(shows("宽带达人") && shows("积分：200"));
        tap(R.id.inviteFriend);
        // Inviting leaves the app: the first intent launcher.outside caught is a chooser.
        assertEquals(Intent.ACTION_CHOOSER, launcher.outside.get(0).getAction());
        tap(R.id.update);
        // The update check answers by toast that the app is current.
        assertTrue(toast("当前已是最新版本"));
        tap(R.id.about);
        assertTrue(reaches(WebActivity.class) && shows("关于"));
    }

    @Test
    public void aGuestIsAskedToLogIn() {
        open(MineActivity.class);
        assertTrue(shows("登录/注册"));
        tap(R.id.userInfoLayout);
        assertTrue(reaches(LoginActivity.class));
    }
}
