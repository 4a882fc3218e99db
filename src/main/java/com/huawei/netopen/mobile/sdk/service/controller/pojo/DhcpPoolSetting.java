/*
 * Mutable holder of the gateway's DHCP server settings as delivered by getDhcpPoolSetting. It
 * holds the gateway's local address and mask, an on/off flag, the lease range and a duration.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * The gateway's DHCP server.
 */
public class DhcpPoolSetting {

    private String localIp;

    private String submask;

    /**
     * A primitive flag, so a fresh object reads false.
     */
    private boolean enableDHCPServer;

    /**
     * Both range ends are strings; nothing here checks that they are valid addresses or that the
     * start precedes the end.
     */
    private String dhcpStartIp;

    private String dhcpEndIp;

    /**
     * A primitive int, so it is zero until set; this class does not fix its unit.
     */
    private int dhcpDuration;

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public String getSubmask() {
        return submask;
    }

    public void setSubmask(String submask) {
        this.submask = submask;
    }

    public boolean isEnableDHCPServer() {
        return enableDHCPServer;
    }

    public void setEnableDHCPServer(boolean enableDHCPServer) {
        this.enableDHCPServer = enableDHCPServer;
    }

    public String getDhcpStartIp() {
        return dhcpStartIp;
    }

    public void setDhcpStartIp(String dhcpStartIp) {
        this.dhcpStartIp = dhcpStartIp;
    }

    public String getDhcpEndIp() {
        return dhcpEndIp;
    }

    public void setDhcpEndIp(String dhcpEndIp) {
        this.dhcpEndIp = dhcpEndIp;
    }

    public int getDhcpDuration() {
        return dhcpDuration;
    }

    public void setDhcpDuration(int dhcpDuration) {
        this.dhcpDuration = dhcpDuration;
    }
}
