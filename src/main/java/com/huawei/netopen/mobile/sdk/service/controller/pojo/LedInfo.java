/*
 * Wraps one LedStatus value, which is null until set, so readers handle null as well as ON and
 * OFF.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * The gateway's LED switch.
 */
public class LedInfo {

    private LedStatus ledStatus;

    public LedStatus getLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(LedStatus ledStatus) {
        this.ledStatus = ledStatus;
    }
}
