/*
 * Pairs a running upgrade's progress value with its nested UpgradeStatus. setProcess stores any
 * double without clamping, so values outside the stated range pass through unchanged.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Progress of a firmware upgrade (0..1).
 */
public class GatewayUpgradeProgressInfo {

    /**
     * State of a running upgrade.
     */
    public enum UpgradeStatus {
        PROCESSING,
        SUCCESSED,
        FAILED
    }

    private double process;

    /**
     * Null until set, so callers check for it as well as the three constants.
     */
    private UpgradeStatus upgradeStatus;

    public double getProcess() {
        return process;
    }

    public void setProcess(double process) {
        this.process = process;
    }

    public UpgradeStatus getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(UpgradeStatus upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
