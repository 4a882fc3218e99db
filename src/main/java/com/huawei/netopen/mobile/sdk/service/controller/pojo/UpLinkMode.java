/*
 * Maps the uplink types GPON, EPON and LAN to identical strings; createUpLinkMode goes from a
 * string back to a constant.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * The gateway's uplink.
 */
public enum UpLinkMode {
    GPON("GPON"),
    EPON("EPON"),
    LAN("LAN");

    private final String value;

    UpLinkMode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return the constant of this value, or null for an unknown one
     */
    public static UpLinkMode createUpLinkMode(String value) {
        for (UpLinkMode item : values()) {
            // The match is case-sensitive, so "gpon" or null yields null.
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
