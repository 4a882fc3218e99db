/*
 * Binds a phone number to a third-party login, then completes that login. The platform id, open id
 * and access token come from the launching intent. When isReg is 0, the password row is shown and
 * the action button hidden; otherwise the action button opens a new copy of this screen with isReg
 * set to 0. getCode requests a verification code and starts a countdown shown through handler,
 * while bindPhone sends the phone, code, isReg and an MD5 hash of the password. A successful bind
 * triggers thirdAuth, whose success stores token and uid in base_info and opens HomeActivity with
 * the returned custParam as libaoUrl.
 */
package com.lt.wokuan.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.event.BindPhoneEvent;
import com.lt.wokuan.event.BindPhoneGetCodeEvent;
import com.lt.wokuan.event.BindPhoneThirdAuthEvent;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.vu.BindPhoneVu;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 第三方平台登录后绑定手机
 */
public class BindPhoneActivity extends BasePresenterActivity<BindPhoneVu> {

    /**
     * Intent extra keys shared with launching screens and with HomeActivity; LIBAO_URL carries the
     * custParam from the third-party auth response.
     */
    public static final String LIBAO_URL = "libaoUrl";
    public static final String ISREG = "isReg";
    public static final String PLAT_ID = "platId";
    public static final String OPEN_ID = "openId";
    public static final String ACCESS_TOKEN = "accessToken";
    /**
     * Cleared when a code request returns SUC, and set again by handler once the countdown sends a
     * negative value; while it is false, getCode ignores taps.
     */
    private boolean canGetCode = true;
    private BindPhoneGetCodeEvent codeEvent;
    private BindPhoneEvent bindPhoneEvent;
    private BindPhoneThirdAuthEvent bindPhoneThirdAuthEvent;
    private String plat_id;
    private String open_id;
    private String access_token;
    /**
     * Registration flag from the intent. The value "0" switches the screen into registration mode,
     * and the flag is also passed to checkInfo and sent with the bind request.
     */
    private String isReg;
    private String libaoUrl;

