/*
 * Wraps the app's WifiManager. getAllNetWorkList copies the last scan results into JSON, and
 * joinWifi adds a network configuration and asks the phone to switch to it.
 */
package com.huawei.netopen.common.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.huawei.netopen.mobile.sdk.storage.common.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Wi-Fi networks the phone sees, and joining one of them.
 */
public class WifiUtil {

    private static final String TAG = WifiUtil.class.getName();

    private final WifiManager wifiManager;

    public WifiUtil(Context context) {
        // Taken from the application context, so the manager does not keep a short-lived context
        // such as an activity alive.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * @return the networks of the last scan: [{ssid, bssid, level, capabilities}]
     */
    public JSONArray getAllNetWorkList() {
        JSONArray array = new JSONArray();
        try {
            // If a SecurityException is thrown while reading the results, the networks added so
            // far are returned, possibly none.
            for (ScanResult result : wifiManager.getScanResults()) {
                JSONObject json = new JSONObject();
                json.put("ssid", result.SSID);
                json.put("bssid", result.BSSID);
                // Signal strength in dBm, as Android reports it.
                json.put("level", result.level);
                json.put("capabilities", result.capabilities);
                array.put(json);
            }
        } catch (JSONException | SecurityException e) {
            Logger.error(TAG, "", e);
        }
        return array;
    }

    /**
     * @param wifiInfo {"ssid":..., "password":...}; no password for an open network
     * @return whether the phone was asked to join it
     */
    public boolean joinWifi(String wifiInfo) {
        try {
            JSONObject json = new JSONObject(wifiInfo);
            WifiConfiguration config = new WifiConfiguration();
            // WifiConfiguration expects the SSID and passphrase inside double quotes, so a network
            // named home is stored as "home" with the quotes.
            config.SSID = "\"" + json.optString("ssid") + "\"";
            String password = json.optString("password");
            if (StringUtils.isEmpty(password)) {
                // With no passphrase, key management NONE configures an open network.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.preSharedKey = "\"" + password + "\"";
            }
            int networkId = wifiManager.addNetwork(config);
            // addNetwork gives -1 when the configuration is refused. Passing true to enableNetwork
            // also asks the phone to leave other networks, and true only means the request was
            // taken.
            return networkId != -1 && wifiManager.enableNetwork(networkId, true);
        } catch (JSONException | SecurityException e) {
            Logger.error(TAG, "", e);
            return false;
        }
    }
}
