/*
 * Pairs the start and stop dial actions with the strings that getName returns; unlike most enums
 * here, there is no reverse lookup.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * PPPoE dial actions.
 */
public enum EPPPoEAction {
    START("Connect"),
    STOP("Disconnect");

    private final String value;

    EPPPoEAction(String value) {
        this.value = value;
    }

    public String getName() {
        return value;
    }
}
