/*
 * Registers one receiver on the owner's context for the close-system-dialogs broadcast and passes
 * its reason extra on to the listener. startWatch and stopWatch pair up through the watching flag,
 * so repeated calls do nothing and unregistering never targets a receiver that was not registered.
 */
package com.lt.wokuan.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the user presses (reason "homekey") or long-presses (reason "recentapps")
 * the home key, from the system close-dialogs broadcast, between startWatch and stopWatch.
 */
public class HomeWatcher {

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private final Context context;
    private OnHomePressedListener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Reasons other than these two are ignored, and with no listener set nothing happens.
            if (listener != null && "homekey".equals(reason)) {
                listener.onHomePressed();
            } else if (listener != null && "recentapps".equals(reason)) {
                listener.onHomeLongPressed();
            }
        }
    };
    private boolean watching;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
    }

    public void startWatch() {
        if (!watching) {
            // Unregistering must use the same context, which the final field keeps.
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            watching = true;
        }
    }

    public void stopWatch() {
        if (watching) {
            context.unregisterReceiver(receiver);
            watching = false;
        }
    }
}
