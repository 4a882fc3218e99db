/*
 * Home-screen ad carousel built on ConvenientBanner. setAdList turns a list of ADInfo into image
 * URLs and rebuilds the pages, with one NetworkImageHolderView per page. On UpdateUI each holder
 * configures its ad label and passes the ADInfo and itself, as ShowAdListener, to AdUtil.showAd.
 * Its two callbacks either load the image through a Volley ImageLoader with the disk cache or
 * place a GDT banner view. Clicks go to onItemClick, which checks connectivity before notifying
 * the AdListener and opening the ad link.
 */
package com.lt.wokuan.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.toolbox.ImageLoader;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.lt.wokuan.Lru.DiskLruImageCache;
import com.lt.wokuan.R;
import com.lt.wokuan.activity.WebActivity;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.interfaces.ShowAdListener;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.ADInfo;
import com.lt.wokuan.mode.AdCustomConfig;
import com.lt.wokuan.mode.AdFontInfo;
import com.lt.wokuan.util.AdUtil;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.qq.e.ads.banner.BannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页广告 banner
 */
public class AdLayout extends FrameLayout implements OnItemClickListener {
    public final static long INTERVAL = 4000; //自动滚屏间隔
    public static final String TAG = AdLayout.class.getSimpleName();
    private Context context;
    private ConvenientBanner adBanner;
    private ImageLoader imageLoader;
    private List<String> imageUrlList;
    /**
     * Indexed by page position in clicks and holder callbacks, matching the URL list that
     * setAdList built from it in the same order.
     */
    private List<ADInfo> adInfoList;
    private AdListener adListener;
    private String adPosId;
    private Activity activity;

    /**
     * One instance shared by all holders and overwritten on each UpdateUI; it only carries colours
     * from the current update to the label.
     */
    private AdFontInfo adFontInfo;

    /**
     * Caches one GDT banner view per page position, so re-binding a page reuses it instead of
     * creating a new one. Created on the first third-party page.
     */
    private Map<Integer, BannerView> bannerViewMap;

