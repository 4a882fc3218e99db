/*
 * Lists a speed test's six phases in order, each paired with a one-digit string code, "1" to "6",
 * that getValue returns.
 */
package com.huawei.netopen.mobile.sdk.service.speedtest.pojo;

/**
 * Phases of a speed test.
 */
public enum SpeedTestStatus {
    STAT_PPPOE_DIALING("1"),
    STAT_SERVER_CONNECTING("2"),
    STAT_SERVER_CONNECTED("3"),
    STAT_SPEED_TESTING("4"),
    STAT_UPLOAD_TEST_RESULT("5"),
    STAT_TEST_FINISHED("6");

    private final String value;

    SpeedTestStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
