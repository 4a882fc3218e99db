/*
 * Holds one parsed entry of the gateway's attached-device list. QueryDeviceInfoUtil fills it from
 * the text fields, and the bridge callbacks count the entries whose online flag is set.
 */
package com.huawei.netopen.common.entity;

/**
 * A device attached to the gateway, as its attached-device list gives it.
 */
public class DeviceInfo {

    private String name;

    private String mac;

    private String ip;

    /**
     * True only when the entry's fourth field was exactly "1".
     */
    private boolean online;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
