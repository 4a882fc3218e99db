/*
 * Describes one scene trigger offered by a product: its name and display title, whether it is an
 * alarm or a property, and the shape of a property's value. Which value fields are filled depends
 * on type and valueType, and the class itself checks none of them.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import java.util.List;

/**
 * What can start a scene: an alarm or a property of a product.
 */
public class TriggerMeta {

    /**
     * Kinds of triggers.
     */
    public enum TriggerType {
        ALARM,
        PROPERTY
    }

    /**
     * Value types of a property trigger.
     */
    public enum ValueType {
        INT,
        FLOAT,
        ENUM
    }

    private String name;

    private String title;

    private TriggerType type;

    private ValueType valueType;

    /**
     * The list is stored and returned by reference, so later changes by the caller show through;
     * it is null until set.
     */
    private List<EnumType> enumTypeList;

    /**
     * max, min and unit are kept as strings, so an INT or FLOAT bound must be parsed by the
     * reader; nothing here checks that they parse or that min is below max.
     */
    private String max;

    private String min;

    private String unit;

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

    public TriggerType getType() {
        return type;
    }

    public void setType(TriggerType type) {
        this.type = type;
    }

    public ValueType getValueType() {
        return valueType;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    public List<EnumType> getEnumTypeList() {
        return enumTypeList;
    }

    public void setEnumTypeList(List<EnumType> enumTypeList) {
        this.enumTypeList = enumTypeList;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
