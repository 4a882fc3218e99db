/*
 * Tests the older shell's native home page and web pages: a hot-spot tap, ads supplied by the
 * server, each page's URL and title, and the URL list. home builds a bare MainNav host, gives it a
 * frame layout as content and lets PagerHome initialise into it, idling the looper so the page is
 * laid out before tests touch it. The static KUtil.g_blInit flag is cleared before every test.
 */
package com.lt.wokuan.web;

import static com.lt.wokuan.OldApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lt.layout.MainNav;
import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;
import com.quarador.share.KUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerHomeTest {
    @Before
    public void fresh() {
        stubs.Stubs.startAll();
        KUtil.g_blInit = false;
    }

    /** The native home, hosted as its shell hosts a page (no shell of its version stands in the tree). */
    static PagerHome home(MainNav host) {
        FrameLayout root = new FrameLayout(host);
        host.setContentView(root);
        PagerHome home = new PagerHome();
        home.InitPage(host, root);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void aHotSpotOpensItsPageAndTheAdsComeFromTheServer() {
        MainNav host = Robolectric.buildActivity(MainNav.class).setup().get();
        PagerHome home = home(host);
        View buttons = home.viewThis.findViewById(R.id.layout_btn);
        // The point is given as a share of the button area so it lands on the same spot at any
        // size: 120/240 is halfway across and 40/240 is one sixth down.
        float x = 120f * buttons.getWidth() / 240, y = 40f * buttons.getHeight() / 240;
        long t = SystemClock.uptimeMillis();
        buttons.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        buttons.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling lets the tap's handler start its activity before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebJifen.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        ViewPager ads = home.viewThis.findViewById(R.id.adv_pager);
        // The ads come from the server, so the adapter stays null until that answer is handled.
        idleUntil(() -> ads.getAdapter() != null);
        assertEquals(3, ads.getAdapter().getCount());
        // The ad view tagged 1 opens its link as the data of a started activity.
        ads.findViewWithTag(1).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals("http://home.example/index.php?s=/NewSales/index", open.getDataString());
    }

    @Test
    public void eachWebPageOpensItsServerPageUnderItsTitle() {
        Class<?>[] pages = {WebJifen.class, WebXufei.class, WebYouhui.class, WebWLan.class, WebSoftLib.class,
                WebUser.class, WebMessage.class};
        for (Class<?> c : pages) {
            WebCommon page = (WebCommon) Robolectric.buildActivity(c.asSubclass(WebCommon.class)).setup().get();
            String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
            assertTrue(url, url.startsWith("http://home.example/index.php?s=/"));
            // The title bar shows the string named by the page's titleID.
            assertEquals(page.getString(page.titleID), ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        }
    }

    @Test
    public void theUrlListComesFromTheServerAfterTheBundledOne() {
        Robolectric.buildActivity(MainNav.class).setup();
        UrlCheck.InitUrlCheck();
        // The list is first filled from the bundled copy; the server's version, with three
        // entries, replaces it afterwards.
        idleUntil(() -> UrlCheck.urls != null && UrlCheck.urls.size() == 3);
        assertTrue(UrlCheck.IsLocalURL("http://service.example/phoneservice/knowlege.htm"));
        // An address outside the list is not treated as local.
        assertTrue(!UrlCheck.IsLocalURL("http://www.baidu.com/"));
    }
}
