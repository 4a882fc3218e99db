/*
 * Mutable holder of one product: a name, a display title, a DeviceClass used as its default and
 * further DeviceClass entries keyed by string. Products keeps these in its own map, so a lookup
 * runs Products, then Product, then DeviceClass.
 */
package com.huawei.netopen.mobile.sdk.plugin.model.product;

import com.huawei.netopen.mobile.sdk.plugin.model.DeviceClass;

import java.util.Map;

/**
 * A smart-home product: its default class and its named device classes.
 */
public class Product {

    private String name;

    private String title;

    /**
     * Set separately from the deviceClasses map, and null until set.
     */
    private DeviceClass defaultClass;

    /**
     * The setter keeps the caller's map, not a copy.
     */
    private Map<String, DeviceClass> deviceClasses;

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

    public DeviceClass getDefaultClass() {
        return defaultClass;
    }

    public void setDefaultClass(DeviceClass defaultClass) {
        this.defaultClass = defaultClass;
    }

    public Map<String, DeviceClass> getDeviceClasses() {
        return deviceClasses;
    }

    public void setDeviceClasses(Map<String, DeviceClass> deviceClasses) {
        this.deviceClasses = deviceClasses;
    }
}
