/*
 * Holds a device's sent and received totals as plain ints with no conversion; both start at 0.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Traffic of a LAN device.
 */
public class LanDeviceTraffic {

    private int sendKBytes;

    private int recvKBytes;

    public int getSendKBytes() {
        return sendKBytes;
    }

    public void setSendKBytes(int sendKBytes) {
        this.sendKBytes = sendKBytes;
    }

    public int getRecvKBytes() {
        return recvKBytes;
    }

    public void setRecvKBytes(int recvKBytes) {
        this.recvKBytes = recvKBytes;
    }
}
