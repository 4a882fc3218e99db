/*
 * Mutable input to setApChannel and setApChannelAuto: the access point by apMac, the radio by
 * RadioType, the channel as a string, and a Mode.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Channel setting of an access point.
 */
public class ApChannelInfo {

    private String apMac;

    private RadioType radioType;

    /**
     * The channel is kept as a string, not a number.
     */
    private String channel;

    private Mode mode;

    public String getApMac() {
        return apMac;
    }

    public void setApMac(String apMac) {
        this.apMac = apMac;
    }

    public RadioType getRadioType() {
        return radioType;
    }

    public void setRadioType(RadioType radioType) {
        this.radioType = radioType;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }
}
