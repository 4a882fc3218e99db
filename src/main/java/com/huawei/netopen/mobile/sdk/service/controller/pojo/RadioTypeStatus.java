/*
 * Maps a band's on and off state to "1" and "0", and createRadioTypeStatus maps those back.
 * Anything else, such as "true", gives null.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Whether a radio band is on.
 */
public enum RadioTypeStatus {
    ENABLE("1"),
    DISABLE("0");

    private final String value;

    RadioTypeStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return the constant of this value, or null for an unknown one
     */
    public static RadioTypeStatus createRadioTypeStatus(String value) {
        for (RadioTypeStatus item : values()) {
            // Text is compared exactly, so null input also gives null.
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
