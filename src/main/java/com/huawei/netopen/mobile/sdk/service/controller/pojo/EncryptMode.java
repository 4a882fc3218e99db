/*
 * Maps encryption modes to the gateway's index strings through getIndex, and turns a received
 * index back into a constant with createEncryptMode.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Wi-Fi encryption modes, by the index the gateway uses.
 */
public enum EncryptMode {
    OPEN("0"),
    SHARED("1"),
    WPA_PSK("2"),
    WPA_PSK2("3"),
    MIXD_WPA2_WPA_PSK("4");

    private final String value;

    EncryptMode(String value) {
        this.value = value;
    }

    public String getIndex() {
        return value;
    }

    /**
     * @return the constant of this value, or null for an unknown one
     */
    public static EncryptMode createEncryptMode(String value) {
        for (EncryptMode item : values()) {
            // Strings are compared, not numbers, so "04" or " 4" finds nothing and gives null.
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
