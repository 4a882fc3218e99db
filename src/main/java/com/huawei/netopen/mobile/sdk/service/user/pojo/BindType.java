/*
 * Kinds of binding, each carrying the string code that getValue returns.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

public enum BindType {
    PHONE("1"),
    EMAIL("2"),
    ACCOUNT("3");

    private String value;

    private BindType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
