/*
 * Ping states, each carrying a display string that getValue returns; the three strings match those
 * of TraceStatus.
 */
package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

/**
 * State of a ping.
 */
public enum PingStatus {
    REQUEST("Requested"),
    COMPLETE("Complete"),
    UNREACH("Unreachable");

    private final String value;

    PingStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
