/*
 * Shows the user profile screen. At bind time it fills the name, avatar and points from the
 * launching intent. On every resume it checks the uid stored under "base_info": when the uid is
 * not "0" it fetches user info and points from the server, and when it is "0" it shows the
 * logged-out state. Replies arrive as bus events at the three onEvent overloads, which update the
 * fields, write preferences and redraw the view. The update check gives a Handler to
 * CheckUpdateUtils, and messages on that Handler can end the process. The field picker's result
 * returns through onActivityResult and is saved to preferences.
 */
package com.lt.wokuan.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lt.wokuan.Lru.DiskLruImageCache;
import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.event.ClientUpdateEvent;
import com.lt.wokuan.event.GetMarkInfoEvent;
import com.lt.wokuan.event.MineGetUserInfoEvent;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.Field;
import com.lt.wokuan.util.CheckUpdateUtils;
import com.lt.wokuan.util.IOUtils;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.UmengShare;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.vu.MineVu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

/**
 * 个人页面
 */
public class MineActivity extends BasePresenterActivity<MineVu> {

    public static final String TAG = MineActivity.class.getSimpleName();
    /**
     * Intent extra keys. getData reads them from whatever launched this screen, and
     * gotoCenterActivity writes them again for CenterActivity, so both ends must use the same
     * keys.
     */
    public static final String PHONE_NUM = "phoneNum";
    public static final String NICK_NAME = "nickName";
    public static final String FACE_URL = "faceUrl";
    public static final String BIND_LANID = "bindLanId";
    public static final String MARK_NUM = "markNum";

    private MineGetUserInfoEvent mineGetUserInfoEvent;
    private ClientUpdateEvent clientUpdateEvent;
    private GetMarkInfoEvent getMarkInfoEvent;

    /**
     * Cached profile values. They start from the intent, are overwritten by a successful
     * MineGetUserInfoEvent, and are passed on to CenterActivity.
     */
    private String phoneNum;
    private String nickName;
    private String faceUrl;
    private String bindLanId;
    private String markNum;

    /**
     * Set by the latest update reply. The handler reads it to decide whether a -1 message ends the
     * app.
     */
    private boolean mustUpdate;

    @Override
    protected Class<MineVu> getVuClass() {
        return MineVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        // Registers this screen with the app object; exitApp later calls clear() on that same
        // object.
        BaseApp.getInstance().put(this);
        PushAgent.getInstance(this).onAppStart();
        init();
    }

    private void init() {
        // Draws the intent values first, so the header is filled while the server requests are
        // still pending.
        getData();
        mineGetUserInfoEvent = new MineGetUserInfoEvent();
        // GET parameters are set once here. The body is set again on each request in getUserInfo
        // and getMarkInfo, so these event objects are reused across resumes.
        mineGetUserInfoEvent.setGetParams();
        getMarkInfoEvent = new GetMarkInfoEvent();
        getMarkInfoEvent.setGetParams();
        clientUpdateEvent = new ClientUpdateEvent();
    }

    private void getData() {
        if (getIntent() != null) {
            faceUrl = getIntent().getStringExtra(FACE_URL);
            nickName = getIntent().getStringExtra(NICK_NAME);
            phoneNum = getIntent().getStringExtra(PHONE_NUM);
            bindLanId = getIntent().getStringExtra(BIND_LANID);
            markNum = getIntent().getStringExtra(MARK_NUM);
            // A missing or empty nickname shows the "- -" placeholder; points are handled the same
            // way. For example, markNum "120" gives the label "积分：120".
            if (TextUtils.isEmpty(nickName)) {
                vu.setInfo(true, "- -", faceUrl);
            } else {
                vu.setInfo(true, nickName, faceUrl);
            }
            if (TextUtils.isEmpty(markNum)) {
                vu.integral.setText("积分：- -");
            } else {
                vu.integral.setText("积分：" + markNum);
            }
        }
    }

    private void getUserInfo() {
        mineGetUserInfoEvent.setBodyParams();
        VolleyRequestUtil.RequestPost("mineGetUserInfoEvent", mineGetUserInfoEvent);
    }

    private void getMarkInfo() {
        // The uid comes from preferences with a default of "0". afterResume calls this only when
        // the stored uid is not "0".
        getMarkInfoEvent.setBodyParams((String) MobileUtil.getShareValue("base_info", "uid", "0"));
        VolleyRequestUtil.RequestPost("getMarkInfo", getMarkInfoEvent);
    }

