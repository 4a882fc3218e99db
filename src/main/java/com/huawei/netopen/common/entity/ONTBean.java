/*
 * Holds one gateway from the account's bindings. MobileSDKInitalCache.querySn compares mac
 * ignoring case and returns sn for the gateway it finds.
 */
package com.huawei.netopen.common.entity;

/**
 * A gateway bound to the account.
 */
public class ONTBean {

    private String initialConfig;

    private String pppoeAccount;

    /**
     * querySn returns this value as it is for a matching MAC, so a null here comes back as null
     * rather than "".
     */
    private String sn;

    private String model;

    private String loid;

    private String platformID;

    private String vendor;

    private String deviceType;

    private String familyId;

    /**
     * Matched ignoring case by querySn; a null value never matches there.
     */
    private String mac;

    private String ontName;

    /**
     * False until set, since a primitive field cannot be null.
     */
    private boolean intellONT;

    public String getInitialConfig() {
        return initialConfig;
    }

    public void setInitialConfig(String initialConfig) {
        this.initialConfig = initialConfig;
    }

    public String getPppoeAccount() {
        return pppoeAccount;
    }

    public void setPppoeAccount(String pppoeAccount) {
        this.pppoeAccount = pppoeAccount;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getLoid() {
        return loid;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public String getPlatformID() {
        return platformID;
    }

    public void setPlatformID(String platformID) {
        this.platformID = platformID;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOntName() {
        return ontName;
    }

    public void setOntName(String ontName) {
        this.ontName = ontName;
    }

    public boolean isIntellONT() {
        return intellONT;
    }

    public void setIntellONT(boolean intellONT) {
        this.intellONT = intellONT;
    }
}
