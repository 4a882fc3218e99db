/*
 * Names one object in the storage cloud by gateway id, gateway serial number and file path; the
 * three strings are stored as given and stay null until set.
 */
package com.huawei.netopen.mobile.sdk.storage.service.pojo;

/**
 * An object of the storage cloud.
 */
public class ObjectStorage {

    private String deviceId;

    private String deviceSn;

    private String filePath;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
