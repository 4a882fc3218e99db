/*
 * Maps the optical link state to the string codes "1" and "0"; the static getPonStatus is the
 * reverse lookup.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Optical link state.
 */
public enum PonStatus {
    ONLINE("1"),
    OFFLINE("0");

    private final String value;

    PonStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return the constant of this value, or null for an unknown one
     */
    public static PonStatus getPonStatus(String value) {
        for (PonStatus item : values()) {
            // This is a text match only, so " 1", "01" and null all give null.
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
