/*
 * Mutable holder of one property that a scene may trigger on, kept by string key in Triggers. It
 * holds the property's name, display title, type and unit, its bounds, and a list of PropertyEnum
 * entries for enumerated values.
 */
package com.huawei.netopen.mobile.sdk.plugin.model;

import java.util.List;

/**
 * A property of a device class that a scene can trigger on.
 */
public class Property {

    private String name;

    private String title;

    private String type;

    private String unit;

    /**
     * Bounds are strings, not numbers, so parse them before comparing, and both are null until
     * set.
     */
    private String min;

    private String max;

    /**
     * Choices for an enumerated property, each a raw value with its title; null until set.
     */
    private List<PropertyEnum> enumList;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public List<PropertyEnum> getEnumList() {
        return enumList;
    }

    public void setEnumList(List<PropertyEnum> enumList) {
        this.enumList = enumList;
    }
}
