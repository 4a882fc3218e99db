/*
 * Wraps a single device name string, which is null until setName is called.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Name of a LAN device.
 */
public class LanDeviceName {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
