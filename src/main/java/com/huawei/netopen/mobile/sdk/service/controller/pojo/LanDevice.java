/*
 * Describes one LAN client: its name, addresses, connection interface, the MAC of the access point
 * it uses, online time, power level and speed-up state. Every field is set on its own; numeric
 * fields default to 0 and object fields to null.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * A device on the gateway's LAN.
 */
public class LanDevice {

    private String name;

    private String mac;

    private String ip;

    private String connectInterface;

    private String apMac;

    /**
     * Kept as a long, unlike the int counters elsewhere in this package; no unit is fixed here.
     */
    private long onlineTime;

    /**
     * A raw long, not this package's PowerLevel enum, so that enum's string codes do not apply.
     */
    private long powerLevel;

    /**
     * SpeedupState has no reverse lookup method, unlike most enums here.
     */
    private SpeedupState speedupState;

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

    public String getConnectInterface() {
        return connectInterface;
    }

    public void setConnectInterface(String connectInterface) {
        this.connectInterface = connectInterface;
    }

    public String getApMac() {
        return apMac;
    }

    public void setApMac(String apMac) {
        this.apMac = apMac;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public long getPowerLevel() {
        return powerLevel;
    }

    public void setPowerLevel(long powerLevel) {
        this.powerLevel = powerLevel;
    }

    public SpeedupState getSpeedupState() {
        return speedupState;
    }

    public void setSpeedupState(SpeedupState speedupState) {
        this.speedupState = speedupState;
    }
}
