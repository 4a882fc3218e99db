/*
 * One step of a scene, naming an action and the serial number of the device that performs it, both
 * null until set.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * What a scene does: an action of a device.
 */
public class SceneAction {

    private String actionName;

    private String deviceSn;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }
}
