/*
 * Logs in and reaches the nickname screen from Mine through Center. A one-letter name is refused
 * by toast, while a valid one is saved.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lt.wokuan.R;

import org.junit.Test;

import start.Accounts;
import start.ScreenTest;
import stubs.app.UserApi;

/** The nickname, changed from Center: checked by the forum's rules, saved on the server, shown back. */
public class ModifyNickActivityTest extends ScreenTest {

    @Test
    public void aValidNicknameIsSavedAndShown() {
        UserApi.Account account = Accounts.logIn("13812345678", "secret1");
        open(MineActivity.class);
        tap(R.id.userInfoLayout);
        tap(R.id.nickNameLayout);
        assertTrue(reaches(ModifyNickActivity.class));
        type(R.id.nickName, "a");
        tap(R.id.complete);
        assertTrue(toast("昵称长度超出范围"));
        type(R.id.nickName, "宽带达人");
        tap(R.id.complete);
        assertTrue(reaches(CenterActivity.class) && shows("宽带达人"));
        // The server's account object now holds the new nickname, and Mine shows it after going
        // back.
        assertEquals("宽带达人", account.nickName);
        tap(R.id.action_bar_back);
        assertTrue(reaches(MineActivity.class) && shows("宽带达人"));
    }
}
