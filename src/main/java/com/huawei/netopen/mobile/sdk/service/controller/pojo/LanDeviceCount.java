/*
 * Wraps a single int count, which is 0 until set.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Number of devices on the LAN.
 */
public class LanDeviceCount {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
