/*
 * Two test directions, each with a string code that getValue returns: DOWNLOAD "0", UPLOAD "1".
 */
package com.huawei.netopen.mobile.sdk.service.speedtest.pojo;

/**
 * Which way a speed test measures.
 */
public enum TestMode {
    DOWNLOAD("0"),
    UPLOAD("1");

    private final String value;

    TestMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
