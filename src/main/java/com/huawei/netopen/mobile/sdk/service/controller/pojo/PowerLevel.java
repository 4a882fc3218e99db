/*
 * Maps four transmit power levels, from SLEEP to SUPERSTRONG, to the string codes "0" to "3";
 * createPowerLevel turns a received code back into a constant.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Wi-Fi transmit power levels.
 */
public enum PowerLevel {
    SLEEP("0"),
    CONSERVATION("1"),
    STANDARD("2"),
    SUPERSTRONG("3");

    private final String value;

    PowerLevel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return the constant of this value, or null for an unknown one
     */
    public static PowerLevel createPowerLevel(String value) {
        for (PowerLevel item : values()) {
            // The match is exact, so "4", "2 " or null gives null.
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
