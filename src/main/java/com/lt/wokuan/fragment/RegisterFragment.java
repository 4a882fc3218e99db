/*
 * Presenter for the registration form. It requests an SMS verification code, starts contact
 * picking, and hands the form fields to callers. getCode checks the phone field, fills a CodeEvent
 * and queues it while LoginActivity shows its loading view. The reply reaches onEvent only while
 * the fragment is resumed, because the bus is registered in afterResume and unregistered in
 * beforePause. On success, MobileUtil.countDown feeds the handler, which shows the remaining count
 * on the button, and canGetCode blocks repeat requests until the handler gets a negative value.
 */
package com.lt.wokuan.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lt.wokuan.R;
import com.lt.wokuan.activity.LoginActivity;
import com.lt.wokuan.base.BasePresenterFragment;
import com.lt.wokuan.event.CodeEvent;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.vu.RegisterFgVu;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;

import java.lang.reflect.Field;

public class RegisterFragment extends BasePresenterFragment<RegisterFgVu> {
    public static final String TAG = RegisterFragment.class.getSimpleName();

    /**
     * The same code, 11, is used both for the permission request and for the contact picker's
     * activity result.
     */
    public static final int REQUEST_CODE_READ_CONTACTS = 11;
    private CodeEvent codeEvent;

    /**
     * Set to false after a "SUC" code reply, and set back to true only when the handler receives a
     * negative message.
     */
    private boolean canGetCode = true;

    /**
     * msg.what is the number shown on the button. A value of 59 shows "59", and any negative value
     * re-enables code requests and shows the retry text. The null checks let a late message arrive
     * after the view is gone without crashing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what >= 0) {
                if (vu != null && vu.getCode != null) vu.getCode.setText(msg.what + "");
            } else {
                canGetCode = true;
                if (vu != null && vu.getCode != null) vu.getCode.setText("重新获取");
            }
        }
    };

    @Override
    protected Class<RegisterFgVu> getVuClass() {
        return RegisterFgVu.class;
    }


    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        initEvent();
    }

    private void initEvent() {
        codeEvent = new CodeEvent();
    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()) {
            case R.id.getCode://获取验证码
                getCode();
                if (getActivity() != null) {
                    MobclickAgent.onEvent(getActivity(), "GetVerCode");
                }
                break;
            case R.id.contacts://联系人
                if (getActivity() != null) {
                    // This only asks for the permission. The picker itself is launched by
                    // readContacts, which is not called here.
                    MPermissions.requestPermissions(getActivity(), REQUEST_CODE_READ_CONTACTS, Manifest.permission.READ_CONTACTS);
                }
                break;
            default:

                break;
        }
    }

    public void readContacts(Activity activity) {
        // The picker is started from the activity, so its result goes to the activity's
        // onActivityResult with request code 11, not to this fragment.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                REQUEST_CODE_READ_CONTACTS);
    }

    public void getCode() {
        // While a countdown is running, a tap is ignored with no message.
        if (!canGetCode) return;
        // Only emptiness is checked here, not the format of the number.
        if (TextUtils.isEmpty(vu.phoneNum.getText())) {
            MobileUtil.showToast(getActivity(), "手机号不能为空");
            return;
        }
        // The parameters are set before the network check, so codeEvent holds them even when no
        // request is sent.
        codeEvent.setGetParams();
        codeEvent.setBodyParams(vu.phoneNum.getText().toString());
        if (MobileUtil.checkNetworkIsConnect()) {
            ((LoginActivity) getActivity()).showLoading();
            // The host activity must be a LoginActivity, or the cast before this line fails.
            VolleyRequestUtil.RequestPost("getCode", codeEvent);
        } else {
            MobileUtil.showToast(getActivity(), "请连接网络");
        }
    }

    public boolean checkInfo() {
        return vu.check();
    }

    @Override
    public void afterResume() {
        // The subscription exists only while the fragment is resumed, so a reply that arrives
        // after pause is not delivered here.
        bus.register(this);
        MobclickAgent.onPageStart("fgRegister"); //统计页面
    }

    @Override
    public void beforePause() {
        bus.unregister(this);
        MobclickAgent.onPageEnd("fgRegister");
    }

    public void onEvent(CodeEvent event) {
        ((LoginActivity) getActivity()).dismissLoading();
        if (event != null && "SUC".equals(event.getErrCode())) {
            // The countdown starts only on "SUC". canGetCode is then cleared so that taps are
            // blocked until the handler resets it.
            MobileUtil.countDown(handler);
            canGetCode = false;
            MobileUtil.showToast(getActivity(), "获取验证码成功");
        } else {
            // Every non-"SUC" result, including a null event, is passed to NetUtil.showToast.
            NetUtil.showToast(event);
        }
    }

    public String getPhone() {
        // Each of these getters returns "" instead of failing when the view or its field is not
        // bound.
        return (vu == null || vu.phoneNum == null) ? "" : vu.phoneNum.getText().toString();
    }

    public String getRecommendPhone() {
        return (vu == null || vu.recommendPhoneNum == null) ? "" : vu.recommendPhoneNum.getText().toString();
    }

    public String getPasswd() {
        return (vu == null || vu.password == null) ? "" : vu.password.getText().toString();
    }

    public String getCodeInfo() {
        return (vu == null || vu.code == null) ? "" : vu.code.getText().toString();
    }

    public EditText getRecommendPhoneNum() {
        // Returns null when the view is not bound, so callers must check the result.
        if (vu == null) return null;
        else return vu.recommendPhoneNum;
    }


    //通过反射清空 mChildFragmentManager，避免 detach 后继续使用旧的子 Fragment 管理器
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            LogManager.log(LogType.E, TAG, "[onDetach] NoSuchFieldException->" + e.getMessage());
        } catch (IllegalAccessException e) {
            LogManager.log(LogType.E, TAG, "[onDetach] IllegalAccessException->" + e.getMessage());
        }
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        // Drops pending countdown messages so that none arrive after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
