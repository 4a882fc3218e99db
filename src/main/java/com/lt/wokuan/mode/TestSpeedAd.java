/*
 * Plain holder that pairs an ad name with an ad image URL string, with no logic.
 */
package com.lt.wokuan.mode;

public class TestSpeedAd {
    private String adName;
    private String adImgUrl;

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImgUrl = adImgUrl;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }
}
