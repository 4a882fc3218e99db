/*
 * Holds a manufacturer's name and title, both null until set; DiscoveredDevice and SmartHomeDevice
 * store the manufacturer as a plain string.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * A smart-home manufacturer.
 */
public class ManufacturerMeta {

    private String name;

    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
