/*
 * Groups the settings of one PPPoE account: the WAN connection it belongs to, its credentials,
 * dial mode and idle time. The fields are set independently, with no checks.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * A PPPoE account of a WAN connection.
 */
public class PPPoEAccount {

    private String wanName;

    private String account;

    private String password;

    /**
     * Null until set; createDialMode also returns null for an unmatched string.
     */
    private DialMode dialMode;

    /**
     * Defaults to 0; no unit is fixed here.
     */
    private int idleTime;

    public String getWanName() {
        return wanName;
    }

    public void setWanName(String wanName) {
        this.wanName = wanName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public DialMode getDialMode() {
        return dialMode;
    }

    public void setDialMode(DialMode dialMode) {
        this.dialMode = dialMode;
    }

    public int getIdleTime() {
        return idleTime;
    }

    public void setIdleTime(int idleTime) {
        this.idleTime = idleTime;
    }
}
