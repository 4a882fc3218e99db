/*
 * Holds memory use as a string, so callers parse it themselves; it is null until set.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Memory use of the gateway.
 */
public class MemoryInfo {

    private String percent;

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