    @Override
    protected Class<BindPhoneVu> getVuClass() {
        return BindPhoneVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();

        if (getIntent() != null) {
            plat_id = getIntent().getStringExtra(PLAT_ID);
            open_id = getIntent().getStringExtra(OPEN_ID);
            access_token = getIntent().getStringExtra(ACCESS_TOKEN);
            isReg = getIntent().getStringExtra(ISREG);//是否走注册流程
        }

        // Any other value, including a missing extra, leaves the password row and action button as
        // the layout defines them.
        if ("0".equals(isReg)) {
            vu.psdLayout.setVisibility(View.VISIBLE);
            vu.actionBar.setActionVisible(false);
        }
    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()) {
            case R.id.getCode:
                getCode();
                MobclickAgent.onEvent(this, "GetVerCode");
                break;
            case R.id.complete:
                bindPhone();
                break;
            case R.id.action_bar_action:
                gotoBindPhone();
                break;
            default:
                break;
        }
    }


    public void bindPhone() {
        if (!MobileUtil.checkNet()) {
            return;
        }
        if (!vu.checkInfo(isReg)) {
            return;
        }
        vu.loadingView.loading();
        bindPhoneEvent = new BindPhoneEvent();
        // The password text is hashed with MD5 before sending, whether or not the password row is
        // shown.
        bindPhoneEvent.setBodyParams(plat_id, open_id, access_token, vu.phoneNum.getText().toString(),
                vu.code.getText().toString(), isReg, MobileUtil.md5(vu.password.getText().toString()));
        bindPhoneEvent.setGetParams();
        VolleyRequestUtil.RequestPost("bindPhoneEvent", bindPhoneEvent);
    }

    public void getCode() {
        // While a countdown runs the tap is ignored without any message.
        if (canGetCode) {
            if (TextUtils.isEmpty(vu.phoneNum.getText())) {
                MobileUtil.showToast(this, "手机号不能为空");
            } else {
                codeEvent = new BindPhoneGetCodeEvent();
                codeEvent.setGetParams();
                codeEvent.setBodyParams(vu.phoneNum.getText().toString());

                // Unlike bindPhone, this checks connectivity with checkNetworkIsConnect and shows
                // its own toast when offline.
                if (MobileUtil.checkNetworkIsConnect() == true) {
                    vu.loadingView.loading();
                    VolleyRequestUtil.RequestPost("getCode", codeEvent);
                } else {
                    MobileUtil.showToast(this, "请连接网络");
                }
            }
        }
    }

    private void thirdAuth(String platId, String openId, String accessToken) {
        if (!MobileUtil.checkNet()) {
            return;
        }
        vu.loadingView.loading();
        bindPhoneThirdAuthEvent = new BindPhoneThirdAuthEvent();
        bindPhoneThirdAuthEvent.setBodyParams(platId, openId, accessToken);
        bindPhoneThirdAuthEvent.setGetParams();
        VolleyRequestUtil.RequestPost("bindPhoneThirdAuthEvent", bindPhoneThirdAuthEvent);

    }

    private void gotoHomeActivity() {
        // Finishing this screen removes it from the back stack, so going back from HomeActivity
        // does not return here.
        finish();
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra(BindPhoneActivity.LIBAO_URL, libaoUrl);
        startActivity(intent);
    }

    private void gotoBindPhone() {
        // Opens another instance of this screen with the same credentials but with isReg set to 0,
        // so it starts in registration mode; this instance stays on the stack.
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra(BindPhoneActivity.PLAT_ID, plat_id);
        intent.putExtra(BindPhoneActivity.OPEN_ID, open_id);
        intent.putExtra(BindPhoneActivity.ACCESS_TOKEN, access_token);
        intent.putExtra(BindPhoneActivity.ISREG, "0");//是否走注册流程
        startActivity(intent);
    }

    //验证码倒计时：非负值显示剩余秒数，负值表示可重新获取
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // For example, a message with what 5 shows 5 on the button, and a message with what -1
            // re-enables getCode and shows 重新获取. The null checks cover messages that arrive when
            // the view is gone.
            if (msg.what >= 0) {
                if (vu != null && vu.getCode != null) {
                    vu.getCode.setText("" + msg.what);
                }
            } else {
                canGetCode = true;
                if (vu != null && vu.getCode != null) {
                    vu.getCode.setText("重新获取");
                }
            }
        }
    };

    @Override
    protected void afterResume() {
        super.afterResume();
        bus.register(this);
        MobclickAgent.onPageStart("bindPhone");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void beforePause() {
        super.beforePause();
        bus.unregister(this);
        MobclickAgent.onPageEnd("bindPhone");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        if (handler != null) {
            // Drops pending countdown messages so none reach handleMessage after the view is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onEvent(BindPhoneEvent event) {
        vu.loadingView.dismiss();
        if (event != null && "SUC".equals(event.getErrCode())) {
            // A successful bind does not finish the flow: the same platform credentials are sent
            // again through thirdAuth to obtain the login token.
            thirdAuth(plat_id, open_id, access_token);//接着执行第三方登录
        } else {
            NetUtil.showToast(event);
        }
    }

    public void onEvent(BindPhoneGetCodeEvent event) {
        vu.loadingView.dismiss();

        if (event != null && "SUC".equals(event.getErrCode())) {
            // The countdown starts and canGetCode is cleared only on a SUC response; a failure
            // leaves the button usable.
            MobileUtil.countDown(handler);
            canGetCode = false;
            MobileUtil.showToast(this, "获取验证码成功");
        } else {
            NetUtil.showToast(event);
        }
    }

    public void onEvent(BindPhoneThirdAuthEvent event) {
        LogManager.log(LogType.E, TAG, "BindPhoneThirdAuthEvent");
        vu.loadingView.dismiss();

        if (event != null && "SUC".equals(event.getErrCode())) {
            HashMap<String, Object> hashMap = new HashMap<>();//要保存的参数
            // Token and uid are stored as strings; appending an empty string turns a null value
            // into the text null.
            hashMap.put("token", event.getData().getToken() + "");
            hashMap.put("uid", event.getData().getUid() + "");
            MobileUtil.writeToSharedPreferences("base_info", hashMap);

            // custParam is kept in libaoUrl and passed on to HomeActivity under LIBAO_URL.
            libaoUrl = event.getData().getCustParam();
            gotoHomeActivity();

        } else {
            NetUtil.showToast(event);
        }
    }

}
