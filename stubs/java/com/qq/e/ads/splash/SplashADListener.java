package com.qq.e.ads.splash;

/** Stand-in for Tencent's GDT ad SDK (not served here): the splash ad's callbacks. */
public interface SplashADListener {
    void onADDismissed();

    void onNoAD(int errorCode);

    void onADPresent();

    void onADClicked();
}
