/*
 * Maps the two radio bands to the strings "2.4G" and "5G", with createRadioType as the reverse
 * lookup.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Wi-Fi radio bands.
 */
public enum RadioType {
    G2_4("2.4G"),
    G5("5G");

    private final String value;

    RadioType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return the constant of this value, or null for an unknown one
     */
    public static RadioType createRadioType(String value) {
        for (RadioType item : values()) {
            // The match is case-sensitive, so "5g" yields null.
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
