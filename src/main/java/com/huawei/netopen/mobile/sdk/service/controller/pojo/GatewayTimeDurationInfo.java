/*
 * Plain holder of three uptime counters as ints, each filled and read through its own setter and
 * getter. No unit is fixed here, and all three stay 0 until set.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * How long the gateway, its optical link and its PPPoE connection have been up.
 */
public class GatewayTimeDurationInfo {

    private int sysDuration;

    private int ponDuration;

    /**
     * The field name starts with capitals, so its accessors are getPPPoEDuration and
     * setPPPoEDuration.
     */
    private int PPPoEDuration;

    public int getSysDuration() {
        return sysDuration;
    }

    public void setSysDuration(int sysDuration) {
        this.sysDuration = sysDuration;
    }

    public int getPonDuration() {
        return ponDuration;
    }

    public void setPonDuration(int ponDuration) {
        this.ponDuration = ponDuration;
    }

    public int getPPPoEDuration() {
        return PPPoEDuration;
    }

    public void setPPPoEDuration(int PPPoEDuration) {
        this.PPPoEDuration = PPPoEDuration;
    }
}
