/*
 * Mutable time window of a parent-control template: start and end times as strings, plus the set
 * of weekdays it covers, drawn from the nested DAY_OF_WEEK enum.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import java.util.Set;

/**
 * A time of day, on some days of the week, when a parent-control template allows the network.
 */
public class ControlSegment {

    /**
     * Days of the week: 0 is Sunday.
     */
    public enum DAY_OF_WEEK {
        DAY_OF_WEEK_0,
        DAY_OF_WEEK_1,
        DAY_OF_WEEK_2,
        DAY_OF_WEEK_3,
        DAY_OF_WEEK_4,
        DAY_OF_WEEK_5,
        DAY_OF_WEEK_6
    }

    /**
     * Times are kept as strings; nothing here parses them or checks that the start comes before
     * the end.
     */
    private String startTime;

    private String endTime;

    /**
     * A Set, so a day listed twice counts once; null until set.
     */
    private Set<DAY_OF_WEEK> dayOfWeeks;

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

    public Set<DAY_OF_WEEK> getDayOfWeeks() {
        return dayOfWeeks;
    }

    public void setDayOfWeeks(Set<DAY_OF_WEEK> dayOfWeeks) {
        this.dayOfWeeks = dayOfWeeks;
    }
}
