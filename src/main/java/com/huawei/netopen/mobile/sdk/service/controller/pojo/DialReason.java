/*
 * Maps PPPoE failure reasons to the gateway's strings and back. Each string equals the constant's
 * own name, but lookup goes through the stored value, so renaming a constant would not change the
 * string the gateway sees.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Why a PPPoE connection is not up.
 */
public enum DialReason {
    ERROR_NO_VALID_CONNECTION("ERROR_NO_VALID_CONNECTION"),
    ERROR_AUTHENTICATION_FAILURE("ERROR_AUTHENTICATION_FAILURE"),
    ERROR_ISP_TIME_OUT("ERROR_ISP_TIME_OUT"),
    ERROR_UNKNOWN("ERROR_UNKNOWN");

    private final String value;

    DialReason(String value) {
        this.value = value;
    }

    public String getName() {
        return value;
    }

    /**
     * @return the constant of this value, or null for an unknown one
     */
    public static DialReason createDialReason(String value) {
        for (DialReason item : values()) {
            // The match is case-sensitive, so lowercase text, any unlisted string or null yields
            // null.
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
