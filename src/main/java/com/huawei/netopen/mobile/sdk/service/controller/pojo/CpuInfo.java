/*
 * Mutable holder of the gateway's CPU use as a percent string, delivered by getCpuPercent.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * CPU use of the gateway.
 */
public class CpuInfo {

    private String percent;

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
