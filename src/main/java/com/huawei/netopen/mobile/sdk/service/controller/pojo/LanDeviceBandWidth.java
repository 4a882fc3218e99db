/*
 * Carries a device's MAC and its upstream and downstream limits, either all at once through the
 * three-argument constructor or field by field after the empty one.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Bandwidth limits of a LAN device (kbit/s, 0: none).
 */
public class LanDeviceBandWidth {

    private String mac;

    private int usBandwidth;

    private int dsBandwidth;

    /**
     * Leaves mac null and both limits at 0, which by the class comment means no limit.
     */
    public LanDeviceBandWidth() {
    }

    public LanDeviceBandWidth(String mac, int usBandwidth, int dsBandwidth) {
        this.mac = mac;
        this.usBandwidth = usBandwidth;
        this.dsBandwidth = dsBandwidth;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getUsBandwidth() {
        return usBandwidth;
    }

    public void setUsBandwidth(int usBandwidth) {
        this.usBandwidth = usBandwidth;
    }

    public int getDsBandwidth() {
        return dsBandwidth;
    }

    public void setDsBandwidth(int dsBandwidth) {
        this.dsBandwidth = dsBandwidth;
    }
}
