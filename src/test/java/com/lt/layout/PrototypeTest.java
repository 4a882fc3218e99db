/*
 * Robolectric tests for four screens, each built with buildActivity. The tab screen switches views
 * when its tabs are clicked, and one tab starts a second screen; on that screen touches on image
 * views must raise the right toasts. The full-screen screen hides the system UI, shows it again on
 * a click and hides it after a delay. On the slide screen, a short drag must settle on the nearest
 * page. The tabbed screen opens on pager item 2, and its second fragment loads a URL with a
 * "wokuan" JavaScript interface. The static KUtil.g_blInit flag is cleared before every test, and
 * touch sends a tap and then idles the main looper so that posted work runs.
 */
package com.lt.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.lt.wokuan.R;
import com.quarador.share.KUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PrototypeTest {
    @Before
    public void fresh() {
        // A static field keeps its value between tests unless something resets it, so this clears
        // g_blInit before each activity is built.
        KUtil.g_blInit = false;
    }

    static void touch(View v, float x, float y) {
        // Both events share one down time; the up event comes 50 ms after the down event at the
        // same point.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling afterwards runs click handling and toasts that were posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theNavSwitchesToTheQueryTabAndOpensTheTransparencyTest() {
        MainNav nav = Robolectric.buildActivity(MainNav.class).setup().get();
        nav.findViewById(R.id.imgtab_b0).performClick();
        assertTrue(nav.findViewById(R.id.webview).isShown());
        nav.findViewById(R.id.imgtab_home).performClick();
        assertTrue(nav.findViewById(R.id.layout_btn).isShown());
        nav.findViewById(R.id.imgtab_b3).performClick();
        // The intent that the imgtab_b3 click started is read from the shadow and used to build
        // TestTransparent.
        TestTransparent test = Robolectric.buildActivity(TestTransparent.class,
                shadowOf(nav).getNextStartedActivity()).setup().get();

        touch(test.findViewById(R.id.ImageView01), 80, 80);
        assertEquals("图1点击", ShadowToast.getTextOfLatestToast());
        // A touch at (2, 2) on ImageView02 must raise no toast of its own: the latest toast is
        // still the one from ImageView01.
        touch(test.findViewById(R.id.ImageView02), 2, 2);
        assertEquals("图1点击", ShadowToast.getTextOfLatestToast());
        touch(test.findViewById(R.id.ImageView12), 80, 80);
        assertEquals("图12点击", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFullScreenPageHidesTheSystemUiAndAClickBringsItBack() {
        MainActivity full = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 150 ms of looper time lets the delayed hide run after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertFalse(full.mSystemUiHider.isVisible());
        full.findViewById(R.id.fullscreen_content).performClick();
        assertTrue(full.mSystemUiHider.isVisible());
        assertEquals(View.VISIBLE, full.findViewById(R.id.fullscreen_content_controls).getVisibility());
        // Three seconds of looper time must run the delayed hide again after the click showed the
        // controls.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(full.mSystemUiHider.isVisible());
    }

    @Test
    public void theSlideNavSlidesToTheNearestPage() {
        MainSlideNav slide = Robolectric.buildActivity(MainSlideNav.class).setup().get();
        PushSlider pages = slide.mPushView;
        // Half the slider's width is both where the second child starts and the scroll position
        // the drag must end on.
        int half = pages.getWidth() / 2;
        assertEquals(half, pages.getChildAt(1).getLeft());
        long t = SystemClock.uptimeMillis();
        // The drag goes from x 300 to x 200, a 100-pixel move to the left, and is then released at
        // x 200; after release the scroll must rest at half, the nearest page.
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 50, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200, 50, 0));
        assertEquals(half, pages.getScrollX());
    }

    @Test
    public void theTabbedMainShowsHomeFirstAndItsWebTabs() {
        WokuanMain main = Robolectric.buildActivity(WokuanMain.class).setup().get();
        ViewPager pager = main.findViewById(R.id.pager_home);
        // The pager must open on item 2, and the imgtab_b1 click must move it to item 1.
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.imgtab_b1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // The fragment at index 1 of the fragment manager is cast to CommonWebFrag, and its
        // mWebview field is read directly.
        WebView web = ((CommonWebFrag) main.getSupportFragmentManager().getFragments().get(1)).mWebview;
        assertEquals("http://home.example/index.php?s=/NewSales/index", shadowOf(web).getLastLoadedUrl());
        // The interface registered as "wokuan" must be a Page_NewInst instance.
        assertTrue(shadowOf(web).getJavascriptInterface("wokuan") instanceof Page_NewInst);
    }
}
