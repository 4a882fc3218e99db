/*
 * Mutable holder of one class of device: a name, its actions and alarms in string-keyed maps, and
 * an IftttInfo with what scenes may use. Product holds one of these as its default class and
 * others in a map.
 */
package com.huawei.netopen.mobile.sdk.plugin.model;

import java.util.Map;

/**
 * A class of device (switch, camera, ...): its actions, alarms and scene capabilities.
 */
public class DeviceClass {

    private String name;

    /**
     * The setter stores the caller's map itself, not a copy, so later changes to that map show
     * here.
     */
    private Map<String, Action> actions;

    private Map<String, Alarm> alarms;

    /**
     * Kept apart from the plain actions and alarms above, and null until set.
     */
    private IftttInfo iftttInfo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Action> getActions() {
        return actions;
    }

    public void setActions(Map<String, Action> actions) {
        this.actions = actions;
    }

    public Map<String, Alarm> getAlarms() {
        return alarms;
    }

    public void setAlarms(Map<String, Alarm> alarms) {
        this.alarms = alarms;
    }

    public IftttInfo getIftttInfo() {
        return iftttInfo;
    }

    public void setIftttInfo(IftttInfo iftttInfo) {
        this.iftttInfo = iftttInfo;
    }
}
