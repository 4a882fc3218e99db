/*
 * Mutable holder for one gateway Wi-Fi network's settings, filled and read through plain getters
 * and setters that check nothing.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * A Wi-Fi network (SSID) of the gateway.
 */
public class WifiInfo {

    /**
     * Whether the Wi-Fi is on.
     */
    public enum WifiStatus {
        ON,
        OFF
    }

    private String ssid;

    private String password;

    private int channel;

    /**
     * Kept as a double here, while WifiDevice carries its power level as raw text.
     */
    private double powerLevel;

    /**
     * This flag and wifiStatus are set separately, and no setter keeps the two in step.
     */
    private boolean enable;

    /**
     * Null until setEncrypt is called, like wifiStatus.
     */
    private EncryptMode encrypt;

    private WifiStatus wifiStatus;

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

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public double getPowerLevel() {
        return powerLevel;
    }

    public void setPowerLevel(double powerLevel) {
        this.powerLevel = powerLevel;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public EncryptMode getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(EncryptMode encrypt) {
        this.encrypt = encrypt;
    }

    public WifiStatus getWifiStatus() {
        return wifiStatus;
    }

    public void setWifiStatus(WifiStatus wifiStatus) {
        this.wifiStatus = wifiStatus;
    }
}
