/*
 * Holds two parallel sets of connection flag, WAN state and failure reason. Fields without a
 * suffix describe the first connection and fields ending in 1 describe the second. Nothing keeps
 * the flag, state and reason within one set consistent with each other.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * State of the PPPoE connections (IPv4 and second connection).
 */
public class PPPoEDialStatus {

    /**
     * Defaults to false, so an unset instance reads as not connected.
     */
    private boolean connectionStatus;

    private WANStatus wanStatus;

    /**
     * Null when not set, which is also what createDialReason returns for unknown input.
     */
    private DialReason dialReason;

    private boolean connectionStatus1;

    private WANStatus wanStatus1;

    private DialReason dialReason1;

    public boolean isConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(boolean connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public WANStatus getWanStatus() {
        return wanStatus;
    }

    public void setWanStatus(WANStatus wanStatus) {
        this.wanStatus = wanStatus;
    }

    public DialReason getDialReason() {
        return dialReason;
    }

    public void setDialReason(DialReason dialReason) {
        this.dialReason = dialReason;
    }

    public boolean isConnectionStatus1() {
        return connectionStatus1;
    }

    public void setConnectionStatus1(boolean connectionStatus1) {
        this.connectionStatus1 = connectionStatus1;
    }

    public WANStatus getWanStatus1() {
        return wanStatus1;
    }

    public void setWanStatus1(WANStatus wanStatus1) {
        this.wanStatus1 = wanStatus1;
    }

    public DialReason getDialReason1() {
        return dialReason1;
    }

    public void setDialReason1(DialReason dialReason1) {
        this.dialReason1 = dialReason1;
    }
}
