/*
 * Plain enum with no fields, so name() is its only string form.
 */
package com.huawei.netopen.mobile.sdk.service.message.pojo;

/**
 * Kinds of family messages, sent by name.
 */
public enum MessageType {
    FAMILY,
    SMARTHOME,
    GATEWAY,
    SYSTEM
}
