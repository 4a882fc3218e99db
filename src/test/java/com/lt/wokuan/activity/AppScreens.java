/*
 * Base for screen tests that run the whole app through ScreenTest's launcher against the stub
 * servers. Before each test it grants storage and phone permissions. login() signs in and stores a
 * nickname, and launch() and open() start screens through the launcher so that current() follows
 * them. home() combines laterRun and launch and waits for Home with its menu loaded. tapMenu()
 * sends a real touch to a grid cell's centre, so the grid's own touch handling chooses the item.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.wokuan.R;

import org.junit.Before;

import start.Accounts;
import start.ScreenTest;

/** The app's screens on the stand-in servers, driven through the phone's Launcher. */
public abstract class AppScreens extends ScreenTest {
    /** The user login() signs in: the first account the fresh stand-in registers. */
    protected static final String UID = "10001";

    @Before
    public void grantPermissions() {
        // Granted before each test, so screens that write files or place calls are not held up by
        // a permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CALL_PHONE);
    }

    /** The user is signed in, as the app's login leaves it. */
    protected void login() {
        // The fresh stub must register this phone as UID, otherwise the test stops here.
        assertEquals(UID, Accounts.logIn("13800010001", "wk123456").uid);
        // The nickname is written straight into base_info, which the forum test later expects to
        // see on screen; commit() stores it synchronously.
        app.getSharedPreferences("base_info", Context.MODE_PRIVATE).edit().putString("nick", "沃宽用户").commit();
    }

    @Override
    protected Activity open(Class<? extends Activity> screen) {
        // Going through the launcher puts the screen on its stack, so current() and step() follow
        // it.
        return launcher.start(new Intent(app, screen), -1);
    }

    /** Starts the app from its launcher icon. */
    protected void launch() {
        launcher.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
    }

    /** The tutorial was seen on an earlier run. */
    protected void laterRun() {
        // Storing SHOW_GUIDE_KEY as false before launch makes GuideActivity show the splash
        // instead of the tutorial.
        app.getSharedPreferences("base_info", Context.MODE_PRIVATE).edit()
                .putBoolean(GuideActivity.SHOW_GUIDE_KEY, false).commit();
    }

    /** A later run of the app: the splash, then Home with the stand-in's menu. */
    protected HomeActivity home() {
        laterRun();
        launch();
        // Waits up to 15 s for both Home and the menu text, because the menu items arrive from the
        // server after Home shows.
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof HomeActivity && onScreen("智能网关"), 15000));
        return (HomeActivity) launcher.current();
    }

    protected boolean onScreen(String text) {
        return launcher.texts().contains(text);
    }

    protected boolean waitFor(String text) {
        // Waits up to 5 s for the text to appear on the current screen.
        return launcher.runUntil(() -> onScreen(text), 5000);
    }

    /** Taps the menu grid's item of this name (null: "more", which shows only its plus icon), as a finger would. */
    protected void tapMenu(String name) {
        View menu = launcher.current().findViewById(R.id.myGridLayout);
        View content = menu.findViewById(R.id.contentLayout);
        ViewGroup grid = menu.findViewById(R.id.myGridView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView label = cell.findViewById(R.id.item_name);
            ImageView icon = cell.findViewById(R.id.item_icon);
            // With a name, a cell matches when its label equals the name. With null, it matches
            // the cell whose icon was created from home_icon_nav_jiahao.
            if (name != null ? label != null && name.contentEquals(label.getText()) : icon != null
                    && icon.getDrawable() != null
                    && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.home_icon_nav_jiahao) {
                // The centre of the cell in contentLayout's coordinates: the cell's offset in the
                // grid plus the grid's offset. For example, a cell at left 120 and width 100 in a
                // grid at left 10 gives x = 180.
                float x = cell.getLeft() + grid.getLeft() + cell.getWidth() / 2f;
                float y = cell.getTop() + grid.getTop() + cell.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                // A down and an up at the same point 50 ms apart count as a tap. They go to
                // contentLayout, so the layout's own touch handling selects the cell.
                content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                content.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                // One step runs the work the tap posted, such as starting the next screen.
                launcher.step();
                return;
            }
        }
        // No cell matched: the menu is not loaded or the name is not in it.
        throw new AssertionError("no menu item " + name);
    }
}
