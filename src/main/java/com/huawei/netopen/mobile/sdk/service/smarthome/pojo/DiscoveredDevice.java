/*
 * Mutable description of a newly found device: identifying strings, a room id and a flag that
 * tells whether a password is needed. Its first six fields match those of SmartHomeDevice.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * A smart-home device found while the gateway includes new devices.
 */
public class DiscoveredDevice {

    private String sn;

    private String name;

    private String brand;

    private String manufacturer;

    private String productName;

    /**
     * Only the room id is kept here; SmartHomeDevice also holds the room name.
     */
    private String roomId;

    /**
     * Primitive boolean defaulting to false, so an unset flag reads the same as no password
     * needed.
     */
    private boolean neededPassword;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public boolean isNeededPassword() {
        return neededPassword;
    }

    public void setNeededPassword(boolean neededPassword) {
        this.neededPassword = neededPassword;
    }
}
