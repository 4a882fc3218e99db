/*
 * Plain mutable holder of an action's name and title, kept as a map value by DeviceClass and
 * IftttInfo.
 */
package com.huawei.netopen.mobile.sdk.plugin.model;

/**
 * An action of a device class.
 */
public class Action {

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
