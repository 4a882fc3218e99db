/*
 * Holds the gateway's software and hardware versions, product class, MAC, gponSn and uplink mode,
 * each set on its own. Strings are kept exactly as given.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * The gateway's versions and identity.
 */
public class SystemInfo {

    private String swVersion;

    private String hdVersion;

    private String productClass;

    /**
     * The capitalised field gives the accessors getMAC and setMAC.
     */
    private String MAC;

    private String gponSn;

    /**
     * Null until set; this is the only typed field, and the rest are plain strings.
     */
    private UpLinkMode upLinkMode;

    public String getSwVersion() {
        return swVersion;
    }

    public void setSwVersion(String swVersion) {
        this.swVersion = swVersion;
    }

    public String getHdVersion() {
        return hdVersion;
    }

    public void setHdVersion(String hdVersion) {
        this.hdVersion = hdVersion;
    }

    public String getProductClass() {
        return productClass;
    }

    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }

    public String getMAC() {
        return MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getGponSn() {
        return gponSn;
    }

    public void setGponSn(String gponSn) {
        this.gponSn = gponSn;
    }

    public UpLinkMode getUpLinkMode() {
        return upLinkMode;
    }

    public void setUpLinkMode(UpLinkMode upLinkMode) {
        this.upLinkMode = upLinkMode;
    }
}
