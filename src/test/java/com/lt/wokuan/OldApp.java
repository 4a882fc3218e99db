package com.lt.wokuan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.lt.wokuan.web.Welcome;
import com.quarador.share.KUtil;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

/** Starts the older versions as Welcome does, and drives their pages as a page would. */
public final class OldApp {
    private OldApp() {
    }

    /** A later run: Welcome, then the shell that it opens. */
    public static Wokuan3Layer shell() {
        stubs.Stubs.startAll();
        KUtil.g_blInit = false;
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Welcome.GoMainTab(welcome);
        return next(welcome, Wokuan3Layer.class);
    }

    /** The activity that {@code from} started last of this class, started as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
                return Robolectric.buildActivity(cls, i).setup().get();
        }
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** A page's call through the bridge's prompt channel: what the page gets back. */
    public static String prompt(WebView web, String method, String args) {
        JsPromptResult result = new JsPromptResult(r -> { });
        shadowOf(web).getWebChromeClient().onJsPrompt(web, url(web), "wokuan_" + method, args, result);
        return result.getStringResult();
    }

    public static String url(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Runs the main looper until the condition holds (replies come on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
