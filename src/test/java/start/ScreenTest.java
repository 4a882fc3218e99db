/*
 * Base class for screen tests. Each test gets freshly reset servers and an armed ExitGuard before
 * it runs; after it, the guard is disarmed and every open screen is closed. The helpers act on
 * whatever activity is on top of the launcher and let it run briefly after each action, so posted
 * work and newly started screens take effect.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.app.AppServer;

/**
 * A test that drives the app's screens as a user would, on fresh stand-in servers: opens a screen,
 * types into its fields, taps its views and waits for what shows (texts, toasts, the next screen).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so each test starts with an empty stack.
     */
    protected final Launcher launcher = new Launcher();

    @Before
    public void startServers() {
        stubs.Stubs.reset();
        ExitGuard.install();
    }

    @After
    public void close() {
        // Disarmed first, so the guard is off even if closing the screens throws.
        ExitGuard.disarm();
        launcher.closeAll();
    }

    /** Opens the screen as another screen of the app would. */
    protected Activity open(Class<? extends Activity> screen) {
        // Request code -1, so closing this screen hands no result back; the 100 ms let work posted
        // in onCreate run.
        Activity a = launcher.start(new Intent(app, screen), -1);
        launcher.run(100);
        return a;
    }

    /**
     * Sets the text directly, with no key events; fails if the id is missing or not a TextView.
     */
    protected void type(int id, String text) {
        ((TextView) launcher.current().findViewById(id)).setText(text);
    }

    protected void tap(int id) {
        launcher.current().findViewById(id).performClick();
        launcher.run(100);
    }

    /** Types the phone, asks for a code by SMS and types the code it gets (the code screens' fields). */
    protected void enterCode(String phone) {
        type(com.lt.wokuan.R.id.phoneNum, phone);
        tap(com.lt.wokuan.R.id.getCode);
        // The wait's answer is not checked: without the toast this goes on after 5 s and types the
        // code AppServer.user returns anyway.
        toast("获取验证码成功");
        type(com.lt.wokuan.R.id.code, AppServer.user.code(phone));
    }

    /** Waits (5 s at most) for the screen to be of this class. */
    protected boolean reaches(Class<? extends Activity> screen) {
        return launcher.runUntil(() -> screen.isInstance(launcher.current()), 5000);
    }

    /** Waits (5 s at most) for the text to show on the screen. */
    protected boolean shows(String text) {
        return launcher.runUntil(() -> launcher.texts().contains(text), 5000);
    }

    /** Waits (5 s at most) for the toast. */
    protected boolean toast(String text) {
        // Only the latest toast counts, so a matching toast followed by another toast does not.
        return launcher.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }
}
