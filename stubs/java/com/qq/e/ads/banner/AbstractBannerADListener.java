package com.qq.e.ads.banner;

/** Stand-in for Tencent's GDT ad SDK (not served here): the banner ad's callbacks. */
public abstract class AbstractBannerADListener {
    public abstract void onNoAD(int errorCode);

    public abstract void onADReceiv();

    public void onADExposure() {
    }

    public void onADClicked() {
    }
}
