/*
 * Two-valued status tied to raw string codes, with a reverse lookup from a code back to its
 * constant.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Whether the gateway is connected to the platform.
 */
public enum CloudStatus {
    ONLINE("1"),
    OFFLINE("0");

    private final String value;

    CloudStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * @return the constant of this value, or null for an unknown one
     */
    public static CloudStatus createCloudStatus(String value) {
        // Scans both constants in turn. Because equals is called on the constant's value, a null
        // argument returns null instead of throwing.
        for (CloudStatus item : values()) {
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
