/*
 * Each mode maps to a one-digit string through getValue, e.g. ONE gives "1".
 */
package com.huawei.netopen.mobile.sdk.service.message.pojo;

/**
 * How messages are looked up: back from a number, forward, or by numbers.
 */
public enum MessageQueryMode {
    ZERO("0"),
    ONE("1"),
    TWO("2");

    private final String value;

    MessageQueryMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
