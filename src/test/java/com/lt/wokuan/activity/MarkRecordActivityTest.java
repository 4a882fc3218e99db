/*
 * Logs in, awards UID +200 and -50 points and another user 500, then opens the ledger. The sum
 * shown is 200 - 50 = 150, and only UID's two entries are listed, so the other user's 500 stays
 * out. The action-bar action then opens the points explanation in WebActivity.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lt.wokuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.app.AppServer;

/** The points ledger. */
@RunWith(RobolectricTestRunner.class)
public class MarkRecordActivityTest extends AppScreens {

    @Test
    public void theLedgerShowsTheUsersPointsAndTheirSum() {
        login();
        AppServer.mark.award(UID, 200, "推荐好友注册");
        AppServer.mark.award(UID, -50, "积分商城兑换");
        AppServer.mark.award("2002", 500, "推荐好友注册");
        open(MarkRecordActivity.class);
        assertTrue(waitFor("150"));
        assertEquals(2, ((ListView) launcher.current().findViewById(R.id.markRecordList)).getAdapter().getCount());
        assertTrue(onScreen("积分商城兑换") && onScreen("-50") && onScreen("+200"));

        launcher.current().findViewById(R.id.action_bar_action).performClick();
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof WebActivity && onScreen("积分说明"), 2000));
    }
}
