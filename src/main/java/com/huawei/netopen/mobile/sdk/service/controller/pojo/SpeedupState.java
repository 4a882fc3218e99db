/*
 * Maps speed-up on and off to "ON" and "OFF"; unlike LedStatus, it has no reverse lookup.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Speed-up of a LAN device.
 */
public enum SpeedupState {
    ON("ON"),
    OFF("OFF");

    private final String value;

    SpeedupState(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
