/*
 * Shows ads and reports them. showAd reads an ADInfo and routes it through a ShowAdListener,
 * either to the app's own ad or to a third-party ad with a parsed AdCustomConfig. The show* and
 * get* helpers wrap GDTAdUtil splash, banner and native ads in listeners that log each callback.
 * Splash and banner listeners also call uploadAdShow and uploadAdClick, which post AdShowEvent and
 * AdClickEvent requests through VolleyRequestUtil. The splash path finally hands over to
 * HomeActivity through gotoHomeActivity. Nothing is kept between calls; every call builds a fresh
 * listener bound to the ids passed in.
 */
package com.lt.wokuan.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.lt.wokuan.activity.HomeActivity;
import com.lt.wokuan.event.AdClickEvent;
import com.lt.wokuan.event.AdShowEvent;
import com.lt.wokuan.interfaces.ShowAdListener;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.ADInfo;
import com.lt.wokuan.mode.AdCustomConfig;
import com.miraclebirld.gdtunion.GDTAdUtil;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.splash.SplashADListener;

import java.util.List;

public class AdUtil {
    public static final String TAG = AdUtil.class.getSimpleName();

    /*
     * 广点通开屏广告
     * */
    public static void showGDTSplashAD(final Activity activity, ViewGroup bannerContainer, final String adId, final String splashAdId, final String adPosId) {
        // adId and adPosId are captured only for the reporting calls, while splashAdId is the id
        // given to GDTAdUtil and written into the logs.
        GDTAdUtil.initSplashAD(activity, bannerContainer, splashAdId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Both dismissal and a failed load lead to HomeActivity, so the splash screen is
                // always left behind whether or not an ad was shown.
                gotoHomeActivity(activity);
                LogManager.log(LogType.E, TAG, "GDT Splash AD " + splashAdId + " onADDismissed");
            }

            @Override
            public void onNoAD(int i) {
                gotoHomeActivity(activity);
                LogManager.log(LogType.E, TAG, "GDT Splash AD " + splashAdId + " onNoAD");
            }

            @Override
            public void onADPresent() {
                // A show is reported only when the ad is actually presented, so an onNoAD result
                // posts nothing.
                uploadAdShow(adId, adPosId);
                LogManager.log(LogType.E, TAG, "GDT Splash AD " + splashAdId + " onADPresent");
            }

            @Override
            public void onADClicked() {
                uploadAdClick(adId, adPosId);
                LogManager.log(LogType.E, TAG, "GDT Splash AD " + splashAdId + " onADClicked");
            }
        });

    }

    /*
     * 广点通横幅广告
     * */
    public static void showGDTBannerAd(Activity activity, ViewGroup bannerContainer, final String adId, final String bannerPosId, final String adPosId) {
        // The banner is placed straight into bannerContainer. Use getGDTBannerAd instead when the
        // caller needs the BannerView itself.
        GDTAdUtil.initBanner(activity, bannerContainer, bannerPosId, new AbstractBannerADListener() {

            @Override
            public void onNoAD(int i) {
                LogManager.log(LogType.E, TAG, "GDT Banner AD " + bannerPosId + " onNoAD");
            }

            @Override
            public void onADReceiv() {
                // The show is reported when the banner is received rather than in onADExposure,
                // which only logs.
                uploadAdShow(adId, adPosId);
                LogManager.log(LogType.E, TAG, "GDT Banner AD " + bannerPosId + " onADReceiv");
            }

            @Override
            public void onADExposure() {
                super.onADExposure();
                LogManager.log(LogType.E, TAG, "GDT Banner AD " + bannerPosId + " onADExposure");
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                uploadAdClick(adId, adPosId);
                LogManager.log(LogType.E, TAG, "GDT Banner AD " + bannerPosId + " onADClicked");
            }
        });

    }

    /*
     * 获取广点通横幅广告
     * */
    public static BannerView getGDTBannerAd(Activity activity, float height, ViewGroup bannerContainer, final String adId, final String bannerPosId, final String adPosId) {
        // Same listener as showGDTBannerAd, but the BannerView and the height are handed back to
        // the caller, for example to pass on to setBannerImageHeight.
        return GDTAdUtil.getBanner(activity, height, bannerContainer, bannerPosId, new AbstractBannerADListener() {

            @Override
            public void onNoAD(int i) {
                LogManager.log(LogType.E, TAG, "GDT Banner AD " + bannerPosId + " onNoAD");

            }

            @Override
            public void onADReceiv() {
                uploadAdShow(adId, adPosId);
                LogManager.log(LogType.E, TAG, "GDT Banner AD " + bannerPosId + " onADReceiv");
            }

            @Override
            public void onADExposure() {
                super.onADExposure();
                LogManager.log(LogType.E, TAG, "GDT Banner AD " + bannerPosId + " onADExposure");
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                uploadAdClick(adId, adPosId);
                LogManager.log(LogType.E, TAG, "GDT Banner AD " + bannerPosId + " onADClicked");
            }
        });

    }

    /*
     * 广点通原生广告
     * */
    public static void showGDTNativeAD(Activity activity, final String nativePosId) {
        // Every callback here only logs. Native ads are never reported through uploadAdShow or
        // uploadAdClick.
        GDTAdUtil.initNativeAd(activity, nativePosId, new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                LogManager.log(LogType.E, TAG, "GDT Native AD " + nativePosId + " onADLoaded");
            }

            @Override
            public void onNoAD(int i) {
                LogManager.log(LogType.E, TAG, "GDT Native AD " + nativePosId + " onNoAD");

            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, int i) {
                LogManager.log(LogType.E, TAG, "GDT Native AD " + nativePosId + " onADError");

            }
        });
    }


    /*
     * 根据adInfo AD参数，显示广告
     * */
    public static void showAd(ADInfo adInfo, ShowAdListener showAdListener) {
        // A null adInfo shows nothing and the listener is never called.
        if (adInfo != null) {
            // Platform id 1, or an empty custom config for any platform, falls back to the app's
            // own ad. For example, id 0 with an empty config still calls showSelfAd.
            if (adInfo.getAdPlatformId() == 1 || TextUtils.isEmpty(adInfo.getAdCustomConfig())) {
                if (showAdListener != null) {
                    showAdListener.showSelfAd(adInfo.getAdId());
                }
            } else {
                // Only id 0 with a non-empty config goes to third-party parsing. Any other id that
                // has a config shows nothing.
                if (adInfo.getAdPlatformId() == 0) {
                    //第三方平台广告
                    try {
                        Gson gson = new Gson();
                        // The config JSON is parsed with Gson into AdCustomConfig. Any exception
                        // thrown here, including a malformed string, falls into the catch below.
                        showThirdAd(adInfo.getAdId(), showAdListener, gson.fromJson(adInfo.getAdCustomConfig(), AdCustomConfig.class));
                    } catch (Exception e) {
                        // A config that cannot be parsed falls back to the own ad, so a broken
                        // config never leaves the slot without an ad call.
                        e.printStackTrace();
                        LogManager.log(LogType.E, TAG, "解析广告自定义参数失败,显示自有广告：" + e.getMessage());
                        if (showAdListener != null) {
                            showAdListener.showSelfAd(adInfo.getAdId());
                        }

                    }
                }
            }
        }
    }


    private static void showThirdAd(String adId, ShowAdListener showAdListener, AdCustomConfig customConfig) {
        // The third-party ad is requested only if the parsed config has an Android section and a
        // listener exists. Otherwise nothing is shown and there is no fallback to the own ad.
        if (customConfig != null && customConfig.getAndroid() !=null && showAdListener != null) {
            showAdListener.showThirdAd(adId, customConfig);
        }
    }

    /*设置广点通横幅广告期望高度*/
    public static void setBannerImageHeight(BannerView bannerView, float height) {
        // For each child, scaleY = height / measured height and translationY = (height − measured
        // height) / 2. For example, target 200 and measured 100 give scale 2 and shift 50. Scaling
        // about the default centre pivot spreads the child from −50 to 150, and the shift moves it
        // back to 0–200. Children must already be measured, because a measured height of 0 makes
        // the float division infinite.
        if (bannerView != null && bannerView.getChildCount() > 0) {
            for (int i = 0; i < bannerView.getChildCount(); i++) {
                bannerView.getChildAt(i).animate().scaleY(height / bannerView.getChildAt(i).getMeasuredHeight());
                bannerView.getChildAt(i).animate().translationY((height - bannerView.getChildAt(i).getMeasuredHeight()) / 2);
            }
        }

    }

    /*
     * 上传广告点击事件
     * */
    public static void uploadAdClick(String adId, String adPosId) {
        AdClickEvent adClickEvent = new AdClickEvent();
        // The call takes no arguments, so the subclass receives an empty varargs array for the
        // query part. The body carries adId and adPosId in that order.
        adClickEvent.setGetParams();
        adClickEvent.setBodyParams(adId, adPosId);
        // The first argument is the event name joined to adId, so each ad gets its own distinct
        // string.
        VolleyRequestUtil.RequestPost("adClickEvent" + adId, adClickEvent);
    }

    /*
     * 上传广告展示事件
     * */
    public static void uploadAdShow(String adId, String adPosId) {
        AdShowEvent adShowEvent = new AdShowEvent();
        adShowEvent.setGetParams();
        adShowEvent.setBodyParams(adId, adPosId);
        VolleyRequestUtil.RequestPost("adShowEvent" + adId, adShowEvent);
    }

    /*
     * activity跳转home activity
     * */
    public static void gotoHomeActivity(Activity activity) {
        // A null activity is ignored. The current activity is finished before HomeActivity is
        // started so that back navigation cannot return to the splash screen.
        if (activity != null) {
            activity.finish();
            activity.startActivity(new Intent(activity, HomeActivity.class));
        }
    }


}
