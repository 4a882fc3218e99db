/*
 * Shows and edits the settings of the currently bound router: SSID and password, device name, MAC,
 * and a Wi-Fi on/off schedule, plus reboot and unbind actions. All data goes through the shared
 * ControlWifiSetting singleton. The activity installs its listener and waiting dialog, calls
 * queryInfo, and the controller answers through mListener, which fills the views. Edits happen in
 * child screens or dialogs. Their results come back through onActivityResult or dialog callbacks
 * and are passed to the controller to save. The controller holds one listener at a time, so it is
 * registered in onCreate, again on every onResume, and cleared in onDestroy.
 */
package com.meltara.smartwifi.module.smartrouter.WifiSetting.View;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.DialogBase;
import com.meltara.smartwifi.common.IosMessageDialog;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;
import com.meltara.smartwifi.module.smartrouter.Home.ControlSmartRouterHome;
import com.meltara.smartwifi.module.smartrouter.NetworkTerminal.view.ModifyDeviceNameActivity;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.meltara.smartwifi.module.smartrouter.WifiSetting.ControlWifiSetting;
import com.lt.wokuan.util.MobileUtil;

public class WifiSettingActivity extends BaseWifiActivity implements View.OnClickListener {

    TextView mWifiName;
    TextView mWifiPass;
    TextView mDevName;
    TextView mDevIP;
    ImageView mDevIcon;
    TextView mWifiTime;
    /**
     * Built once in onCreate and handed to the controller in initControl; this class never shows
     * or hides it itself.
     */
    WaitingDialog mWaitDlg = null;
    /**
     * One dialog instance is reused for every timer edit; onSetTimer reloads its item and listener
     * each time it opens.
     */
    WifiTimerSettingDialog mTimerSetDlg;

    /**
     * Each callback writes one controller reply straight into its view; onError only shows a toast
     * and leaves the views holding their previous values.
     */
    ControlWifiSetting.WifiSettingEventListener mListener = new ControlWifiSetting.WifiSettingEventListener() {
        @Override
        public void onError(String msg) {
            MobileUtil.showToast(msg);
        }

        @Override
        public void onGetName(String name) {
            mDevName.setText(name);
        }

        @Override
        public void onWifiInfo(WifiInfo info) {
            mWifiName.setText(info.getSsid());
            mWifiPass.setText(info.getPassword());
        }

        @Override
        public void onGetMAC(String mac) {
            // The MAC string reported by the controller is displayed in the mDevIP view.
            mDevIP.setText(mac);
        }

        @Override
        public void onUnbind() {
            // After a successful unbind the screen shows a toast and closes itself.
            MobileUtil.showToast("解除绑定成功");
            finish();
        }

        @Override
        public void onGetWifiTime(String time) {
            mWifiTime.setText(time);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wifi_setting);
        MobileUtil.setToolbarsColor(this,0);

        mTimerSetDlg = WifiTimerSettingDialog.builder(this,getFragmentManager());

        // Every clickable control is wired to this activity's onClick; addClickListener skips any
        // id the layout does not contain instead of failing.
        int ids[] = new int[]{R.id.wsSetDevName,R.id.wsModifyWifiName,R.id.wsModifyWifiPass,R.id.wsSetSignal,R.id.wsSetTimer,
                R.id.wsShowPass,R.id.wsRebootDev,R.id.btnUnbind};
        for(int id : ids) {addClickListener(id);}

        mWifiName = (TextView) findViewById(R.id.wsWifiName);
        mWifiPass = (TextView) findViewById(R.id.wsWifiPass);
        mDevName = (TextView) findViewById(R.id.wsDevName);
        mDevIP = (TextView) findViewById(R.id.wsDevIP);
        mDevIcon = (ImageView) findViewById(R.id.wsDevIcon);
        mWifiTime = (TextView) findViewById(R.id.wsWifiTime);
        mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());

        // The listener and waiting dialog must be installed before queryInfo, or the replies to
        // that query would have no receiver.
        initControl();

