/*
 * Carries what a storage-cloud setup needs after the SDK login: an Android Context, the gateway's
 * device id, the client and family ids, the platform's IP and port, and a session token. It only
 * stores these values; nothing is checked or copied.
 */
package com.huawei.netopen.mobile.sdk.storage.service.pojo;

import android.content.Context;

/**
 * What the storage cloud needs from the SDK's login: context, gateway, session and platform address.
 */
public class CloudInitParam {

    private Context ctx;

    private String deviceId;

    private String netopenClientId;

    private String netopenFamilyId;

    private String netopenIp;

    /**
     * A primitive int, so an unset port reads as 0, not null.
     */
    private int netopenPort;

    /**
     * Kept as plain text for as long as this object lives, and returned as the same reference.
     */
    private String token;

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNetopenClientId() {
        return netopenClientId;
    }

    public void setNetopenClientId(String netopenClientId) {
        this.netopenClientId = netopenClientId;
    }

    public String getNetopenFamilyId() {
        return netopenFamilyId;
    }

    public void setNetopenFamilyId(String netopenFamilyId) {
        this.netopenFamilyId = netopenFamilyId;
    }

    public String getNetopenIp() {
        return netopenIp;
    }

    public void setNetopenIp(String netopenIp) {
        this.netopenIp = netopenIp;
    }

    public int getNetopenPort() {
        return netopenPort;
    }

    public void setNetopenPort(int netopenPort) {
        this.netopenPort = netopenPort;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
