/*
 * Mutable pair of a raw value and its display title, one entry in a Property's enum list.
 */
package com.huawei.netopen.mobile.sdk.plugin.model;

/**
 * A value of an enumerated property.
 */
public class PropertyEnum {

    private String value;

    private String title;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