        ControlWifiSetting.getObj().queryInfo();
    }

    void initControl() {
        ControlWifiSetting.getObj().setWifiSettingEventListener(mListener);
        ControlWifiSetting.getObj().setWaitDlg(mWaitDlg);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The tip is shown on every resume until the user taps its OK button once.
        showWifiTips();

        // Registers again because other screens, such as WifiSignalControlActivity, install their
        // own listener on the same controller and clear it when they are destroyed.
        initControl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the listener stops the controller from calling back into the views of a
        // destroyed activity.
        ControlWifiSetting.getObj().setWifiSettingEventListener(null);
    }

    protected void addClickListener(int vId) {
        View v = findViewById(vId);
        if(v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the view id; ids not listed here are ignored.
        int vId = v.getId();
        if(vId == R.id.wsModifyWifiName) {
            onModifyWifiName();
        }else if(vId == R.id.wsModifyWifiPass) {
            onModifyWifiPass();
        }else if(vId == R.id.wsSetDevName) {
            onSetDevName();
        }else if(vId == R.id.wsSetSignal) {
            onSetSignal();
        }else if(vId == R.id.wsSetTimer) {
            onSetTimer();
        }else if(vId == R.id.wsShowPass) {
            onShowPass(v);
        }else if(vId == R.id.wsRebootDev) {
            onRebootRouter();
        }else if(vId == R.id.btnUnbind){
            onUnbind();
        }

    }

    private void onSetTimer() {
        // The dialog is preloaded with the controller's current timer item each time it opens, so
        // it starts from the saved schedule.
        mTimerSetDlg.setItem(ControlWifiSetting.getObj().getTimerItem());
        mTimerSetDlg.setItemClickListener(new DialogBase.OnDialgItemClickListener() {
            @Override
            public boolean onDialogItemClick(DialogBase dlg, View vItem) {

                if(vItem.getId() == R.id.btnSave) {
                    WifiTimerSettingDialog wt = (WifiTimerSettingDialog) dlg;
                    ControlWifiSetting.WifiTimerItem item = wt.getItem();
                    // If the times are invalid, it returns true without storing, saving or
                    // dismissing anything.
                    if(!CheckUtil.checkTimeValid(item.startHours,item.startMinute,item.endHours,item.endMinute))
                    {
                        return true;
                    }
                    // The item is stored in the controller first, because saveWifiTimerInfo takes
                    // no argument and saves whatever item the controller holds.
                    ControlWifiSetting.getObj().setTimerItem(item);
                    ControlWifiSetting.getObj().saveWifiTimerInfo();
                    dlg.dismiss();
                }

                // Taps on any button other than btnSave get no handling here.
                return false;
            }
        });
        mTimerSetDlg.show();
    }

    private void onSetSignal() {
        MobileUtil.startActivity(this,WifiSignalControlActivity.class);
    }

    private void onSetDevName() {
        Intent intent = new Intent(this, ModifyDeviceNameActivity.class);
        // The displayed name is passed as a prefill under the key "name", the same key that
        // onActivityResult reads back.
        intent.putExtra("name", mDevName.getText().toString());
        // The request code is the layout id masked to its low 16 bits, and onActivityResult
        // applies the same mask so the two match. For example, an id of 0x7f040021 gives 0x0021.
        startActivityForResult(intent, R.layout.activity_modify_device_name & 0xffff);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a data Intent is ignored for every request code.
        if (null != data) {
            if (requestCode == (R.layout.activity_modify_device_name & 0xffff)) {
                String strName = data.getStringExtra("name");
                // The returned name goes to the controller unchecked; it may be null if the extra
                // is missing.
                ControlWifiSetting.getObj().renameRouter(strName);
            }else if(requestCode == 1001) {
                // Codes 1001 and 1002 read nothing from data. They re-read WifiInfo from the
                // controller, and a null info leaves the view unchanged.
                WifiInfo info = ControlWifiSetting.getObj().getWifiInfo();
                if(info != null) {
                    mWifiName.setText(info.getSsid());
                }
            } else if(requestCode == 1002) {
                WifiInfo info = ControlWifiSetting.getObj().getWifiInfo();
                if(info != null) {
                    mWifiPass.setText(info.getPassword());
                }
            }
            else if(requestCode == 1003) {
                // Code 1003 overwrites the controller's shared timer item in place and then saves
                // it. Missing string extras become null, and a missing bEnable defaults to true.
                ControlWifiSetting.WifiTimerItem item = ControlWifiSetting.getObj().getTimerItem();
                item.startHours = data.getStringExtra("startHours");
                item.startMinute = data.getStringExtra("startMinute");
                item.endHours = data.getStringExtra("endHours");
                item.endMinute = data.getStringExtra("endMinute");
                item.bEnable = data.getBooleanExtra("bEnable",true);

                ControlWifiSetting.getObj().saveWifiTimerInfo();
            }
        }
    }

    private void onModifyWifiName() {
        WifiInfo info = ControlWifiSetting.getObj().getWifiInfo();

        Intent intent = new Intent(this, WifiModifyNameActivity.class);
        // When no WifiInfo has arrived yet, the child screen is prefilled with an empty string.
        intent.putExtra("wifiName", info != null ? info.getSsid() : "");
        startActivityForResult(intent, 1001);
    }

    private void onModifyWifiPass() {
        WifiInfo info = ControlWifiSetting.getObj().getWifiInfo();

        Intent intent = new Intent(this, WifiModifyPassActivity.class);
        intent.putExtra("wifiPass", info != null ? info.getPassword() : "");
        startActivityForResult(intent, 1002);
    }

    private void onShowPass(View v) {
        // The view is the wsShowPass CheckBox. Checked shows the password as plain text; unchecked
        // masks it again.
        boolean bCheck = ((CheckBox)v).isChecked();
        if(bCheck)
        {
            mWifiPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else
        {
            mWifiPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void onRebootRouter() {
        RebootTipsDialog dlg = RebootTipsDialog.buildDialog(getFragmentManager());
        // Only the OK button triggers the reboot request; any other button does nothing here.
        dlg.setItemClickListener(new DialogBase.OnDialgItemClickListener() {
            @Override
            public boolean onDialogItemClick(DialogBase dlg, View vItem) {
                if(vItem.getId() == R.id.msgBtnOk) {
                    ControlWifiSetting.getObj().rebootRouter();
                }
                return false;
            }
        });
        dlg.show(true, "");
    }

    void onUnbind() {
        // Two guards stop the flow with a toast: no current device id, or no gateway name for it.
        // Only then is the confirmation built.
        String devId = ControlSmartRouterHome.getObj().getCurDeviceId();
        if (CheckUtil.isStringEmpty(devId)) {
            MobileUtil.showToast("无绑定设备");
            return;
        }

        String devName = ControlSmartRouterHome.getObj().findGatewayName(devId);
        if (CheckUtil.isStringEmpty(devName)) {
            MobileUtil.showToast("设备名称为空");
            return;
        }

        // The confirmation text embeds the gateway name found above.
        String content = String.format("确定要取消当前账号与智能网关\"%s\"的绑定关系? 取消则无法对当前智能网关进行管理", devName);
        IosMessageDialog dlg = IosMessageDialog.buildDialog(getFragmentManager());
        dlg.setItemClickListener(new DialogBase.OnDialgItemClickListener() {
            @Override
            public boolean onDialogItemClick(DialogBase dlg, View vItem) {
                if (vItem.getId() == R.id.msgBtnOk) {
                    // Success is reported back through mListener.onUnbind, which closes this
                    // screen.
                    ControlWifiSetting.getObj().unbindRouter();
                }
                return false;
            }
        });

        dlg.show("提示", content, "确定", "取消");
    }

    boolean showWifiTips() {

        boolean bReturn = false;
        // The flag is stored as a String, and "true" is the default when it is unset, so the tip
        // appears on the first visit.
        String showTips = (String) MobileUtil.getShareValue("wifiTips", "true");
        if ("true".equals(showTips)) {
            bReturn = true;
            IosMessageDialog dlg = IosMessageDialog.buildDialog(getFragmentManager());
            dlg.show("温馨提示", "WiFi信息调整，网络会断开重新连接。", "我知道了", "取消");
            dlg.setItemClickListener(new DialogBase.OnDialgItemClickListener() {
                @Override
                public boolean onDialogItemClick(DialogBase dlg, View vItem) {
                    int vId = vItem.getId();
                    if (vId == R.id.msgBtnOk) {
                        // OK stores "false" so the tip never returns. Cancel only dismisses, so
                        // the tip shows again on the next onResume.
                        MobileUtil.setShareValue("wifiTips", "false");
                        dlg.dismiss();
                    } else if (vId == R.id.msgBtnCancel) {
                        dlg.dismiss();
                    }
                    return false;
                }
            });
        }


        // True when the tip dialog was shown on this call.
        return bReturn;
    }
}
