/*
 * Two query directions for MessageQueryParam, with no string values attached.
 */
package com.huawei.netopen.mobile.sdk.service.message.pojo;

/**
 * Direction of a message query from the current number: older or newer messages.
 */
public enum Direction {
    BACK,
    FORWARD
}
