/*
 * Describes one page request over a stored folder: the gateway's id and serial number, the file
 * and floderPath paths, and a page window given by fromIndex and limit. All values are stored as
 * given.
 */
package com.huawei.netopen.mobile.sdk.storage.service.pojo;

/**
 * A page of a folder's objects in the storage cloud.
 */
public class ObjectListing {

    private String deviceId;

    private String deviceSn;

    private String filePath;

    private String floderPath;

    /**
     * fromIndex and limit are primitive ints, so both default to 0 when unset; nothing here
     * rejects a negative index or a zero limit.
     */
    private int fromIndex;

    private int limit;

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

    public String getFloderPath() {
        return floderPath;
    }

    public void setFloderPath(String floderPath) {
        this.floderPath = floderPath;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
