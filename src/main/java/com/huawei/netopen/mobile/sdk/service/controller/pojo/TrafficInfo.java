/*
 * Pairs a channel with its traffic, both as strings with no parsing, so callers convert them. Both
 * are null until set.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Traffic on one channel.
 */
public class TrafficInfo {

    private String channel;

    private String traffic;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTraffic() {
        return traffic;
    }

    public void setTraffic(String traffic) {
        this.traffic = traffic;
    }
}
