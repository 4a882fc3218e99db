package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for umeng's analytics SDK (not served here): the app reports pages and events through
 * it; with no analytics service to send them to, the reports go to the log only.
 */
public class MobclickAgent {

    public static void openActivityDurationTrack(boolean enable) {
    }

    public static void onPageStart(String page) {
        android.util.Log.d("MobclickAgent", "page start " + page);
    }

    public static void onPageEnd(String page) {
        android.util.Log.d("MobclickAgent", "page end " + page);
    }

    /**
     * Does nothing here, as do openActivityDurationTrack, onPause and onKillProcess, whereas the
     * SDK records sessions through them.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        android.util.Log.d("MobclickAgent", "event " + eventId);
    }

    public static void onKillProcess(Context context) {
    }
}
