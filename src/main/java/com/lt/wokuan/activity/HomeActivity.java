/*
 * Drives the home screen. On bind it restores the cached menu, region, ad positions and test-speed
 * text, then chains server calls that resolve the region, activate the device, load server config
 * and fetch two ad slots. Requests carry event objects through VolleyRequestUtil. The onEvent
 * overloads for those types read each result and start the next step; they are registered on the
 * bus in afterResume and unregistered in beforePause. A speed-up tap either offers cancelling and
 * then polls the stop status up to TRY_COUNT times, or fetches status and ability and opens an
 * account or time fragment. Fields such as curDistCode, speedup_status and act_device_suc mirror
 * base_info preferences.
 */
package com.lt.wokuan.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.google.gson.Gson;
import com.meltara.smartwifi.app.SmartWifiInterface;
import com.lt.wokuan.Lru.DiskLruImageCache;
import com.lt.wokuan.R;
import com.lt.wokuan.adapter.MyGridAdapter;
import com.lt.wokuan.adapter.MyPagerAdapter;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.config.ErrorCode;
import com.lt.wokuan.dialog.ConfirmDialog;
import com.lt.wokuan.dialog.GiftPackageDialog;
import com.lt.wokuan.dialog.PermissionDialog;
import com.lt.wokuan.event.ActDevEvent;
import com.lt.wokuan.event.EditDistEvent;
import com.lt.wokuan.event.GetAdEvent;
import com.lt.wokuan.event.GetAllAdPositionEvent;
import com.lt.wokuan.event.GetFieldByIpEvent;
import com.lt.wokuan.event.GetHomeBannerAdEvent;
import com.lt.wokuan.event.GetMarkInfoEvent;
import com.lt.wokuan.event.GetServerConfigEvent;
import com.lt.wokuan.event.GetSpeedupBottomAdEvent;
import com.lt.wokuan.event.GetUserInfoEvent;
import com.lt.wokuan.event.HomeBannerAdClickEvent;
import com.lt.wokuan.event.HomeBannerAdShowEvent;
import com.lt.wokuan.event.HomeConfigEvent;
import com.lt.wokuan.event.HomeGetUserInfoEvent;
import com.lt.wokuan.event.HomeSpeedStausEvent;
import com.lt.wokuan.event.LiBaoEvent;
import com.lt.wokuan.event.RefreshSpeedStausEvent;
import com.lt.wokuan.event.SpeedStausEvent;
import com.lt.wokuan.event.SpeedupAbilityEvent;
import com.lt.wokuan.event.SpeedupBottomAdClickEvent;
import com.lt.wokuan.event.SpeedupBottomAdShowEvent;
import com.lt.wokuan.event.StopSpeedStausEvent;
import com.lt.wokuan.event.StopSpeedupEvent;
import com.lt.wokuan.event.SupportFieldsEvent;
import com.lt.wokuan.event.UploadDevTokenEvent;
import com.lt.wokuan.fragment.SelectBbFragment;
import com.lt.wokuan.fragment.SelectTimeFragment;
import com.lt.wokuan.fragment.TestspeedFragment;
import com.lt.wokuan.interfaces.ShowAdListener;
import com.lt.wokuan.interfaces.WifiChanged;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.ADInfo;
import com.lt.wokuan.mode.AccountInfo;
import com.lt.wokuan.mode.AdCustomConfig;
import com.lt.wokuan.mode.AdFontInfo;
import com.lt.wokuan.mode.FeedBackInfo;
import com.lt.wokuan.mode.Field;
import com.lt.wokuan.mode.FreshGiftInfo;
import com.lt.wokuan.mode.MenuItem;
import com.lt.wokuan.receiver.HomeReceiver;
import com.lt.wokuan.receiver.NetworkConnectChangedReceiver;
import com.lt.wokuan.util.AdUtil;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.view.AdLayout;
import com.lt.wokuan.view.MyGridLayout;
import com.lt.wokuan.vu.HomeVu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class HomeActivity extends BasePresenterActivity<HomeVu> implements
        View.OnTouchListener, MyGridLayout.OnDelClickListener,
        HomeVu.OnStepLayoutEnterAnimEnd, WifiChanged, ConfirmDialog.ConfirmListener,
        GiftPackageDialog.CompleteListener, AdLayout.AdListener, ShowAdListener {
    public static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Holds the two ViewPager pages, speed-up first and test-speed second. onClick and the arrow
     * buttons select them by index 0 and 1, so the order in which initPager adds them matters.
     */
    private List<View> viewList = new ArrayList<View>();
    private MyPagerAdapter myPagerAdapter;
    private MyGridAdapter myGridAdapter;
    /**
     * Menu items as the user has them, loaded from the file_homeMenuInfo cache and merged with
     * server config. An empty or null list is what makes checkInfo and a failed config response
     * show the refresh layout.
     */
    private List<MenuItem> homeMenuItemList = new ArrayList<MenuItem>();
    /**
     * Enabled menu items from the latest home config response. It starts empty, so the first
     * adapter built in initMenu has nothing new to compare against.
     */
    private List<MenuItem> newMenuItemList = new ArrayList<MenuItem>();
    private TestspeedFragment testspeedFragment;
    /**
     * Region list plus the current region code and name, reloaded by getFieldInfo from the
     * file_fieldInfo cache and base_info. An empty code or name sends startup through the IP
     * lookup and then a manual region choice.
     */
    private List<Field> fieldList = new ArrayList<Field>();
    private String curDistCode = null;
    private String curDistName = null;
    /**
     * Mirrors the act_devices_suc preference. It stays false until the first successful activation
     * response, and while it is false an activation failure closes the activity.
     */
    private boolean act_device_suc;
    /**
     * Bundle keys read by the step fragments. initBundle always writes BBACCOUNT, DISTCODE, DIST
     * and SPEEDUP_TYPE, and adds GET_ACCOUT_ERR_MSG only when there is a message.
     */
    public final static String SPEEDUP_TIME = "left_speedup_time";
    public final static String BBACCOUNT = "bbAccount";
    public final static String SPEEDUP_TYPE = "speedup_type";
    public final static String GET_ACCOUT_ERR_MSG = "getAccount_err_msg";
    public final static String DISTCODE = "distCode";
    public final static String DIST = "dist";
    /**
     * Stored under SPEEDUP_TYPE by initBundle: 0 when the fragment starts a new speed-up, 1 when
     * it only changes the time.
     */
    public final static int S_TYPE_SPEEDUP = 0;
    public final static int S_TYPE_MODIFY = 1;
    /**
     * Broadband account from the last ability check, passed to step fragments in the bundle.
     * wifiChanged clears it, so after a network change it is not passed on.
     */
    public String curAccount = "";
    private String speedup_distCode;
    private String speedup_dist;
    private String getAccount_err_msg;
    /**
     * Last known speed-up status string. APPLY_OK means a speed-up is active and decides between
     * the cancel dialog and a fresh status request. It starts at ERROR and is reset to ERROR on a
     * failed refresh, so nothing is treated as active.
     */
    private String speedup_status = "ERROR";
    /**
     * Remaining speed-up length exactly as the server sent it, returned by getLeftSpeedupTime; it
     * is -1 until a status response arrives.
     */
    public String userSpeedupLength = "-1";
    /**
     * Set once a gift response comes back SUC, so checkLiBao posts at most once per gift URL.
     * onNewIntent clears it when it takes a new URL.
     */
    private boolean hasCheckLiBao = false;

    private NetworkConnectChangedReceiver networkConnectChangedReceiver;
    private HomeReceiver homeReceiver;
    /**
     * Static so getLanInfo and getLanId work without an instance. Before a user-info request these
     * are filled from base_info; the response then replaces them, and afterResume blanks them when
     * no user is logged in.
     */
    private static String bindLanId = "";
    private static String lanDistCode = "";
    /**
     * Most event objects are created once in initEvent and reused for every request of their kind.
     * The banner-show and mark-info events are created again on each call.
     */
    private HomeConfigEvent homeConfigEvent;
    private GetFieldByIpEvent getFieldByIpEvent;
    private ActDevEvent actDevEvent;
    private HomeSpeedStausEvent homeSpeedStausEvent;
    private RefreshSpeedStausEvent refreshSpeedStausEvent;
    private SupportFieldsEvent supportFieldsEvent;
    private GetServerConfigEvent getServerConfigEvent;
    private StopSpeedupEvent stopSpeedupEvent;
    private StopSpeedStausEvent stopSpeedStausEvent;
    private EditDistEvent editDistEvent;
    private HomeGetUserInfoEvent homeGetUserInfoEvent;
    private GetMarkInfoEvent getMarkInfoEvent;
    private LiBaoEvent liBaoEvent;
    private SpeedupAbilityEvent speedupAbilityEvent;
    private GetAllAdPositionEvent getAllAdPositionEvent;
    private GetHomeBannerAdEvent getHomeBannerAdEvent;
    private HomeBannerAdClickEvent homeBannerAdClickEvent;
    private HomeBannerAdShowEvent homeBannerAdShowEvent;
    private UploadDevTokenEvent uploadDevTokenEvent;
    private GetSpeedupBottomAdEvent getSpeedupBottomAdEvent;
    private SpeedupBottomAdClickEvent speedupBottomAdClickEvent;
    private SpeedupBottomAdShowEvent speedupBottomAdShowEvent;

    /**
     * Gift length in minutes parsed from the gift response. If parsing fails, it keeps its
     * previous value.
     */
    private int timeNum;
    private ImageLoader imageLoader;
    private PermissionDialog permissionDialog;

    /**
     * Ad position ids looked up by slot key, plus the chosen bottom ad's id, image, click target,
     * title, font info and custom config. They are kept so later click and show reports, onClick
     * and showSelfAd can use them.
     */
    private String homeBannerPositionId;
    private String speedupBottomPositionId;
    private String speedupBottomAdId;
    private String speedupBottomAdUrl;
    private AdFontInfo speedupBottomAdFontInfo;
    private String speedupBottomAdCustomConfig;

    private String speedupBottomAdClickUrl;
    private String speedupBottomAdTitle;

    /**
     * Dialogs are kept in fields so onDestroyVu can dismiss any that is still showing. The cancel
     * dialog is built once and then reused.
     */
    private ConfirmDialog cancelSpeedupDialog;
    private GiftPackageDialog giftPackageDialog;

    public static final String FLAG_TESTSPEED = "TestspeedFragment";
    /**
     * Upper bound on stop-status polls. temp_count counts the polls already sent, and stopSpeedup
     * resets it to 0.
     */
    public static final int TRY_COUNT = 6;
    private int temp_count = 0;
    private boolean edit_dist_suc = false;
    /**
     * Ad positions from the file_add_position cache or from the last GetAllAdPositionEvent. When
     * this is null at bind time, no ad is requested.
     */
    private List<GetAllAdPositionEvent.AdList> adPositionList;
    /**
     * Profile values from the user-info and mark responses, handed to the Mine screen as extras by
     * gotoMineActivity.
     */
    private String faceUrl = "";
    private String nickName = "";
    private String phoneNum = "";
    private String markNum = "";
    public static final String ALIAS_MOBILE = "alias_mobile";
    public static final String ALIAS_UID = "alias_uid";

    /**
     * Test-speed description lines and the filtered banner ads. The banner list is also indexed by
     * adClick when reporting clicks.
     */
    private List<String> testSpeedMsgList;
    private List<ADInfo> bannerAdInfo;
    /**
     * True while a step fragment reports an active speed-up. handleBackPressed will not close the
     * speed-up panel while it is set.
     */
    private boolean isSpeedUpIng = false;
    /**
     * Mirrors the firstUse preference, which defaults to true. The first server config response
     * after that shows the starter gift dialog and stores false.
     */
    private boolean firstUse = false;
    /**
     * Gift URL taken from the intent in onNewIntent. A successful status refresh checks the gift
     * only when this is non-empty.
     */
    private String liBaoUrl;

    @Override
    protected void onBindVu() {
        LogManager.log(LogType.E, TAG, "onBindVu");
        super.onBindVu();
        BaseApp.getInstance().put(this);
        vu.setOnStepLayoutEnterAnimEnd(this);
        // One ImageLoader over the shared request queue and disk cache, used for the bottom ad
        // image. beforePause flushes the same cache.
        imageLoader = new ImageLoader(BaseApp.getRequestQueue(),
                DiskLruImageCache.getInstance());
        // initEvent has to run before umengPush, checkInfo and the ad requests below, because they
        // all call methods on these event fields, which would otherwise still be null.
        initEvent();
        initMenu();
        umengPush();
        initPager();
        NetUtil.initData();
        ((HomeVu) vu).speedup.setOnTouchListener(this);
        ((HomeVu) vu).testSpeed.setOnTouchListener(this);
        // Receivers are registered here and unregistered in onDestroyVu, so the pair spans the
        // view's lifetime.
        regReceiver();
        // Starts the region and activation chain. It may finish the activity when no region is
        // stored and there is no connection.
        checkInfo();
        // Cached ad positions let ads load without waiting for the server. getAllAdPosition, which
        // refreshes them, is called only when afterResume detects a region change.
        adPositionList = (List<GetAllAdPositionEvent.AdList>) MobileUtil
                .readObject("file_add_position", "allAdPosition");
        // Cached test-speed description lines, replaced when a server config response carries a
        // CESU_DESC entry with separators.
        testSpeedMsgList = (List<String>) MobileUtil.readObject(
                "file_testspeed_desc", "testspeed_desc");
        if (adPositionList != null) {
            getHomeBannerAd();
            getSpeedupBottomAd();
        } else {
            LogManager.log(LogType.E, TAG,
                    "所有广告位ID信息为空，故不拉取Home Banner广告");
        }

        initListener();
    }

    private void umengPush() {
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        // The alias thread and the token upload happen only with a non-empty registration id.
        // onAppStart at the end runs either way.
        final String token = UmengRegistrar.getRegistrationId(this);
        if (!TextUtils.isEmpty(token)) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Waits three seconds off the main thread before setting aliases. Any
                        // exception, including an interrupt during the sleep, is only logged.
                        Thread.sleep(3000);
                        if (mPushAgent.isEnabled()) {
                            LogManager.log(LogType.E, TAG, "addAlias-->" + "devices_token=" + token);
                            String phoneNum = (String) MobileUtil.getShareValue(
                                    "base_info",
                                    "phoneNum",
                                    "");
                            String uid = (String) MobileUtil.getShareValue(
                                    "base_info",
                                    "uid",
                                    "0");
                            // Aliases are set only when a phone number is stored. The uid alias
                            // then uses the stored uid, which defaults to 0.
                            if (!TextUtils.isEmpty(phoneNum)) {
                                mPushAgent.setAlias(phoneNum, ALIAS_MOBILE);
                                mPushAgent.setAlias(uid, ALIAS_UID);
                            }
                        }
                    } catch (Exception e) {
                        LogManager.log(LogType.E, TAG, "addAlias Exception-->" + e.getMessage());
                    }

                }
            }).start();
            // The token is uploaded on each bind until a success response sets has_upload_token,
            // so a failed upload is retried next time.
            boolean hasUploadUmToken = (boolean) MobileUtil.getShareValue(
                    "base_info",
                    "has_upload_token",
                    false);
            if (!hasUploadUmToken) {
                uploadToken(token);
            }
        }
        mPushAgent.onAppStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogManager.log(LogType.E, TAG, "onNewIntent");
        // Re-runs the region and activation chain for the reused activity instance.
        checkInfo();
        if (intent != null) {
            // A new intent may carry a new gift URL, so the one-shot gift check is armed again. A
            // missing extra makes liBaoUrl null, and the refresh handler then skips the check.
            hasCheckLiBao = false;
            liBaoUrl = intent.getStringExtra("libaoUrl");
        }
    }

    private void initEvent() {
        homeConfigEvent = new HomeConfigEvent();
        liBaoEvent = new LiBaoEvent();
        getFieldByIpEvent = new GetFieldByIpEvent();
        refreshSpeedStausEvent = new RefreshSpeedStausEvent();
        actDevEvent = new ActDevEvent();
        homeSpeedStausEvent = new HomeSpeedStausEvent();
        supportFieldsEvent = new SupportFieldsEvent();
        getServerConfigEvent = new GetServerConfigEvent();
        stopSpeedupEvent = new StopSpeedupEvent();
        editDistEvent = new EditDistEvent();
        getAllAdPositionEvent = new GetAllAdPositionEvent();
        getHomeBannerAdEvent = new GetHomeBannerAdEvent();
        homeBannerAdClickEvent = new HomeBannerAdClickEvent();
        uploadDevTokenEvent = new UploadDevTokenEvent();
        getSpeedupBottomAdEvent = new GetSpeedupBottomAdEvent();
        speedupBottomAdClickEvent = new SpeedupBottomAdClickEvent();
        speedupBottomAdShowEvent = new SpeedupBottomAdShowEvent();
        stopSpeedStausEvent = new StopSpeedStausEvent();
        speedupAbilityEvent = new SpeedupAbilityEvent();
        // Stop-status parameters are set once here because each poll reposts the same event object
        // without setting them again.
        stopSpeedStausEvent.setGetParams();
        stopSpeedStausEvent.setBodyParams();
        homeGetUserInfoEvent = new HomeGetUserInfoEvent();
    }

    private void initListener() {
        // 提速说明
        ((HomeVu) vu).speedActionBar
                .setActionOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The description URL comes from the tisuDescUrl value that serverConfig
                        // saves, with a built-in page as the default.
                        gotoWebActivity(
                                "提速说明",
                                (String) MobileUtil
                                        .getShareValue(
                                                "base_info",
                                                "tisuDescUrl",
                                                "http://static.example/static/web/tisu_desc/tsexp.html"));
                        MobclickAgent.onEvent(HomeActivity.this, "SpeedupDesc");
                    }
                });
        // 终端列表
        ((HomeVu) vu).testSpeedActionBar
                .setActionImgClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(HomeActivity.this,
                                TerminalListActivity.class));
                    }
                });
        ((HomeVu) vu).myGridLayout.setAdListener(this);
    }

    /**
     * Reloads the region code and name from base_info and the region list from file_fieldInfo. Any
     * of them may be null when nothing has been saved yet.
     */
    private void getFieldInfo() {
        curDistCode = getSharedPreferences("base_info",
                MODE_PRIVATE)
                .getString("curDistCode", null);
        curDistName = getSharedPreferences("base_info",
                MODE_PRIVATE)
                .getString("curDist", null);
        fieldList = (List<Field>) MobileUtil.readObject(
                "file_fieldInfo", "fieldInfo");
        LogManager.log(LogType.E, TAG, "devActSuc=" + act_device_suc
                + "     ,    curDistCode=" + curDistCode + "     ,       curDistName=" + curDistName);
    }

    private void checkInfo() {
        vu.loading();
        act_device_suc = (boolean) MobileUtil.getShareValue(
                "base_info", "act_devices_suc", false);
        firstUse = (boolean) MobileUtil.getShareValue(
                "base_info", "firstUse", true);
        getFieldInfo();
        ((HomeVu) vu).actionBar.setActionText(curDistName);
        // With no stored region and no connection there is nothing to show, so the activity
        // closes.
        if (TextUtils.isEmpty(curDistCode) && !MobileUtil.checkNetworkIsConnect()) {
            MobileUtil.showToast(this, "网络连接异常，请稍后再试");
            finish();
        } else if (!MobileUtil.checkNet()) {
            if (homeMenuItemList == null || homeMenuItemList.isEmpty()) {
                ((HomeVu) vu).refreshLayout.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.isEmpty(curDistCode)
                || TextUtils.isEmpty(curDistName)) {
            getFieldByIp();
        } else {
            // Region known: the menu is refreshed, and the supported-region response goes on to
            // run activation.
            getHomeConfig();
            getSupportFields();
        }
    }

    private void getUserInfo() {

        // User and mark info are fetched only when this instance has no nickname yet or the
        // nickChanged flag is set, so repeated resumes do not refetch.
        if (TextUtils.isEmpty(nickName)
                || (boolean) MobileUtil.getShareValue(
                        "base_info", "nickChanged", false)) {
            // The cached LAN id and region are loaded first, so getLanInfo has values before the
            // response replaces them.
            bindLanId = (String) MobileUtil.getShareValue(
                    "base_info", "bindLanId", "");
            lanDistCode = (String) MobileUtil.getShareValue(
                    "base_info", "bindLanIdDistCode", "");
            homeGetUserInfoEvent.setBodyParams();
            homeGetUserInfoEvent.setGetParams();

            VolleyRequestUtil.RequestPost("homeGetUserInfoEvent",
                    homeGetUserInfoEvent);
            getMarkInfoEvent = new GetMarkInfoEvent();
            getMarkInfoEvent.setGetParams();
            getMarkInfoEvent.setBodyParams((String) MobileUtil.getShareValue(
                    "base_info", "uid", "0"));
            VolleyRequestUtil.RequestPost("getMarkInfo",
                    getMarkInfoEvent);
        }

    }

    private void getHomeConfig() {
        homeConfigEvent.setBodyParams();
        homeConfigEvent.setGetParams();
        VolleyRequestUtil.RequestPost("homeConfigEvent",
                homeConfigEvent);
    }

    /**
     * Sends the push token with the stored phone number, which defaults to 0. The
     * UploadDevTokenEvent handler records a success.
     */
    private void uploadToken(String token) {
        uploadDevTokenEvent.setGetParams();
        uploadDevTokenEvent.setBodyParams(token,
                (String) MobileUtil.getShareValue(
                        "base_info", "phoneNum", "0"));
        VolleyRequestUtil.RequestPost("uploadDevTokenEvent",
                uploadDevTokenEvent);
    }

    private void checkLiBao() {
        // Posts the gift request using liBaoUrl as its URL. It is skipped once a SUC gift response
        // has set hasCheckLiBao.
        if (!hasCheckLiBao) {
            liBaoEvent.setBodyParams();
            liBaoEvent.setGetParams();
            liBaoEvent.setUrl(liBaoUrl);
            VolleyRequestUtil.RequestPost("checkLiBao",
                    liBaoEvent);
        }
    }

    private void getFieldByIp() {
        getFieldByIpEvent.setBodyParams();
        getFieldByIpEvent.setGetParams();
        VolleyRequestUtil.RequestPost("getFieldByIp",
                getFieldByIpEvent);
    }

    // 激活设备
    private void actDevice() {
        actDevEvent.setGetParams();
        actDevEvent.setBodyParams();
        VolleyRequestUtil.RequestPost("actDevice", actDevEvent);
        // getInfo runs right after sending, so an already activated device loads server config
        // without waiting for the response. A first activation reaches getInfo from the
        // ActDevEvent handler instead.
        getInfo();
    }

    // 激活设备
    private void refreshActDevice() {
        // Same activation request under a separate tag and without getInfo. afterResume uses it
        // when it finds the homePressed flag set.
        actDevEvent.setGetParams();
        actDevEvent.setBodyParams();
        VolleyRequestUtil.RequestPost("refreshActDevice", actDevEvent);
    }

    private void editDist() {
        editDistEvent.setBodyParams();
        editDistEvent.setGetParams();
        VolleyRequestUtil.RequestPost("editDistEvent",
                editDistEvent);
    }

    private void refreshSpeedStaus() {
        // Status request for a passive refresh. Its handler updates the view and may trigger the
        // gift check, unlike getSpeedStaus, whose handler continues into the speed-up flow.
        refreshSpeedStausEvent.setGetParams();
        refreshSpeedStausEvent.setBodyParams();
        VolleyRequestUtil.RequestPost("refreshSpeedStausEvent",
                refreshSpeedStausEvent);
    }

    private void getSpeedStaus() {
        ((HomeVu) vu).loadingView.loading();
        homeSpeedStausEvent.setGetParams();
        homeSpeedStausEvent.setBodyParams();
        VolleyRequestUtil.RequestPost("homeSpeedStausEvent",
                homeSpeedStausEvent);
    }

    private void checkSpeedupAbility() {
        speedupAbilityEvent.setGetParams();
        speedupAbilityEvent.setBodyParams();
        VolleyRequestUtil.RequestPost("speedupAbilityEvent",
                speedupAbilityEvent);
    }

    private void getSupportFields() {
        supportFieldsEvent.setBodyParams();
        supportFieldsEvent.setGetParams();
        // This request is sent with GET; the other requests here use POST.
        VolleyRequestUtil.RequestGet("supportFieldsEvent",
                supportFieldsEvent);
    }

    private void getServerConfig() {
        getServerConfigEvent.setBodyParams();
        getServerConfigEvent.setGetParams();
        VolleyRequestUtil.RequestPost("getServerConfigEvent",
                getServerConfigEvent);
    }

    // 停止提速
    private void stopSpeedup() {
        vu.loading();
        // Resetting the counter gives each new cancel the full TRY_COUNT polls.
        temp_count = 0;
        stopSpeedupEvent.setGetParams();
        stopSpeedupEvent.setBodyParams();
        VolleyRequestUtil.RequestPost("stopSpeedupEvent", stopSpeedupEvent);
    }

    private void getStopSpeedupStatus() {
        // Polling stops when the network is down; the loading indicator is just dismissed.
        if (!MobileUtil.checkNet()) {
            vu.dismissLoading();
        } else if (temp_count < TRY_COUNT) {
            // Each poll is posted after a delay that shrinks every two tries. temp_count 0 and 1
            // give 5000 ms, 2 and 3 give 4000 ms, and 4 and 5 give 3000 ms. The counter is
            // incremented inside the runnable, after the request is sent.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    LogManager.log(LogType.E, TAG, "终止提速尝试 " + temp_count + " 次");
                    VolleyRequestUtil.RequestPost("stopSpeedStausEvent",
                            stopSpeedStausEvent);
                    temp_count++;
                }
            }, 5000 - (temp_count / 2) * 1000);

        } else {
            // After TRY_COUNT polls without a final answer, polling gives up with a server-error
            // toast.
            vu.dismissLoading();
            MobileUtil.showToast(getResources().getString(
                    R.string.net_server_error));
        }
    }

    private void getAllAdPosition() {
        getAllAdPositionEvent.setGetParams();
        getAllAdPositionEvent.setBodyParams();
        VolleyRequestUtil.RequestPost("getAllAdPositionEvent",
                getAllAdPositionEvent);
    }

    private void getHomeBannerAd() {
        // 获取Home Banner
        homeBannerPositionId = NetUtil.getAdPosId(adPositionList, "home_middle");
        getHomeBannerAdEvent.setBodyParams(homeBannerPositionId);
        getHomeBannerAdEvent.setGetParams();
        VolleyRequestUtil.RequestPost("getHomeBannerAdEvent",
                getHomeBannerAdEvent);
    }

    private void uploadHomeBannerAdClick(String adId, String adPosId) {
        homeBannerAdClickEvent.setGetParams();
        homeBannerAdClickEvent.setBodyParams(adId, adPosId);
        // The tag includes the ad id, so click reports for different ads carry distinct tags.
        VolleyRequestUtil.RequestPost("homeBannerAdClickEvent"
                + adId, homeBannerAdClickEvent);
    }

    private void uploadHomeBannerAdShow(String adId, String adPosId) {
        // A fresh event is built for each report and tagged with the ad id, so several banner ads
        // reported in one response loop do not share one event object.
        homeBannerAdShowEvent = new HomeBannerAdShowEvent();
        homeBannerAdShowEvent.setGetParams();
        homeBannerAdShowEvent.setBodyParams(adId, adPosId);
        VolleyRequestUtil.RequestPost(
                "homeBannerAdShowEvent" + adId,
                homeBannerAdShowEvent);
    }

    private void getSpeedupBottomAd() {
        // Same lookup for the spdup_bottom slot; the id is reused by the bottom ad's click and
        // show reports.
        speedupBottomPositionId = NetUtil.getAdPosId(adPositionList,
                "spdup_bottom");
        getSpeedupBottomAdEvent.setBodyParams(speedupBottomPositionId);
        getSpeedupBottomAdEvent.setGetParams();
        VolleyRequestUtil.RequestPost("getSpeedupBottomAdEvent",
                getSpeedupBottomAdEvent);
    }

    private void uploadSpeedupBottomAdClick(String adId, String adPosId) {
        speedupBottomAdClickEvent.setGetParams();
        speedupBottomAdClickEvent.setBodyParams(adId, adPosId);
        VolleyRequestUtil.RequestPost("speedupBottomAdClickEvent",
                speedupBottomAdClickEvent);
    }

    private void uploadSpeedupBottomAdShow(String adId, String adPosId) {
        speedupBottomAdShowEvent.setGetParams();
        speedupBottomAdShowEvent.setBodyParams(adId, adPosId);
        VolleyRequestUtil.RequestPost("speedupBottomAdShowEvent",
                speedupBottomAdShowEvent);
    }

    /**
     * 保存选中的区域
     * 
     * @param distCode
     * @param distName
     */
    private void saveField(String distCode, String distName) {
        // Persists the chosen region to base_info and reports it to the server. It then updates
        // the title and fields and reloads home config for that region.
        LogManager.log(LogType.E, TAG, "distName=" + distName);
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("curDistCode", distCode);
        hashMap.put("curDist", distName);
        MobileUtil.writeToSharedPreferences("base_info", hashMap);
        editDist();
        ((HomeVu) vu).actionBar.setActionText(distName);
        curDistCode = distCode;
        curDistName = distName;
        getHomeConfig();
    }

    private void getInfo() {
        // Does anything only after activation: it loads server config and, if edit_dist_suc is not
        // set yet, sends the region report again.
        if (act_device_suc) {
            getServerConfig();
            edit_dist_suc = (boolean) MobileUtil.getShareValue(
                    "base_info", "edit_dist_suc", false);
            if (!edit_dist_suc) {
                LogManager.log(LogType.E, TAG, "上传区域失败，继续上传");
                editDist();
            }
        }
    }

    public void showLoading() {
        if (vu != null) {
            ((HomeVu) vu).loadingView.loading();
        }
    }

    public void disLoading() {
        if (vu != null) {
            ((HomeVu) vu).loadingView.dismiss();
        }
    }

    private void regReceiver() {
        // The network receiver calls wifiChanged and listens for Wi-Fi state, network state and
        // connectivity broadcasts. The second receiver listens for close-system-dialogs
        // broadcasts.
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver();
        networkConnectChangedReceiver.setWifiChanged(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(networkConnectChangedReceiver, filter);

        homeReceiver = new HomeReceiver();
        registerReceiver(homeReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void unRegReceiver() {
        if (networkConnectChangedReceiver != null) {
            unregisterReceiver(networkConnectChangedReceiver);
        }
        if (homeReceiver != null) {
            unregisterReceiver(homeReceiver);
        }
    }

    public static String getLanInfo() {
        // Builds the query suffix from the static LAN fields without encoding them; for example,
        // id abc and region 11 give ?lanId=abc&curDist=11. When logged out, both values are empty
        // strings.
        return "?lanId=" + bindLanId + "&curDist=" + lanDistCode;
    }

    public static String getLanId() {
        return bindLanId;
    }

    @Override
    protected Class<HomeVu> getVuClass() {
        return HomeVu.class;
    }

    private void initPager() {
        viewList.add(((HomeVu) vu).speedupView);
        viewList.add(((HomeVu) vu).testSpeedView);
        myPagerAdapter = new MyPagerAdapter(viewList);
        ((HomeVu) vu).viewPager.setAdapter(myPagerAdapter);
        ((HomeVu) vu).viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                ((HomeVu) vu).setTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The header and center panels are lifted only while the speed-up time view is
                // visible, by 20 dp times the scroll offset, so half a swipe lifts them 10 dp. A
                // zero offset leaves them where they were.
                if (((HomeVu) vu).speedup_time.getVisibility() == View.VISIBLE) {
                    if (positionOffset > 0) {
                        ((HomeVu) vu).topLayout
                                .animate()
                                .translationY(-MobileUtil.dp2px(20) * positionOffset)
                                .setDuration(0).start();
                        ((HomeVu) vu).centerLayout
                                .animate()
                                .translationY(-MobileUtil.dp2px(20) * positionOffset)
                                .setDuration(0).start();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initMenu() {
        LogManager.log(LogType.E, TAG, "initMenu");
        // Builds the grid from the cached menu, which may be null before any config has arrived,
        // against the current newMenuItemList. afterResume calls this again when
        // need_refresh_home_menu is set.
        homeMenuItemList = (List<MenuItem>) MobileUtil.readObject(
                "file_homeMenuInfo", "homeMenuInfo");
        myGridAdapter = new MyGridAdapter(this, NetUtil.getMenuItemList(
                homeMenuItemList, true), newMenuItemList);
        ((HomeVu) vu).myGridLayout.setGridAdapter(myGridAdapter);
        ((HomeVu) vu).myGridLayout.setOnDelClickListener(this);
    }

    private void addMoreMenuItem() {
        MenuItem menuItem = new MenuItem();
        // The MORE entry's id is the list size before adding, which is its own index; with five
        // items it gets id 5 at position 5.
        menuItem.setId(homeMenuItemList.size());
        menuItem.setCode("MORE");
        menuItem.setMenuType(1);
        menuItem.setDisplayPos("index");

        homeMenuItemList.add(menuItem);

    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()) {
        case R.id.rank:
            if (MobileUtil.checkNet()) {
                String uid = (String) MobileUtil.getShareValue(
                        "base_info", "uid", "0");
                // A uid of 0 is the not-logged-in default, so the login screen opens instead of
                // the ranking.
                if ("0".equals(uid)) {
                    startActivity(new Intent(HomeActivity.this,
                            LoginActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this,
                            BroadBandRankActivity.class));
                    MobclickAgent.onEvent(this, "BBRank");
                }
            }

            break;
        case R.id.speedup_icon:
            ((HomeVu) vu).viewPager.setCurrentItem(0, true);
            break;
        case R.id.testspeed_icon:
            ((HomeVu) vu).viewPager.setCurrentItem(1, true);
            break;
        case R.id.sigin:
            String uid = (String) MobileUtil.getShareValue(
                    "base_info", "uid", "0");
            if ("0".equals(uid)) {
                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
            } else {
                startActivity(new Intent(HomeActivity.this,
                        SignInActivity.class));
                MobclickAgent.onEvent(this, "SignIn");
            }
            break;
        case R.id.record:
            if (MobileUtil.checkNet()) {
                startActivity(new Intent(HomeActivity.this, RecordActivity.class));
                MobclickAgent.onEvent(this, "Record");
            }
            break;
        case R.id.speedupBottomAd:
            // Opens the stored bottom ad and reports the click with its ad and position ids. These
            // fields are null if no bottom ad has been chosen.
            NetUtil.showAd(HomeActivity.this, speedupBottomAdCustomConfig,
                    speedupBottomAdClickUrl, speedupBottomAdTitle);
            uploadSpeedupBottomAdClick(speedupBottomAdId,
                    speedupBottomPositionId);
            break;
        case R.id.action_bar_back:// 我的
            gotoMineActivity();
            MobclickAgent.onEvent(this, "Mine");
            break;
        case R.id.action_bar_action:// 说明
            showTestSpeedDesc();
            break;
        case R.id.refreshImg:// 刷新
            refresh();
            break;
        case R.id.right_arrow:
            ((HomeVu) vu).viewPager.setCurrentItem(1, true);
            break;
        case R.id.modify_speedup_time:
            if (MobileUtil.checkNet()) {
                gotoSelectTimeFragment(false);
            }
            break;
        case R.id.left_arrow:
            ((HomeVu) vu).viewPager.setCurrentItem(0, true);
            break;
        default:
            break;
        }
    }

    private void gotoMineActivity() {
        Intent intent = new Intent(HomeActivity.this, MineActivity.class);
        String uid = (String) MobileUtil.getShareValue(
                "base_info", "uid", "0");
        // Extras are added only when the user is logged in, the nick has not changed and a
        // nickname is loaded; nick and portrait are then re-read from base_info. Otherwise the
        // Mine screen gets no extras.
        if (!"0".equals(uid)
                && !(boolean) MobileUtil.getShareValue(
                        "base_info", "nickChanged", false)
                && !TextUtils.isEmpty(nickName)) {
            nickName = (String) MobileUtil.getShareValue(
                    "base_info", "nick", "");
            faceUrl = (String) MobileUtil.getShareValue(
                    "base_info", "portraitUrl", "");
            intent.putExtra("faceUrl", faceUrl);
            intent.putExtra("nickName", nickName);
            intent.putExtra("phoneNum", phoneNum);
            intent.putExtra("bindLanId", bindLanId);
            intent.putExtra("markNum", markNum);
        }
        startActivity(intent);
    }

    private void refreshSpeedStaus(SpeedStausEvent event) {
        // Shared by both status handlers. It copies the status and remaining length from the data
        // and redraws the speed-up view; null data leaves everything unchanged.
        if (event.getData() != null) {
            speedup_status = event.getData().getStatus();
            userSpeedupLength = event.getData().getUserSpeedupLength();
            vu.setSpeedUpView(speedup_status,
                    event.getData().getReservedResetTime(), event.getData()
                            .getLanId());
        }
    }

    private void gotoWebActivity(String title, String url) {
        Intent intent = new Intent(HomeActivity.this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void showTestSpeedDesc() {
        gotoWebActivity(
                "测速说明",
                (String) MobileUtil
                        .getShareValue(
                                "base_info",
                                "ceSuDescPage",
                                "http://static.example/static/web/cesu_desc/csexp.html"));
        MobclickAgent.onEvent(HomeActivity.this, "TestSpeedDesc");
    }

    private void serverConfig(GetServerConfigEvent event) {
        // Walks each config entry and stores it by code. Most values go straight into preferences
        // through NetUtil.saveValue, and some are split on the <br/> separator first. Unknown
        // codes and REMOTE_TISU change nothing.
        if (event.getData() != null && event.getData().length > 0) {
            for (int i = 0; i < event.getData().length; i++) {
                if ("REMOTE_TISU".equals(event.getData()[i].getCode())) {
                    // REMOTE_TISU is not handled here
                } else if ("CESU_DESC".equals(event.getData()[i].getCode())) {
                    String testSpeedMsg = event.getData()[i].getValue();
                    // A description without the separator is not saved, so the cached list stays
                    // as it was. With the separator, a<br/>b becomes the two lines a and b.
                    if (!TextUtils.isEmpty(testSpeedMsg)
                            && testSpeedMsg.contains("<br/>")) {
                        if (testSpeedMsgList != null) {
                            testSpeedMsgList.clear();
                        } else {
                            testSpeedMsgList = new ArrayList<String>();
                        }
                        for (int j = 0; j < testSpeedMsg.split("<br/>").length; j++) {
                            testSpeedMsgList.add(testSpeedMsg.split("<br/>")[j]);
                        }
                        MobileUtil.saveObject(testSpeedMsgList,
                                "file_testspeed_desc",
                                "testspeed_desc");
                        LogManager.log(LogType.E, TAG, "更新测速说明成功");
                    } else {
                        LogManager.log(LogType.E, TAG, "获取测速说明失败");
                    }
                } else if ("FEEDBACK".equals(event.getData()[i].getCode())) {
                    String feedBackMsg = event.getData()[i].getValue();
                    // The first three parts become forum info, call info and phone number, in that
                    // order. Any further parts are ignored.
                    if (!TextUtils.isEmpty(feedBackMsg)
                            && feedBackMsg.contains("<br/>")) {
                        FeedBackInfo feedBackInfo = new FeedBackInfo();
                        for (int j = 0; j < feedBackMsg.split("<br/>").length; j++) {
                            if (j == 0) {
                                feedBackInfo.setForumInfo((feedBackMsg.split("<br/>")[j]));
                            } else if (j == 1) {
                                feedBackInfo.setCallInfo((feedBackMsg.split("<br/>")[j]));
                            } else if (j == 2) {
                                feedBackInfo.setPhoneNum((feedBackMsg.split("<br/>")[j]));
                            }
                        }
                        MobileUtil.saveObject(feedBackInfo,
                                "file_feedback_info",
                                "feedback_info");
                        LogManager.log(LogType.E, TAG, "更新意见反馈信息成功");
                    } else {
                        LogManager.log(LogType.E, TAG, "更新意见反馈信息失败");
                    }
                } else if ("USER_GUIDE".equals(event.getData()[i].getCode())) {
                    // The guide value is JSON. A parse failure is logged and leaves the previously
                    // cached gift info in place.
                    try {
                        FreshGiftInfo freshGiftInfo = new Gson().fromJson(
                                event.getData()[i].getValue(),
                                FreshGiftInfo.class);
                        MobileUtil.saveObject(freshGiftInfo,
                                "FILE_USERGUIDE_INFO",
                                "USERGUIDE_INFO");
                        LogManager.log(LogType.E, TAG, "更新新手礼包信息成功");
                    } catch (Exception e) {
                        LogManager.log(LogType.E, TAG, "新手礼包数据转换异常,更新新手礼包信息失败");
                    }
                } else if ("ABOUT".equals(event.getData()[i].getCode())) {
                    NetUtil.saveValue("aboutUrl", event.getData()[i].getValue());
                } else if ("USER_PRO".equals(event.getData()[i].getCode())) {
                    NetUtil.saveValue("userProUrl", event.getData()[i].getValue());
                } else if ("TISU_DESC".equals(event.getData()[i].getCode())) {
                    NetUtil.saveValue("tisuDescUrl", event.getData()[i].getValue());
                } else if ("CESU_DESC_PAGE".equals(event.getData()[i].getCode())) {
                    NetUtil.saveValue("ceSuDescPage", event.getData()[i].getValue());
                } else if ("MARK_DESC".equals(event.getData()[i].getCode())) {
                    NetUtil.saveValue("markDescUrl", event.getData()[i].getValue());
                } else if ("Reg_Word".equals(event.getData()[i].getCode())) {
                    NetUtil.saveValue("regWord", event.getData()[i].getValue());
                } else if ("Tisu_Process_Word".equals(event.getData()[i].getCode())) {
                    NetUtil.saveValue("tisuProcessWord", event.getData()[i].getValue());
                } else if ("Share_Link".equals(event.getData()[i].getCode())) {
                    NetUtil.saveValue("shareLink", event.getData()[i].getValue());
                } else if ("Share_Cont".equals(event.getData()[i].getCode())) {
                    String shareStr = event.getData()[i].getValue();
                    // The part before the first separator becomes the share title and the
                    // following part becomes the share content.
                    if (!TextUtils.isEmpty(shareStr)
                            && shareStr.contains("<br/>")) {
                        NetUtil.saveValue("shareTitle", shareStr.split("<br/>")[0]);
                        NetUtil.saveValue("shareCont", shareStr.split("<br/>")[1]);
                        LogManager.log(LogType.E, TAG, "更新分享信息成功");
                    } else {
                        LogManager.log(LogType.E, TAG, "更新分享信息失败");
                    }
                } else if ("Tisu_Choose_Word".equals(event.getData()[i].getCode())) {
                    String tiSuChooseStr = event.getData()[i].getValue();
                    // Separators become line breaks; a value without them is saved unchanged.
                    if (!TextUtils.isEmpty(tiSuChooseStr)
                            && tiSuChooseStr.contains("<br/>")) {
                        tiSuChooseStr = tiSuChooseStr.replace("<br/>", "\n");
                    }
                    NetUtil.saveValue("tiSuChooseWord", tiSuChooseStr);
                } else if ("ad_pri_word".equals(event.getData()[i].getCode())) {
                    NetUtil.saveValue("adPriWord", event.getData()[i].getValue());
                } else if ("SIGN_RULE".equals(event.getData()[i].getCode())) {
                    String signRule = event.getData()[i].getValue();
                    if (!TextUtils.isEmpty(signRule)
                            && signRule.contains("<br/>")) {
                        signRule = signRule.replace("<br/>", "\n");
                    }
                    NetUtil.saveValue("signRule", signRule);
                }
            }
        }

        // When the response has no ad_pri_word code, the saved watermark text is blanked so an old
        // one is not shown.
        if (!NetUtil.serverConfigHasCode(event, "ad_pri_word")) {
            LogManager.log(LogType.E, TAG, "没有广告水印Code，不显示广告水印");
            NetUtil.saveValue("adPriWord", "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.log(LogType.E, TAG, "onActivityResult");
        // Request 1027 is the region picker started by the supported-region handler. The chosen
        // Field arrives in the extras; its region is saved and activation is sent.
        if (requestCode == 1027 && resultCode == RESULT_OK) {
            Field field = (Field) data.getExtras().getSerializable("field");
            LogManager.log(LogType.E, TAG, "fieldInfo=" + field.toString());
            saveField(field.getDistCode(), field.getDistName());
            actDevice();
        }
        // Request 15 is the contact pick. Each phone row of the chosen contact is passed to the
        // gift dialog, so when there are several numbers the last one is what remains.
        if (resultCode == RESULT_OK && requestCode == 15) {

            ContentResolver reContentResolverol = getContentResolver();
            Uri contactData = data.getData();
            @SuppressWarnings("deprecation")
            Cursor cursor = managedQuery(contactData, null, null, null, null);

            if (cursor != null) {
                // The first row of the picked contact supplies the id used to query its phone
                // rows; column data1 holds each number.
                cursor.moveToFirst();
                String contactId = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                Cursor phone = reContentResolverol.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                + " = " + contactId, null, null);
                if (phone != null) {
                    while (phone.moveToNext()) {
                        if (giftPackageDialog != null) {
                            giftPackageDialog.setRecommendNum(phone
                                    .getString(phone.getColumnIndex("data1")));
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 按下时播放缩放动画，抬起或取消时恢复
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            vu.touchAnim(v, true);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            vu.touchAnim(v, false);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            vu.touchAnim(v, false);
            switch (v.getId()) {
            case R.id.speedup:
                enterSpeedupFlow();
                break;
            case R.id.testSpeed:
                // Test speed needs Wi-Fi; without it the user only gets a toast.
                if (MobileUtil.isWifi()) {
                    enterTestSpeedFlow();
                } else {
                    MobileUtil.showToast(getResources().getString(
                            R.string.conn_wifi));
                }
                break;
            default:
                break;
            }
        }
        return true;
    }

    public void enterSpeedupFlow() {
        // Clears the in-progress flag and any old account error before checking. With no network,
        // nothing further happens.
        isSpeedUpIng = false;
        getAccount_err_msg = "";
        LogManager.log(LogType.W, TAG, "进入提速流程，检查网络");

        if (!MobileUtil.checkNet()) {
            LogManager.log(LogType.W, TAG, "未连接网络");
        } else {
            checkStatus();
        }
    }

    private void checkNet() {
        // On Wi-Fi, the ability check decides the next fragment. On mobile data, a region that
        // NetUtil.remoteAble rejects, or one with no cached account, gets a Wi-Fi toast. Otherwise
        // the account fragment opens with that toast text as its error message.
        if (MobileUtil.isWifi()) {
            LogManager.log(LogType.W, TAG, "连接的WiFi");
            checkSpeedupAbility();
        } else {
            ((HomeVu) vu).loadingView.dismiss();
            LogManager.log(LogType.W, TAG, "连接的移动数据网络");
            if (!NetUtil.remoteAble(curDistCode)) {
                MobileUtil.showToast(getResources().getString(
                        R.string.conn_wifi));
            } else {
                AccountInfo accountInfo = (AccountInfo) MobileUtil.readObject(
                        "file_accountInfo", "accountInfo");
                if (accountInfo == null) {
                    MobileUtil.showToast(getResources().getString(
                            R.string.conn_wifi));
                } else {
                    getAccount_err_msg = getResources().getString(
                            R.string.conn_wifi);
                    gotoSelectBBFragment(getAccount_err_msg);
                }
            }
        }
    }

    private void checkStatus() {
        // Uses the cached status: APPLY_OK offers cancelling, and anything else re-queries the
        // status before starting.
        if ("APPLY_OK".equals(speedup_status)) {
            LogManager.log(LogType.D, TAG, "处于提速状态");
            cancelSpeedupDialog();
            MobclickAgent.onEvent(HomeActivity.this, "CancelSpeedup");
        } else {
            LogManager.log(LogType.D, TAG, "处于未提速状态");
            getSpeedStaus();
            MobclickAgent.onEvent(HomeActivity.this, "Speedup");
        }
    }

    private void cancelSpeedupDialog() {
        // One dialog is reused with this activity as its listener; confirm dismisses it and stops
        // the speed-up unless the user cancelled.
        if (cancelSpeedupDialog == null) {
            cancelSpeedupDialog = new ConfirmDialog(this, this);
        }
        if (!cancelSpeedupDialog.isShowing()) {
            cancelSpeedupDialog.show();
        }
        cancelSpeedupDialog.setContentInfo("是否取消提速?");
    }

    private void enterTestSpeedFlow() {
        // A new fragment replaces any previous one under FLAG_TESTSPEED, and then the panel slides
        // in. stepLayoutEnterAnimEnd later calls onDestroyView on this field.
        testspeedFragment = TestspeedFragment.newInstance();
        fm.beginTransaction()
                .replace(R.id.testspeeLayout, testspeedFragment, FLAG_TESTSPEED)
                .commit();
        vu.stepLayoutEnterAnim(true, true);
    }

    public void stepComAnim(boolean isTestSpeed) {
        // Passes false as the second argument, the same call handleBackPressed uses to close a
        // panel.
        vu.stepLayoutEnterAnim(isTestSpeed, false);
    }

    public void setSpeedupState(boolean isSpeedUping) {
        // Disables the step layout and hides the action-bar back button while speeding up. The
        // flag also stops handleBackPressed from closing the panel.
        isSpeedUpIng = isSpeedUping;
        ((HomeVu) vu).stepLayout.setEnabled(isSpeedUping);
        ((HomeVu) vu).speedActionBar.setActionBackVisible(!isSpeedUping);
    }

    @Override
    public boolean handleBackPressed() {
        // 测速Fragment
        if (((HomeVu) vu).testSpeedPanel.getVisibility() == View.VISIBLE) {
            // A panel closes only when it is fully in place, at translation 0, so presses during
            // its slide do nothing. Every branch returns true.
            if (((HomeVu) vu).testSpeedPanel.getTranslationX() == 0) {
                vu.stepLayoutEnterAnim(true, false);
            }
            // 提速Fragment
        } else if (((HomeVu) vu).panelLayout.getVisibility() == View.VISIBLE) {
            if (!isSpeedUpIng
                    && ((HomeVu) vu).panelLayout.getTranslationX() == 0) {
                vu.stepLayoutEnterAnim(false, false);
            }
        } else {
            MobileUtil.doubleBackExit();
        }
        return true;
    }

    public void gotoSelectBBFragment(String getAccount_err_msg) {
        // Replaces the step layout's content with the account fragment, marked as a new speed-up
        // with an optional error message, then slides the panel in.
        SelectBbFragment selectBbFragment = SelectBbFragment.newInstance();
        selectBbFragment.setArguments(initBundle(true, getAccount_err_msg));
        fm.beginTransaction()
                .replace(R.id.stepLayout, selectBbFragment)
                .commit();
        vu.stepLayoutEnterAnim(false, true);
    }

    public void gotoSelectTimeFragment(boolean speedup) {
        // speedup true starts a new speed-up (type 0); false only changes the time (type 1), which
        // is how modify_speedup_time uses it.
        SelectTimeFragment selectTimeFragment = SelectTimeFragment
                .newInstance();
        selectTimeFragment.setArguments(initBundle(speedup, null));
        fm.beginTransaction()
                .replace(R.id.stepLayout, selectTimeFragment)
                .commit();
        vu.stepLayoutEnterAnim(false, true);
    }

    private Bundle initBundle(boolean speedup, String getAccount_err_msg) {
        // Passes the account and region from the last ability check. The error message is added
        // only when it is non-empty, so otherwise the fragments find the key absent.
        Bundle bundle = new Bundle();
        bundle.putString(BBACCOUNT, curAccount);
        bundle.putString(DISTCODE, speedup_distCode);
        bundle.putString(DIST, speedup_dist);
        if (speedup) {
            bundle.putInt(SPEEDUP_TYPE, S_TYPE_SPEEDUP);
        } else {
            bundle.putInt(SPEEDUP_TYPE, S_TYPE_MODIFY);
        }
        if (!TextUtils.isEmpty(getAccount_err_msg))
            bundle.putString(GET_ACCOUT_ERR_MSG, getAccount_err_msg);
        return bundle;
    }

    public String getLeftSpeedupTime() {
        return userSpeedupLength;
    }

    public String getBBAccount() {
        return curAccount;
    }

    public void setCurBBAccount(String account) {
        curAccount = account;
    }

    public void setSpeedupStatus(String speedup_status, String reservedResetTime, String bbAccount) {
        // Sets the status and redraws the view but leaves userSpeedupLength unchanged; the
        // stop-status handler uses this.
        this.speedup_status = speedup_status;
        vu.setSpeedUpView(speedup_status, reservedResetTime, bbAccount);
    }

    public boolean hasSpeedup() {
        return "APPLY_OK".equals(speedup_status);
    }

    private void showLibao() {
        // Uses the dialog constructor that takes 2, unlike the first-use dialog, and keeps it in
        // the field that contact results update.
        giftPackageDialog = new GiftPackageDialog(this, 2);
        giftPackageDialog.setCompleteListener(this);
        giftPackageDialog.show();
    }

    public void onEvent(HomeConfigEvent event) {
        LogManager.log(LogType.E, TAG, "HomeConfigEvent");
        if (vu != null && ((HomeVu) vu).loadingView != null) {
            ((HomeVu) vu).loadingView.dismiss();
        }
        // The menu is rebuilt only for a SUC response with data.
        if (event != null && "SUC".equals(event.getErrCode())
                && event.getData() != null) {
            newMenuItemList = NetUtil.getEnableMenuItemList(event.getData());
            // With a cached menu, NetUtil.compareMenuItem reconciles it with the new enabled
            // items. Otherwise the new list is taken whole and a MORE entry appended. Either way
            // the result is cached and the grid rebuilt.
            if (homeMenuItemList != null && !homeMenuItemList.isEmpty()) {
                LogManager.log(LogType.E, TAG, "与本地的homeMenuList比较，获取最新的homeMenuList");
                /**
                 * 与本地的homeMenuList比较，获取最新的homeMenuList
                 */
                NetUtil.compareMenuItem(newMenuItemList, homeMenuItemList);
            } else {
                LogManager.log(LogType.E, TAG, "homeMenuItemList为空，保存该次菜单项");
                homeMenuItemList = newMenuItemList;
                addMoreMenuItem();
            }
            MobileUtil.saveObject(homeMenuItemList,
                    "file_homeMenuInfo", "homeMenuInfo");
            myGridAdapter = new MyGridAdapter(this,
                    NetUtil.getMenuItemList(homeMenuItemList, true),
                    newMenuItemList);
            ((HomeVu) vu).myGridLayout.setGridAdapter(myGridAdapter);
        } else {
            LogManager.log(LogType.E, TAG, "获取主页配置信息失败");
            // A failure shows the refresh layout only when there is no cached menu to fall back
            // on.
            if (homeMenuItemList == null || homeMenuItemList.isEmpty()) {
                ((HomeVu) vu).refreshLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    public void onEvent(HomeGetUserInfoEvent event) {
        LogManager.log(LogType.E, TAG, "HomeGetUserInfoEvent");
        if (event != null && "SUC".equals(event.getErrCode())
                && event.getData() != null
                && event.getData().getUserInfo() != null) {
            faceUrl = event.getData().getUserInfo().getFaceImgUrl();
            nickName = event.getData().getUserInfo().getNickName();
            phoneNum = event.getData().getUserInfo().getPhone();
            bindLanId = event.getData().getUserInfo().getLanId();
            lanDistCode = event.getData().getUserInfo().getLanDist();
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("bindLanId", bindLanId);
            hashMap.put("bindLanIdDistCode", lanDistCode);
            hashMap.put("nick", nickName);
            String nick = (String) MobileUtil.getShareValue(
                    "base_info", "nick", "");
            boolean nickChanged = (boolean) MobileUtil.getShareValue(
                    "base_info", "nickChanged", false);
            // nickChanged is written only when the new nickname is non-empty and the flag is still
            // false, as whether it differs from the stored nick. The nick stored in this same
            // write becomes the next comparison value.
            if (!TextUtils.isEmpty(nickName) && !nickChanged) {
                hashMap.put("nickChanged", !nickName.equals(nick));
            }
            String portrait_url = (String) MobileUtil.getShareValue(
                    "base_info", "portraitUrl", "");
            NetUtil.umengCommunityLogin(nickName, (String) MobileUtil.getShareValue(
                    "base_info", "uid", "0"));
            // The community portrait is changed only when the face URL differs from the stored
            // one.
            if (!TextUtils.isEmpty(faceUrl) && !faceUrl.equals(portrait_url)) {
                NetUtil.changeUmPortraitImg(faceUrl);
            }
            hashMap.put("portraitUrl", faceUrl);
            MobileUtil.writeToSharedPreferences("base_info", hashMap);

            GetUserInfoEvent.UserInfo userInfo = event.getData().getUserInfo();
            String token = (String) MobileUtil.getShareValue(
                    "base_info", "token", "0");
            // Hands the phone, uid, stored token (defaulting to 0) and device id to the smart
            // Wi-Fi library, together with a fixed role string.
            SmartWifiInterface.setUserInfo(phoneNum, userInfo.getUid(), token,
                    userInfo.getFromDevId(), "admin");
        } else {
            LogManager.log(LogType.E, TAG, "获取用户信息失败");
        }
    }

    public void onEvent(GetMarkInfoEvent event) {
        LogManager.log(LogType.E, TAG, "GetMarkInfoEvent");
        // Only a SUC response with data updates markNum, which gotoMineActivity then passes on.
        if (event != null && "SUC".equals(event.getErrCode())
                && event.getData() != null) {
            markNum = event.getData().getMarkNum();
        } else {
            LogManager.log(LogType.E, TAG, "获取积分信息失败");
        }
    }

    public void onEvent(LiBaoEvent event) {
        LogManager.log(LogType.E, TAG, "LiBaoEvent");
        if (event != null && "SUC".equals(event.getErrCode())) {
            if (event.getData() != null
                    && event.getData().getContentMsg() != null) {
                if ("SUC".equals(event.getData().getContentMsg()
                        .getErrCode())) {
                    try {
                        JSONObject jsonObject = new JSONObject(event.getData()
                                .getContentMsg().getData());
                        // giftNum is divided by 60 with integer division, so 150 gives 2 and 59
                        // gives 0. Only a positive result shows the dialog and refreshes the
                        // status.
                        timeNum = Integer.parseInt(jsonObject
                                .getString("giftNum")) / 60;
                    } catch (JSONException e) {
                        LogManager.log(LogType.E, TAG, "解析礼包数据出错");
                    }
                    if (timeNum > 0) {
                        LogManager.log(LogType.E, TAG, "礼包赠送时间：" + timeNum);
                        showLibao();
                        refreshSpeedStaus();
                    }
                } else if ("ERR_ALREADY_GET".equals(event.getData()
                        .getContentMsg().getErrCode())) {
                    LogManager.log(LogType.E, TAG, "用户礼包已经领取");
                }
            }
            // Marked as checked after any outer SUC response, including an already-claimed gift or
            // missing content, so the same URL is not checked again.
            hasCheckLiBao = true;
        }
    }

    public void onEvent(GetFieldByIpEvent event) {
        LogManager.log(LogType.E, TAG, "GetFieldByIpEvent");
        // On failure the region stays empty, and the supported-region handler then asks the user
        // to pick one.
        if (event != null && "SUC".equals(event.getErrCode())
                && event.getData() != null) {
            curDistCode = event.getData().getCurrDist();
            curDistName = event.getData().getDistName();
        }
        getSupportFields();
    }

    public void onEvent(ActDevEvent event) {
        LogManager.log(LogType.E, TAG, "ActDevEvent");
        if (event != null && "SUC".equals(event.getErrCode())) {
            // Only the first success writes act_devices_suc and runs getInfo. Later successes from
            // refresh or region changes do nothing here.
            if (!act_device_suc) {
                // 激活成功
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                hashMap.put("act_devices_suc", true);
                MobileUtil.writeToSharedPreferences("base_info", hashMap);
                act_device_suc = true;
                getInfo();
            }
        } else {
            // A failure matters only before activation has ever succeeded; in that case the screen
            // cannot go on and closes.
            if (!act_device_suc) {
                vu.dismissLoading();
                MobileUtil.showToast(getResources().getString(
                        R.string.net_server_error));
                finish();
            }
        }
    }

    public void onEvent(RefreshSpeedStausEvent event) {
        LogManager.log(LogType.E, TAG, "RefreshSpeedStausEvent");
        // The loading view is left alone while no region is known, because the startup chain is
        // still running then.
        if (vu != null && ((HomeVu) vu).loadingView != null
                && !TextUtils.isEmpty(curDistCode)) {
            vu.dismissLoading();
        }
        if (event != null) {
            if ("SUC".equals(event.getErrCode())) {
                refreshSpeedStaus(event);
                if (!TextUtils.isEmpty(liBaoUrl)) {
                    LogManager.log(LogType.E, TAG, "liBaoUrl=" + liBaoUrl);
                    checkLiBao();
                }
            } else {
                // On error the status is reset to ERROR, so the next speed-up tap re-queries
                // instead of offering to cancel.
                MobileUtil.needLogin(this, event.getErrCode());
                speedup_status = "ERROR";
            }
        }
    }

    public void onEvent(HomeSpeedStausEvent event) {
        LogManager.log(LogType.E, TAG, "HomeSpeedStausEvent");
        if (event != null && "SUC".equals(event.getErrCode())) {
            // 获取正确的状态
            refreshSpeedStaus(event);
            // Only RESET_OK continues into the network and ability checks. APPLY_OK just hides the
            // loading view, and other statuses show a message.
            if ("RESET_OK".equals(event.getData().getStatus())) {
                checkNet();
            } else {
                ((HomeVu) vu).loadingView.dismiss();
                if (!"APPLY_OK".equals(event.getData().getStatus())) {
                    if ("APPLY_ERROR ".equals(event.getData().getStatus())
                            || "RESET_ERROR ".equals(event.getData()
                                    .getStatus())) {
                        NetUtil.showToast(event);
                    } else {
                        MobileUtil
                                .showToast(getResources().getString(
                                        R.string.server_error));
                    }
                }
            }
        } else {
            // 获取不到状态
            ((HomeVu) vu).loadingView.dismiss();
            NetUtil.showToast(event);
        }
    }

    public void onEvent(SpeedupAbilityEvent event) {
        LogManager.log(LogType.E, TAG, "SpeedupAbilityEvent");
        ((HomeVu) vu).loadingView.dismiss();
        if (event != null && "SUC".equals(event.getErrCode())
                && event.getData() != null) {
            // Stores the account and region for the fragment bundle. Regions that remoteAble
            // rejects go straight to time selection as a new speed-up; the others go to the
            // account fragment.
            curAccount = event.getData().getLanId();
            speedup_distCode = event.getData().getDistCode();
            speedup_dist = event.getData().getDistrcit();
            if (!NetUtil.remoteAble(curDistCode)) {
                gotoSelectTimeFragment(true);
            } else {
                gotoSelectBBFragment(null);
            }
        } else {
            // 返回的数据有异常
            if (!NetUtil.remoteAble(curDistCode)) {
                NetUtil.showToast(event);
            } else {
                AccountInfo accountInfo = (AccountInfo) MobileUtil.readObject(
                        "file_accountInfo", "accountInfo");
                if (accountInfo == null) {
                    NetUtil.showToast(event);
                } else {
                    getAccount_err_msg = NetUtil.getErrorMsg(event);
                    gotoSelectBBFragment(getAccount_err_msg);
                }
            }
        }
    }

    public void onEvent(SupportFieldsEvent event) {
        LogManager.log(LogType.E, TAG, "SupportFieldsEvent");
        // A good response replaces the list and caches it. Otherwise the list loaded from cache by
        // getFieldInfo is used.
        if (event != null && "SUC".equals(event.getErrCode())
                && event.getData() != null && event.getData().getList() != null) {
            fieldList = event.getData().getList();
            LogManager.log(LogType.E, TAG, "保存最新的区域列表");
            MobileUtil.saveObject(fieldList, "file_fieldInfo",
                    "fieldInfo");
        }
        // Without any region list the screen cannot continue, so it closes with a server-error
        // toast.
        if (fieldList != null && fieldList.size() > 0) {
            if (TextUtils.isEmpty(curDistCode) || TextUtils.isEmpty(curDistName)) {
                // Still no region after the IP lookup: the user picks one, and onActivityResult
                // with 1027 continues the chain.
                LogManager.log(LogType.E, TAG, "用户手动选取区域");
                startActivityForResult(new Intent(this,
                        SelectFieldActivity.class), 1027);
            } else {
                // A region from the IP lookup is saved and reported only before the first
                // activation; activation is sent either way.
                if (!act_device_suc) {
                    saveField(curDistCode, curDistName);
                }
                actDevice();
            }
        } else {
            vu.dismissLoading();
            MobileUtil.showToast(getResources().getString(
                    R.string.net_server_error));
            finish();
        }
    }

    public void onEvent(GetServerConfigEvent event) {
        LogManager.log(LogType.E, TAG, "GetServerConfigEvent");
        vu.dismissLoading();
        // Config is applied only on SUC, but the first-use gift dialog below is shown either way.
        if (event != null && "SUC".equals(event.getErrCode())) {
            serverConfig(event);
        }
        if (firstUse) {
            giftPackageDialog = new GiftPackageDialog(this);
            giftPackageDialog.setCompleteListener(this);
            giftPackageDialog.show();
            // firstUse is cleared in memory and in preferences, so the dialog appears only once.
            firstUse = false;
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("firstUse", false);
            MobileUtil.writeToSharedPreferences("base_info", hashMap);
        }
    }

    public void onEvent(StopSpeedupEvent event) {
        LogManager.log(LogType.E, TAG, "StopSpeedupEvent");
        // A SUC stop request starts status polling. Any failure shows the mapped error text, or a
        // generic one, and hides the loading view.
        if (event != null && "SUC".equals(event.getErrCode())) {
            getStopSpeedupStatus();
        } else {
            if (event != null) {
                String msg = ErrorCode.getErrorMsg(event.getErrCode());
                if (!TextUtils.isEmpty(msg)) {
                    MobileUtil.showToast(HomeActivity.this, msg);
                } else {
                    MobileUtil.showToast(
                            HomeActivity.this,
                            getResources()
                                    .getString(R.string.net_server_error));
                }
            } else {
                MobileUtil.showToast(HomeActivity.this, getResources()
                        .getString(R.string.net_server_error));
            }
            vu.dismissLoading();
        }
    }

    public void onEvent(StopSpeedStausEvent event) {
        LogManager.log(LogType.E, TAG, "StopSpeedStausEvent");
        // RESET_OK ends polling with success and records the reset time and LAN id.
        if (event != null && "SUC".equals(event.getErrCode())
                && event.getData() != null
                && "RESET_OK".equals(event.getData().getStatus())) {
            vu.dismissLoading();
            setSpeedupStatus("RESET_OK",
                    event.getData().getReservedResetTime(), event.getData()
                            .getLanId());
            MobileUtil.showToast(HomeActivity.this, "终止提速成功");
        } else {
            // Polls again while fewer than TRY_COUNT polls have run, unless the response is SUC
            // with data whose status equals the reset-error literal checked here. That status, or
            // running out of tries, ends polling: the reported status is applied and an error
            // toast is shown.
            if (temp_count < TRY_COUNT
                    && (event == null || !"SUC".equals(event
                            .getErrCode())
                            || event.getData() == null || !"RESET_ERROR "
                                .equals(event.getData().getStatus())))
                getStopSpeedupStatus();
            else {
                vu.dismissLoading();
                if (event != null) {
                    if (event.getData() != null) {
                        setSpeedupStatus(event.getData().getStatus(), null,
                                event.getData().getLanId());
                    }
                    String msg = ErrorCode.getErrorMsg(event.getErrCode());
                    if (!TextUtils.isEmpty(msg)) {
                        MobileUtil.showToast(HomeActivity.this, msg);
                    } else {
                        MobileUtil.showToast(
                                HomeActivity.this,
                                getResources().getString(
                                        R.string.net_server_error));
                    }
                } else {
                    MobileUtil.showToast(HomeActivity.this, getResources()
                            .getString(R.string.net_server_error));
                }
            }
        }
    }

    public void onEvent(GetAllAdPositionEvent event) {
        LogManager.log(LogType.E, TAG, "GetAllAdPositionEvent");
        if (event != null && "SUC".equals(event.getErrCode())
                && event.getData() != null) {
            // Copies the server list, caches it only when it is non-empty, then requests both ad
            // slots with the new ids.
            adPositionList = new ArrayList<GetAllAdPositionEvent.AdList>();
            for (GetAllAdPositionEvent.AdList ad : event.getData().getList()) {
                adPositionList.add(ad);
            }
            if (adPositionList != null && !adPositionList.isEmpty()) {
                MobileUtil.saveObject(adPositionList,
                        "file_add_position",
                        "allAdPosition");
            }
            getHomeBannerAd();
            getSpeedupBottomAd();
        } else {
            LogManager.log(LogType.E, TAG, "拉取所有广告位Id失败");
        }
    }

    public void onEvent(GetAdEvent event) {
        if (event != null && "SUC".equals(event.getErrCode())
                && event.getData() != null) {
            // One handler serves both ad requests, telling them apart by the event's subclass.
            if (event instanceof GetHomeBannerAdEvent) {
                LogManager.log(LogType.E, TAG, "GetHomeBannerAdEvent");
                bannerAdInfo = new ArrayList<ADInfo>();
                // The banner keeps every ad whose isAvailable is not 0, a null value included. A
                // show is reported at once for ads from platform 1.
                for (int i = 0; i < event.getData().size(); i++) {
                    if (!"0".equals(event.getData().get(i)
                            .getIsAvailable())) {
                        bannerAdInfo.add(event.getData().get(i));
                        // 上报广告平台ID=1的Show
                        if (event.getData().get(i).getAdPlatformId() == 1) {
                            uploadHomeBannerAdShow(event.getData().get(i)
                                    .getAdId(),
                                    homeBannerPositionId);
                        }
                    }
                }
                // The grid gets the filtered list, the ad row count from resources and this
                // activity as listener, so adClick can report clicks by index.
                if (vu != null && ((HomeVu) vu).myGridLayout != null) {
                    LogManager.log(LogType.E, TAG, "Home Banner广告数量="
                            + bannerAdInfo.size());
                    ((HomeVu) vu).myGridLayout
                            .setAdRow(getResources().getInteger(R.integer.adRow));
                    ((HomeVu) vu).myGridLayout.adInfoChanged(bannerAdInfo,
                            homeBannerPositionId, this);
                }
            } else if (event instanceof GetSpeedupBottomAdEvent) {
                LogManager.log(LogType.E, TAG, "GetSpeedupBottomAdEvent");
                // The bottom slot takes only the first ad whose isAvailable is exactly 1, stores
                // its fields and stops. With no such ad, the fields keep their earlier values.
                for (int i = 0; i < event.getData().size(); i++) {
                    if (!"1".equals(event.getData().get(i).getIsAvailable())) {
                        continue;
                    }
                    speedupBottomAdUrl = event.getData().get(i)
                            .getAdImgUrl();

                    speedupBottomAdClickUrl = event.getData().get(i)
                            .getAdUrl();
                    speedupBottomAdTitle = event.getData().get(i)
                            .getAdTitle();
                    speedupBottomAdId = event.getData().get(i).getAdId();

                    speedupBottomAdCustomConfig = event.getData().get(i)
                            .getAdCustomConfig();

                    if (vu != null
                            && ((HomeVu) vu).speedupBottomAdFlag != null) {
                        // Font colors come from a JSON string. With no color string or a parse
                        // error, speedupBottomAdFontInfo keeps whatever it held before, and when
                        // that is null the flag gets empty colors.
                        try {
                            if (!TextUtils.isEmpty(event.getData().get(i)
                                    .getAdFontColor())) {
                                speedupBottomAdFontInfo = new Gson()
                                        .fromJson(
                                                event.getData().get(i)
                                                        .getAdFontColor(),
                                                AdFontInfo.class);
                            }
                        } catch (Exception e) {
                            LogManager.log(LogType.E, TAG, "颜色转换失败");
                        }
                        if (speedupBottomAdFontInfo == null) {
                            ((HomeVu) vu).speedupBottomAdFlag.setAdFlagVisible(
                                    event.getData().get(i).getAdTips(), event
                                            .getData().get(i).getAdTipsPos(),
                                    "", "");
                        } else {
                            ((HomeVu) vu).speedupBottomAdFlag.setAdFlagVisible(
                                    event.getData().get(i).getAdTips(), event
                                            .getData().get(i).getAdTipsPos(),
                                    speedupBottomAdFontInfo.getFontColor(),
                                    speedupBottomAdFontInfo.getFontBgColor());
                        }
                    }
                    // AdUtil.showAd receives this activity as listener; showSelfAd and showThirdAd
                    // act only when their id matches speedupBottomAdId.
                    AdUtil.showAd(event.getData().get(i), this);
                    break;
                }
                LogManager.log(LogType.E, TAG, "拉取提速Bottom广告成功");
            }
        } else {
            LogManager.log(LogType.E, TAG, "拉取Home广告失败");
        }
    }

    public void onEvent(UploadDevTokenEvent event) {
        LogManager.log(LogType.E, TAG, "UploadDevTokenEvent");
        // Recording success stops umengPush from uploading the token again on later binds.
        if (event != null && "SUC".equals(event.getErrCode())) {
            LogManager.log(LogType.E, TAG, "上报友盟deviceToken成功");
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("has_upload_token", true);
            MobileUtil.writeToSharedPreferences("base_info", hashMap);
        } else {
            LogManager.log(LogType.E, TAG, "上报友盟deviceToken失败");
        }
    }

    public void onEvent(EditDistEvent event) {
        LogManager.log(LogType.E, TAG, "EditDistEvent");
        // edit_dist_suc stops getInfo from sending the region again. A failure leaves the flag
        // unset, so the next getInfo retries.
        if (event != null && "SUC".equals(event.getErrCode())) {
            LogManager.log(LogType.E, TAG, "上报区域成功");
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("edit_dist_suc", true);
            MobileUtil.writeToSharedPreferences("base_info", hashMap);
        } else {
            LogManager.log(LogType.E, TAG, "上报区域失败");
        }
    }

    @Override
    public void afterResume() {
        LogManager.log(LogType.E, TAG, "afterResume");
        // Registered as a sticky subscriber, so the bus can deliver the last sticky event of each
        // handled type on registration; beforePause unregisters.
        bus.registerSticky(this);
        String uid = (String) MobileUtil.getShareValue(
                "base_info", "uid", "0");
        // Logged-in users get the head icon and a user-info check. Logged-out users have their LAN
        // and mark values cleared.
        if (!"0".equals(uid)) {
            ((HomeVu) vu).actionBar.setActionBackImg(R.drawable.home_head);
            getUserInfo();
        } else {
            ((HomeVu) vu).actionBar.setActionBackImg(R.drawable.home_tab_mine);
            bindLanId = "";
            lanDistCode = "";
            markNum = "";
        }
        // A stored region that no longer matches the in-memory one means the region was changed
        // elsewhere. The cached menu is then cleared, and config, activation, the region report
        // and ad positions are all fetched again. A fixed code is used when nothing is stored.
        if (!TextUtils.isEmpty(curDistCode)
                && !((String) MobileUtil.getShareValue(
                        "base_info", "curDistCode",
                        "UNICOM_BJ")).equals(curDistCode)) {
            vu.loading();
            getFieldInfo();
            LogManager.log(LogType.E, TAG, "切换了区域，清除主页配置，再重新获取");
            if (homeMenuItemList != null) {
                homeMenuItemList.clear();
            }
            MobileUtil.clearShareValues("file_homeMenuInfo");
            myGridAdapter = new MyGridAdapter(this,
                    NetUtil.getMenuItemList(homeMenuItemList, true),
                    newMenuItemList);
            ((HomeVu) vu).myGridLayout.setGridAdapter(myGridAdapter);
            getHomeConfig();
            ((HomeVu) vu).actionBar.setActionText(curDistName);
            actDevice();
            editDist();
            getAllAdPosition();
        } else if ((boolean) MobileUtil.getShareValue("base_info",
                "need_refresh_home_menu", false)) {
            initMenu();
            NetUtil.needRefreshHomeMenu(false);
        }
        if (((HomeVu) vu).myGridLayout != null) {
            ((HomeVu) vu).myGridLayout.startTurning();
        }
        // Status is refreshed on every resume, which is also where a pending gift URL gets
        // checked.
        refreshSpeedStaus();
        boolean homePressed = (boolean) MobileUtil.getShareValue(
                "base_info",
                "homePressed", false);
        // When the homePressed flag is set, it is cleared and activation is sent again without
        // getInfo.
        if (homePressed) {
            LogManager.log(LogType.D, TAG, "从Home键进入应用，重新激活");
            NetUtil.saveBooleanValue("homePressed", false);
            refreshActDevice();
        }
        MobclickAgent.onPageStart("home"); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void beforePause() {
        // Mirrors afterResume: unregisters from the bus, stops the grid turning and flushes the
        // image disk cache.
        bus.unregister(this);
        if (((HomeVu) vu).myGridLayout != null) {
            ((HomeVu) vu).myGridLayout.stopTurning();
        }
        MobclickAgent.onPageEnd("home");
        MobclickAgent.onPause(this);
        DiskLruImageCache.getInstance().flushCache();
    }

    @Override
    public void onDelClick(View v, int index) {
        vu.gcAnim();
    }

    @Override
    public void stepLayoutEnterAnimEnd() {
        // Runs when a step panel animation ends and tears down the test-speed fragment's view
        // through the field set in enterTestSpeedFlow.
        testspeedFragment.onDestroyView();
    }

    @Override
    public void wifiChanged() {
        LogManager.log(LogType.E, TAG, "wifiChanged");
        // A network change discards the account from the last ability check.
        curAccount = "";
    }

    public void refresh() {
        // Does nothing offline. Otherwise it hides the refresh layout and sends status, config,
        // activation and the region report again.
        if (MobileUtil.checkNet()) {
            ((HomeVu) vu).refreshLayout.setVisibility(View.GONE);
            refreshSpeedStaus();
            getHomeConfig();
            actDevice();
            editDist();
        }
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        // Unregisters the receivers and dismisses every dialog and loading view that may still be
        // showing, so none stays up after the activity goes away.
        unRegReceiver();
        if (vu != null) {
            vu.stopArrowAnim();
            if (((HomeVu) vu).myGridLayout != null) {
                ((HomeVu) vu).myGridLayout.closeDialog();
            }
            if (((HomeVu) vu).loadingView != null) {
                ((HomeVu) vu).loadingView.dismiss();
            }
        }
        if (cancelSpeedupDialog != null && cancelSpeedupDialog.isShowing()) {
            cancelSpeedupDialog.dismiss();
        }
        if (giftPackageDialog != null && giftPackageDialog.isShowing()) {
            giftPackageDialog.dismiss();
        }
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    @Override
    public void confirm(View view, boolean cancel) {
        cancelSpeedupDialog.dismiss();
        // A cancel only dismisses the dialog; a confirm stops the speed-up.
        if (!cancel) {
            stopSpeedup();
        }
    }

    @Override
    public void complete(View view, boolean getGift) {
        // After the gift dialog finishes, refreshes user info when logged in and always refreshes
        // the status, so newly granted time shows.
        String uid = (String) MobileUtil.getShareValue(
                "base_info", "uid", "0");
        if (!"0".equals(uid)) {
            ((HomeVu) vu).actionBar.setActionBackImg(R.drawable.home_head);
            getUserInfo();
        }
        refreshSpeedStaus();
    }

    @Override
    public void adClick(int position) {
        // Reports a banner click only for an index inside bannerAdInfo; other positions are
        // ignored.
        if (bannerAdInfo != null && position >= 0
                && position < bannerAdInfo.size()) {
            uploadHomeBannerAdClick(bannerAdInfo.get(position).getAdId(),
                    homeBannerPositionId);
        }
    }

    @Override
    public void showSelfAd(String adId) {
        // Acts only for the current bottom ad id: it sizes the view, loads the stored image and
        // reports one show. At the 720x136 ratio, a 1080 px wide screen gives a height of 1080 ×
        // 136 / 720 = 204 px.
        if (!TextUtils.isEmpty(adId)
                && adId.equals(speedupBottomAdId)) {
            // 按720x136的比例铺满屏幕宽度
            MobileUtil.setViewSize(((HomeVu) vu).speedupBottomAd,
                    MobileUtil.getScreenWidth(), 720, 136);
            ((HomeVu) vu).speedupBottomAd.setImageUrl(speedupBottomAdUrl,
                    imageLoader);
            uploadSpeedupBottomAdShow(speedupBottomAdId, speedupBottomPositionId);
        }
    }

    @Override
    public void showThirdAd(String adId, AdCustomConfig adCustomConfig) {
        // Only the GDT platform is handled, and only for the current bottom ad id. The platform's
        // own ad id from the custom config is passed along with it.
        if ("GDT".equals(adCustomConfig.getAndroid()
                .getPlatform())
                && !TextUtils.isEmpty(adId)
                && adId.equals(speedupBottomAdId)) {
            AdUtil.showGDTBannerAd(this,
                    ((HomeVu) vu).speedupBottomAdLayout, adId,
                    adCustomConfig.getAndroid().getAdId(),
                    speedupBottomPositionId);
        }
    }

    @PermissionGrant(15)
    public void requestContactSuccess() {
        // Bound to request code 15 through the permission proxy. It reads contacts through the
        // gift dialog only if one exists.
        if (giftPackageDialog != null) {
            giftPackageDialog.readContacts(this);
        }
    }

    @PermissionDenied(15)
    public void requestContactFailed() {
        // A denial shows one reused dialog explaining how to turn the permission on in the
        // settings.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
        permissionDialog.setContentInfo("当前应用需要读取联系人的权限。\n请点击\"设置\"-\"权限\"-打开所需权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {
        // MPermissions dispatches to the annotated grant or denied method before the platform
        // handler runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions,
                grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
