/*
 * Pairs a WAN connection's int index with its description string; the index is 0 and the
 * description null until set.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * A WAN connection of the gateway.
 */
public class WanBasicInfo {

    /**
     * Kept as an int here but as a String in WanDetailInfo.
     */
    private int index;

    private String wanDescription;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getWanDescription() {
        return wanDescription;
    }

    public void setWanDescription(String wanDescription) {
        this.wanDescription = wanDescription;
    }
}
