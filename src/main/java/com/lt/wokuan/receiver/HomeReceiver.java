/*
 * Reacts to a single value of the broadcast's reason extra: only "homekey" stores the flag, and
 * any other reason, such as recent apps, leaves it unchanged.
 */
package com.lt.wokuan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lt.wokuan.util.NetUtil;

/**
 * Hears the system close-dialogs broadcast; when it is for the home key (reason "homekey"), marks
 * homePressed so that Home activates the device again when the user comes back.
 */
public class HomeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant goes first, so a missing reason extra (null) just fails the test.
        if ("homekey".equals(intent.getStringExtra("reason"))) {
            NetUtil.saveBooleanValue("homePressed", true);
        }
    }
}
