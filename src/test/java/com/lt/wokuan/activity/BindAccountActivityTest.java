/*
 * Walks Home, then Center, then BindAccountActivity. It fills the account from the phone's line,
 * has a wrong password rejected, then picks the second district and binds a typed account. Finally
 * it checks that Center shows the account and that the server's record now holds it as lanId.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.lt.wokuan.R;

import org.junit.Test;

import start.Accounts;
import start.ScreenTest;
import stubs.app.UserApi;

/**
 * Binding a broadband account from Center (reached from Home): filled from the line this phone is on,
 * checked by its password, in the district picked.
 */
public class BindAccountActivityTest extends ScreenTest {

    @Test
    public void theAccountIsFilledCheckedAndBound() {
        UserApi.Account account = Accounts.logIn("13812345678", "secret1");
        open(HomeActivity.class);
        assertTrue(shows("智能网关"));
        // Home's action bar back leads to the user info row and then to the broadband account row.
        tap(R.id.action_bar_back);
        tap(R.id.userInfoLayout);
        tap(R.id.broadbandAccout);
        assertTrue(reaches(BindAccountActivity.class) && shows("北京市"));
        tap(R.id.getAccount);
        // The account is filled in asynchronously after getAccount, so the test polls for up to 5
        // s.
        assertTrue(launcher.runUntil(() -> "01012345678".equals(text(R.id.account)), 5000));
        type(R.id.psd, "000000");
        tap(R.id.sure);
        // The server rejects password "000000" for the filled account, and the rejection shows as
        // a toast.
        assertTrue(toast("宽带账号密码验证失败"));

        tap(R.id.ispLayout);
        assertTrue(reaches(SelectFieldActivity.class));
        ListView districts = (ListView) launcher.current().findViewById(R.id.fieldList);
        // Clicking row 1 picks the list's second district; the screen then returns to the bind
        // form showing that district.
        districts.performItemClick(districts.getChildAt(1), 1, 1);
        assertTrue(reaches(BindAccountActivity.class) && shows("重庆市"));
        type(R.id.account, "02387654321");
        type(R.id.psd, "654321");
        tap(R.id.sure);
        assertTrue(reaches(CenterActivity.class) && shows("02387654321"));
        // The binding reached the server: the logged-in account's lanId now holds the typed
        // number.
        assertEquals("02387654321", account.lanId);
    }

    /**
     * The current text of a view on the launcher's current screen.
     */
    private String text(int id) {
        return ((TextView) launcher.current().findViewById(id)).getText().toString();
    }
}
