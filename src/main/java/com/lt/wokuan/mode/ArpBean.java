/*
 * Mutable holder of one row of the ARP table: every column is kept as the text it was read as,
 * with a getter and a setter each, and no field is parsed or checked here.
 */
package com.lt.wokuan.mode;

/**
 * One device of the LAN, as /proc/net/arp lists it.
 */
public class ArpBean {
    private String ipAddresss;
    private String hwType;
    /**
     * The flags column stays text and is not split into bits.
     */
    private String flags;
    /**
     * The hardware (MAC) column, also kept as plain text.
     */
    private String hwAddress;
    private String mask;
    private String device;

    public String getIpAddresss() {
        return ipAddresss;
    }

    public void setIpAddresss(String ipAddresss) {
        this.ipAddresss = ipAddresss;
    }

    public String getHwType() {
        return hwType;
    }

    public void setHwType(String hwType) {
        this.hwType = hwType;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public String getHwAddress() {
        return hwAddress;
    }

    public void setHwAddress(String hwAddress) {
        this.hwAddress = hwAddress;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
}
