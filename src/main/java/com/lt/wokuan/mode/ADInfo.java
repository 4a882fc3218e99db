/*
 * A plain Gson model with getters only: Gson sets each field from the JSON key of the same name,
 * and the ad code reads them.
 */
package com.lt.wokuan.mode;

import java.io.Serializable;

/**
 * An ad of a position (adinfo/getByPosId), as Gson reads it. adPlatformId 1 is the app's own ad,
 * 0 a third party's named in adCustomConfig (JSON); adFontColor is JSON too (AdFontInfo). Saved
 * for the next launch, so Serializable.
 */
public class ADInfo implements Serializable {
    private String adId;
    private String adImgUrl;
    private String adUrl;
    private String adTitle;
    private String adTips;
    private String adTipsPos;
    private String adFontColor;
    private String adCustomConfig;
    /**
     * An int, unlike the other fields. Gson fails on a non-numeric value here and leaves 0 when
     * the key is missing, which reads as a third-party ad.
     */
    private int adPlatformId;
    private String isAvailable;

    public String getAdId() {
        return adId;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getAdTips() {
        return adTips;
    }

    public String getAdTipsPos() {
        return adTipsPos;
    }

    public String getAdFontColor() {
        return adFontColor;
    }

    public String getAdCustomConfig() {
        return adCustomConfig;
    }

    public int getAdPlatformId() {
        return adPlatformId;
    }

    public String getIsAvailable() {
        return isAvailable;
    }
}
