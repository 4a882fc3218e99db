/*
 * Splits one colon-separated gateway entry into four strings that the getters return unchanged.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * A device on the gateway's Wi-Fi, read from the gateway's entry "MAC:IP:SSID:PowerLevel".
 */
public class WifiDevice {

    private String mac = "";

    private String ip = "";

    private String ssid = "";

    private String powerLevel = "";

    public WifiDevice(String info) {
        // A limit of -1 keeps trailing empty parts, so "a:b:c:" still gives four parts with an
        // empty fourth.
        String[] parts = info.split(":", -1);
        // With fewer than four parts every field stays empty; parts past the fourth are ignored.
        if (parts.length >= 4) {
            mac = parts[0];
            ip = parts[1];
            ssid = parts[2];
            powerLevel = parts[3];
        }
    }

    public String getMac() {
        return mac;
    }

    public String getIp() {
        return ip;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPowerLevel() {
        return powerLevel;
    }
}
