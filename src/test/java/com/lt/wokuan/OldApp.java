/*
 * Helpers that drive the app's older screens inside Robolectric. shell() starts the stubs, builds
 * Welcome, and follows the intent it records to a live Wokuan3Layer. next() turns any recorded
 * start into a running activity. prompt and ask call the page bridge through the WebChromeClient's
 * onJsPrompt, as page script would. dialog, pickLength and idleUntil pump the main looper until
 * something appears, because replies are posted from other threads, and joinWifi feeds the
 * connectivity manager a connected Wi-Fi network. Every helper uses Robolectric's per-test
 * application and main looper, so it must run on the test thread.
 */
package com.lt.wokuan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.content.Intent;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.lt.wokuan.speedbag.PickerView;
import com.lt.wokuan.web.Welcome;
import com.quarador.share.KUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** Starts the older versions as Welcome does, and drives their pages as a page would. */
public final class OldApp {
    /**
     * Static helpers only; never instantiated.
     */
    private OldApp() {
    }

    /** A later run: Welcome, then the shell that it opens. */
    public static Wokuan3Layer shell() {
        // The stubs must be running before Welcome is built so that its first requests have
        // something to answer them.
        stubs.Stubs.startAll();
        // The static flag is cleared before Welcome is created, so every run starts from the same
        // value whatever an earlier test left in it.
        KUtil.g_blInit = false;
        // setup() drives create through resume and makes the activity visible, so Welcome is fully
        // on screen before GoMainTab receives it.
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        Welcome.GoMainTab(welcome);
        return next(welcome, Wokuan3Layer.class);
    }

    /** The activity that {@code from} started last of this class, started as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Each getNextStartedActivity call removes one intent from the queue, oldest first.
        // Non-matching intents ahead of the match are lost, and the first matching one is
        // returned, not a later one.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped. Matching uses the exact class name, so a
            // subclass of cls does not count.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName()))
                return Robolectric.buildActivity(cls, i).setup().get();
        }
        // Reached when the queue runs dry, including when an earlier call already consumed the
        // intent.
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    /** A page's call through the bridge's prompt channel: what the page gets back. */
    public static String prompt(WebView web, String method, String args) {
        // Null when the bridge has not answered yet; callers that expect a late answer use ask and
        // poll instead.
        return ask(web, method, args).getStringResult();
    }

    /** A page's call through the prompt channel, whose answer may come later. */
    public static JsPromptResult ask(WebView web, String method, String args) {
        // The no-op receiver discards confirm and cancel notifications. Callers read
        // getStringResult, which stays null until the bridge sets it, so it can be polled for late
        // answers.
        JsPromptResult result = new JsPromptResult(r -> { });
        // The prompt message is "wokuan_" plus the method name, the arguments go in as the default
        // value, and the URL is the last one loaded. For example, ask(web, "GetVersion", "[]")
        // sends "wokuan_GetVersion" with "[]". The view must already have a WebChromeClient.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, url(web), "wokuan_" + method, args, result);
        return result;
    }

    /** The dialog on show whose message has this text, once it shows. */
    public static AlertDialog dialog(String text) {
        // A one-element array lets the lambda record its find, because captured locals must be
        // effectively final.
        AlertDialog[] found = new AlertDialog[1];
        idleUntil(() -> {
            // Walks every dialog shown so far and keeps the last match that is still showing;
            // dismissed dialogs are skipped by isShowing.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof AlertDialog && d.isShowing()
                        && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains(text))
                    found[0] = (AlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }

    /** Joins Wi-Fi, and tells the apps as Android does. */
    public static void joinWifi() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected, available Wi-Fi NetworkInfo with subtype 0 and state CONNECTED.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, State.CONNECTED);
        // The network is set both as the Wi-Fi entry and as the active one, so lookups of either
        // kind see it.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // The broadcast is sent only after the manager is updated, so receivers that query it on
        // CONNECTIVITY_ACTION already see Wi-Fi.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Picks a length on the speed screens' time picker and confirms it. */
    public static void pickLength(int hours, int minutes) {
        // The wait needs a dialog that contains minute_pv, which separates the time picker from
        // any other alert dialog that happens to be the latest.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.minute_pv) != null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((PickerView) picker.findViewById(R.id.hour_pv)).setSelected(hours);
        ((PickerView) picker.findViewById(R.id.minute_pv)).setSelected(minutes);
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs whatever the button click posted before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the last URL loaded into the view, including the javascript: URLs the app loads to
     * answer a page. Tests read replies such as NotifyPayResult this way.
     */
    public static String url(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Runs the main looper until the condition holds (replies come on other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        // A ten-second wall-clock deadline, because the replies are produced by real threads
        // rather than by looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The test fails only when the condition is still false after the deadline has passed.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep gives worker threads time to post their results to the looper
                // before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
