/*
 * Tests the points ledger screen against the stub app server after logging in. Only the logged-in
 * user's entries are listed and summed, and the action bar opens an explanation page. The error
 * animation stops moving once every screen is closed.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lt.wokuan.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import stubs.StubServer;
import stubs.app.AppServer;

/** The points ledger. */
@RunWith(RobolectricTestRunner.class)
public class MarkRecordActivityTest extends AppScreens {

    @Test
    public void theLedgerShowsTheUsersPointsAndTheirSum() {
        login();
        AppServer.mark.award(UID, 200, "推荐好友注册");
        AppServer.mark.award(UID, -50, "积分商城兑换");
        // This award belongs to another user id, so it must not appear: the list holds two rows.
        AppServer.mark.award("2002", 500, "推荐好友注册");
        open(MarkRecordActivity.class);
        // 200 + (-50) = 150, so the sum shows once both of the user's entries have loaded.
        assertTrue(waitFor("150"));
        assertEquals(2, ((ListView) launcher.current().findViewById(R.id.markRecordList)).getAdapter().getCount());
        assertTrue(onScreen("积分商城兑换") && onScreen("-50") && onScreen("+200"));

        launcher.current().findViewById(R.id.action_bar_action).performClick();
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof WebActivity && onScreen("积分说明"), 2000));
    }

    @Test
    public void theErrorStarsStopOnceTheLedgerIsLeft() throws Exception {
        login();
        StubServer.route("api.example", "/cgi/mark/api/", r -> StubServer.Response.json(
                new JSONObject().put("errCode", "ERR_SYSTEM").put("errMsg", "系统维护中")));
        try {
            ShadowChoreographer.setPaused(true);
            open(MarkRecordActivity.class);
            View star = launcher.current().findViewById(R.id.error_starView);
            // The failing mark API brings up the error view, and the star leaving position 0 shows
            // its animation is running.
            assertTrue(launcher.runUntil(() -> star.getTranslationX() != 0, 5000));
            tap(R.id.refresh);
            launcher.run(1000);
            launcher.closeAll();
            float x = star.getTranslationX();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // With every screen closed, another half second on the main looper must leave the star
            // where it was.
            assertEquals(x, star.getTranslationX(), 0f);
        } finally {
            // Restores the default mark route so later tests get normal answers.
            AppServer.mark.route();
        }
    }
}
