package com.miraclebirld.gdtunion;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.splash.SplashADListener;

/**
 * Stand-in for the GDT ad wrapper (not served here): splash, banner and native ads of a third-party
 * ad service. None is served, so each request reports "no ad" on the main thread; the app's own
 * ads come from its server.
 */
public class GDTAdUtil {

    private static void noAd(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void initSplashAD(Activity activity, ViewGroup container, String posId, SplashADListener listener) {
        noAd(() -> listener.onNoAD(NativeAD.NO_AD));
    }

    public static void initBanner(Activity activity, ViewGroup container, String posId, AbstractBannerADListener listener) {
        getBanner(activity, 0, container, posId, listener);
    }

    public static BannerView getBanner(Activity activity, float height, ViewGroup container, String posId,
            AbstractBannerADListener listener) {
        noAd(() -> listener.onNoAD(NativeAD.NO_AD));
        return new BannerView(activity);
    }

    public static void initNativeAd(Activity activity, String posId, NativeAD.NativeAdListener listener) {
        new NativeAD(activity, "YOUR_GDT_APP_ID", posId, listener).loadAD(1);
    }
}
