/*
 * Maps the LED switch to the strings "ON" and "OFF". The static getLedStatus is the reverse
 * lookup, despite its getter-like name.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Gateway LED switch.
 */
public enum LedStatus {
    ON("ON"),
    OFF("OFF");

    private final String value;

    LedStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return the constant of this value, or null for an unknown one
     */
    public static LedStatus getLedStatus(String value) {
        for (LedStatus item : values()) {
            // The match is case-sensitive, so "on" or null yields null.
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