    private void exitApp() {
        // clear() runs first, and then System.exit(0) ends the whole process, not just this
        // activity.
        BaseApp app = (BaseApp) getApplication();
        app.clear();
        System.exit(0);
    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()) {
            case R.id.userInfoLayout:
                // The header and the edit button both go through gotoOtherActivity, which sends a
                // logged-out user to login instead of the profile page.
                gotoOtherActivity();
                MobclickAgent.onEvent(MineActivity.this, "Center");
                break;
            case R.id.edit:
                gotoOtherActivity();
                break;
            case R.id.login:
                Intent intent = new Intent(MineActivity.this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.inviteFriend:
                UmengShare.share(this);
                MobclickAgent.onEvent(MineActivity.this, "InviteFriends");
                break;
            case R.id.feedBack:
                Intent intent1 = new Intent(MineActivity.this, FeedBackActivity.class);
                startActivity(intent1);
                MobclickAgent.onEvent(MineActivity.this, "FeedBack");
                break;
            case R.id.selectField:
                selectField();
                MobclickAgent.onEvent(MineActivity.this, "SelectField");
                break;
            case R.id.update:
                checkClientUpdate();
                MobclickAgent.onEvent(MineActivity.this, "CheckUpdate");
                break;
            case R.id.about:
                gotoWebActivity("关于", (String) MobileUtil.getShareValue("base_info",
                        "aboutUrl", "http://static.example/static/web/about/us.html"));
                MobclickAgent.onEvent(MineActivity.this, "About");
                break;

        }
    }

    private void selectField() {
        if (MobileUtil.checkNet()) {
            Intent intent = new Intent(MineActivity.this, SelectFieldActivity.class);
            // The current district name from "curDist" is passed under "selected_field_name";
            // "北京市" is used when nothing is stored.
            intent.putExtra("selected_field_name", (String) MobileUtil.getShareValue("base_info",
                    "curDist", "北京市"));
            // 1027 must match the request code checked in onActivityResult; change both together.
            startActivityForResult(intent, 1027);
        }
    }

    private void checkClientUpdate() {
        if (MobileUtil.checkNet()) {
            // The spinner is dismissed in onEvent(ClientUpdateEvent) and also in onDestroyVu.
            vu.loadingView.loading();
            clientUpdateEvent.setBodyParams();
            clientUpdateEvent.setGetParams();
            VolleyRequestUtil.RequestGet("clientUpdateCheck", clientUpdateEvent);
        }
    }

//***************************************
//***********跳转页面**********************
//***************************************

    private void gotoOtherActivity() {
        // A uid of "0", which is also the default when no uid is stored, means the user is not
        // logged in.
        if (!"0".equals(MobileUtil.getShareValue("base_info", "uid", "0"))) {
            gotoCenterActivity();
        } else {
            Intent intent = new Intent(MineActivity.this, LoginActivity.class);
            startActivity(intent);
        }
    }

    private void gotoCenterActivity() {
        Intent intent = new Intent(MineActivity.this, CenterActivity.class);
        intent.putExtra(PHONE_NUM, phoneNum);
        intent.putExtra(NICK_NAME, nickName);
        intent.putExtra(FACE_URL, faceUrl);
        intent.putExtra(BIND_LANID, bindLanId);
        startActivity(intent);
    }

