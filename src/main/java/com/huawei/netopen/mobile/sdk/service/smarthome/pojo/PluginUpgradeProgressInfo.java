/*
 * Single double holding upgrade progress; the setter takes any value and does not clamp it.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

/**
 * Progress of a plugin upgrade (0..1).
 */
public class PluginUpgradeProgressInfo {

    private double process;

    public double getProcess() {
        return process;
    }

    public void setProcess(double process) {
        this.process = process;
    }
}
