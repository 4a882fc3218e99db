/*
 * Reads the phone's network state from Android system services. getNetworkState classifies the
 * active connection, and getWifiHost turns the Wi-Fi's DHCP gateway into dotted text.
 */
package com.huawei.netopen.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's network as the SDK needs it: the kind of the active network and the gateway of its Wi-Fi.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * @return 1 on Wi-Fi, 0 on another network, -1 with none
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as no network.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    /**
     * @return the Wi-Fi's gateway address (the home gateway), or "" when there is none
     */
    public static String getWifiHost(Context context) {
        WifiManager wm = context == null ? null
                : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
        // A zero gateway means none is known, and it gives "".
        if (dhcp == null || dhcp.gateway == 0) {
            return "";
        }
        int ip = dhcp.gateway;
        // The int stores the first octet in its lowest byte, so 0x0101A8C0 gives 192.168.1.1.
        // Using >>> for the top byte keeps it from coming out negative.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
    }
}
