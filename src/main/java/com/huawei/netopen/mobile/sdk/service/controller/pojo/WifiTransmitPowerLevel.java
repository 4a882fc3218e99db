/*
 * Wraps a single PowerLevel value, which is null until setPowerLevel is called.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Wi-Fi transmit power.
 */
public class WifiTransmitPowerLevel {

    private PowerLevel powerLevel;

    public PowerLevel getPowerLevel() {
        return powerLevel;
    }

    public void setPowerLevel(PowerLevel powerLevel) {
        this.powerLevel = powerLevel;
    }
}
