package com.lt.wokuan.interfaces;

/**
 * No-argument callback invoked when the Wi-Fi state changes.
 */
public interface WifiChanged {
    void wifiChanged();
}
