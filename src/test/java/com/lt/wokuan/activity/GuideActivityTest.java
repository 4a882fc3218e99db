/*
 * Starts the app from its launcher icon. On the first run the tutorial's last page leads Home and
 * stores that it was seen. A later run shows the splash and then Home with the server's city,
 * activation and one launch ad view. Skip and leaving then returning during the countdown both go
 * Home. A forced update ends the app through ExitGuard before Home is reached. countingDown() runs
 * the main looper one task at a time, so the splash is caught mid-countdown.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.fragment.CustomPresentationPagerFragment;
import com.lt.wokuan.fragment.StartupFragment;
import com.lt.wokuan.util.MobileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import start.ExitGuard;
import start.Launcher;
import stubs.app.AppServer;

/** The app's start from its launcher, on the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest extends AppScreens {

    @Test
    public void firstRunShowsTheTutorialWhoseLastPageLeadsHome() {
        launch();
        GuideActivity guide = (GuideActivity) launcher.current();
        assertTrue(launcher.runUntil(() -> onScreen("一键提速"), 5000));
        assertTrue(guide.getSupportFragmentManager().findFragmentById(R.id.contentLayout)
                instanceof CustomPresentationPagerFragment);
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        assertTrue(launcher.runUntil(() -> onScreen("立即体验"), 2000));
        launcher.current().findViewById(R.id.enter).performClick();
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof HomeActivity, 3000));
        // The guide is destroyed after it leads Home, so back does not return to it.
        assertTrue(guide.isDestroyed());
        // The stored flag is now false, so the next launch shows the splash instead of the
        // tutorial.
        assertFalse((Boolean) MobileUtil.getShareValue("base_info", GuideActivity.SHOW_GUIDE_KEY, true));
    }

    @Test
    public void laterRunShowsTheSplashThenHomeWithTheServersData() {
        laterRun();
        launch();
        GuideActivity guide = (GuideActivity) launcher.current();
        assertTrue(guide.getSupportFragmentManager().findFragmentById(R.id.contentLayout) instanceof StartupFragment);
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof HomeActivity && onScreen("智能网关"), 15000));
        HomeActivity home = (HomeActivity) launcher.current();
        // The city shown in the action bar comes from the server.
        assertEquals("北京市", ((TextView) home.findViewById(R.id.action_bar_action)).getText().toString());
        // The launch also activated this device on the server.
        assertTrue(AppServer.user.isActivated(MobileUtil.getDeviceId()));
        // The launch ad was counted as viewed exactly once.
        assertTrue(launcher.runUntil(() -> AppServer.ad.views("AD_LAUNCH") == 1, 3000));
    }

    @Test
    public void skipWhileTheSplashCountsDownGoesHome() throws InterruptedException {
        laterRun();
        ActivityController<GuideActivity> splash = countingDown();
        GuideActivity guide = splash.get();
        guide.findViewById(R.id.skip).performClick();
        // The next intent is read before teardown. A missing intent makes the assertion report
        // null instead of throwing.
        Intent next = shadowOf(guide).getNextStartedActivity();
        // Tearing the splash down stops its countdown from running on after the test.
        splash.pause().stop().destroy();
        assertEquals(HomeActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void returningToTheSplashAfterLeavingItGoesHome() throws InterruptedException {
        laterRun();
        ActivityController<GuideActivity> splash = countingDown();
        GuideActivity guide = splash.get();
        ((StartupFragment) guide.getSupportFragmentManager().findFragmentById(R.id.contentLayout)).onHomePressed();
        // Brings the splash back to the foreground, and it then moves on to Home.
        splash.pause().stop().restart().start().resume();
        Intent next = shadowOf(guide).getNextStartedActivity();
        splash.pause().stop().destroy();
        assertEquals(HomeActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** The splash, run one message at a time until its countdown shows. */
    private static ActivityController<GuideActivity> countingDown() throws InterruptedException {
        // Only create, start and resume, not setup(), so no extra main looper work runs before the
        // loop below.
        ActivityController<GuideActivity> splash = Robolectric.buildActivity(GuideActivity.class).create().start().resume();
        View skipLayout = splash.get().findViewById(R.id.skipLayout);
        long end = System.currentTimeMillis() + 10000;
        // Stops when the skip layout shows, or after 10 s; the caller does not check which of the
        // two ended it.
        while (skipLayout.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10); // the servers' answers are on their way
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask(); // one at a time: the countdown's ticks wait
            }
        }
        return splash;
    }

    @Test
    public void forcedUpdateEndsTheApp() throws InterruptedException {
        // The server is given a release carrying this message, which the update dialog later
        // shows.
        AppServer.term.release(7, 7, "必须更新到新版本");
        laterRun();
        // The latch is set before launch, so the ver/check answer cannot arrive unseen.
        CountDownLatch checked = Launcher.answered(BaseApp.getRequestQueue(), "ver/check");
        try {
            launch();
            assertTrue(checked.await(5, TimeUnit.SECONDS)); // before the splash's countdown can run out
            assertTrue(launcher.runUntil(() -> launcher.dialog() != null && onScreen("必须更新到新版本"), 5000));
            // The cancel button is hidden, so the update cannot be declined.
            assertEquals(View.GONE, launcher.dialog().findViewById(R.id.check_version_cancel_btn).getVisibility());
            launcher.dialog().findViewById(R.id.check_version_update_btn).performClick();
            // The exit may surface as an ExitRequest thrown through here; it is caught below as
            // the expected way out.
            launcher.runUntil(() -> ExitGuard.exitStatus() != null, 10000);
        } catch (ExitGuard.ExitRequest expected) {
            // the app ended itself
        }
        // The app exited with status 0.
        assertEquals(Integer.valueOf(0), ExitGuard.exitStatus());
        // The app never reached Home.
        assertFalse(launcher.current() instanceof HomeActivity);
    }
}
