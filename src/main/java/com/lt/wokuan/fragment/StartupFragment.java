/*
 * Runs the launch splash screen. onBindVu reads the cached ad positions and startup ad; when both
 * exist it shows the cached ad at once and sets hadShowAd. It also sends the update check and the
 * ad-position request. A successful position response is cached and then triggers the request for
 * the "launch" position's ad, which is cached and shown only if nothing was shown yet. A
 * background countdown feeds handler once a second and leaves for HomeActivity at zero.
 * cancelCount is shared by skip, ad click, Home presses and the update check to stop the countdown
 * and block gotoHomeActivity. canJump pairs a third-party splash dismissal with resume.
 */
package com.lt.wokuan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.lt.wokuan.Lru.DiskLruImageCache;
import com.lt.wokuan.R;
import com.lt.wokuan.activity.HomeActivity;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterV4Fragment;
import com.lt.wokuan.event.ClientUpdateEvent;
import com.lt.wokuan.event.GetAllAdPositionEvent;
import com.lt.wokuan.event.GetStartupAdEvent;
import com.lt.wokuan.event.StartupFgAdClickEvent;
import com.lt.wokuan.event.StartupFgAdShowEvent;
import com.lt.wokuan.interfaces.ShowAdListener;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.ADInfo;
import com.lt.wokuan.mode.AdCustomConfig;
import com.lt.wokuan.mode.AdFontInfo;
import com.lt.wokuan.util.AdUtil;
import com.lt.wokuan.util.CheckUpdateUtils;
import com.lt.wokuan.util.HomeWatcher;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.vu.StartupFgVu;
import com.miraclebirld.gdtunion.GDTAdUtil;
import com.qq.e.ads.splash.SplashADListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StartupFragment extends BasePresenterV4Fragment<StartupFgVu> implements HomeWatcher.OnHomePressedListener, ShowAdListener{
    public static final String TAG = StartupFragment.class.getSimpleName();
    /**  是否已经展示过广告， true:进来就立即显示广告；false:没展示过进来还继续倒计时，展示过不做处理。*/
    private boolean hadShowAd = false;
    /** 控制是否可以进行跳转*/
    private boolean canJump = false;
    /** 倒计时*/
    private int count = 5;
    /** 是否取消计数*/
    private boolean cancelCount = false;
    /**  图片加载器*/
    private ImageLoader imageLoader;
    /**  检查更新事件*/
    private ClientUpdateEvent clientUpdateEvent;
    /**  获取到的广告位列表*/
    private List<GetAllAdPositionEvent.AdList> adPositionList;
    /** 用来获取广告位列表 * */
    private GetAllAdPositionEvent getAllAdPositionEvent;
    /** 获取开屏广告信息（如果isAvailable == 1，说明是有设定广告的）。*/
    private GetStartupAdEvent getStartupAdEvent;
    /** 点击开屏广告*/
    private StartupFgAdClickEvent startupFgAdClickEvent;
    /** 开屏广告展示*/
    private StartupFgAdShowEvent startupFgAdShowEvent;

    private HomeWatcher homeWatcher;
    /**  开屏广告信息*/
    private ADInfo startupAdInfo;
    /**  开屏广告位id*/
    private String startupAdPositionId;
    /**  开屏广告标识的字体信息*/
    private AdFontInfo startupAdFontInfo;
    /**  是否有新版本*/
    private boolean haveUpdate = false;
    /**  是否是强制更新*/
    private boolean mustUpdate;


    @Override
    protected Class<StartupFgVu> getVuClass() {
        return StartupFgVu.class;
    }

    public static StartupFragment newInstance() {
        return new StartupFragment();
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        imageLoader = new ImageLoader(BaseApp.getRequestQueue(), DiskLruImageCache.getInstance());
        initEvent();
        checkClientUpdate();
        getAllAdPosition();
        homeWatcher = new HomeWatcher(getActivity());
        homeWatcher.setOnHomePressedListener(this);
    }

    /**
     * Receives the result of CheckUpdateUtils.checkUpdateMethod. what -2, and what -1 on a forced
     * update, clear the app and exit the process. what -1 on an optional update restarts the
     * countdown that the update check paused.
     */
    private Handler updateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(getActivity() != null && !getActivity().isFinishing()) {
                if (msg.what == -1) {
                    if (mustUpdate) {// 如果是强制更新
                        ((BaseApp) getActivity().getApplication()).clear();
                        System.exit(0);
                    } else {
                        if (cancelCount) {
                            // Cleared before startCount so the countdown loop's condition lets it
                            // run.
                            cancelCount = false;
                            startCount();
                        }
                    }
                } else if (msg.what == -2) {
                    ((BaseApp) getActivity().getApplication()).clear();
                    System.exit(0);
                }
            }
        }
    };

    /**
     * Starts a thread that sleeps one second, decrements count and sends the new value as the
     * message's what. From 5 it sends 4, 3, 2, 1, 0, and handler leaves at 0. count is never
     * reset, so a restarted countdown resumes where it stopped. The loop ends once cancelCount is
     * set.
     */
    private void startCount(){
        vu.skipLayout.setVisibility(View.VISIBLE);
        vu.timeCount.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (count > 0 && !cancelCount) {
                    SystemClock.sleep(1000);
                    handler.sendEmptyMessage(--count);
                }
            }
        }).start();
    }

    private void initEvent() {
        clientUpdateEvent = new ClientUpdateEvent();
        clientUpdateEvent.setBodyParams();
        clientUpdateEvent.setGetParams();

        getAllAdPositionEvent = new GetAllAdPositionEvent();
        getAllAdPositionEvent.setGetParams();
        getAllAdPositionEvent.setBodyParams();

        getStartupAdEvent = new GetStartupAdEvent();
        getStartupAdEvent.setGetParams();

        startupFgAdClickEvent = new StartupFgAdClickEvent();

        startupFgAdShowEvent = new StartupFgAdShowEvent();

        // 加载所有广告位数据
        adPositionList = (List<GetAllAdPositionEvent.AdList>) MobileUtil.readObject("file_add_position", "allAdPosition");
        // 读取开屏广告数据
        startupAdInfo = (ADInfo) MobileUtil.readObject("file_startup_ad", "startupAd");

        // Both caches present means the cached ad is shown immediately. hadShowAd then keeps the
        // later network response from showing it a second time; that response only refreshes the
        // cache.
        if(adPositionList != null && startupAdInfo != null) {
            // 遍历获取开屏广告id
            startupAdPositionId = NetUtil.getAdPosId(adPositionList, "launch");
            setAdFlag();
            AdUtil.showAd(startupAdInfo, this);
            hadShowAd = true;
        }
    }

    /**
     * Reads the tag colours from the ad's JSON colour string and falls back to empty colours when
     * none parsed. startupAdFontInfo is not reset, so an ad without colours reuses the last parsed
     * ones.
     */
    private void setAdFlag(){
        try {
            if (!TextUtils.isEmpty(startupAdInfo.getAdFontColor())) {
                startupAdFontInfo = new Gson().fromJson(startupAdInfo.getAdFontColor(), AdFontInfo.class);
            }
        } catch (Exception e) {
            LogManager.log(LogType.E, TAG, "颜色转换错误");
        }
        if(vu != null) {
            if (startupAdFontInfo == null) {
                vu.startupAdFlag.setAdFlagVisible(startupAdInfo.getAdTips(), startupAdInfo.getAdTipsPos(), "", "");
            } else {
                vu.startupAdFlag.setAdFlagVisible(startupAdInfo.getAdTips(), startupAdInfo.getAdTipsPos(), startupAdFontInfo.getFontColor(), startupAdFontInfo.getFontBgColor());
            }
        }
    }
    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()){
            case R.id.skip:// 跳过广告
                // cancelCount is cleared first so gotoHomeActivity's guard passes. removeMsg then
                // sets it again, which stops the countdown thread and drops queued ticks.
                cancelCount = false;
                gotoHomeActivity();
                removeMsg();
                break;
            case R.id.startupAd:// 点击广告
                if(startupAdInfo != null && MobileUtil.checkNetworkIsConnect()){
                    // Pausing the countdown here means that on return afterResume finds
                    // cancelCount set and goes to HomeActivity, unless an update is pending.
                    cancelCount = true;
                    NetUtil.showAd(getActivity(), startupAdInfo.getAdCustomConfig(), startupAdInfo.getAdUrl(), startupAdInfo.getAdTitle());
                    uploadAdClick(startupAdInfo.getAdId(), startupAdPositionId);
                }
                break;
            default:
                break;
        }
    }

    private void removeMsg() {
        cancelCount = true;
        // Passing null removes every pending countdown message.
        handler.removeCallbacksAndMessages(null);
    }

    private void gotoHomeActivity() {
        // Does nothing while cancelCount is true, so every caller that wants to leave must clear
        // it first.
        if (getActivity() != null && !cancelCount) {
            getActivity().finish();
            getActivity().startActivity(new Intent(getActivity(), HomeActivity.class));
        }
    }

    /**
     * 点击home键的回调
     */
    @Override
    public void onHomePressed() {
        // Stops the countdown; when the user comes back, afterResume sees cancelCount and moves on
        // to HomeActivity.
        removeMsg();
    }

    /**
     * 长按home键的回调
     */
    @Override
    public void onHomeLongPressed() {
        removeMsg();
    }

    // 检查客户端是否有更新
    private void checkClientUpdate(){
        VolleyRequestUtil.RequestGet("clientUpdateCheck", clientUpdateEvent);
    }

    // 获取所有广告位请求
    private void getAllAdPosition(){
        VolleyRequestUtil.RequestPost("getAllAdPositionEvent", getAllAdPositionEvent);
    }

    // 获取开屏广告信息
    private void getStartupAd(){
        // The position list is searched for the "launch" position, whose id is sent with the ad
        // request.
        startupAdPositionId = NetUtil.getAdPosId(adPositionList, "launch");
        getStartupAdEvent.setBodyParams(startupAdPositionId);
        VolleyRequestUtil.RequestPost("getStartupAdEvent", getStartupAdEvent);
    }

    @Override
    public void showSelfAd(String adId) {
        // 未展示过广告时开始倒计时并显示广告图片
        if(!hadShowAd){
            startCount();
            vu.startupAd.setImageUrl(startupAdInfo.getAdImgUrl(), imageLoader);
        }
        uploadAdShow(startupAdInfo.getAdId(), startupAdPositionId);
    }

    @Override
    public void showThirdAd(String adId, AdCustomConfig adCustomConfig) {// 展示第三方广告
        // Only the "GDT" platform is handled here.
        if("GDT".equals(adCustomConfig.getAndroid().getPlatform())) {
            showGDTSplashAD(getActivity(), vu.adLayout, adId, adCustomConfig.getAndroid().getAdId(), startupAdPositionId);
        }
    }

    private void showGDTSplashAD(final Activity activity, ViewGroup bannerContainer, final String adId, final String splashAdId, final String adPosId) {
        GDTAdUtil.initSplashAD(activity, bannerContainer, splashAdId, new SplashADListener() {
            // A dismissal goes through next() so it is coordinated with resume; onNoAD leaves
            // directly. Present and click events report with this ad's own id and position.
            @Override
            public void onADDismissed() {
                next();
                LogManager.log(LogType.E, TAG, "GDT Splash AD " + splashAdId + " onADDismissed");
            }

            @Override
            public void onNoAD(int i) {
                gotoHomeActivity();
                LogManager.log(LogType.E, TAG, "GDT Splash AD " + splashAdId + " onNoAD");
            }

            @Override
            public void onADPresent() {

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

    /**
     * A dismissal while resumed (canJump true) leaves at once. A dismissal while paused (canJump
     * false) only arms canJump, and afterResume then calls next() again to leave.
     */
    private void next() {
        if (canJump) {
            gotoHomeActivity();
        } else {
            canJump = true;
        }
    }

    // 保存所有广告位信息
    private void saveAllADPosition(){
        // An empty list is not saved, so the earlier cache stays.
        if(adPositionList != null && !adPositionList.isEmpty()) {
            MobileUtil.saveObject(adPositionList, "file_add_position", "allAdPosition");
        }
    }

    // 上传点击开屏广告
    private void uploadAdClick(String adId, String adPosId){
        startupFgAdClickEvent.setGetParams();
        startupFgAdClickEvent.setBodyParams(adId, adPosId);
        VolleyRequestUtil.RequestPost("startupFgAdClickEvent", startupFgAdClickEvent);
    }
    // 上传开屏广告的展示事件
    private void  uploadAdShow(String adId, String adPosId){
        startupFgAdShowEvent.setGetParams();
        startupFgAdShowEvent.setBodyParams(adId, adPosId);
        VolleyRequestUtil.RequestPost("startupFgAdShowEvent", startupFgAdShowEvent);
    }

    /**
     * 检查客户端更新
     * @param event
     */
    public void onEvent(ClientUpdateEvent event){
        LogManager.log(LogType.E, TAG, "ClientUpdateEvent");
        if(event != null && "SUC".equals(event.getErrCode()) && event.getData() != null){
            haveUpdate = event.getData().isHasAvaliable();
            if(haveUpdate){
                mustUpdate = event.getData().isMustUpdate();
                LogManager.log(LogType.E, TAG, "有新版本:" + event.getData().toString() + "   ,  是否强制更新：" + mustUpdate);
                // Pauses the countdown while the update dialog is up; updateHandler later decides
                // whether to exit or restart it.
                cancelCount = true;
                CheckUpdateUtils.checkUpdateMethod(getActivity(), updateHandler, event.getData().getUpdateAddr(), event.getData().getUpdateDesc(), mustUpdate);
            }
        }
    }

    /**
     * 查询广告位
     * @param event
     */
    public void onEvent(GetAllAdPositionEvent event){
        LogManager.log(LogType.E, TAG, "GetAllAdPositionEvent");
        if(event != null && "SUC".equals(event.getErrCode()) && event.getData() != null){
            adPositionList = new ArrayList<>();
            for(GetAllAdPositionEvent.AdList ad: event.getData().getList()){
                adPositionList.add(ad);
            }
            saveAllADPosition();
            getStartupAd();
        }else {
            // Leaves at once only when no cached ad is running; otherwise that ad's countdown
            // moves on.
            if (!hadShowAd) {
                gotoHomeActivity();
            }
            LogManager.log(LogType.E, TAG, "拉取所有广告位Id失败");
        }
    }

    public void onEvent(GetStartupAdEvent event) {
        LogManager.log(LogType.E, TAG, "GetStartupAdEvent");
        if (event != null && "SUC".equals(event.getErrCode()) && event.getData() != null) {
            for(int i = 0; i < event.getData().size(); i++) {
                // The first entry with isAvailable "1" is taken; if there is none, nothing is
                // shown or cached.
                if(event.getData().get(i) != null && "1".equals(event.getData().get(i).getIsAvailable())) {
                    startupAdInfo = event.getData().get(i);
                    if (!hadShowAd) {
                        if(vu != null && vu.startupAdFlag != null) {
                            setAdFlag();
                        }
                        AdUtil.showAd(startupAdInfo, this);
                    }
                    MobileUtil.saveObject(startupAdInfo, "file_startup_ad", "startupAd");
                    LogManager.log(LogType.E, TAG, "保存开屏广告");
                    break;
                }
            }
        } else {
            if (!hadShowAd) {
                gotoHomeActivity();
            }
            // Saving null clears the cache, so the next launch shows no stale ad.
            MobileUtil.saveObject(null, "file_startup_ad", "startupAd");
            LogManager.log(LogType.E, TAG, "拉取开屏广告失败");
        }
    }



    @Override
    public void afterResume() {
        bus.registerSticky(this);
        homeWatcher.startWatch();
        // On the first resume canJump is false and is only set here. It is true on entry only if a
        // splash dismissal came while paused.
        if(canJump){
            next();
        }
        canJump = true;
        // cancelCount set with no update pending means the user left through an ad click or Home.
        // It is cleared so gotoHomeActivity's guard passes and the screen moves on.
        if(cancelCount && !haveUpdate) {
            cancelCount = false;
            gotoHomeActivity();
        }
        MobclickAgent.onPageStart("fgStartUp");
    }

    @Override
    protected void beforePause() {
        super.beforePause();
        // From here until the next resume, a third-party dismissal only arms canJump.
        canJump = false;
        bus.unregister(this);
        homeWatcher.stopWatch();
        DiskLruImageCache.getInstance().flushCache();
        MobclickAgent.onPageEnd("fgStartUp");
    }

    /**
     * msg.what is the number of seconds left, shown on the label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(vu != null && vu.timeCount != null) {
                vu.timeCount.setText("" + msg.what);
            }
            if (msg.what == 0 && !cancelCount) {
                gotoHomeActivity();
            }
        }
    };

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        vu.stopArrowAnim();
        if(handler != null){
            // Drops countdown ticks already queued so they are not handled after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
