/*
 * Holds a single password string, null until set, with no length or format check.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * Password of a device that needs one to be added.
 */
public class DeviceAuthInfo {

    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
