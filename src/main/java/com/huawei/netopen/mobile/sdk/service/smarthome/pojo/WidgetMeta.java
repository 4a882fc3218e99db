/*
 * Plain holder of a plugin widget's name, display title and entry string; all three stay null
 * until set, and nothing here validates or interprets the entry value.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * A home-screen widget of a plugin.
 */
public class WidgetMeta {

    private String name;

    private String title;

    private String entry;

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

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }
}
