/*
 * Scene message kinds with lowercase strings; toString returns the string and createMessageType
 * maps it back.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * Messages a scene sends when it runs.
 */
public enum MessageType {
    NOTIFY("notify"),
    ALARM("alarm");

    private final String value;

    MessageType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

    /**
     * @return the constant of this value, or null for an unknown one
     */
    public static MessageType createMessageType(String value) {
        for (MessageType item : values()) {
            // Exact, case-sensitive match on the stored string: "alarm" gives ALARM, while "ALARM"
            // or null falls through to null.
            if (item.value.equals(value)) {
                return item;
            }
        }
        return null;
    }
}
