/*
 * Names an alarm condition by the alarm's name and the serial number of the device that raises it;
 * both strings are null until set.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * A scene condition: an alarm of a device.
 */
public class SceneConditionAlaram {

    private String alarmName;

    private String deviceSn;

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }
}
