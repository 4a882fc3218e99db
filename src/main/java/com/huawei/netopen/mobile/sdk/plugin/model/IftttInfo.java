/*
 * Mutable holder of what a device class offers scenes: a Triggers object with alarms and
 * properties to react to, and a string-keyed map of actions to run.
 */
package com.huawei.netopen.mobile.sdk.plugin.model;

import java.util.Map;

/**
 * What a device class offers to scenes (if this, then that).
 */
public class IftttInfo {

    private Triggers triggers;

    private Map<String, Action> actions;

    public Triggers getTriggers() {
        return triggers;
    }

    public void setTriggers(Triggers triggers) {
        this.triggers = triggers;
    }

    public Map<String, Action> getActions() {
        return actions;
    }

    public void setActions(Map<String, Action> actions) {
        this.actions = actions;
    }
}
