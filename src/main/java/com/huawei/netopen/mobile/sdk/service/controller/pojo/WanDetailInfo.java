/*
 * Holds the full settings of one WAN connection: its identity, service list and type, VLAN
 * tagging, and IPv4 and IPv6 status, addresses, gateway and DNS. Almost every value is a raw
 * string with no parsing or checks; only vlanId and ieee8021p are ints, and they start at 0.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Details of a WAN connection.
 */
public class WanDetailInfo {

    /**
     * A String here, while WanBasicInfo keeps its index as an int, so matching the two needs a
     * conversion.
     */
    private String index;

    private String ifName;

    private String serviceList;

    private String connectionType;

    /**
     * Stays 0 until set, and nothing here checks the VLAN ID range.
     */
    private int vlanId;

    /**
     * Any int is accepted, and no range check is applied.
     */
    private int ieee8021p;

    /**
     * Free text rather than a WANStatus constant; IPv4 and IPv6 each have their own status field.
     */
    private String connectionStatus;

    private String ipAddress;

    private String subNetMask;

    private String gateway;

    /**
     * Each address family has two DNS slots, and either may stay null when unset.
     */
    private String dns1;

    private String dns2;

    /**
     * The IPv6 fields start here and mirror the IPv4 group above. They are kept apart, so one
     * family can be set without the other.
     */
    private String ipv6ConnectionStatus;

    private String ipv6IpAddress;

    /**
     * Kept as a string, not an int, like the other IPv6 fields.
     */
    private String ipv6PrefixLength;

    private String ipv6Gateway;

    private String ipv6Dns1;

    private String ipv6Dns2;

    /**
     * Spelled ipv6Prifix, so getIpv6Prifix and setIpv6Prifix are its accessors; it is a separate
     * field from ipv6PrefixLength.
     */
    private String ipv6Prifix;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getIfName() {
        return ifName;
    }

    public void setIfName(String ifName) {
        this.ifName = ifName;
    }

    public String getServiceList() {
        return serviceList;
    }

    public void setServiceList(String serviceList) {
        this.serviceList = serviceList;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public int getVlanId() {
        return vlanId;
    }

    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;
    }

    public int getIeee8021p() {
        return ieee8021p;
    }

    public void setIeee8021p(int ieee8021p) {
        this.ieee8021p = ieee8021p;
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getSubNetMask() {
        return subNetMask;
    }

    public void setSubNetMask(String subNetMask) {
        this.subNetMask = subNetMask;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getDns1() {
        return dns1;
    }

    public void setDns1(String dns1) {
        this.dns1 = dns1;
    }

    public String getDns2() {
        return dns2;
    }

    public void setDns2(String dns2) {
        this.dns2 = dns2;
    }

    public String getIpv6ConnectionStatus() {
        return ipv6ConnectionStatus;
    }

    public void setIpv6ConnectionStatus(String ipv6ConnectionStatus) {
        this.ipv6ConnectionStatus = ipv6ConnectionStatus;
    }

    public String getIpv6IpAddress() {
        return ipv6IpAddress;
    }

    public void setIpv6IpAddress(String ipv6IpAddress) {
        this.ipv6IpAddress = ipv6IpAddress;
    }

    public String getIpv6PrefixLength() {
        return ipv6PrefixLength;
    }

    public void setIpv6PrefixLength(String ipv6PrefixLength) {
        this.ipv6PrefixLength = ipv6PrefixLength;
    }

    public String getIpv6Gateway() {
        return ipv6Gateway;
    }

    public void setIpv6Gateway(String ipv6Gateway) {
        this.ipv6Gateway = ipv6Gateway;
    }

    public String getIpv6Dns1() {
        return ipv6Dns1;
    }

    public void setIpv6Dns1(String ipv6Dns1) {
        this.ipv6Dns1 = ipv6Dns1;
    }

    public String getIpv6Dns2() {
        return ipv6Dns2;
    }

    public void setIpv6Dns2(String ipv6Dns2) {
        this.ipv6Dns2 = ipv6Dns2;
    }

    public String getIpv6Prifix() {
        return ipv6Prifix;
    }

    public void setIpv6Prifix(String ipv6Prifix) {
        this.ipv6Prifix = ipv6Prifix;
    }
}
