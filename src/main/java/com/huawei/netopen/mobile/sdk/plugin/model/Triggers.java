/*
 * Mutable holder of what can start a scene for a device class: alarms and properties, each in a
 * string-keyed map.
 */
package com.huawei.netopen.mobile.sdk.plugin.model;

import java.util.Map;

/**
 * What of a device class can trigger a scene: its alarms and properties.
 */
public class Triggers {

    private Map<String, Alarm> alarms;

    /**
     * Map of Property entries by key; null until set, and the setter keeps the caller's map.
     */
    private Map<String, Property> property;

    public Map<String, Alarm> getAlarms() {
        return alarms;
    }

    public void setAlarms(Map<String, Alarm> alarms) {
        this.alarms = alarms;
    }

    public Map<String, Property> getProperty() {
        return property;
    }

    public void setProperty(Map<String, Property> property) {
        this.property = property;
    }
}
