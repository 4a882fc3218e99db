/*
 * Maps the PPPoE dial modes to the exact strings the gateway exchanges, and back through
 * createDialMode. getName returns that string, not the constant's Java name.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * When a PPPoE connection dials.
 */
public enum DialMode {
    ALWAYS_ON("AlwaysOn"),
    ON_DEMAND("OnDemand"),
    MANUAL("Manual");

    private final String value;

    DialMode(String value) {
        this.value = value;
    }

    public String getName() {
        return value;
    }

    /**
     * @return the constant of this value, or null for an unknown one
     */
    public static DialMode createDialMode(String value) {
        for (DialMode item : values()) {
            // The match is exact and case-sensitive, and a null argument never equals a constant's
            // string, so null input also ends in null.
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
