/*
 * Scene trigger holding a type plus two optional detail objects; nothing ties the type to which
 * detail is set, so callers must keep them consistent.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * When a scene runs: by hand, at a time, or on an alarm.
 */
public class SceneCondition {

    /**
     * Kinds of scene conditions.
     */
    public enum SceneConditionType {
        /**
         * Constant names are used as spelled, MANUL included, since name() returns exactly that
         * text.
         */
        MANUL,
        CRON,
        TRIGGER
    }

    private SceneConditionType type;

    private SceneConditionCron conditionCron;

    private SceneConditionAlaram conditionAlaram;

    public SceneConditionType getType() {
        return type;
    }

    public void setType(SceneConditionType type) {
        this.type = type;
    }

    public SceneConditionCron getConditionCron() {
        return conditionCron;
    }

    public void setConditionCron(SceneConditionCron conditionCron) {
        this.conditionCron = conditionCron;
    }

    public SceneConditionAlaram getConditionAlaram() {
        return conditionAlaram;
    }

    public void setConditionAlaram(SceneConditionAlaram conditionAlaram) {
        this.conditionAlaram = conditionAlaram;
    }
}
