/*
 * Takes a new user through claiming a starter gift: enter a phone number, get a verification code,
 * set a password, register, log in and fetch the gift. The flag field holds the current step. The
 * complete button runs getGift in FLAG_GET and register in FLAG_COMPLETE; in FLAG_USE it notifies
 * the listener and closes. Each step posts a request through VolleyRequestUtil, and the next step
 * runs in the matching onEvent handler, which EventBus calls because onCreateView registers this
 * dialog. dismiss unregisters the dialog and clears pending countdown messages.
 */
package com.lt.wokuan.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.base.BaseDialog;
import com.lt.wokuan.R;
import com.lt.wokuan.activity.HomeActivity;
import com.lt.wokuan.event.CodeEvent;
import com.lt.wokuan.event.LiBaoDialogEvent;
import com.lt.wokuan.event.LoginEvent;
import com.lt.wokuan.event.RecommendEvent;
import com.lt.wokuan.event.RegisterEvent;
import com.lt.wokuan.event.UploadDevTokenEvent;
import com.lt.wokuan.event.ValidateEvent;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.FreshGiftInfo;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.NetUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.umeng.message.UmengRegistrar;
import com.zhy.m.permission.MPermissions;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class GiftPackageDialog extends BaseDialog<GiftPackageDialog> implements View.OnClickListener {
    /**
     * Step values for flag: FLAG_GET asks for the phone number, FLAG_COMPLETE asks for the code
     * and password, and FLAG_USE shows the success view.
     */
    public static final int FLAG_GET = 0;
    public static final int FLAG_COMPLETE = 1;
    public static final int FLAG_USE = 2;
    /**
     * Value 15, shared by the contacts permission request and the contact pick intent, so the
     * activity sees the same code for both.
     */
    public static final int REQUEST_CODE_READ_CONTACTS = 0xF;

    private ImageView close;
    private TextView titleInfo;
    private TextView sucInfo;
    private TextView info;

    private View inputLayout;
    private View phoneLayout;
    private EditText phoneNum;
    private EditText recommendNum;
    private TextView getContact;

    private View psdLayout;
    private EditText code;
    private TextView getCode;
    private EditText password;
    private TextView complete;

    /**
     * Kept here because getContact casts it to HomeActivity; any other context makes that cast
     * throw.
     */
    private Context context;

    /**
     * Current step. It starts at FLAG_GET unless the two-argument constructor sets another, and
     * the event handlers move it forward.
     */
    private int flag = 0;
    private CompleteListener completeListener;
    /**
     * False while the resend countdown runs, which makes getCode return early; the handler sets it
     * back to true when the countdown ends.
     */
    private boolean canGetCode = true;

    private EventBus eventBus;
    private ValidateEvent validateEvent;
    private CodeEvent codeEvent;
    private RegisterEvent registerEvent;
    private RecommendEvent recommendEvent;
    private LoginEvent loginEvent;
    private UploadDevTokenEvent uploadDevTokenEvent;
    private LiBaoDialogEvent liBaoDialogEvent;

    /**
     * Gift amount, unit and description, used to build every title and success text.
     */
    private FreshGiftInfo freshGiftInfo;
    /**
     * Gift address returned at login; empty or "0" means there is no gift to fetch.
     */
    private String libaoUrl;

    public GiftPackageDialog(Context context) {
        super(context);
        this.context = context;
    }

    public GiftPackageDialog(Context context, int flag) {
        super(context);
        this.context = context;
        this.flag = flag;
    }

    public GiftPackageDialog(Context context, CompleteListener completeListener) {
        super(context);
        this.context = context;
        this.completeListener = completeListener;
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public View onCreateView() {
        eventBus = EventBus.getDefault();
        // registerSticky subscribes the onEvent methods and also delivers at once any sticky event
        // of those types that was already posted.
        eventBus.registerSticky(this);

        showAnim(new BounceTopEnter());
        dismissAnim(new SlideBottomExit());

        View inflate = View.inflate(context, R.layout.dialog_gift_package, null);
        close = (ImageView) inflate.findViewById(R.id.close);
        titleInfo = (TextView) inflate.findViewById(R.id.titleInfo);
        sucInfo = (TextView) inflate.findViewById(R.id.sucInfo);
        info = (TextView) inflate.findViewById(R.id.info);

        inputLayout = inflate.findViewById(R.id.inputLayout);
        phoneLayout = inflate.findViewById(R.id.phoneLayout);
        phoneNum = (EditText) inflate.findViewById(R.id.phoneNum);
        recommendNum = (EditText) inflate.findViewById(R.id.recommendNum);
        getContact = (TextView) inflate.findViewById(R.id.getContact);

        psdLayout = inflate.findViewById(R.id.psdLayout);
        code = (EditText) inflate.findViewById(R.id.code);
        getCode = (TextView) inflate.findViewById(R.id.getCode);
        password = (EditText) inflate.findViewById(R.id.password);
        complete = (TextView) inflate.findViewById(R.id.complete);

        initEvent();

        return inflate;
    }

    private void initEvent() {
        validateEvent = new ValidateEvent();
        codeEvent = new CodeEvent();
        registerEvent = new RegisterEvent();
        recommendEvent = new RecommendEvent();
        loginEvent = new LoginEvent();
        uploadDevTokenEvent = new UploadDevTokenEvent();
        liBaoDialogEvent = new LiBaoDialogEvent();

        // Reads the cached guide info; if it is missing, NetUtil.initUserGuideInfo is called and
        // the cache is read again.
        freshGiftInfo = (FreshGiftInfo) MobileUtil.readObject("FILE_USERGUIDE_INFO", "USERGUIDE_INFO");
        if (freshGiftInfo == null) {
            NetUtil.initUserGuideInfo();

            freshGiftInfo = (FreshGiftInfo) MobileUtil.readObject("FILE_USERGUIDE_INFO", "USERGUIDE_INFO");
        }

        titleInfo.setText("送" + freshGiftInfo.getData().getTotalNum() + freshGiftInfo.getData().getUnit() + freshGiftInfo.getData().getDescription());
        info.setText("已赠送" + freshGiftInfo.getData().getTotalNum() + freshGiftInfo.getData().getUnit() + freshGiftInfo.getData().getDescription() + "到您账户\n填写手机号立即领取");

        // Opening straight in FLAG_USE skips the form and shows the success text with the use-now
        // button.
        if (flag == FLAG_USE) {
            inputLayout.setVisibility(View.INVISIBLE);
            info.setVisibility(View.GONE);
            sucInfo.setVisibility(View.VISIBLE);
            titleInfo.setVisibility(View.GONE);

            complete.setText("立即使用");
            sucInfo.setText("恭喜您成功领取新手礼包\n获得" + freshGiftInfo.getData().getTotalNum() + freshGiftInfo.getData().getUnit() + freshGiftInfo.getData().getDescription());
            LogManager.log(LogType.E, TAG, "获取新手礼包成功");
        }
    }

    @Override
    public void setUiBeforShow() {
        close.setOnClickListener(this);
        getCode.setOnClickListener(this);
        complete.setOnClickListener(this);
        getContact.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCode:
                getCode();
                break;
            case R.id.complete:
                switch (flag) {
                    case FLAG_GET:
                        getGift();
                        break;
                    case FLAG_COMPLETE:
                        register();
                        break;
                    case FLAG_USE:
                        if (completeListener != null) {
                            completeListener.complete(complete, true);
                        }
                        dismiss();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.getContact:
                // This only asks for the permission; picking a contact is started separately by
                // readContacts, which needs an activity.
                MPermissions.requestPermissions((HomeActivity) context, REQUEST_CODE_READ_CONTACTS, Manifest.permission.READ_CONTACTS);
                break;
            case R.id.close:
                dismiss();
                break;
            default:
                break;
        }
    }

    public void readContacts(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_CODE_READ_CONTACTS);
    }

    /**
     * Fills the recommender field; the call is ignored before onCreateView creates that field.
     */
    public void setRecommendNum(String str) {
        if (recommendNum != null) {
            recommendNum.setText(str);
        }
    }

    /**
     * Does nothing when offline. An empty phone number shows a toast, and the account check is
     * sent only when the phone and recommender fields both pass NetUtil.verifyPhoneNum (the
     * recommender with true).
     */
    private void getGift() {
        if (!MobileUtil.checkNet()) {
            return;
        }
        if (TextUtils.isEmpty(phoneNum.getText())) {
            MobileUtil.showToast("请输入手机号码");
        } else if (NetUtil.verifyPhoneNum(phoneNum, false) && NetUtil.verifyPhoneNum(recommendNum, true)) {
            checkPhone();
        }
    }

    /**
     * 验证用户是否注册
     */
    private void checkPhone() {
        // The trimmed phone number goes in the body; onEvent(ValidateEvent) enables the button
        // again when the reply arrives.
        validateEvent.setBodyParams(phoneNum.getText().toString().trim());
        validateEvent.setGetParams();
        VolleyRequestUtil.RequestPost("validateEvent", validateEvent);
        complete.setText("加载中...");
        complete.setEnabled(false);//避免重复提交
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Skipped while the countdown runs or when there is no network. In that case no CodeEvent
        // arrives and the form stays on the phone step.
        if (!canGetCode || !MobileUtil.checkNet()) {
            return;
        }
        codeEvent.setGetParams();
        codeEvent.setBodyParams(phoneNum.getText().toString());
        VolleyRequestUtil.RequestPost("getCode", codeEvent);
        MobileUtil.setEnable(getCode);
    }

    /**
     * 绑定推荐人
     */
    private void recommend() {
        // Optional: if no recommender was entered, nothing is sent.
        if (TextUtils.isEmpty(recommendNum.getText())) {
            return;
        }
        recommendEvent.setGetParams();
        recommendEvent.setBodyParams(phoneNum.getText().toString(), recommendNum.getText().toString());
        VolleyRequestUtil.RequestPost("recommendEvent", recommendEvent);
    }

    /**
     * 验证码注册
     */
    private void register() {
        if (!MobileUtil.checkNet()) {
            return;
        }
        // Code and password are checked in that order, so only the first missing one is reported;
        // the password is sent as its MD5 hash.
        if (TextUtils.isEmpty(code.getText())) {
            MobileUtil.showToast("请输入验证码");
        } else if (TextUtils.isEmpty(password.getText())) {
            MobileUtil.showToast("请设置密码");
        } else {
            registerEvent.setGetParams();
            registerEvent.setBodyParams(phoneNum.getText().toString().trim(), MobileUtil.md5(password.getText().toString()), code.getText().toString().trim());
            VolleyRequestUtil.RequestPost("registerEvent", registerEvent);
            complete.setText("加载中...");
            complete.setEnabled(false);//避免重复提交
        }
    }

    /**
     * 上报友盟——用户信息
     */
    private void uploadToken() {
        uploadDevTokenEvent.setGetParams();
        uploadDevTokenEvent.setBodyParams(UmengRegistrar.getRegistrationId(context), phoneNum.getText().toString().trim());
        VolleyRequestUtil.RequestPost("uploadDevTokenEvent", uploadDevTokenEvent);
    }

    /**
     * 查看是否有礼包
     */
    private void checkLiBao() {
        // With no gift address the flow ends here: the button is restored and the dialog closes.
        if (TextUtils.isEmpty(libaoUrl) || "0".equals(libaoUrl)) {
            complete.setText("完成");
            complete.setEnabled(true);
            dismiss();
            return;
        }
        liBaoDialogEvent.setBodyParams();
        liBaoDialogEvent.setGetParams();
        liBaoDialogEvent.setUrl(libaoUrl);
        VolleyRequestUtil.RequestPost("liBaoEvent", liBaoDialogEvent);
    }

    //用户是否注册成功
    public void onEvent(ValidateEvent event) {
        LogManager.log(LogType.E, TAG, "ValidateEvent");
        complete.setEnabled(true);
        // A null or failed reply sets the button back to its claim label; on success the code
        // request follows at once.
        if (event == null || !"SUC".equals(event.getErrCode())) {
            complete.setText("领取");
            NetUtil.showToast(event);
            return;
        }

        getCode();
    }

    //获取验证码
    public void onEvent(CodeEvent event) {
        LogManager.log(LogType.E, TAG, "CodeEvent");
        // Only a successful send starts the countdown and blocks resending.
        if (event != null && "SUC".equals(event.getErrCode())) {
            MobileUtil.countDown(handler);
            canGetCode = false;
        } else {
            NetUtil.showToast(event);
        }

        if (canGetCode) {
            getCode.setText("重新获取");
        }

        // The switch to the code and password step happens whether or not the code was sent. After
        // a failure canGetCode stays true, so the resend button still works.
        phoneLayout.setVisibility(View.INVISIBLE);
        psdLayout.setVisibility(View.VISIBLE);
        flag = FLAG_COMPLETE;
        complete.setText("完成");
    }

    //注册码注册
    public void onEvent(RegisterEvent event) {
        LogManager.log(LogType.E, TAG, "RegisterEvent");
        if (event != null && "SUC".equals(event.getErrCode())) {
            // On success the recommender is bound and login runs with the same phone and MD5
            // password; the two requests are posted without waiting for each other.
            recommend();
            loginEvent.setBodyParams(phoneNum.getText().toString().trim(), MobileUtil.md5(password.getText().toString()));
            loginEvent.setGetParams();
            VolleyRequestUtil.RequestPost("loginEvent", loginEvent);
        } else {
            complete.setText("完成");
            complete.setEnabled(true);
            NetUtil.showToast(event);
        }
    }

    //用户登录
    public void onEvent(LoginEvent event) {
        LogManager.log(LogType.E, TAG, "LoginEvent");
        if (event != null && "SUC".equals(event.getErrCode())) {

            // Token, uid and trimmed phone are written to the base_info preferences before the
            // gift is checked.
            HashMap<String, Object> map = new HashMap<>();
            map.put("token", "" + event.getData().getToken());
            map.put("uid", "" + event.getData().getUid());
            map.put("phoneNum", phoneNum.getText().toString().trim());
            MobileUtil.writeToSharedPreferences("base_info", map);

            //礼包
            libaoUrl = event.getData().getCustParam();
            // The listener hears of the login before the gift fetch, so it is told even if
            // fetching the gift fails later.
            if (completeListener != null) {
                completeListener.complete(complete, true);
            }
            checkLiBao();
        } else {
            complete.setText("完成");
            complete.setEnabled(true);
            NetUtil.showToast(event);
        }
    }

    //上报友盟
    public void onEvent(UploadDevTokenEvent event) {
        LogManager.log(LogType.E, TAG, "UploadDevTokenEvent");
        if (event != null && "SUC".equals(event.getErrCode())) {
            LogManager.log(LogType.E, TAG, "上报友盟deviceToken成功");
        } else {
            LogManager.log(LogType.E, TAG, "上报友盟deviceToken失败");
        }
    }

    //领取礼包
    public void onEvent(LiBaoDialogEvent event) {
        LogManager.log(LogType.E, TAG, "LiBaoDialogEvent");
        complete.setText("完成");
        complete.setEnabled(true);
        // Four checks run in order: the reply, its data, the content message, and that message's
        // own error code. Any failure closes the dialog with a toast.
        if (event == null || !"SUC".equals(event.getErrCode())) {
            dismiss();
            NetUtil.showToast(event);
            return;
        }
        if (event.getData() == null) {
            dismiss();
            NetUtil.showToast(event);
            return;
        }
        if (event.getData().getContentMsg() == null) {
            dismiss();
            MobileUtil.showToast(context.getResources().getString(R.string.net_server_error));
            return;
        }
        if (!"SUC".equals(event.getData().getContentMsg().getErrCode())) {
            dismiss();
            MobileUtil.showToast(event.getData().getContentMsg().getErrMsg());
            return;
        }

        // Success swaps the form for the success text and moves to FLAG_USE, where the next tap on
        // the button notifies the listener and closes the dialog.
        psdLayout.setVisibility(View.INVISIBLE);
        info.setVisibility(View.GONE);
        sucInfo.setVisibility(View.VISIBLE);
        titleInfo.setVisibility(View.GONE);

        complete.setText("立即使用");
        flag = FLAG_USE;

        sucInfo.setText("恭喜您成功领取新手礼包\n获得" + freshGiftInfo.getData().getTotalNum() + freshGiftInfo.getData().getUnit() + freshGiftInfo.getData().getDescription());
        LogManager.log(LogType.E, TAG, "获取新手礼包成功");
    }

    /**
     * Built with the default constructor, so it runs on the thread that creates the dialog. A
     * message whose what is zero or more is shown as the remaining count; a negative what ends the
     * countdown and allows resending. For example, what 3 shows "3", and -1 shows the resend
     * label.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what >= 0) {
                if (getCode != null) {
                    getCode.setText(msg.what + "");
                }
            } else {
                canGetCode = true;
                if (getCode != null) {
                    getCode.setText("重新获取");
                }
            }
        }
    };


    @Override
    public void dismiss() {
        // Unregistering keeps late replies from reaching a closed dialog, and clearing the handler
        // stops countdown updates.
        super.dismiss();
        eventBus.unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Called with true after login succeeds and again when the use button is tapped.
     */
    public interface CompleteListener {
        void complete(View v, boolean isComplete);
    }
}
