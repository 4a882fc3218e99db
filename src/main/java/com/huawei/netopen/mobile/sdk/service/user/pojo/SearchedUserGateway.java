/*
 * Holds the MAC of one gateway found by a LAN search, as a plain string.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * A gateway found on the phone's LAN.
 */
public class SearchedUserGateway {

    private String deviceMac;

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }
}
