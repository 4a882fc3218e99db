/*
 * Mutable snapshot of an installed smart-home device: identity and location strings, an online
 * flag and two property maps. Beyond the fields of DiscoveredDevice it adds an id, the room name,
 * a status text and online state. The maps are stored and returned by reference, so changes made
 * through a getter's result show up in the object.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import java.util.Map;

/**
 * A smart-home device and its properties (basic ones, and per device class).
 */
public class SmartHomeDevice {

    private String id;

    private String sn;

    private String name;

    private String brand;

    private String manufacturer;

    private String productName;

    private String roomId;

    private String roomName;

    private String infoStatusText;

    /**
     * Primitive, so an unset device reads as offline.
     */
    private boolean online;

    /**
     * Flat map from property name to value, null until set.
     */
    private Map<String, String> basicProperties;

    /**
     * The outer key groups properties by device class and the inner map holds name to value, e.g.
     * get(cls).get(prop); a missing class makes the first get return null, so check it before the
     * second lookup.
     */
    private Map<String, Map<String, String>> classProperties;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getInfoStatusText() {
        return infoStatusText;
    }

    public void setInfoStatusText(String infoStatusText) {
        this.infoStatusText = infoStatusText;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public Map<String, String> getBasicProperties() {
        return basicProperties;
    }

    public void setBasicProperties(Map<String, String> basicProperties) {
        this.basicProperties = basicProperties;
    }

    public Map<String, Map<String, String>> getClassProperties() {
        return classProperties;
    }

    public void setClassProperties(Map<String, Map<String, String>> classProperties) {
        this.classProperties = classProperties;
    }
}
