/*
 * Mutable holder of one entry delivered by getApTrafficInfo: the current channel as a string, the
 * RadioType it applies to, that radio's RadioTypeStatus and a list of TrafficInfo entries.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import java.util.List;

/**
 * Channel use seen by an access point on one band.
 */
public class ApTrafficInfo {

    private String currentChannel;

    private RadioType radioType;

    private RadioTypeStatus radioTypeStatus;

    /**
     * Null until set, and the setter keeps the caller's list rather than a copy.
     */
    private List<TrafficInfo> trafficInfoList;

    public String getCurrentChannel() {
        return currentChannel;
    }

    public void setCurrentChannel(String currentChannel) {
        this.currentChannel = currentChannel;
    }

    public RadioType getRadioType() {
        return radioType;
    }

    public void setRadioType(RadioType radioType) {
        this.radioType = radioType;
    }

    public RadioTypeStatus getRadioTypeStatus() {
        return radioTypeStatus;
    }

    public void setRadioTypeStatus(RadioTypeStatus radioTypeStatus) {
        this.radioTypeStatus = radioTypeStatus;
    }

    public List<TrafficInfo> getTrafficInfoList() {
        return trafficInfoList;
    }

    public void setTrafficInfoList(List<TrafficInfo> trafficInfoList) {
        this.trafficInfoList = trafficInfoList;
    }
}
