/*
 * Holds a daily on/off window for the Wi-Fi as two time strings and an enabled flag; the setters
 * check neither the time format nor whether start comes before end.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Daily Wi-Fi on/off time.
 */
public class WifiTimer {

    private String startTime;

    private String endTime;

    private boolean enabled;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
