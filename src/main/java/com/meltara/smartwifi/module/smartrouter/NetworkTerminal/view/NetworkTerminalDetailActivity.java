/*
 * Shows one LAN device, chosen by the "mac" intent extra, and drives its rename, speed-limit mode,
 * speed-up and parent-control screen through the shared ControlNetworkTerminal and
 * ControlParentTemplate singletons. onCreate registers this screen's listeners on both singletons
 * before initData fills the fields from the cached device and sends the info and traffic queries,
 * so the replies come back through mNetworkTerminalEventListener. User actions only send requests;
 * icons and texts change when the matching callback arrives. The controller's pause, resume and
 * success events open, close and restyle the shared waiting dialog, and onDestroy clears both
 * listeners.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkTerminal.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceBandWidth;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SpeedupState;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SpeedupStateInfo;
import com.meltara.smartwifi.HwNetOpen.NetOpenApi;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.DialogBase;
import com.meltara.smartwifi.module.smartrouter.IosBottomDialog;
import com.meltara.smartwifi.module.smartrouter.NetworkTerminal.ControlNetworkTerminal;
import com.meltara.smartwifi.module.smartrouter.NetworkTerminal.ControlParentTemplate;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.lt.wokuan.util.MobileUtil;

public class NetworkTerminalDetailActivity extends BaseWifiActivity implements View.OnClickListener, DialogBase.OnDialgItemClickListener {

    /**
     * MAC taken from the intent; used for rename, the parent-control screen and the
     * attached-template lookup.
     */
    String mCurDevMac;
    /**
     * Cached device record from the controller's list; stays null when the MAC is not found, and
     * then the name, IP and MAC views keep their layout text.
     */
    LanDevice mInfo = null;
    TextView mName, mMac, mIp, mUpFlow, mDownFlow, mSpeedRate, mOnlineTime;
    ImageView mSpeedupState, mSpeedLimitState, mParentControlState;
    final int REQUEST_CODE_MODIFY_NAME = 1000;
    IosBottomDialog mLimitSpeedDlg, mCancelSpeedupDlg;
    LanDeviceBandWidth mLanDeviceBandWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_terminal_detail);

        // 设置透明状态栏
        MobileUtil.setToolbarsColor(this, Color.TRANSPARENT);

        mName = (TextView) findViewById(R.id.ntdaName);
        mMac = (TextView) findViewById(R.id.ntdaMAC);
        mIp = (TextView) findViewById(R.id.ntdaIP);
        mSpeedupState = (ImageView) findViewById(R.id.ntdaSpeedupState);
        mSpeedLimitState = (ImageView) findViewById(R.id.ntdaSpeedLimitState);
        mParentControlState = (ImageView) findViewById(R.id.ntdaParentControlState);
        mUpFlow = (TextView) findViewById(R.id.ntdaUpFlow);
        mDownFlow = (TextView) findViewById(R.id.ntdaDownFlow);
        mSpeedRate = (TextView) findViewById(R.id.ntdaSpeedRate);
        mOnlineTime = (TextView) findViewById(R.id.ntdaOnlineTime);

        addListener(R.id.ntdaDisable);
        addListener(R.id.ntdaModifyName);
        addListener(R.id.ntdaSpeedLimit);
        addListener(R.id.ntdaParentControl);
        addListener(R.id.ntdaSpeedup);

        mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());
        mLimitSpeedDlg = IosBottomDialog.builder(this, getFragmentManager(), R.layout.activity_limit_speed_mode);
        mCancelSpeedupDlg = IosBottomDialog.builder(this, getFragmentManager(), R.layout.activity_cancel_speedup);
        mLanDeviceBandWidth = new LanDeviceBandWidth("FF-FF-FF-FF-FF-FF", 0, 0);

        // Registered before initData runs, so replies to the queries sent there reach this
        // screen's callbacks.
        ControlParentTemplate.getObj().setParentControlEventListener(mEventListener);
        ControlNetworkTerminal.getObj().setNetworkTerminalEventListener(mNetworkTerminalEventListener);
        initData();
    }

    private void initData() {
        String mac = getIntent().getStringExtra("mac");
        mCurDevMac = mac;
        mInfo = ControlNetworkTerminal.getObj().findDevice(mac);
        // 记录当前处理的mac
        ControlNetworkTerminal.getObj().setOptMac(mac);
        // Fields are filled only for a device already in the controller's cache; the speed-up icon
        // starts from the cached state and is later corrected by onQuerySpeedupState.
        if (mInfo != null) {
            mName.setText(mInfo.getName());
            mIp.setText("IP:" + mInfo.getIp());
            mMac.setText("MAC:" + NetOpenApi.macToHumanRead(mInfo.getMac()));
            mSpeedupState.setVisibility(mInfo.getSpeedupState() == SpeedupState.ON ? View.VISIBLE : View.INVISIBLE);
            setOnlineTime(mInfo.getOnlineTime());
        }
        // Dashes stand in until onGetTraffic delivers real figures.
        setTraffic("----", "----", "----");
        ControlNetworkTerminal.getObj().queryTerminalInfo(mCurDevMac);
        ControlNetworkTerminal.getObj().queryDeviceTraffic();
    }

    /**
     * Takes download first; onGetTraffic receives upload first and reorders its arguments into
     * this order.
     */
    private void setTraffic(String downFlow, String upFlow, String downSpeed) {
        mUpFlow.setText(upFlow);
        mDownFlow.setText(downFlow);
        mSpeedRate.setText(downSpeed);
    }

    /**
     * Splits seconds into days, hours and minutes and drops leftover seconds once past a minute:
     * 45 gives "45秒", 60 gives "1分钟", 3600 gives "1小时", and 90061 gives totalMinutes 1501, minutes
     * 1, totalHours 25, hours 1, days 1, so "1天1小时1分钟".
     */
    private void setOnlineTime(long onlineSeconds) {
        String timeText;
        if (onlineSeconds < 60) {
            timeText = String.format("%d秒", onlineSeconds);
        } else {
            long totalMinutes = onlineSeconds / 60;
            long minutes = totalMinutes % 60;
            long totalHours = totalMinutes / 60;
            long hours = totalHours % 24;
            long days = totalHours / 24;
            StringBuffer buffer = new StringBuffer();
            if (days > 0) {
                buffer.append(String.format("%d天", days));
            }
            // && binds tighter than ||, so a zero hour is still written between days and minutes:
            // 86700 s gives days 1, hours 0, minutes 5, so "1天0小时5分钟", while 86400 s gives only
            // "1天".
            if (hours > 0 || days > 0 && minutes > 0) {
                buffer.append(String.format("%d小时", hours));
            }
            if (minutes > 0) {
                buffer.append(String.format("%d分钟", minutes));
            }
            timeText = buffer.toString();
        }
        mOnlineTime.setText(timeText);
    }

    /**
     * Ids missing from the layout are skipped instead of failing.
     */
    void addListener(int resId) {
        View v = findViewById(resId);
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ntdaModifyName) { // 终端名称修改
            onModifyName();
        } else if (id == R.id.ntdaSpeedLimit) { // 限速
            onSpeedLimit(v);
        } else if (id == R.id.ntdaSpeedup) { // 加速
            onSpeedup(v);
        } else if (id == R.id.ntdaParentControl) {
            onParentControl();
        }
    }

    private void onParentControl() {
        Bundle bundle = new Bundle();
        bundle.putString("mac", mCurDevMac);
        MobileUtil.startActivity(this, ParentControlActivity.class, bundle, false);
    }

    private void onSpeedLimit(View v) {
        mLimitSpeedDlg.setOnInitViewListener(new DialogBase.OnInitViewListener() {
            @Override
            public void onDialogViewInit(View v) {
                // Mode 1 marks web browsing and mode 2 marks video; any other value, such as 0 for
                // no limit, leaves both markers as the layout has them.
                int mode = ControlNetworkTerminal.getObj().getLimitSpeedMode();

                TextView webModeState = (TextView) v.findViewById(R.id.lsmWebModeState);
                TextView videoModeState = (TextView) v.findViewById(R.id.lsmVideoModeState);
                if (mode == 1) {
                    webModeState.setVisibility(View.VISIBLE);
                } else if (mode == 2) {
                    videoModeState.setVisibility(View.VISIBLE);
                }
            }
        });
        // The view-init listener is set before show so the markers are applied when the dialog
        // view is built; the item listener is attached afterwards.
        mLimitSpeedDlg.show();
        mLimitSpeedDlg.setItemClickListener(new DialogBase.OnDialgItemClickListener() {
            @Override
            public boolean onDialogItemClick(DialogBase dlg, View vItem) {
                int id = vItem.getId();

                if (id == R.id.lsmCancel) { // 取消限速
                    saveLimitMode(0);
                } else if (id == R.id.lsmWebMode) { // 网页浏览
                    saveLimitMode(1);
                } else if (id == R.id.lsmVideoMode) { // 视频播放模式
                    saveLimitMode(2);
                }
                // Any item click closes the dialog, including items other than the three modes,
                // which save nothing.
                dlg.dismiss();
                return false;
            }
        });
    }

    private void onModifyName() {
        Intent intent = new Intent(this, ModifyDeviceNameActivity.class);
        intent.putExtra("name", mName.getText().toString());
        startActivityForResult(intent, REQUEST_CODE_MODIFY_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, such as leaving the rename screen without one, changes nothing; the new
        // name appears only when the controller's onRename callback fires.
        if (data != null) {
            if (requestCode == REQUEST_CODE_MODIFY_NAME) {
                String newName = data.getStringExtra("name");
                ControlNetworkTerminal.getObj().renameLanDevice(mCurDevMac, newName);
            }
        }
    }

    void saveLimitMode(int iMode) {
        ControlNetworkTerminal.getObj().saveLimitMode(iMode);
    }

    void onSpeedup(View v) {
        // The icon's visibility is the only speed-up state this screen keeps, so the click handler
        // reads it back to decide between cancelling and enabling.
        boolean isSpeedup = mSpeedupState.getVisibility() == View.VISIBLE;
        if (isSpeedup) { // 处于加速状态，点击取消加速
            mCancelSpeedupDlg.show();
            mCancelSpeedupDlg.setItemClickListener(new DialogBase.OnDialgItemClickListener() {
                @Override
                public boolean onDialogItemClick(DialogBase dlg, View vItem) {
                    // Only the cancel item sends the request and closes the dialog; other items
                    // leave it open.
                    if (vItem.getId() == R.id.csaCancel) { // 取消加速
                        processSpeedup(false);
                        dlg.dismiss();
                    }
                    return false;
                }
            });
        } else // 非加速状态，点击开启加速
            processSpeedup(true);
    }

    @Override
    public boolean onDialogItemClick(DialogBase dlg, View vItem) {
        if (vItem.getId() == R.id.amnBtnOk) {
            String name = ((ModifyDialog) dlg).getContent();
            ControlNetworkTerminal.getObj().renameLanDevice(mCurDevMac, name);
        }
        return false;
    }

    /**
     * 处理加速逻辑
     */
    void processSpeedup(boolean isSpeedup) {
        ControlNetworkTerminal.getObj().processSpeedup(isSpeedup);
    }

    /**
     * true hides the loading frame and shadow and shows the success mark; false restores the
     * loading look.
     */
    void setWaitDlgStatu(boolean bSuccess) {
        mWaitDlg.findView(R.id.mainImageFrame).setVisibility(bSuccess ? View.GONE : View.VISIBLE);
        mWaitDlg.findView(R.id.loadingShadow).setVisibility(bSuccess ? View.GONE : View.VISIBLE);
        mWaitDlg.findView(R.id.idSuccess).setVisibility(bSuccess ? View.VISIBLE : View.GONE);
    }

    ControlNetworkTerminal.NetworkTerminalEventListener mNetworkTerminalEventListener = new ControlNetworkTerminal.NetworkTerminalEventListener() {

        @Override
        public void onNeedPause(String info) {
            mWaitDlg.show(true, info);
        }

        @Override
        public void onNeedResume() {
            mWaitDlg.dismiss();
        }

        @Override
        public void onOptSuccess(String info) {
            mWaitDlg.setInfo(info);
            setWaitDlgStatu(true);
            // After 1000 ms the loading look is restored for the next use, then show(false, null)
            // is called.
            mWaitDlg.delayClose(1000, new Runnable() {
                @Override
                public void run() {
                    setWaitDlgStatu(false);
                    mWaitDlg.show(false, null);
                }
            });
        }

        @Override
        public void onSpeedup() {
            // Inverts the current icon instead of reading a reported state, so each call flips it
            // once.
            boolean isSpeedup = mSpeedupState.getVisibility() == View.VISIBLE;
            mSpeedupState.setVisibility(isSpeedup ? View.INVISIBLE : View.VISIBLE);
        }

        @Override
        public void onGetTraffic(String upFlow, String downFlow, String downSpeed) {
            setTraffic(downFlow, upFlow, downSpeed);
        }

        @Override
        public void onQueryLimitSpeed(LanDeviceBandWidth obj) {
            int up = obj.getUsBandwidth();
            int down = obj.getDsBandwidth();

            // Either direction counts as limited: upload 0 and download 512 shows the icon, while
            // 0 and 0 hides it.
            mSpeedLimitState.setVisibility(up > 0 || down > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onQuerySpeedupState(SpeedupStateInfo obj) {
            mSpeedupState.setVisibility(obj.getSpeedupState() == SpeedupState.ON ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onRename(String newName) {
            mName.setText(newName);
            // The cached record is updated too, so it matches the shown name.
            if (mInfo != null) {
                mInfo.setName(newName);
            }
        }

        @Override
        public void onSaveLimitMode(int iMode) {
            // Mode 0 is the "cancel limit" choice in the limit dialog, so only it hides the icon.
            mSpeedLimitState.setVisibility(iMode == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    };

    /**
     * Built in onCreate; the listeners above read it only when a callback runs.
     */
    private WaitingDialog mWaitDlg = null;

    /**
     * Parent-control listener; only attach-template results, failures and resume events matter on
     * this screen.
     */
    ControlParentTemplate.ParentControlEventIml mEventListener = new ControlParentTemplate.ParentControlEventIml() {

        @Override
        public void onFailed(String msg) {
            MobileUtil.showToast(msg);
        }

        @Override
        public void onGetAttachTemplate() {
            updateLimitState();
        }

        public void onNeedResume() {
            mWaitDlg.dismiss();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();

        // Lets the controller know this screen has left the foreground; onResume sends the
        // matching resume.
        ControlNetworkTerminal.getObj().onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        ControlNetworkTerminal.getObj().onActivityResume();
        // Re-reads the attached template directly, because ParentControlActivity installs its own
        // listener on the same ControlParentTemplate and sets it to null when it is destroyed.
        updateLimitState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both singletons outlive this activity, so the listeners are cleared to stop callbacks
        // into a destroyed screen.
        ControlParentTemplate.getObj().setParentControlEventListener(null);
        ControlNetworkTerminal.getObj().setNetworkTerminalEventListener(null);
    }

    void updateLimitState() {
        String templateName = ControlParentTemplate.getObj().getTemplateName(mCurDevMac);
        // A null or empty template name means nothing is attached; the icon then uses GONE, not
        // INVISIBLE like the other state icons.
        boolean isLimit = templateName != null && !templateName.isEmpty();
        mParentControlState.setVisibility(isLimit ? View.VISIBLE : View.GONE);
    }

}
