/*
 * Hosts the login and register forms and runs both phone/password and third-party sign-in. A click
 * reads the active form and posts a request through VolleyRequestUtil. The reply comes back as an
 * event object delivered to the matching onEvent method over the bus, which is registered only
 * between afterResume and beforePause. A successful login stores the token, uid and phone in the
 * "base_info" preferences, hands them to SmartWifiInterface, uploads the push token and opens
 * HomeActivity. Third-party sign-in goes through UMShareAPI's OAuth callback and then a server
 * check, which either logs the user in or sends them to bind a phone.
 */
package com.lt.wokuan.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;

import com.meltara.smartwifi.app.SmartWifiInterface;
import com.lt.wokuan.R;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.dialog.CustomBaseDialog;
import com.lt.wokuan.dialog.PermissionDialog;
import com.lt.wokuan.event.EditDistEvent;
import com.lt.wokuan.event.LoginEvent;
import com.lt.wokuan.event.LoginThirdAuthEvent;
import com.lt.wokuan.event.RecommendEvent;
import com.lt.wokuan.event.RegisterEvent;
import com.lt.wokuan.event.UploadDevTokenEvent;
import com.lt.wokuan.fragment.LoginFragment;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.UmengShare;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.vu.LoginVu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends BasePresenterActivity<LoginVu> implements UMAuthListener {

    public static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Each request event is created once in initEvent and reused for every request of its kind, so
     * nothing may post one before onBindVu has run.
     */
    private RegisterEvent registerEvent;
    private LoginEvent loginEvent;
    private UploadDevTokenEvent uploadDevTokenEvent;
    /**
     * Filled from the login reply's custParam and forwarded to HomeActivity under LIBAO_URL; it
     * stays null when the reply had no data.
     */
    private String libaoUrl;
    private EditDistEvent editDistEvent;
    private RecommendEvent recommendEvent;

    /**
     * Intent extra key whose int value picks the form: FRAGMENT_LOGIN (1, the default) or
     * FRAGMENT_REGISTER (2).
     */
    public static String FRAGMENT_NAME = "fragment_name";
    public static int FRAGMENT_LOGIN = 1; //登录
    public static int FRAGMENT_REGISTER = 2; //注册

    /**
     * These values are sent to the server as platId by thirdAuth and passed on to
     * BindPhoneActivity.
     */
    public static final String PLAT_ID_WECHAT = "wx_wk"; //微信登录唯一标示
    public static final String PLAT_ID_QQ = "qq_wk"; //QQ登录唯一标示
    public static final String PLAT_ID_SINA = "wb_wk"; //微博登录唯一标示
    public static final String FROM = "from";
    public static final String LIBAO_URL = "libaoUrl";

    /**
     * Non-empty when the caller passed a FROM extra; handleBackPressed then opens HomeActivity
     * instead of taking the default back path.
     */
    private String from; //放登录页的页面
    /**
     * openId and accessToken are set in onComplete from the OAuth data and kept so gotoBindPhone
     * can forward them.
     */
    private String openId;
    private String accessToken;
    private LoginThirdAuthEvent loginThirdAuthEvent;
    private PermissionDialog permissionDialog;
    /**
     * Captured in complete before the request is sent, so the login handler can save it; the
     * third-party path never sets it.
     */
    private String phoneNum;
    private UMShareAPI mShareAPI;
    /**
     * Set by the platform button just before thirdOauth, so the later thirdAuth call in onComplete
     * uses whichever platform was clicked last.
     */
    private String platId;
    /**
     * Which form is active. It drives complete() and the toggle in onClick, and must stay in step
     * with the fragment attached to contentLayout.
     */
    private int fragment_flag = FRAGMENT_LOGIN;

    @Override
    protected Class<LoginVu> getVuClass() {
        return LoginVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        BaseApp.getInstance().put(this);
        PushAgent.getInstance(this).onAppStart();
        // Uses the launching intent; onNewIntent repeats this step when an existing instance is
        // reused.
        initFragment(getIntent());
        initEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reading the extras lets an existing instance switch forms and update from without
        // creating a new activity.
        initFragment(intent);

    }

    private void initEvent() {
        registerEvent = new RegisterEvent();
        loginEvent = new LoginEvent();
        uploadDevTokenEvent = new UploadDevTokenEvent();
        editDistEvent = new EditDistEvent();
        recommendEvent = new RecommendEvent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private void actDevice() {
        VolleyRequestUtil.RequestPost("actDevice", loginEvent);
    }

    private void initFragment(Intent intent) {
        if (intent != null) {
            // A missing extra defaults to FRAGMENT_LOGIN, so a plain launch shows login; any value
            // other than 1 or 2 leaves fragment_flag unchanged and attaches nothing.
            if (intent.getIntExtra(FRAGMENT_NAME, FRAGMENT_LOGIN) == FRAGMENT_LOGIN) { //当前显示登录fragment
                fragment_flag = FRAGMENT_LOGIN;
                fm.beginTransaction().replace(R.id.contentLayout, vu.loginFragment).commit();
            } else if (intent.getIntExtra(FRAGMENT_NAME, FRAGMENT_LOGIN) == FRAGMENT_REGISTER) { //当前显示注册
                fragment_flag = FRAGMENT_REGISTER;
                fm.beginTransaction().replace(R.id.contentLayout, vu.registerFragment).commit();
            }
            from = intent.getStringExtra(LoginActivity.FROM);
        } else {
            // The null-intent branch attaches a fresh LoginFragment instance, not the one held by
            // vu.
            fragment_flag = FRAGMENT_LOGIN;
            fm.beginTransaction().replace(R.id.contentLayout, LoginFragment.newInstance()).commit();
        }
        // Tells the view which form is active so its layout matches the fragment just attached.
        vu.setView(fragment_flag);
    }

    private void complete() {
        if (fragment_flag == FRAGMENT_LOGIN) {//登录
            // checkInfo validates the form for the given mode; if it fails, no spinner is shown
            // and nothing is sent.
            if (vu.checkInfo(FRAGMENT_LOGIN)) {
                vu.loadingView.loading();
                if (vu != null && vu.loginFragment != null) {
                    phoneNum = vu.loginFragment.getPhone();
                }
                loginEvent.setGetParams();
                // The password is hashed with MobileUtil.md5 before it is sent, and the register
                // path sends the same hash, so an auto-login after registering matches.
                loginEvent.setBodyParams(vu.loginFragment.getPhone(), MobileUtil.md5(vu.loginFragment.getPasswd())); //密码MD5
                // The reply arrives later as a LoginEvent in onEvent(LoginEvent), which dismisses
                // the spinner started above.
                VolleyRequestUtil.RequestPost("login", loginEvent);
                MobclickAgent.onEvent(this, "Login");
            }
        } else {//注册
            if (vu.checkInfo(FRAGMENT_REGISTER)) {
                vu.loadingView.loading();
                if (vu != null && vu.registerFragment != null) {
                    phoneNum = vu.registerFragment.getPhone();
                }
                registerEvent.setGetParams();
                // Register sends the phone, the hashed password and the verification code info
                // taken from the form.
                registerEvent.setBodyParams(vu.registerFragment.getPhone(), MobileUtil.md5(vu.registerFragment.getPasswd()), vu.registerFragment.getCodeInfo()); //密码MD5
                VolleyRequestUtil.RequestPost("register", registerEvent);
                MobclickAgent.onEvent(this, "Register");
            }
        }
    }

    @Override
    public void onClick(View view) {
        MobileUtil.setEnable(view);
        switch (view.getId()) {
            case R.id.complete: //完成
                complete();
                break;
            case R.id.protocalLayout: //用户协议
                // The agreement URL comes from the base_info preferences and falls back to a
                // built-in default page when the key is not set.
                gotoWebActivity("用户协议", (String) MobileUtil.getShareValue("base_info", "userProUrl", "http://static.example/static/web/user_pro/tsexp.html"));
                MobclickAgent.onEvent(this, "UserProtocol");
                break;
            case R.id.forgetPwd: //忘记密码
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.weixin: //微信登录
                // platId must be assigned before thirdOauth, because onComplete reads it later
                // when it calls thirdAuth.
                platId = PLAT_ID_WECHAT;
                thirdOauth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.qq: //QQ登录
                platId = PLAT_ID_QQ;
                thirdOauth(SHARE_MEDIA.QQ);
                break;
            case R.id.weibo: //微博登录
                platId = PLAT_ID_SINA;
                thirdOauth(SHARE_MEDIA.SINA);
                break;
            case R.id.action_bar_action://登录注册切换
                // Toggles between the two forms; the two animation sets are mirrored, so the forms
                // slide in opposite directions depending on which one is entering.
                if (fragment_flag == FRAGMENT_LOGIN) {
                    fragment_flag = FRAGMENT_REGISTER;
                    fm.beginTransaction().setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_left_exit, R.animator.fragment_slide_left_enter, R.animator.fragment_slide_right_exit)
                            .replace(R.id.contentLayout, vu.registerFragment).commit();
                } else {
                    fragment_flag = FRAGMENT_LOGIN;
                    fm.beginTransaction().setCustomAnimations(R.animator.fragment_slide_left_enter, R.animator.fragment_slide_right_exit, R.animator.fragment_slide_right_enter, R.animator.fragment_slide_left_exit)
                            .replace(R.id.contentLayout, vu.loginFragment).commit();
                }
                vu.startAnim(fragment_flag);
                break;
        }
    }

    //第三方认证
    private void thirdOauth(SHARE_MEDIA share_media) {
        // Without a network, or when the platform's app is not installed, nothing happens: no
        // spinner, no OAuth, though platId already holds the new value.
        if (MobileUtil.checkNet()) {
            if (mShareAPI == null) {
                // Created lazily on first use and then reused; onActivityResult fetches its own
                // through UMShareAPI.get.
                mShareAPI = UMShareAPI.get(this);
            }
            if (UmengShare.isApkInstalled(this, share_media)) {//APP已安装
                vu.loadingView.loading();
                // The result comes back to this activity's onComplete, onError or onCancel.
                mShareAPI.doOauthVerify(this, share_media, this);
            }
        }
    }

    private void gotoWebActivity(String title, String url) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void gotoHomeActivity() {
        // finish runs before HomeActivity starts, so the login screen does not stay on the back
        // stack.
        finish();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra(LIBAO_URL, libaoUrl);
        startActivity(intent);
    }

    private void uploadToken() {
        uploadDevTokenEvent.setGetParams();
        // Reads phoneNum back from preferences with "0" as the fallback, so it relies on the login
        // handler having written it first.
        uploadDevTokenEvent.setBodyParams(UmengRegistrar.getRegistrationId(this), (String) MobileUtil.getShareValue("base_info", "phoneNum", "0"));
        VolleyRequestUtil.RequestPost("uploadDevTokenEvent", uploadDevTokenEvent);
    }

    private void editDist() {
        editDistEvent.setBodyParams();
        editDistEvent.setGetParams();
        VolleyRequestUtil.RequestPost("editDistEvent", editDistEvent);
    }

    private void recommend() {
        // The request is sent only when the register form holds a recommender phone; an empty
        // field sends nothing.
        if (!TextUtils.isEmpty(vu.registerFragment.getRecommendPhone())) {
            recommendEvent.setGetParams();
            recommendEvent.setBodyParams(vu.registerFragment.getPhone(), vu.registerFragment.getRecommendPhone());
            VolleyRequestUtil.RequestPost("recommendEvent", recommendEvent);
        }
    }

    //第三方授权登录
    private void thirdAuth(String platId, String openId, String accessToken) {
        // With no network there is no spinner and no request, so the OAuth result is simply
        // dropped.
        if (MobileUtil.checkNet()) {
            vu.loadingView.loading();
            loginThirdAuthEvent = new LoginThirdAuthEvent();
            loginThirdAuthEvent.setBodyParams(platId, openId, accessToken);
            loginThirdAuthEvent.setGetParams();
            VolleyRequestUtil.RequestPost("thirdAuthEvent", loginThirdAuthEvent);
        }
    }

    //添加测试账号
    private void checkTestUser() {
        // Compares the phone just used with a fixed test number and, on a match, adds the test
        // account through NetUtil.
        if ("13000000000".equals(phoneNum)) {
            NetUtil.addTestAccount();
        }
    }

    public void onEvent(RegisterEvent event) {
        // After a successful register, this logs in with the same phone and hashed password; the
        // spinner stays up until onEvent(LoginEvent) dismisses it.
        if (event != null && "SUC".equals(event.getErrCode())) {
            loginEvent.setBodyParams(vu.registerFragment.getPhone(), MobileUtil.md5(vu.registerFragment.getPasswd())); //密码MD5
            loginEvent.setGetParams();
            VolleyRequestUtil.RequestPost("login", loginEvent);
            recommend();
        } else {
            vu.loadingView.dismiss();
            // An existing user gets a dialog; every other failure, including a null event, is
            // passed to NetUtil.showToast.
            if (event != null && "ERR_USER_HAVE_EXISTED".equals(event.getErrCode())) {
                new CustomBaseDialog(this).show();
            } else {
                NetUtil.showToast(event);
            }

        }
    }

    public void onEvent(LoginEvent event) {
        vu.loadingView.dismiss();
        // A success with null data still opens HomeActivity, but nothing is stored and no push
        // token is uploaded.
        if (event != null && "SUC".equals(event.getErrCode())) {//登陆成功
            if (event.getData() != null) {
                // Runs before storing, using the phone captured in complete for this login.
                checkTestUser();
                HashMap<String, Object> hashMap = new HashMap<String, Object>();
                // Token and uid are concatenated with an empty string, so they are stored as text;
                // a null token, for example, is saved as "null".
                hashMap.put("token", "" + event.getData().getToken());
                hashMap.put("uid", "" + event.getData().getUid());
                hashMap.put("phoneNum", phoneNum);
                MobileUtil.writeToSharedPreferences("base_info", hashMap);
                LoginEvent.Data data = event.getData();
                // The SDK receives the raw values from the reply, not the stringified copies
                // stored above.
                SmartWifiInterface.setUserInfo(phoneNum, data.getUid(), data.getToken(), data.getDevId(), "admin");
                // Must run after the preferences write above, because uploadToken reads phoneNum
                // back from there.
                uploadToken(); //友盟登录账号
                libaoUrl = event.getData().getCustParam();
            }
            LogManager.log(LogType.E, TAG, "uid=" + MobileUtil.getShareValue("base_info", "uid", "0"));
            gotoHomeActivity();
        } else { //登录失败
            NetUtil.showToast(event);
        }
    }

    public void onEvent(UploadDevTokenEvent event) {
        LogManager.log(LogType.E, TAG, "UploadDevTokenEvent");
        if (event != null && "SUC".equals(event.getErrCode())) {
            LogManager.log(LogType.E, TAG, "上报友盟deviceToken成功");
        } else {
            LogManager.log(LogType.E, TAG, "上报友盟deviceToken失败");
        }
    }

    public void onEvent(EditDistEvent event) {
        LogManager.log(LogType.E, TAG, "EditDistEvent");
        if (event != null && "SUC".equals(event.getErrCode())) {
            LogManager.log(LogType.E, TAG, "上报区域成功");
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            hashMap.put("edit_dist_suc", true);
            // Records in base_info that the area report succeeded.
            MobileUtil.writeToSharedPreferences("base_info", hashMap);
        } else {
            LogManager.log(LogType.E, TAG, "上报区域失败");
        }
    }

    public void onEvent(LoginThirdAuthEvent event) {
        LogManager.log(LogType.E, TAG, "ThirdAuthEvent");
        vu.loadingView.dismiss();
        if (event != null && "SUC".equals(event.getErrCode())) {//登陆成功
            HashMap<String, Object> hashMap = new HashMap<String, Object>();
            // Unlike phone login, only the token and uid are stored, so the saved phoneNum keeps
            // its earlier value.
            hashMap.put("token", "" + event.getData().getToken());
            hashMap.put("uid", "" + event.getData().getUid());
            MobileUtil.writeToSharedPreferences("base_info", hashMap);
            libaoUrl = event.getData().getCustParam();
            gotoHomeActivity();
        } else if (event != null && "ERR_NOT_BIND_PHONE".equals(event.getErrCode())) {//未绑定手机号
            gotoBindPhone();
        } else { //登录失败
            NetUtil.showToast(event);
        }
    }

    private void gotoBindPhone() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("platId", platId);
        intent.putExtra("openId", openId);
        intent.putExtra("accessToken", accessToken);
        // isReg is passed as the string "1", not as a boolean or an int.
        intent.putExtra("isReg", "1");
        startActivity(intent);
    }

    @Override
    public boolean handleBackPressed() {
        boolean handled;
        // An empty or missing from means the default back; otherwise back replaces this screen
        // with HomeActivity.
        if (TextUtils.isEmpty(from)) {
            handled = super.handleBackPressed();
        } else {
            finish();
            startActivity(new Intent(this, HomeActivity.class));
            handled = true;
        }
        return handled;
    }

    public void showLoading() {
        vu.loadingView.loading();
    }

    public void dismissLoading() {
        vu.loadingView.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to UMShareAPI so the OAuth flow started in thirdOauth can finish and reach
        // onComplete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // A result with code 11 carries the picked contact's URI in data.
        if (resultCode == RESULT_OK && requestCode == 11) {
            if (data != null) {
                // 读取所选联系人的号码
                ContentResolver reContentResolverol = getContentResolver();
                Uri contactData = data.getData();
                // The first row of the picked contact gives its id, which is then used to look up
                // that contact's phone rows.
                Cursor cursorid = managedQuery(contactData, null, null, null, null);
                if (cursorid != null) {
                    cursorid.moveToFirst();
                    String ContactId = cursorid.getString(cursorid
                            .getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor phone = reContentResolverol
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                    new String[]{ContactId}, null);
                    if (phone != null) {
                        // Each phone number of the contact is written in turn, so the field ends
                        // up with the last one; a contact with two numbers shows the second.
                        while (phone.moveToNext()) {
                            if (vu != null && vu.registerFragment != null) {
                                vu.registerFragment.getRecommendPhoneNum().setText(phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 读取联系人权限
     */
    @PermissionGrant(11)
    public void requestContactSuccess() {
        // Reached through LoginActivity$$PermissionProxy when request code 11 is granted.
        vu.registerFragment.readContacts(this);
    }

    @PermissionDenied(11)
    public void requestContactFailed() {
        // The dialog is created once and reused; its text is set on every denial, even when it is
        // already showing.
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(this);
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
        permissionDialog.setContentInfo("当前应用缺少读取联系人的权限。\n请点击\"设置\"-\"权限\"-打开所需权限");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // MPermissions dispatches to the permission proxy, which calls the annotated methods for
        // code 11.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void afterResume() {
        // Events are received only while resumed; sticky registration also hands over the most
        // recent sticky event of each subscribed type at once.
        bus.registerSticky(this);
        MobclickAgent.onPageStart("login"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void beforePause() {
        // Replies that arrive while paused are not delivered to this instance unless they were
        // posted as sticky.
        bus.unregister(this);
        MobclickAgent.onPageEnd("login");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the spinner on stop, so it does not stay up when a reply never reaches this
        // instance.
        vu.loadingView.dismiss();
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        vu.loadingView.dismiss();
        // Dismisses a showing permission dialog as the view is destroyed.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * auth callback interface
     **/

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (platform != null && data != null) {
            LogManager.log(LogType.E, TAG, platform.toString() + "  第三方登录成功");
            // Sina returns the user id under "uid" and the other platforms under "openid"; either
            // one goes to thirdAuth together with the access token.
            if (platform == SHARE_MEDIA.SINA) {
                openId = data.get("uid");
            } else {
                openId = data.get("openid");
            }
            accessToken = data.get("access_token");
            thirdAuth(platId, openId, accessToken);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // Dismisses the spinner shown in thirdOauth before the toast; the throwable's message goes
        // only to the log.
        if (vu != null)
            vu.loadingView.dismiss();
        MobileUtil.showToast("授权失败");
        LogManager.log(LogType.E, TAG, platform.toString() + "  第三方登录失败：" + t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {

    }

}
