/*
 * Mutable record of a gateway as delivered by IFindService.find: identity and software fields as
 * strings plus an EState, all null until set.
 */
package com.huawei.netopen.mobile.sdk.service.gateway.pojo;

/**
 * A gateway found on the platform.
 */
public class GatewayDevice {

    /**
     * State of a gateway on the platform.
     */
    public enum EState {
        ONLINE,
        OFFLINE,
        INITIAL,
        AUTHFAILED;

        /**
         * Returns the constant's own name, e.g. ONLINE gives "ONLINE", so it equals name() for
         * every constant.
         */
        public String getName() {
            return name();
        }
    }

    /**
     * Kept apart from mac and sn; the class links none of the three identifiers to another.
     */
    private String id;

    private String mac;

    private String sn;

    private String pppoeAccount;

    private String vendor;

    private String model;

    private String version;

    /**
     * Null until setState is called, so a reader cannot assume one of the four states is present.
     */
    private EState state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPppoeAccount() {
        return pppoeAccount;
    }

    public void setPppoeAccount(String pppoeAccount) {
        this.pppoeAccount = pppoeAccount;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public EState getState() {
        return state;
    }

    public void setState(EState state) {
        this.state = state;
    }
}
