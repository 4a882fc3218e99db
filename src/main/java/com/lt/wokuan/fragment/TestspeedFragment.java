/*
 * Runs a Wi-Fi speed test screen: it fetches a test strategy from the server, pings the listed
 * servers, measures upload and then download over several threads, shows the bandwidth, a rating
 * and a percentile, and posts the result back. The stages chain through callbacks:
 * onEvent(TestSpeedStrategyEvent) calls getTestSpeedNode, which fills the node lists and timings
 * and calls ping; pingHandler leads to setPingResult, which starts the upload test; the upload
 * handler's final message starts the download test; and the download handler's final message shows
 * and uploads the result. Both speed handlers share tempAngle, cur_speed, the error counter count
 * and the cancelMeasure and measureFailure flags, and they drop every message once either flag is
 * set. Alongside the test it requests user info and top and grid ads, reports ad shows and clicks,
 * and shows the device address from AMap location updates.
 */
package com.lt.wokuan.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.lt.wokuan.Lru.DiskLruImageCache;
import com.lt.wokuan.R;
import com.lt.wokuan.activity.HomeActivity;
import com.lt.wokuan.activity.WebActivity;
import com.lt.wokuan.adapter.TestSpeedAdAdapter;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterFragment;
import com.lt.wokuan.event.GetAdEvent;
import com.lt.wokuan.event.GetAllAdPositionEvent;
import com.lt.wokuan.event.GetTestSpeedFgGridAdEvent;
import com.lt.wokuan.event.GetTestSpeedFgTopAdEvent;
import com.lt.wokuan.event.NodeErrorEvent;
import com.lt.wokuan.event.TestSpeedFgGetUserInfoEvent;
import com.lt.wokuan.event.TestSpeedFgGridAdClickEvent;
import com.lt.wokuan.event.TestSpeedFgGridAdShowEvent;
import com.lt.wokuan.event.TestSpeedFgTopAdClickEvent;
import com.lt.wokuan.event.TestSpeedFgTopAdShowEvent;
import com.lt.wokuan.event.TestSpeedStrategyEvent;
import com.lt.wokuan.event.TestSpeedUploadEvent;
import com.lt.wokuan.interfaces.ShowAdListener;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.ADInfo;
import com.lt.wokuan.mode.AdCustomConfig;
import com.lt.wokuan.mode.AdFontInfo;
import com.lt.wokuan.util.AdUtil;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.MultiThreadDownload;
import com.lt.wokuan.util.MultiThreadupload;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.PingThread;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.vu.TestspeedFgVu;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TestspeedFragment extends BasePresenterFragment<TestspeedFgVu> implements ShowAdListener {

    /**
     * A positive arg1 equal to either constant reaches neither the per-second branch nor the
     * final-result branch of the speed handlers, so such messages are ignored there.
     */
    public static final int SET_AVG_RESULT = 520;
    public static final int SHOW_RESULT = 521;
    public static final String TAG = TestspeedFragment.class.getSimpleName();

    //测试速度策略
    private TestSpeedStrategyEvent testSpeedStrategyEvent;
    /**
     * One request object for every result upload; uploadTestSpeedResult refills its parameters
     * before each post.
     */
    private TestSpeedUploadEvent testSpeedUploadEvent;
    /**
     * Reused by sendNodeError, which refills it with the first node URL of the failing direction.
     */
    private NodeErrorEvent nodeErrorEvent;
    //用于Ping测试的IP地址
    private List<String> pingUrlList;
    //用于下载测试的URL地址
    private List<String> downloadUrlList;
    //用于上传测试的URL地址
    private List<String> uploadUrlList;
    //延时最小的Ping IP
    private String pingMinIp;
    //ping延时
    private int ping;
    /**
     * Latest per-second speed in KB/s after unit conversion, written by both speed handlers and
     * compared against the peak and minimum of the direction being measured.
     */
    private int cur_speed;
    //峰值下载速度
    private int download_peek_speed;
    //峰值上传速度
    private int upload_peek_speed;
    //最小下载速度
    private int download_min_speed = Integer.MAX_VALUE;
    //有效下载速度
    private int download_avg_speed;
    //最小上传速度
    private int upload_min_speed = Integer.MAX_VALUE;
    //有效上传速度
    private int upload_avg_speed;
    //下载线程数
    private int download_threadNum = 0;
    //上传线程数
    private int upload_threadNum = 0;
    //下载文件大小
    private long downloadSize;
    //上传文件大小
    private long uploadSize;
    //用于下载测试的线程和上传的线程
    private MultiThreadDownload multiThreadDownload;
    private MultiThreadupload multiThreadupload;
    /**
     * Shared by the upload and download handlers and set back to 0 only when the failure threshold
     * is reached.
     */
    private int count = 0;//统计错误线程数

    /**
     * Region value copied from the strategy response and sent with the result in
     * uploadTestSpeedResult.
     */
    private String xzqh;

    //广告位ID
    private String pagerAdPositionID;

    //所有广告位ID
    private List<GetAllAdPositionEvent.AdList> adPositionList;

    //测速延时和总时长(秒)
    private int delayTime = 0, totalTime = 0;
    //记录当前显示角度
    private int tempAngle = 0;
    //换算单位
    private int conversionB2KB = 1024, conversionKB2MB = 1024;


    //用户信息
    private TestSpeedFgGetUserInfoEvent testSpeedFgGetUserInfoEvent;
    //用于保存测试结果的用户昵称
    private String nickName;
    //用于保存测试结果的用户头像
    private String userFaceUrl;
    //获取网格广告
    private GetTestSpeedFgGridAdEvent getTestSpeedFgGridAdEvent;
    //点击网格广告
    private TestSpeedFgGridAdClickEvent testSpeedFgGridAdClickEvent;
    //展示网格广告
    private TestSpeedFgGridAdShowEvent testSpeedFgGridAdShowEvent;
    //顶部banner广告
    private GetTestSpeedFgTopAdEvent getTestSpeedFgTopAdEvent;
    /**
     * First GDT native ad from onADLoaded; onClick forwards top banner clicks to it when
     * topAdPlatform is GDT.
     */
    private NativeADDataRef adItem;
    /**
     * Position ID resolved in getTopAd for the spdtest_top slot and sent with every top banner
     * show and click report.
     */
    private String topAdPositonId;
    private TestSpeedFgTopAdClickEvent testSpeedFgTopAdClickEvent;
    private TestSpeedFgTopAdShowEvent testSpeedFgTopAdShowEvent;
    /**
     * Link opened for a top banner click on the MINE path; when it is empty the click does nothing
     * and is not reported.
     */
    private String topAdClickUrl;

    /**
     * Fields of the first available top ad, stored in onEvent(GetAdEvent); a GDT load later
     * overwrites the title and image URL.
     */
    private String topAdId;
    private String topAdTitle;
    private String topAdImageUrl;
    private String topAdCustomConfig;
    /**
     * Either MINE or GDT, set by showSelfAd or showThirdAd; onClick picks the click path from it.
     */
    private String topAdPlatform;
    /**
     * Parsed from the ad's font-color JSON; it keeps its previous value when that string is empty
     * or fails to parse.
     */
    private AdFontInfo topAdFontInfo;
    /**
     * Built in onBindVu over the shared request queue and disk cache to load top banner images.
     */
    private ImageLoader imageLoader;

    //值为true时取消测速
    private boolean cancelMeasure = false;

    //定位服务类
    public AMapLocationClient mLocationClient = null;
    //定位监听
    public AMapLocationListener mLocationListener = new MyAMapLocationListener();
    //定位包含定位相关设置项类:通过此类对定位相关设置
    public AMapLocationClientOption mLocationOption = null;

    //标识是否测速失败
    private boolean measureFailure;

    /**
     * Recreated on each grid ad response over the filtered pagerAdInfo list.
     */
    private TestSpeedAdAdapter testSpeedAdAdapter;
    /**
     * Holds only grid ads whose isAvailable is not "0"; it is replaced as a whole on each
     * response, and the grid click listener indexes it by position.
     */
    private List<ADInfo> pagerAdInfo = new ArrayList<>();



    /**
     * Shows the first non-empty address in the location view, stops the location animation and
     * then stops the client, so the repeating 2000 ms updates end after one usable address.
     * Updates with an empty address, or arriving while vu or its location view is null, change
     * nothing and leave the client running.
     */
    public class MyAMapLocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (vu != null && vu.location != null) {
                if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                    vu.location.setText(aMapLocation.getAddress());
                    if (vu.location_icon != null) {
                        vu.cancelLocationAnim();
                    }
                    mLocationClient.stopLocation();
                }
            }
        }
    }

    public static TestspeedFragment newInstance() {
        return new TestspeedFragment();
    }

    /**
     * Names the view class the base presenter binds; every method here reaches the views through
     * the bound vu.
     */
    @Override
    protected Class<TestspeedFgVu> getVuClass() {
        return TestspeedFgVu.class;
    }

    /**
     * Creates the reusable request objects and image loader, reads the cached ad position list,
     * then starts the test and the location updates. init writes to vu's views at once, so it
     * relies on vu being set at this point.
     */
    @Override
    protected void onBindVu() {
        super.onBindVu();
        testSpeedStrategyEvent = new TestSpeedStrategyEvent();
        testSpeedUploadEvent = new TestSpeedUploadEvent();
        nodeErrorEvent = new NodeErrorEvent();
        imageLoader = new ImageLoader(BaseApp.getRequestQueue(), DiskLruImageCache.getInstance());
        // Reads the ad position list stored under these keys; if it comes back null, getTopAd and
        // getGridAd only log and send no ad request.
        adPositionList = (List<GetAllAdPositionEvent.AdList>) MobileUtil.readObject("file_add_position", "allAdPosition");
        init();
        initAMapLocationLocation();
    }

    /**
     * 清除测速的峰值，最小值
     */
    private void initSpeedData() {
        download_peek_speed = 0;
        // MAX_VALUE lets the first per-second sample become the minimum through the less-than test
        // in the handlers.
        download_min_speed = Integer.MAX_VALUE;
        upload_peek_speed = 0;
        upload_min_speed = Integer.MAX_VALUE;
    }

    /**
     * Binds the listener before setAMapLocationConfig starts updates, so the first location result
     * already reaches MyAMapLocationListener.
     */
    private void initAMapLocationLocation() {
        //初始化实例
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //启动定位
        setAMapLocationConfig();
    }

    private void setAMapLocationConfig() {
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置持续定位
        mLocationOption.setOnceLocation(false);
        //设置强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置不允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    /**
     * Runs only for a stored uid other than the default "0": it fills nickName and userFaceUrl
     * from shared preferences at once, then requests fresh values, which
     * onEvent(TestSpeedFgGetUserInfoEvent) writes over them on success.
     */
    private void getUserInfo() {
        if (!"0".equals(MobileUtil.getShareValue("base_info", "uid", "0"))) {
            nickName = (String) MobileUtil.getShareValue("base_info", "nick", "");
            userFaceUrl = (String) MobileUtil.getShareValue("base_info", "portraitUrl", "");
            testSpeedFgGetUserInfoEvent = new TestSpeedFgGetUserInfoEvent();
            testSpeedFgGetUserInfoEvent.setBodyParams();
            testSpeedFgGetUserInfoEvent.setGetParams();
            VolleyRequestUtil.RequestPost("testSpeedFgGetUserInfoEvent", testSpeedFgGetUserInfoEvent);
        }
    }

    /**
     * 获取测速网格广告
     */
    private void getGridAd() {
        if (adPositionList != null) {
            // Resolves the spdtest_bottom slot from the cached list; the ID is kept in
            // pagerAdPositionID for the show and click reports.
            pagerAdPositionID = NetUtil.getAdPosId(adPositionList, "spdtest_bottom");
            getTestSpeedFgGridAdEvent = new GetTestSpeedFgGridAdEvent();
            getTestSpeedFgGridAdEvent.setBodyParams(pagerAdPositionID);
            getTestSpeedFgGridAdEvent.setGetParams();
            VolleyRequestUtil.RequestPost("getTestSpeedFgGridAdEvent", getTestSpeedFgGridAdEvent);
        } else {
            LogManager.log(LogType.E, TAG, "所有广告位ID信息为空，故不拉取测速广告");
        }
    }

    /**
     * 上报网格广告点击
     */
    private void uploadGridAdClick(String adId, String adPosId) {
        testSpeedFgGridAdClickEvent = new TestSpeedFgGridAdClickEvent();
        testSpeedFgGridAdClickEvent.setGetParams();
        testSpeedFgGridAdClickEvent.setBodyParams(adId, adPosId);
        // Appending adId gives each ad's click request its own tag.
        VolleyRequestUtil.RequestPost("testSpeedFgGridAdClickEvent" + adId, testSpeedFgGridAdClickEvent);
    }

    /**
     * 上报网格广告展示
     */
    private void uploadGridAdShow(String adId, String adPosId) {
        testSpeedFgGridAdShowEvent = new TestSpeedFgGridAdShowEvent();
        testSpeedFgGridAdShowEvent.setGetParams();
        testSpeedFgGridAdShowEvent.setBodyParams(adId, adPosId);
        // Appending adId gives each ad's show request its own tag, since one reply can report
        // several ads in a row.
        VolleyRequestUtil.RequestPost("testSpeedFgGridAdShowEvent" + adId, testSpeedFgGridAdShowEvent);
    }

    /**
     * 获取顶部banner广告
     */
    private void getTopAd() {
        if (adPositionList != null) {
            topAdPositonId = NetUtil.getAdPosId(adPositionList, "spdtest_top");
            getTestSpeedFgTopAdEvent = new GetTestSpeedFgTopAdEvent();
            getTestSpeedFgTopAdEvent.setBodyParams(topAdPositonId);
            getTestSpeedFgTopAdEvent.setGetParams();
            VolleyRequestUtil.RequestPost("getTestSpeedFgTopAdEvent", getTestSpeedFgTopAdEvent);
        } else {
            LogManager.log(LogType.E, TAG, "所有广告位ID信息为空，故不拉取测速Top广告");
        }
    }

    /**
     * 上报顶部banner广告点击
     */
    private void uploadTopAdClick(String adId, String adPosId) {
        testSpeedFgTopAdClickEvent = new TestSpeedFgTopAdClickEvent();
        testSpeedFgTopAdClickEvent.setGetParams();
        testSpeedFgTopAdClickEvent.setBodyParams(adId, adPosId);
        // Uses one fixed tag, unlike the grid reports, which add the ad ID.
        VolleyRequestUtil.RequestPost("testSpeedFgTopAdClickEvent", testSpeedFgTopAdClickEvent);
    }

    /**
     * 上报顶部banner广告展示
     */
    private void uploadTopAdShow(String adId, String adPosId) {
        testSpeedFgTopAdShowEvent = new TestSpeedFgTopAdShowEvent();
        testSpeedFgTopAdShowEvent.setGetParams();
        testSpeedFgTopAdShowEvent.setBodyParams(adId, adPosId);
        VolleyRequestUtil.RequestPost("testSpeedFgTopAdShowEvent", testSpeedFgTopAdShowEvent);
    }

    /**
     * 节点异常上报接口
     */
    private void sendNodeError(String nodeUrl, String ip, String direction, String error) {
        // Called from the speed handlers with the first node URL of the failing direction, a blank
        // IP, D or U, and the error value from msg.arg2.
        nodeErrorEvent.setBodyParams(nodeUrl, ip, direction, error);
        nodeErrorEvent.setGetParams();
        VolleyRequestUtil.RequestPost("nodeErrorEvent", nodeErrorEvent);
    }

    /**
     * Resets the gauge, starts the location animation and fires the strategy, user info, top ad
     * and grid ad requests; their replies come back through the onEvent methods.
     */
    private void init() {
        vu.speedProgressView.setAngle(0);
        vu.speedProgressView.setMsg("");
        vu.locationAnim();
        testSpeedStrategy();
        getUserInfo();
        getTopAd();
        getGridAd();
        vu.adGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens only ads with a non-empty link and then reports the click under the
                // spdtest_bottom position ID.
                if (pagerAdInfo != null) {
                    if (!TextUtils.isEmpty(pagerAdInfo.get(position).getAdUrl())) {
                        NetUtil.showAd(getActivity(), pagerAdInfo.get(position).getAdCustomConfig(), pagerAdInfo.get(position).getAdUrl(), pagerAdInfo.get(position).getAdTitle());
                        uploadGridAdClick(pagerAdInfo.get(position).getAdId(), pagerAdPositionID);
                    }
                }
            }
        });

    }

    /**
     * First stage of a run, used both by init and by retry: sets the gauge to 30 degrees and posts
     * the strategy request, whose reply reaches onEvent(TestSpeedStrategyEvent).
     */
    private void testSpeedStrategy() {
        tempAngle = 30;
        vu.testState.setText("正在测试网络延时");
        vu.speedProgressView.setAngle(tempAngle);
        testSpeedStrategyEvent.setGetParams();
        testSpeedStrategyEvent.setBodyParams();
        VolleyRequestUtil.RequestPost("testSpeedStrategy", testSpeedStrategyEvent);
    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()) {
            case R.id.topAd:
                // A MINE ad needs a click URL and a GDT ad needs a loaded adItem; without them the
                // break skips the click report. With any other platform value no ad action runs,
                // but the click is still reported.
                if ("MINE".equals(topAdPlatform)) {
                    if (TextUtils.isEmpty(topAdClickUrl)) {
                        break;
                    }
                    NetUtil.showAd(getActivity(), topAdCustomConfig, topAdClickUrl, topAdTitle);
                } else if ("GDT".equals(topAdPlatform)) {
                    if (adItem == null) {
                        break;
                    }
                    adItem.onClicked(vu.topAd);
                }
                uploadTopAdClick(topAdId, topAdPositonId);
                break;
            case R.id.retry:
                // Retry runs only on Wi-Fi: it clears both flags so the handlers accept messages
                // again and restarts from the strategy request. count is not touched here, and the
                // peak and minimum speeds are reset later in getTestSpeedNode.
                if (MobileUtil.isWifi()) {
                    if (vu != null) {
                        vu.retry();
                    }
                    cancelMeasure = false;
                    measureFailure = false;
                    testSpeedStrategy();
                } else {
                    MobileUtil.showToast(getResources().getString(R.string.conn_wifi));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ends a run: cancels the queued strategy request, sets cancelMeasure, stops the ping, upload
     * and download workers, removes every queued handler message and stops location updates.
     * Called from onDestroyVu.
     */
    private void stopMeasure() {
        if (testSpeedStrategyEvent != null) {
            BaseApp.getRequestQueue().cancelAll(testSpeedStrategyEvent);
        }

        // Set before the workers are stopped, so any message they post meanwhile is dropped by the
        // flag checks in the handlers.
        cancelMeasure = true;
        if (pingThread != null) {
            pingThread.setStopPing();
        }
        if (multiThreadDownload != null) {
            multiThreadDownload.stopMeasure();
        }
        if (multiThreadupload != null) {
            multiThreadupload.stopMeasure();
        }

        pingHandler.removeCallbacksAndMessages(null);
        downLoadSpeedHandler.removeCallbacksAndMessages(null);
        upLoadSpeedHandler.removeCallbacksAndMessages(null);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }

    }

    /**
     * Opens WebActivity with title and url extras; it calls getActivity twice, so the fragment
     * must be attached.
     */
    private void gotoWebActivity(String title, String url) {
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        getActivity().startActivity(intent);
    }

    /**
     * Builds the summary from download_avg_speed alone: for 1000 KB/s and the default 1024, getM
     * gives 8, getResult gives 59 and getDegree(8) gives 中.
     */
    private void showResult() {
        vu.testState.setText("您的WiFi网速相当于" + getM(download_avg_speed)
                + "M带宽，击败了附近" + getResult(getM(download_avg_speed), download_avg_speed) + "%的用户");
        vu.degreeAnim(getDegree(getM(download_avg_speed)));
    }

    /**
     * Turns KB/s into megabits: kb*8 gives kilobits, which are divided by conversionKB2MB and
     * rounded. With 1024, 1000 KB/s gives round(7.81)=8, while 50 KB/s rounds to 0 and is reported
     * as 1, so for non-negative kb the value is at least 1.
     */
    private int getM(int kb) {
        return Math.round(kb * 8f / conversionKB2MB) == 0 ? 1 : Math.round(kb * 8f / conversionKB2MB);
    }

    /**
     * Picks a quadratic in kb by the M band and truncates it to int; for M=2 and kb=300 it is
     * (int)(8.773804E-05*90000+1)=8. From 100 up the result is fixed at 99, and a negative M keeps
     * the default 10.
     */
    private int getResult(int M, int kb) {
        int result = 10;
        if (0 <= M && M < 4) {
            result = (int) (8.773804E-05f * kb * kb + 1f);
        } else if (4 <= M && M < 8) {
            result = (int) (4.3233234E-5f * kb * kb + 13.67);
        } else if (8 <= M && M < 16) {
            result = (int) (9.215922E-6f * kb * kb + 50.34);
        } else if (16 <= M && M < 100) {
            result = (int) (5.6376283E-8f * kb * kb + 89.76);
        } else if (M >= 100) {
            result = 99;
        }
        return result;
    }

    /**
     * Maps bandwidth to a rating: up to 4 is 差, 5 to 8 is 中, 9 to 20 is 良 and above 20 is 优; for
     * example 12 gives 良.
     */
    private String getDegree(int M) {
        return M <= 4 ? "差" : M > 4 && M <= 8 ? "中" : (M > 8 && M <= 20 ? "良" : "优");
    }

    /**
     * Ping stage: moves the gauge to 60 degrees and starts PingThread, which reports to
     * pingHandler. With no ping hosts it records a blank IP and a 9999 ms delay and goes straight
     * on to the upload test.
     */
    private void ping() {
        tempAngle = 60;
        vu.testState.setText("正在测试网络延时");
        vu.speedProgressView.setAngle(tempAngle);
        if (pingUrlList == null || pingUrlList.isEmpty()) {
            LogManager.log(LogType.E, TAG, "pingUrlList==null");
            setPingResult(" ", 9999);
            return;
        }
        pingThread = new PingThread(pingHandler, pingUrlList);
        pingThread.start();
    }

    private PingThread pingThread;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * PingThread's result is handled there. It reads the fastest host under pingMinIp and its
     * delay in ms under pingDelay; a missing float reads as 0.
     */
    private Handler pingHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                LogManager.log(LogType.D, TAG, "ping结果——>" + msg.getData().getString("pingMinIp")+" : "+msg.getData().getFloat("pingDelay")+"ms");
                setPingResult(msg.getData().getString("pingMinIp"), msg.getData().getFloat("pingDelay"));
            }
        }
    };

    /**
     * Keeps the lowest delay truncated to int for the result upload, so 23.7 ms becomes 23, while
     * the view shows the float text. The upload test starts only when vu is still bound.
     */
    private void setPingResult(String minPingIp, float minPingDelay) {
        pingMinIp = minPingIp;
        ping = (int) minPingDelay;
        if (vu != null) {
            vu.setTimeDelayImg(minPingDelay + "ms");
            vu.stopFlipAnim(0);
            upLoadSpeedMeasure();
        }
    }

    /**
     * Turns the strategy into the run plan: unit divisors, node URL lists, thread counts and
     * timings, then starts the ping. Missing nodes or an empty list end the run here with only a
     * log entry, and the ping stage never starts.
     */
    private void getTestSpeedNode(TestSpeedStrategyEvent.Data data) {
        if (data == null || data.getNodes() == null || data.getNodes().getDownload() == null || data.getNodes().getUpload() == null) {
            LogManager.log(LogType.E, TAG, "获取测速策略数据有误");
            return;
        }

        try {
            // Divisors used to convert the reported sizes; a parse failure on either resets both
            // to 1024.
            conversionB2KB = Integer.parseInt(data.getStrategy().getConversionB2KB());
            conversionKB2MB = Integer.parseInt(data.getStrategy().getConversionKB2MB());
        } catch (Exception e) {
            conversionB2KB = 1024;
            conversionKB2MB = 1024;
            LogManager.log(LogType.E, TAG, "转换单位出错，使用默认转换单位1024");
        }

        vu.ip.setText(data.getUserIp());
        vu.carrieroperator.setText(data.getRegion().getIsp());
        downloadUrlList = new ArrayList<String>();
        uploadUrlList = new ArrayList<String>();
        pingUrlList = new ArrayList<String>();
        // Blank node URLs are dropped, so the thread counts below equal the usable URLs, not the
        // nodes sent.
        for (TestSpeedStrategyEvent.Download download : data.getNodes().getDownload()) {
            if (!TextUtils.isEmpty(download.getUrl())) {
                downloadUrlList.add(download.getUrl());
            }
        }

        for (TestSpeedStrategyEvent.Upload upload : data.getNodes().getUpload()) {
            if (!TextUtils.isEmpty(upload.getUrl())) {
                uploadUrlList.add(upload.getUrl());
            }
        }

        for (TestSpeedStrategyEvent.Pingservers pingservers : data.getPingservers()) {
            pingUrlList.add(pingservers.getIp());
        }

        if (downloadUrlList == null || downloadUrlList.isEmpty() || uploadUrlList == null || uploadUrlList.isEmpty() || pingUrlList == null || pingUrlList.isEmpty()) {
            LogManager.log(LogType.E, TAG, "获取节点为空");
            return;
        }
        // One worker per usable URL, passed to MultiThreadDownload and MultiThreadupload and used
        // as the base of the failure threshold.
        download_threadNum = downloadUrlList.size();
        upload_threadNum = uploadUrlList.size();
        xzqh = data.getRegion().getXzqh();

        try {
            // Seconds from the strategy; if either value fails to parse, both fall back to 15
            // total and 5 delay.
            totalTime = Integer.parseInt(data.getStrategy().getSeconds());
            delayTime = Integer.parseInt(data.getStrategy().getDelay());
        } catch (Exception e) {
            totalTime = 15;
            delayTime = 5;
            LogManager.log(LogType.E, TAG, "转换测速时间出错,使用默认时间");
        }

        // Length of the measured window and the divisor for average speed: 15 total and 5 delay
        // leave 10 seconds.
        effective_time = totalTime - delayTime;
        LogManager.log(LogType.D, TAG, "getTestSpeedNode-->effective_time=" + effective_time + "s");
        initSpeedData();
        ping();
    }

    /**
     * Download messages use arg1 as a step: 0 for samples inside the delay window, a positive
     * second number for per-second samples with the speed in arg2, 10086 for the final message
     * carrying downloadSize, and a negative value for a worker error with its error in arg2.
     */
    private Handler downLoadSpeedHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (cancelMeasure || measureFailure) {
                return;
            }
            if (msg.arg1 > 0) {
                if (msg.arg1 == 10086) {
                    // Converts the total and averages it over effective_time: 30000 KB over 10
                    // seconds gives 3000 KB/s. This final message ends the run by showing and
                    // uploading the result.
                    downloadSize = msg.getData().getLong("downloadSize") * 1024 / conversionB2KB;
                    download_avg_speed = (int) (downloadSize / effective_time);
                    LogManager.log(LogType.D, TAG, "下载峰值为： " + download_peek_speed + " KB/s");
                    LogManager.log(LogType.D, TAG, "下载均值为： " + download_avg_speed + " KB/s");
                    LogManager.log(LogType.D, TAG, "下载最小值为： " + download_min_speed + " KB/s");
                    LogManager.log(LogType.D, TAG, "总的下载大小为： " + downloadSize + " KB");

                    vu.setDownSpeed(download_avg_speed + "KB/S");
                    vu.stopFlipAnim(2);
                    showResult();
                    uploadTestSpeedResult();
                    return;
                } else if (msg.arg1 != SET_AVG_RESULT && msg.arg1 != SHOW_RESULT) {
                    // Scales the sample by 1024/conversionB2KB: with 1000, 500 becomes 512; with
                    // 1024 it is unchanged.
                    cur_speed = msg.arg2 * 1024 / conversionB2KB;
                    LogManager.log(LogType.D, TAG, "第" + msg.arg1 + "s下载速度为： " + cur_speed + " KB/s");
                    if (vu != null) {
                        if (vu.speedProgressView != null) {
                            // Each sample moves the gauge 10 degrees on from where the previous
                            // stage left it, since tempAngle is not reset between upload and
                            // download.
                            vu.speedProgressView.setAngle(tempAngle += 10);
                            vu.speedProgressView.setMsg(cur_speed + "KB/S");
                        }
                    }

                    if (cur_speed > download_peek_speed) {
                        download_peek_speed = (cur_speed);
                    }

                    if (cur_speed < download_min_speed) {
                        download_min_speed = cur_speed;
                    }

                    return;
                }
            } else if (msg.arg1 == 0) {
                // Delay-window samples move the gauge but do not count toward the peak or minimum;
                // the label shows the raw arg2 while the log shows the converted value.
                LogManager.log(LogType.D, TAG, "delayTime内的下载速度为： " + msg.arg2 * 1024 / conversionB2KB + " KB/s");
                vu.speedProgressView.setAngle(tempAngle += 10);
                vu.speedProgressView.setMsg(msg.arg2 + "KB/S");
                return;
            } else {//arg1为负时说明该线程出现错误
                LogManager.log(LogType.D, TAG, "下载测速失败");
                count++;//错误线程数大于总线程数减2时，停止所有下载线程
                // Fails once errors exceed threads minus 2: with 4 threads the third error fails
                // the run, with 1 or 2 threads the first one does.
                if (count > download_threadNum - 2) {
                    sendNodeError(downloadUrlList.get(0), "  ", "D", msg.arg2 + "");
                    measureFailure = true;
                    downLoadSpeedHandler.removeCallbacksAndMessages(null);
                    if (vu != null) {
                        if (vu.resultLayout != null) {
                            // The failure toast and failure view appear only while the result
                            // layout is hidden.
                            if (vu.resultLayout.getVisibility() == View.GONE) {
                                MobileUtil.showToast(getActivity(), "网络异常，测速失败");
                                if (vu != null) {
                                    vu.testSpeedfail();
                                }
                            }
                        }
                    }
                    multiThreadDownload.stopMeasure();
                    count = 0;
                    return;
                }
            }
        }
    };

    /**
     * Same message scheme as the download handler, with uploadSize in the final message; its final
     * message starts the download test instead of showing the result, and its failure path shows
     * the toast without checking the result layout.
     */
    private Handler upLoadSpeedHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (cancelMeasure || measureFailure) {
                return;
            }
            if (msg.arg1 > 0) {
                if (msg.arg1 == 10086) {
                    // Same conversion as for download: the total in KB divided by effective_time
                    // gives upload_avg_speed.
                    uploadSize = msg.getData().getLong("uploadSize") * 1024 / conversionB2KB;
                    upload_avg_speed = (int) (uploadSize / effective_time);
                    LogManager.log(LogType.D, TAG, "上传峰值为： " + upload_peek_speed + " KB/s");
                    LogManager.log(LogType.D, TAG, "上传均值为： " + upload_avg_speed + " KB/s");
                    LogManager.log(LogType.D, TAG, "上传最小值为： " + upload_min_speed + " KB/s");
                    LogManager.log(LogType.D, TAG, "总的上传大小为： " + uploadSize + " KB");
                    vu.setUpSpeed(upload_avg_speed + "KB/S");
                    vu.stopFlipAnim(1);
                    // Upload runs first; this call starts the download stage, which carries on
                    // with the same tempAngle and count.
                    downLoadSpeedMeasure();
                    return;
                } else if (msg.arg1 != SET_AVG_RESULT && msg.arg1 != SHOW_RESULT) {
                    cur_speed = msg.arg2 * 1024 / conversionB2KB;
                    LogManager.log(LogType.D, TAG, "第" + msg.arg1 + "s上传速度为： " + cur_speed + " KB/s");
                    if (vu != null) {
                        if (vu.speedProgressView != null) {
                            vu.speedProgressView.setAngle(tempAngle += 10);
                            vu.speedProgressView.setMsg(cur_speed + "KB/S");
                        }
                    }
                    if (cur_speed > upload_peek_speed) {
                        upload_peek_speed = (cur_speed);
                    }

                    if (cur_speed < upload_min_speed) {
                        upload_min_speed = cur_speed;
                    }
                    return;
                }
            } else if (msg.arg1 == 0) {
                LogManager.log(LogType.D, TAG, "delayTime内的上传速度为： " + msg.arg2 * 1024 / conversionB2KB + " KB/s");
                vu.speedProgressView.setAngle(tempAngle += 10);
                vu.speedProgressView.setMsg(msg.arg2 + "KB/S");
                return;
            } else {//arg1为负时说明该线程出现错误
                LogManager.log(LogType.D, TAG, "上传测速失败");
                count++;//错误线程数大于总线程数减2时，停止所有上传线程
                // Same threshold as for download, based on the upload thread count.
                if (count > upload_threadNum - 2) {
                    sendNodeError(uploadUrlList.get(0), "  ", "U", msg.arg2 + "");
                    measureFailure = true;
                    upLoadSpeedHandler.removeCallbacksAndMessages(null);
                    MobileUtil.showToast(getActivity(), "网络异常，测速失败");
                    if (vu != null) {
                        vu.testSpeedfail();
                    }
                    multiThreadupload.stopMeasure();
                    count = 0;
                    return;
                }
            }
        }
    };

    //网络测试有效进行的时间长度
    private int effective_time;

    /**
     * Download stage: builds the worker over all download URLs with the times in milliseconds and
     * starts it only if the run was not cancelled meanwhile.
     */
    private void downLoadSpeedMeasure() {
        vu.flipAnim(2);
        vu.testState.setText("正在测试下载速度");
        multiThreadDownload = new MultiThreadDownload(
                downLoadSpeedHandler,
                downloadUrlList,
                download_threadNum,
                totalTime * 1000,
                delayTime * 1000);
        if (!cancelMeasure) {
            multiThreadDownload.start();
        }
    }

    /**
     * Upload stage after the ping; the worker reports to upLoadSpeedHandler and is not started
     * once cancelMeasure is set.
     */
    private void upLoadSpeedMeasure() {
        vu.flipAnim(1);
        vu.testState.setText("正在测试上传速度");
        multiThreadupload = new MultiThreadupload(
                upLoadSpeedHandler,
                uploadUrlList,
                upload_threadNum,
                totalTime * 1000,
                delayTime * 1000);
        if (!cancelMeasure) {
            multiThreadupload.start();
        }
    }

    /**
     * Sends the finished run; the host activity must be a HomeActivity, since it is cast for the
     * account and the speed-up state. Minimum speeds of 0 or less are sent as 1, and the duration
     * sent is totalTime minus delayTime.
     */
    private void uploadTestSpeedResult() {
        testSpeedUploadEvent.setGetParams();
        testSpeedUploadEvent.setBodyParams(
                nickName,
                userFaceUrl,
                ((HomeActivity) getActivity()).getBBAccount(),
                totalTime - delayTime + "",
                xzqh,
                download_avg_speed + "",
                download_peek_speed + "",
                (download_min_speed > 0 ? download_min_speed : 1) + "",
                upload_avg_speed + "",
                (upload_min_speed > 0 ? upload_min_speed : 1) + "",
                upload_peek_speed + "",
                ((HomeActivity) getActivity()).hasSpeedup() ? "1" : "0",
                ping + "",
                pingMinIp);

        VolleyRequestUtil.RequestPost("uploadTestSpeedResult", testSpeedUploadEvent);
    }

    /**
     * A reply other than SUC, or a null event, switches the view to the failure state; SUC with
     * null data does nothing.
     */
    public void onEvent(TestSpeedStrategyEvent event) {
        LogManager.log(LogType.E, TAG, "TestSpeedStrategyEvent");
        if (event != null) {
            if ("SUC".equals(event.getErrCode())) {
                if (event.getData() != null) {
                    getTestSpeedNode(event.getData());
                }
            } else {
                if (vu != null) {
                    vu.testSpeedfail();
                }
            }
        } else {
            if (vu != null) {
                vu.testSpeedfail();
            }
        }
    }

    /**
     * Only a failed save is acted on, and only by logging it.
     */
    public void onEvent(TestSpeedUploadEvent event) {
        LogManager.log(LogType.E, TAG, "TestSpeedUploadEvent");
        if (event != null && "SUC".equals(event.getErrCode())) {
            if (event.getData() != null) {
            }
        } else {
            LogManager.log(LogType.E, TAG, "保存测速结果失败");
        }
    }

    /**
     * On success, replaces the nickname and face URL read from preferences in getUserInfo.
     */
    public void onEvent(TestSpeedFgGetUserInfoEvent event){
        LogManager.log(LogType.E, TAG, "TestSpeedFgGetUserInfoEvent");
        if (event != null && "SUC".equals(event.getErrCode()) && event.getData() != null && event.getData().getUserInfo() != null) {
            nickName = event.getData().getUserInfo().getNickName();
            userFaceUrl = event.getData().getUserInfo().getFaceImgUrl();
        } else {
            LogManager.log(LogType.E, TAG, "获取用户信息失败");
        }
    }

    /**
     * Handles both ad replies by runtime type. Grid ads skip entries whose isAvailable is "0",
     * report one show for each kept ad and rebuild the adapter. The top banner uses only the first
     * available entry and leaves the loop there, even when its view is missing.
     */
    public void onEvent(GetAdEvent event) {
        if (event != null && "SUC".equals(event.getErrCode()) && event.getData() != null) {
            if (event instanceof GetTestSpeedFgGridAdEvent) {
                LogManager.log(LogType.E, TAG, "GetTestSpeedFgGridAdEvent");
                pagerAdInfo = new ArrayList<>();
                for (int i = 0; i < event.getData().size(); i++) {
                    if (!"0".equals(event.getData().get(i).getIsAvailable())) {
                        pagerAdInfo.add(event.getData().get(i));
                        uploadGridAdShow(event.getData().get(i).getAdId(), pagerAdPositionID);
                    }
                }

                testSpeedAdAdapter = new TestSpeedAdAdapter(getActivity(), pagerAdInfo);
                if (vu != null) {
                    vu.adGridView.setAdapter(testSpeedAdAdapter);
                    vu.setValue(testSpeedAdAdapter);
                }
            } else if (event instanceof GetTestSpeedFgTopAdEvent) {
                LogManager.log(LogType.E, TAG, "GetTestSpeedFgTopAdEvent");
                for (int i = 0; i < event.getData().size(); i++) {
                    if (!"0".equals(event.getData().get(i).getIsAvailable())) {
                        if (vu != null && vu.topAd != null) {
                            topAdId = event.getData().get(i).getAdId();
                            topAdTitle = event.getData().get(i).getAdTitle();
                            topAdImageUrl = event.getData().get(i).getAdImgUrl();
                            topAdClickUrl = event.getData().get(i).getAdUrl();
                            topAdCustomConfig = event.getData().get(i).getAdCustomConfig();

                            if (vu != null && vu.testSpeedTopAdFlag != null) {
                                try{
                                    if(!TextUtils.isEmpty(event.getData().get(i).getAdFontColor())){
                                        // Applied only to a non-empty string; a parse error is
                                        // logged and the previous value kept.
                                        topAdFontInfo = new Gson().fromJson(event.getData().get(i).getAdFontColor(), AdFontInfo.class);
                                    }
                                }catch(Exception e){
                                    LogManager.log(LogType.E, TAG, "颜色转换失败");
                                }
                                // Without font info, empty colors are passed to the ad flag.
                                if(topAdFontInfo==null){
                                    vu.testSpeedTopAdFlag.setAdFlagVisible(event.getData().get(i).getAdTips(), event.getData().get(i).getAdTipsPos(), "", "");
                                }else{
                                    vu.testSpeedTopAdFlag.setAdFlagVisible(event.getData().get(i).getAdTips(), event.getData().get(i).getAdTipsPos(), topAdFontInfo.getFontColor(), topAdFontInfo.getFontBgColor());
                                }
                            }
                            // Passes this fragment as the ShowAdListener argument; showSelfAd and
                            // showThirdAd below are its callbacks.
                            AdUtil.showAd(event.getData().get(i),TestspeedFragment.this);
                        }
                        break;
                    }
                }
            }
        } else {
            LogManager.log(LogType.E, TAG, "拉取测速广告失败");
        }
    }


    @Override
    public void afterResume() {
        // Registers on each resume and unregisters on pause, so the onEvent methods run only while
        // the fragment is resumed; sticky registration also delivers the latest sticky event of
        // each handled type at once.
        bus.registerSticky(this);
        MobclickAgent.onPageStart("fgTestSpeed");
    }

    @Override
    public void beforePause() {
        bus.unregister(this);
        MobclickAgent.onPageEnd("fgTestSpeed");
    }

    @Override
    protected void onDestroyVu() {
        // Stops the test workers, handler queues and location updates when the view goes away.
        super.onDestroyVu();
        stopMeasure();
    }

    /**
     * 展示顶部自身广告
     */
    @Override
    public void showSelfAd(String adId) {
        // Marks the banner as MINE so onClick opens topAdClickUrl; the image URL is the one stored
        // in onEvent(GetAdEvent).
        topAdPlatform = "MINE";
        if (vu != null && vu.topAd != null) {
            vu.topAd.setImageUrl(topAdImageUrl, imageLoader);
        }
        uploadTopAdShow(topAdId, topAdPositonId);
    }

    /**
     * 展示顶部第三方广告
     */
    @Override
    public void showThirdAd(String adId, AdCustomConfig adCustomConfig) {
        // Only GDT is handled; for any other platform topAdPlatform keeps its value and nothing
        // loads.
        if ("GDT".equals(adCustomConfig.getAndroid().getPlatform())) {
            topAdPlatform = "GDT";
            getGDTNativeAd(adCustomConfig);
        }
    }

    /**
     * Requests one native ad; on load it takes the first entry, shows its image, and reports the
     * exposure to the SDK and the show to the server. The other callbacks only log.
     */
    private void getGDTNativeAd(final AdCustomConfig adCustomConfig) {
        int adNum = 1;
        NativeAD nativeAD = new NativeAD(getActivity(), "YOUR_GDT_APP_ID", adCustomConfig.getAndroid().getAdId(), new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                LogManager.log(LogType.E, TAG, "GDT Native AD " + adCustomConfig.getAndroid().getAdId() + " onADClicked");
                adItem = list.get(0);
                topAdTitle = adItem.getTitle();
                topAdImageUrl = adItem.getImgUrl();
                if (vu != null && vu.topAd != null) {
                    // Passes 1280 by 720 to MobileUtil.setViewSize before the image is loaded.
                    MobileUtil.setViewSize(vu.topAd, 1280, 720);
                    vu.topAd.setImageUrl(topAdImageUrl, imageLoader);
                    adItem.onExposured(vu.topAd);
                    uploadTopAdShow(topAdId, topAdPositonId);
                }
            }

            @Override
            public void onNoAD(int i) {
                LogManager.log(LogType.E, TAG, "GDT Native AD " + topAdPositonId + " onADClicked");
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
                LogManager.log(LogType.E, TAG, "GDT Native AD " + topAdPositonId + " onADClicked");
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, int i) {
                LogManager.log(LogType.E, TAG, "GDT Native AD " + topAdPositonId + " onADClicked");
            }
        });
        nativeAD.loadAD(adNum);
    }

}
