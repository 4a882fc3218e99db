/*
 * Traceroute states with the same three strings as PingStatus, returned by getValue.
 */
package com.huawei.netopen.mobile.sdk.service.diagnosis.pojo;

/**
 * State of a traceroute.
 */
public enum TraceStatus {
    REQUEST("Requested"),
    COMPLETE("Complete"),
    UNREACH("Unreachable");

    private final String value;

    TraceStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