    private void gotoWebActivity(String title, String url) {
        Intent intent = new Intent(MineActivity.this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
//***************************************
//***********event事件响应**************
//***************************************

    public void onEvent(MineGetUserInfoEvent event) {
        LogManager.log(LogType.E, TAG, "MineGetUserInfoEvent");
        // userInfo must also be non-null. When any check fails, the header shows "- -" with no
        // avatar and nothing is written to preferences.
        if (event != null && "SUC".equals(event.getErrCode())
                && event.getData() != null && event.getData().getUserInfo() != null) {
            faceUrl = event.getData().getUserInfo().getFaceImgUrl();
            nickName = event.getData().getUserInfo().getNickName();
            phoneNum = event.getData().getUserInfo().getPhone();
            bindLanId = event.getData().getUserInfo().getLanId();
            HashMap<String, Object> map = new HashMap<>();
            map.put("bindLanId", bindLanId);
            map.put("bindLanIdDistCode", event.getData().getUserInfo().getLanDist());
            map.put("nick", nickName);
            String oldNickName = (String) MobileUtil.getShareValue("base_info", "nick", "");
            // Once the stored nickChanged flag is true, this method never recomputes it. While the
            // flag is false, it is set from a comparison with the stored "nick". Example: stored
            // "a", server "b", flag false gives nickChanged true, and later replies leave it
            // unchanged.
            boolean isRename = (boolean) MobileUtil.getShareValue("base_info", "nickChanged", false);
            if (!TextUtils.isEmpty(nickName) && !isRename) {
                map.put("nickChanged", !nickName.equals(oldNickName));
            }
            String oldFaceUrl = (String) MobileUtil.getShareValue("base_info", "portraitUrl", "");
            // The portrait update runs only when the URL is non-empty and differs from the stored
            // "portraitUrl". The new value is written below in either case, even when it is empty.
            if (!TextUtils.isEmpty(faceUrl) && !faceUrl.equals(oldFaceUrl)) {
                NetUtil.changeUmPortraitImg(faceUrl);
            }
            map.put("portraitUrl", faceUrl);
            // All collected keys are written to "base_info" in one call.
            MobileUtil.writeToSharedPreferences("base_info", map);
            vu.setInfo(true, nickName, faceUrl);
        } else {
            vu.setInfo(true, "- -", "");
            LogManager.log(LogType.E, TAG, "获取用户信息失败");
        }
    }

    public void onEvent(GetMarkInfoEvent event) {
        LogManager.log(LogType.E, TAG, "GetMarkInfoEvent");
        if (event != null && "SUC".equals(event.getErrCode()) && event.getData() != null) {
            markNum = event.getData().getMarkNum();
            vu.integral.setText("积分：" + markNum);
        } else {
            vu.integral.setText("积分：- -");
            LogManager.log(LogType.E, TAG, "获取积分信息失败");
        }
    }

    public void onEvent(ClientUpdateEvent event) {
        LogManager.log(LogType.E, TAG, "ClientUpdateEvent");
        vu.loadingView.dismiss();
        if (event != null && "SUC".equals(event.getErrCode())) {
            // A "SUC" reply with no data, or with no update available, also ends in the "already
            // latest version" toast.
            if (event.getData() != null && event.getData().isHasAvaliable()) {
                mustUpdate = event.getData().isMustUpdate();
                LogManager.log(LogType.E, TAG, "有新版本:" + event.getData().toString() + "   ,  是否强制更新：" + mustUpdate);
                // The handler is passed along so that the update dialog's outcome comes back here
                // as messages.
                CheckUpdateUtils.checkUpdateMethod(MineActivity.this, handler, event.getData().getUpdateAddr(), event.getData().getUpdateDesc(), mustUpdate);
            } else {
                MobileUtil.showToast(MineActivity.this, "当前已是最新版本");
            }
        } else {
            NetUtil.showToast(event);
        }
    }

    /**
     * A -1 message ends the app only when mustUpdate is set; a -2 message always ends it. Messages
     * that arrive after the activity has started finishing are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (MineActivity.this != null && !isFinishing()) {
                if (msg.what == -1) {
                    if (mustUpdate) {
                        exitApp();
                    }
                } else if (msg.what == -2) {
                    exitApp();
                }
            }
        }
    };

//***************************************
//************生命周期**********************
//***************************************

    @Override
    protected void afterResume() {
        super.afterResume();
        bus.registerSticky(this);
        // A locally stored portrait file is drawn first, before any server refresh arrives.
        if (IOUtils.hasPortraitImg()) {
            vu.photo.setImageBitmap(BitmapFactory.decodeFile(IOUtils.PORTRAIT_IMG_PATH));
        }

        LogManager.log(LogType.E, TAG, "uid=" + MobileUtil.getShareValue("base_info", "uid", "0"));
        // Refetching on every resume means changes made on the login or profile screens appear
        // when the user returns here.
        if (!"0".equals(MobileUtil.getShareValue("base_info", "uid", "0"))) {
            getUserInfo();
            getMarkInfo();
        } else {
            vu.setInfo(false, "", "");
        }
        MobclickAgent.onPageStart("mine");
        MobclickAgent.onResume(this);
    }

    @Override
    public void beforePause() {
        bus.unregister(this);
        MobclickAgent.onPageEnd("mine");
        MobclickAgent.onPause(this);
        // Flushes the disk image cache each time the screen is paused.
        DiskLruImageCache.getInstance().flushCache();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share API receives every activity result, whatever the request code, before this
        // screen checks its own code.
        UMShareAPI.get(MineActivity.this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1027) {
            if (resultCode == RESULT_OK) {
                // Assumes that a RESULT_OK reply always carries a Field under the "field" key.
                Bundle bundle = data.getExtras();
                Field fieldInfo = (Field) bundle.getSerializable("field");
                LogManager.log(LogType.E, TAG, "fieldInfo=" + fieldInfo.toString());
                saveField(fieldInfo.getDistCode(), fieldInfo.getDistName());
            }
        }
    }

    /**
     * Stores the chosen district under curDistCode and curDist; selectField reads curDist the next
     * time it opens the picker.
     */
    private void saveField(String distCode, String distName) {
        LogManager.log(LogType.E, TAG, "distName=" + distName + "    ,   distCode=" + distCode);
        HashMap<String, Object> map = new HashMap<>();
        map.put("curDistCode", distCode);
        map.put("curDist", distName);
        MobileUtil.writeToSharedPreferences("base_info", map);
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        vu.loadingView.dismiss();
        if (handler != null) {
            // Removing all pending messages prevents a late update-dialog message from calling
            // exitApp after the view is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
