/*
 * Mutable holder for a guest network's name, password, timing, slot index and on/off flag. The
 * fields are set independently and none is validated, so an empty or null ssid or password passes
 * through unchanged.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * The guest Wi-Fi.
 */
public class GuestWifiInfo {

    private String ssid;

    private String password;

    /**
     * duration and remaining are separate ints that both default to 0; nothing here keeps
     * remaining at or below duration.
     */
    private int duration;

    private int remaining;

    private int ssidIndex;

    /**
     * Defaults to false, so an instance built without setEnabled reads as off.
     */
    private boolean enabled;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public int getSsidIndex() {
        return ssidIndex;
    }

    public void setSsidIndex(int ssidIndex) {
        this.ssidIndex = ssidIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
