/*
 * Maps automatic and manual channel selection to the gateway's codes; there is no reverse lookup.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * How an AP picks its channel.
 */
public enum Mode {
    AUTO("1"),
    MANUAL("0");

    private final String value;

    Mode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
