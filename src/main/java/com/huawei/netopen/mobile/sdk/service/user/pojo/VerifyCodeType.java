/*
 * Purposes a verification code can be requested for, each mapped to the string code getValue
 * returns. The codes run from 1 to 9 and skip 4.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

public enum VerifyCodeType {
    REGISTER("1"),
    FIND_PASSWORD_BY_PHONE("2"),
    FIND_PASSWORD_BY_EMAIL("3"),
    CHECK_USER_BIND_EMAIL("5"),
    CHECK_USER_BIND_PHONE("6"),
    RESET_PASSWORD_BY_ADMIN_PASSOWRD("7"),
    DISMISS_FAMILY("8"),
    FIND_MANAGE_PASSWORD_BY_PHONE("9");


    private String value;

    private VerifyCodeType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

}
