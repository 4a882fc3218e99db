/*
 * Maps WAN connection states to the strings Connected, Connecting, Disconnected and Unconfigured.
 * getName returns the string and createWANStatus goes back.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * State of a WAN connection.
 */
public enum WANStatus {
    CONNECTED("Connected"),
    CONNECTING("Connecting"),
    DISCONNECTED("Disconnected"),
    UNCONFIGURED("Unconfigured");

    private final String value;

    WANStatus(String value) {
        this.value = value;
    }

    public String getName() {
        return value;
    }

    /**
     * @return the constant of this value, or null for an unknown one
     */
    public static WANStatus createWANStatus(String value) {
        for (WANStatus item : values()) {
            // Case matters, so "connected" or null yields null.
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
