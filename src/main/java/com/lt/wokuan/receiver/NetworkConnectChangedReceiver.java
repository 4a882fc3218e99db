/*
 * Forwards every broadcast it receives, whatever its action or extras, to the one callback its
 * owner set.
 */
package com.lt.wokuan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lt.wokuan.interfaces.WifiChanged;

/**
 * Hears network and Wi-Fi changes and tells the screen that registered it.
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    private WifiChanged wifiChanged;

    public void setWifiChanged(WifiChanged wifiChanged) {
        this.wifiChanged = wifiChanged;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before setWifiChanged, or after it was given null, are dropped.
        if (wifiChanged != null) {
            wifiChanged.wifiChanged();
        }
    }
}
