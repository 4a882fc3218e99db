/*
 * Reports whether the phone is on the gateway's LAN through a stored nested enum. Whether a
 * gateway login is still needed is not stored; it is computed from MobileSDKInitalCache on each
 * call.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;

/**
 * Whether the phone is on the gateway's LAN.
 */
public class LocalNetworkInfo {

    /**
     * Whether the phone is on the gateway's LAN.
     */
    public enum LocalNetworkStatus {
        YES,
        NO
    }

    private LocalNetworkStatus localNetworkStatus;

    public LocalNetworkStatus getLocalNetworkStatus() {
        return localNetworkStatus;
    }

    public void setLocalNetworkStatus(LocalNetworkStatus localNetworkStatus) {
        this.localNetworkStatus = localNetworkStatus;
    }

    /**
     * @return whether the app still has to log in to the gateway (no local token yet)
     */
    public boolean getLoginGatewayStatus() {
        // Read on every call, so the answer follows whatever the cache holds at that moment.
        return !MobileSDKInitalCache.hasLocalToken();
    }
}
