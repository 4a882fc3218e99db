/*
 * Screen for changing the WiFi password. It reuses the same layout as the rename screen and
 * retitles it. Unlike the rename screen, the current password comes from the shared WifiInfo in
 * the ControlWifiSetting singleton rather than from an intent extra, and it is kept in mOldPass.
 * onModify validates the text, writes it into that shared object and calls saveWifiInfo. mListener
 * then either returns the saved password with result code 100, or restores mOldPass and shows the
 * error. The listener lives from onCreate to onDestroy.
 */
package com.meltara.smartwifi.module.smartrouter.WifiSetting.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.WifiActionBar;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.meltara.smartwifi.module.smartrouter.WifiSetting.ControlWifiSetting;
import com.lt.wokuan.util.MobileUtil;

public class WifiModifyPassActivity extends BaseWifiActivity implements View.OnClickListener{

    EditText mEditPass;
    WifiActionBar mActionBar;
    /**
     * The password loaded in init, kept so a failed save can restore it in the shared WifiInfo.
     */
    String mOldPass;

    ControlWifiSetting.WifiSettingEventListener mListener = new ControlWifiSetting.WifiSettingEventListener() {

        @Override
        public void onError(String msg) {
            WifiInfo info = ControlWifiSetting.getObj().getWifiInfo();
            if (info != null){
                // The shared object already holds the rejected password by this point, so it is
                // rolled back before the error is shown.
                info.setPassword(mOldPass);
            }
            MobileUtil.showToast(msg);
        }

        @Override
        public void onWifiInfo(WifiInfo info) {
            Intent intent = new Intent();
            // The returned password comes from the callback's WifiInfo, not from the edit field.
            intent.putExtra("wifiPass",info.getPassword());
            setResult(100,intent);

            finish();
        }
    };



    WaitingDialog mWaitDlg  = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_modify);
        MobileUtil.setToolbarsColor(this, Color.TRANSPARENT);

        mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());

        initControl();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the listener keeps the singleton from calling back into a destroyed activity.
        ControlWifiSetting.getObj().setWifiSettingEventListener(null);
    }

    void initControl(){
        ControlWifiSetting.getObj().setWifiSettingEventListener(mListener);
        ControlWifiSetting.getObj().setWaitDlg(mWaitDlg);
    }

    protected void addClickListener(int vId) {
        View tv = findViewById(vId);
        if (tv != null) {
            tv.setOnClickListener(this);
        }
    }

    /**
     * Null or empty titles are skipped, and ids that do not resolve to a TextView are ignored.
     */
    protected void setViewText(int ctrlId, String title) {
        if(title == null || title.isEmpty())
            return ;

        View view = findViewById(ctrlId);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    private void init(){
        mEditPass = (EditText)findViewById(R.id.editText);
        mEditPass.setHint("请输入WiFi密码");

        // If the singleton has no WifiInfo, the field stays empty, mOldPass stays null, and the
        // input type is not set to password.
        WifiInfo info = ControlWifiSetting.getObj().getWifiInfo();
        if (info != null){
            mOldPass = info.getPassword();
            mEditPass.setText(info.getPassword());
            // The text class combined with the password variation masks the characters, and the
            // selection places the cursor after the last one.
            mEditPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEditPass.setSelection(info.getPassword().length());
        }

        mActionBar = (WifiActionBar)findViewById(R.id.wsActionBar);
        mActionBar.setTitle("修改WiFi密码");

        addClickListener(R.id.wmnModify);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wmnModify:{
                onModify();
                break;
            }
        }
    }

    void onShowPass(View v){

        // When the checkbox is checked, HideReturnsTransformationMethod shows the plain text; when
        // it is unchecked, PasswordTransformationMethod masks it again.
        boolean bCheck = ((CheckBox)v).isChecked();
        if (bCheck){
            mEditPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            mEditPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    void onModify(){
        // The password is not trimmed, so leading and trailing spaces are validated and saved as
        // part of it.
        String password = mEditPass.getText().toString();
        if(CheckUtil.checkPasswordValid(password)){
            WifiInfo info = ControlWifiSetting.getObj().getWifiInfo();
            if (info != null){
                info.setPassword(password);
            }

            ControlWifiSetting.getObj().saveWifiInfo();
        }
    }
}
