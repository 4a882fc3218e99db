/*
 * Describes one product action as a name, a title and a type, all null until set.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * An action a smart-home product can do.
 */
public class ActionMeta {

    /**
     * Kinds of actions.
     */
    public enum ActionType {
        /**
         * This is the only constant, so any non-null type is ACTION.
         */
        ACTION
    }

    private String name;

    private String title;

    private ActionType type;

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

    public ActionType getType() {
        return type;
    }

    public void setType(ActionType type) {
        this.type = type;
    }
}
