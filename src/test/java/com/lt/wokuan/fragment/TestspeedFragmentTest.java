/*
 * Launches the app to Home and runs the speed test end to end against the server's speed-test
 * nodes, checking the uploaded result, the figures shown, the no-Wi-Fi refusal and the failure
 * path. startHome resets the server, sets the line, arms the exit guard, skips the guide and
 * starts the real launch intent until Home is current. close disarms the guard and closes every
 * screen. tapTestSpeed sets the network type and delivers a raw tap to the test button; the tests
 * then poll the results or node errors the server has recorded.
 */
package com.lt.wokuan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.activity.GuideActivity;
import com.lt.wokuan.activity.HomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import start.ExitGuard;
import start.Launcher;
import stubs.app.AppServer;

/** The speed test on Home: strategy, ping, upload and download against the stand-in's nodes, result. */
@RunWith(RobolectricTestRunner.class)
public class TestspeedFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Launcher launcher = new Launcher();
    private HomeActivity home;

    @Before
    public void startHome() {
        stubs.Stubs.startAll();
        AppServer.reset();
        // The line is set to 2560 KB/s down and 512 KB/s up, the figures the tolerances below are
        // measured against.
        AppServer.spdtest.line(2560, 512, 3, 1);
        // The guard is armed before launch and disarmed in close, so it covers the whole test.
        ExitGuard.install();
        app.getSharedPreferences("base_info", Context.MODE_PRIVATE).edit()
                .putBoolean(GuideActivity.SHOW_GUIDE_KEY, false).commit();
        launcher.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof HomeActivity, 15000));
        home = (HomeActivity) launcher.current();
    }

    @After
    public void close() {
        ExitGuard.disarm();
        launcher.closeAll();
    }

    /** The phone joins Wi-Fi (true) or uses mobile data, then the user taps the test button. */
    private void tapTestSpeed(boolean wifi) {
        // The fragment checks the active network type when the button is tapped, so the network is
        // set just before the tap.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE,
                0, true, NetworkInfo.State.CONNECTED));
        View button = home.findViewById(R.id.testSpeed);
        long now = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later form one tap, delivered through the view's own
        // touch handling.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        launcher.step();
    }

    private String text(int id) {
        return String.valueOf(((android.widget.TextView) home.findViewById(id)).getText());
    }

    @Test
    public void speedTestOnWifiShowsTheMeasuredResultAndUploadsIt() throws Exception {
        tapTestSpeed(true);
        // A finished test posts exactly one result; up to 20 s is allowed for ping, upload and
        // download together.
        assertTrue(launcher.runUntil(() -> AppServer.spdtest.results().size() == 1, 20000));
        JSONObject result = AppServer.spdtest.results().get(0);
        int down = result.getInt("downAvg");
        int up = result.getInt("upAvg");
        // Each measured average must lie between 70% and 105% of the set line, so for 2560 the
        // download must be above 1792 and at most 2688.
        assertTrue("down " + down, down > 2560 * 0.7 && down <= 2560 * 1.05);
        assertTrue("up " + up, up > 512 * 0.7 && up <= 512 * 1.05);
        assertEquals("127.0.0.1", result.getString("pingServerIp"));
        assertTrue(result.getInt("ping") < 9999);
        // KB/s is turned into megabits by multiplying by 8 and dividing by 1024, then rounding, so
        // 2560 KB/s gives 20.
        int m = Math.round(down * 8f / 1024);
        assertTrue(text(R.id.testState), text(R.id.testState).startsWith("您的WiFi网速相当于" + m + "M带宽，击败了附近"));
        assertEquals(down + "KB/S", text(R.id.downSpeed));
        assertEquals(up + "KB/S", text(R.id.upSpeed));
        assertEquals("127.0.0.1", text(R.id.ip));
        // Each of the two speed-test ad slots is counted as viewed exactly once.
        assertEquals(1, AppServer.ad.views("AD_SPDTEST_TOP"));
        assertEquals(1, AppServer.ad.views("AD_SPDTEST_4"));
    }

    @Test
    public void withoutWifiTheTestDoesNotStart() {
        tapTestSpeed(false);
        assertEquals(app.getString(R.string.conn_wifi), ShadowToast.getTextOfLatestToast());
        // Without Wi-Fi a toast asks for a Wi-Fi connection, and no speed-test fragment is added
        // under its tag.
        assertNull(home.getFragmentManager().findFragmentByTag(HomeActivity.FLAG_TESTSPEED));
    }

    @Test
    public void failingNodesAreReportedAndTheTestFails() throws Exception {
        // Nodes 1 and 2 are set to fail before the tap.
        AppServer.spdtest.fail(1);
        AppServer.spdtest.fail(2);
        tapTestSpeed(true);
        // Node errors are reported to the server asynchronously, so the list is polled for up to
        // 15 s.
        assertTrue(launcher.runUntil(() -> !AppServer.spdtest.nodeErrors().isEmpty(), 15000));
        JSONObject error = AppServer.spdtest.nodeErrors().get(0);
        assertEquals("U", error.getString("direction"));
        assertEquals("http://speedtest.example/node/1/upload", error.getString("nodeUrl"));
        assertEquals("503", error.getString("error"));
        // One more step runs the screen updates that follow the failure.
        launcher.step();
        assertEquals(View.VISIBLE, home.findViewById(R.id.retry).getVisibility());
        assertEquals("网络异常，测速失败", ShadowToast.getTextOfLatestToast());
        // A failed test uploads no result.
        assertTrue(AppServer.spdtest.results().isEmpty());
    }
}
