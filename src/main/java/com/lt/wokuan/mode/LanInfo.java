/*
 * Plain holder for a LAN entry: district code, isCurrent, lanId and wifi, all kept as strings.
 * Unlike the models beside it, it does not implement Serializable, so it cannot be written by
 * ObjectOutputStream or passed as a Serializable extra.
 */
package com.lt.wokuan.mode;

public class LanInfo {

    private String distCode;
    private String isCurrent;
    private String lanId;
    private String wifi;

    public String getDistCode() {
        return distCode;
    }

    public void setDistCode(String distCode) {
        this.distCode = distCode;
    }

    public String getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(String isCurrent) {
        this.isCurrent = isCurrent;
    }

    public String getLanId() {
        return lanId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    @Override
    public String toString() {
        return "LanInfo{" +
                "distCode='" + distCode + '\'' +
                ", isCurrent='" + isCurrent + '\'' +
                ", lanId='" + lanId + '\'' +
                ", wifi='" + wifi + '\'' +
                '}';
    }
}
