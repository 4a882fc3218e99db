/*
 * Wraps one token string; getToken returns null until setToken stores a value.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * The app's authorisation code for the SDK's token init.
 */
public class AppAuthToken {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
