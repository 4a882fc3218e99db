/*
 * Holds the registration status of two phone lines as plain strings, with no parsing or checking
 * of the values.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Registration of the gateway's phone lines.
 */
public class VoipRegStatus {

    /**
     * Each status stays null until its setter is called, and any string, including null, is stored
     * as given.
     */
    private String line1Status;

    private String line2Status;

    public String getLine1Status() {
        return line1Status;
    }

    public void setLine1Status(String line1Status) {
        this.line1Status = line1Status;
    }

    public String getLine2Status() {
        return line2Status;
    }

    public void setLine2Status(String line2Status) {
        this.line2Status = line2Status;
    }
}