    public AdLayout(Context context) {
        this(context, null);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdList(List<ADInfo> adInfoList, String adPosId, Activity activity) {
        this.adInfoList = adInfoList;
        this.adPosId = adPosId;
        this.activity = activity;

        // A null or empty list leaves the current pages as they are, but adInfoList is still
        // replaced, so clicks and bindings then find no entries.
        if (adInfoList != null && !adInfoList.isEmpty()) {
            if (imageUrlList == null) {
                imageUrlList = new ArrayList<>();
            } else {
                imageUrlList.clear();
            }

            for (ADInfo adInfo : adInfoList) {
                imageUrlList.add(adInfo.getAdImgUrl());
            }

            setPages(imageUrlList);
        }
    }

    /**
     * 初始化操作
     *
     * @param context 上下文
     */
    public void init(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(BaseApp.getRequestQueue(), DiskLruImageCache.getInstance());

        imageUrlList = new ArrayList<String>();
        // Seeds one placeholder entry so the banner has a single page before real data arrives.
        // With one page, setPages turns off looping and auto-scroll, and UpdateUI returns early
        // because adInfoList is still null.
        imageUrlList.add(TAG);
        LayoutInflater.from(context).inflate(R.layout.view_ad_layout, this);
        adBanner = (ConvenientBanner) findViewById(R.id.adBanner);
        setPages(imageUrlList);
        adBanner.setOnItemClickListener(this);
    }

    /**
     * 设置Image显示的数据
     *
     * @param imageUrlList 图片地址列表
     */
    private void setPages(List<String> imageUrlList) {
        if (imageUrlList != null) {
            adBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, imageUrlList);
            // Auto-scroll every INTERVAL (4000 ms), looping and the page dots are enabled only
            // with two or more pages; a single page stays still with no indicator.
            if (imageUrlList != null && imageUrlList.size() > 1) {
                adBanner.setPointViewVisible(true)
                        .setPageIndicator(new int[]{R.drawable.ad_point_icon, R.drawable.ad_point_selected_icon})//设置两个点图片作为翻页指示器
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)//设置指示器的方向
                        .startTurning(INTERVAL) //设置自动切换（同时设置了切换时间间隔）
                        .setCanLoop(true);  //设置是否循环播放
            } else {
                adBanner.setPointViewVisible(false);
                adBanner.stopTurning();
                adBanner.setCanLoop(false);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // While offline, clicks are ignored entirely.
        if (MobileUtil.checkNetworkIsConnect()) {
            // The position-below-size checks guard the placeholder page and any list shorter than
            // the pages. Only platform id 1 entries are reported to the listener.
            if (adListener != null && adInfoList != null && position < adInfoList.size() &&
                    adInfoList.get(position).getAdPlatformId() == 1) {
                adListener.adClick(position);
            }
            if (adInfoList != null && position < adInfoList.size() &&
                    !TextUtils.isEmpty(adInfoList.get(position).getAdUrl())) {
                // The link is opened for platform 1 entries and for other entries that carry no
                // custom config; entries from other platforms that have a custom config are not
                // opened here.
                if (1 == adInfoList.get(position).getAdPlatformId() ||
                        TextUtils.isEmpty(adInfoList.get(position).getAdCustomConfig())) {
                    NetUtil.showAd(context, adInfoList.get(position).getAdCustomConfig(),
                            adInfoList.get(position).getAdUrl(), adInfoList.get(position).getAdTitle());
                }
            }
        }
    }

    /**
     * 跳转到WebActivity
     *
     * @param title 标题
     * @param url   网址地址
     */
    private void gotoWebActivity(String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * banner开始滚动
     */
    public void startTurning() {
        // Same more-than-one-page rule as setPages, so resuming never scrolls a single or
        // placeholder page.
        if (adBanner != null && imageUrlList != null && imageUrlList.size() > 1) {
            adBanner.startTurning(INTERVAL);
        }
    }

    /**
     * banner停止滚动
     */
    public void stopTurning() {
        if (adBanner != null) {
            adBanner.stopTurning();
        }
    }

    /**
     * 广告图片点击
     */
    public interface AdListener {
        void adClick(int position);
    }

    /**
     * 就是一个布局而已
     */
    public class NetworkImageHolderView implements Holder<String>, ShowAdListener {

        private FrameLayout adContainer;
        private int index;

        @Override
        public View createView(Context context) {
            adContainer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.ad_item_layout, null);
            return adContainer;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Saved for showSelfAd and showThirdAd, which receive no position of their own.
            index = position;
            if (adInfoList == null || position >= adInfoList.size()) {
                return;
            }

            // Starts from an empty AdFontInfo, so a missing or unparsable colour JSON leaves the
            // label's default colours. Only a null result from Gson takes the branch below, which
            // passes empty colours.
            adFontInfo = new AdFontInfo();
            try {
                if (!TextUtils.isEmpty(adInfoList.get(position).getAdFontColor())) {
                    adFontInfo = new Gson().fromJson(adInfoList.get(position).getAdFontColor(), AdFontInfo.class);
                }
            } catch (Exception e) {
                LogManager.log(LogType.E, TAG, "颜色转换失败");
            }

            if (adFontInfo == null) {
                ((AdFlagTextView) adContainer.findViewById(R.id.homeBannerAdFlag)).
                        setAdFlagVisible(adInfoList.get(position).getAdTips(), adInfoList.get(position).getAdTipsPos(), "", "");
            } else {
                ((AdFlagTextView) adContainer.findViewById(R.id.homeBannerAdFlag)).
                        setAdFlagVisible(adInfoList.get(position).getAdTips(), adInfoList.get(position).getAdTipsPos(),
                                adFontInfo.getFontColor(), adFontInfo.getFontBgColor());
            }

            AdUtil.showAd(adInfoList.get(position), this);
        }

        @Override
        public void showSelfAd(String adId) {
            ((CustomNetworkImageView) adContainer.findViewById(R.id.adImage)).
                    setImageUrl(adInfoList.get(index).getAdImgUrl(), imageLoader);
        }

        @Override
        public void showThirdAd(String tplId, AdCustomConfig adCustomConfig) {
            // Only GDT configs are handled; for any other platform the page keeps just its
            // inflated layout.
            if ("GDT".equals(adCustomConfig.getAndroid().getPlatform())) {
                if (bannerViewMap == null) {
                    bannerViewMap = new HashMap<>();
                }

                // The first bind at this position creates the banner using the banner height from
                // resources and stores it; later binds reuse the stored view.
                if (bannerViewMap.get(index) == null) {
                    bannerViewMap.put(index,
                            AdUtil.getGDTBannerAd(activity,
                                    activity.getResources().getDimension(R.dimen.banner_ad_image_height),
                                    adContainer, tplId, adCustomConfig.getAndroid().
                                            getAdId(), adPosId));
                    LogManager.log(LogType.E, TAG, "showThirdAd :" + adCustomConfig.getAndroid().
                            getAdId());
                }

                if (adContainer != null) {
                    // A view can have only one parent, so a cached banner still attached to an
                    // earlier container is detached first. removeAllViews clears every child of
                    // that old container, not only the banner.
                    if (bannerViewMap.get(index).getParent() instanceof FrameLayout) {
                        ((FrameLayout) bannerViewMap.get(index).getParent()).removeAllViews();
                    }
                    adContainer.addView(bannerViewMap.get(index));
                    // Re-raising the label after adding the banner keeps it drawn above the ad.
                    adContainer.findViewById(R.id.homeBannerAdFlag).bringToFront();
                }
            }
        }

        private void removeBannerView() {
            if (adContainer != null &&
                    adContainer.getChildCount() >= 0) {
                for (int index = 0; index < (adContainer.getChildCount()); index++) {
                    if (adContainer.getChildAt(index) instanceof BannerView) {
                        adContainer.removeViewAt(index);
                    }
                }
            }
        }
    }
}
