/*
 * Holds the version strings, a description and the nested UpgradeState of an upgrade check, each
 * set on its own. Nothing ties them together, so a reader cannot assume targetVersion differs from
 * currentVersion or that the description matches the state.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * The gateway's firmware versions and upgrade state.
 */
public class GatewayUpgradeInfo {

    /**
     * Outcome of the last upgrade check.
     */
    public enum UpgradeState {
        SUCCESS,
        FAILED,
        OUT_OF_DATE
    }

    private String currentVersion;

    private String targetVersion;

    private String upgradeDesc;

    /**
     * Null until set, and the getter applies no default, so callers handle null as well as
     * SUCCESS, FAILED and OUT_OF_DATE.
     */
    private UpgradeState upgradeState;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getTargetVersion() {
        return targetVersion;
    }

    public void setTargetVersion(String targetVersion) {
        this.targetVersion = targetVersion;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public UpgradeState getUpgradeState() {
        return upgradeState;
    }

    public void setUpgradeState(UpgradeState upgradeState) {
        this.upgradeState = upgradeState;
    }
}
