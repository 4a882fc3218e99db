/*
 * Screen for renaming the WiFi network (SSID). The current name arrives in the "wifiName" extra
 * and is put into the edit field on resume. onModify trims and validates the input, writes it into
 * the shared WifiInfo held by the ControlWifiSetting singleton, and calls saveWifiInfo. The
 * outcome comes back through mListener: on success the new SSID is returned with result code 100
 * and the screen closes, and on error the original name is put back into the shared WifiInfo. The
 * listener is registered in onCreate and cleared in onDestroy.
 */
package com.meltara.smartwifi.module.smartrouter.WifiSetting.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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

/**
 * 修改wifi名称界面
 */
public class WifiModifyNameActivity extends BaseWifiActivity implements View.OnClickListener{

    /**
     * The name passed in by the caller, used both to fill the edit field and to undo a failed
     * save.
     */
    String mStrName;
    EditText mWifiName;

    ControlWifiSetting.WifiSettingEventListener mListener = new ControlWifiSetting.WifiSettingEventListener() {

        @Override
        public void onError(String msg) {
            // onModify writes the new SSID into the shared object before saving, so a failure must
            // restore the old name or the singleton would keep the value that was rejected.
            WifiInfo info = ControlWifiSetting.getObj().getWifiInfo();
            if (info != null){
                info.setSsid(mStrName);
            }
            MobileUtil.showToast(msg);
        }

        @Override
        public void onWifiInfo(WifiInfo info) {
            Intent intent = new Intent();
            // The SSID is taken from the WifiInfo given to the callback, not from the edit field.
            intent.putExtra("wifiName",info.getSsid());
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

        mStrName = getIntent().getStringExtra("wifiName");

        // The waiting dialog is handed to the controller, which shows and hides it around the
        // save.
        mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());
        initControl();
        init();
    }

    void initControl(){
        // The singleton holds a single listener, so registering here replaces whichever screen
        // registered before.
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
        addClickListener(R.id.wmnModify);
        mWifiName = (EditText)findViewById(R.id.editText);
        mWifiName.setHint("请输入WiFi名称");
        WifiActionBar bar = (WifiActionBar)findViewById(R.id.wsActionBar);
        bar.setTitle("修改WiFi名称");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The field is reset to the original name on every resume, which replaces any text typed
        // before the screen was left. setSelection needs mStrName to be non-null, so callers must
        // supply "wifiName".
        mWifiName.setText(mStrName);
        mWifiName.setSelection(mStrName.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the listener keeps the singleton from calling back into a destroyed activity.
        ControlWifiSetting.getObj().setWifiSettingEventListener(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wmnModify:{
                onModify();
                break;
            }
            case R.id.wmnClear:{
                onClear();
                break;
            }
        }
    }
    void onModify(){
        String name = mWifiName.getText().toString();
        // Surrounding spaces are removed before validation, so "  Home " is checked and saved as
        // "Home".
        name = name.trim();
        if(CheckUtil.checkWifiNameValid(name, "WiFi名称")){

            // If no WifiInfo is loaded, saveWifiInfo is still called, but without the new name.
            WifiInfo info = ControlWifiSetting.getObj().getWifiInfo();
            if (info != null){
                info.setSsid(name);
            }

            ControlWifiSetting.getObj().saveWifiInfo();
        }
    }

    void onClear(){
        mWifiName.setText("");
    }
}
