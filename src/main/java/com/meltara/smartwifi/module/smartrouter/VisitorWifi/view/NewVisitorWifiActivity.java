/*
 * Status screen for the guest network: it shows the committed settings from ControlVisitorWifi and
 * lets the user open, close or edit them. On create it registers its listener and starts a query.
 * The listener shows and hides a waiting dialog and redraws from getWifiInfo on each update. Edits
 * go to ModifyVisitorWifiInfoActivity for a result, which is staged into getTempInfo and sent by
 * saveWifi. Open and close set only the enabled flag on the staged copy before saving.
 */
package com.meltara.smartwifi.module.smartrouter.VisitorWifi.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.GuestWifiInfo;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.DialogBase;
import com.meltara.smartwifi.common.IosMessageDialog;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;
import com.meltara.smartwifi.module.smartrouter.VisitorWifi.ControlVisitorWifi;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.lt.wokuan.util.MobileUtil;

public class NewVisitorWifiActivity extends BaseWifiActivity implements View.OnClickListener
{
    TextView    mWifiName;
    TextView    mWifiPass;
    TextView    mWifiTime;
    TextView    mWifiStatu;
    TextView    mModify;
    TextView    mNoPass;

    ImageView   mImgOpenWifi;
    ImageView   mImgCloseWifi;

    WaitingDialog   mWaitDlg;

    /**
     * Passed to the controller's saveWifi to pick the wait text and failure toast: true for an
     * edit, false for open, close or create.
     */
    boolean mIsModify = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_visitor_wifi);
        MobileUtil.setToolbarsColor(this, 0);

        mWifiName = (TextView)findViewById(R.id.vwWifiName);
        mWifiPass = (TextView)findViewById(R.id.vwWifiPass);
        mWifiTime = (TextView)findViewById(R.id.vwWifiTime);

        mImgCloseWifi = (ImageView)findViewById(R.id.vwCloseWifi);
        mImgOpenWifi = (ImageView)findViewById(R.id.vwOpenWifi);
        mWifiStatu      = (TextView) findViewById(R.id.vwWifiStatu);

        mModify     = (TextView)findViewById(R.id.vwModify);
        mNoPass     = (TextView)findViewById(R.id.vwNoPass);

        mImgOpenWifi.setOnClickListener(this);
        mImgCloseWifi.setOnClickListener(this);
        mModify.setOnClickListener(this);

        findViewById(R.id.vwShowPass).setOnClickListener(this);

        mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());

        // The listener is registered before the query so that the query's wait dialog and result
        // reach this screen.
        ControlVisitorWifi.getObj().setVisitorWifiEventListener(mListener);
        ControlVisitorWifi.getObj().queryVisitorWifiInfo();
    }
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clearing the shared slot keeps later callbacks away from this destroyed screen's views;
        // the controller still updates its own copies.
        ControlVisitorWifi.getObj().setVisitorWifiEventListener(null);
    }
    @Override
    public void onClick(View v)
    {
        int vId = v.getId();

        switch (vId)
        {
            case R.id.vwModify:
                onModify();
                break;

            case R.id.vwOpenWifi:
                // Open with no SSID on record goes to the edit screen instead, which then runs in
                // create mode because the name it receives is empty.
                String strName = ControlVisitorWifi.getObj().getWifiInfo().getSsid();
                if(CheckUtil.isStringEmpty(strName))
                {
                    onModify();
                }
                else
                {
                    openWifi(true);
                }
                break;

            case R.id.vwCloseWifi:
                openWifi(false);
                break;

            case R.id.vwShowPass:
                CheckBox ch = (CheckBox)v;
                showPass(ch.isChecked());
                break;
        }
    }

    /**
     * Opening first asks for confirmation, warning that the device restarts and WiFi drops
     * briefly; closing saves at once. bOpen is final so the dialog callback can read it.
     */
    private void openWifi(final boolean bOpen)
    {
        if(bOpen)
        {
            IosMessageDialog dlg = IosMessageDialog.buildDialog(getFragmentManager());
            dlg.show("温馨提示", "开启访客网络，设备会自动重启，WiFi网络会中断一会，确认是否需要开启", "开启", "取消");
            dlg.setItemClickListener(new DialogBase.OnDialgItemClickListener() {
                @Override
                public boolean onDialogItemClick(DialogBase dlg, View vItem)
                {
                    switch (vItem.getId())
                    {
                        case R.id.msgBtnOk:
                            // Only the enabled flag of the staged copy changes; name, password and
                            // duration stay as last queried or staged.
                            GuestWifiInfo info = ControlVisitorWifi.getObj().getTempInfo();
                            info.setEnabled(bOpen);

                            mIsModify = false;
                            saveWifi();

                            dlg.dismiss();
                            break;
                        case R.id.msgBtnCancel:
                            dlg.dismiss();
                            break;
                    }
                    return false;
                }
            });
        }
        else
        {
            GuestWifiInfo info = ControlVisitorWifi.getObj().getTempInfo();
            info.setEnabled(bOpen);

            mIsModify = false;
            saveWifi();
        }
    }

    /**
     * A field initializer, so the listener exists before onCreate registers it. onUpdateWifi
     * ignores its argument and redraws from the committed copy.
     */
    ControlVisitorWifi.VisitorWifiEventListener mListener = new ControlVisitorWifi.VisitorWifiEventListener()
    {
        @Override
        public void onNeedPause(String info)
        {
            mWaitDlg.show(true, info);
        }

        @Override
        public void onNeedResume()
        {
            mWaitDlg.dismiss();
        }

        @Override
        public void onUpdateWifi(GuestWifiInfo bean)
        {
            updateVisitorWifiInfo();
        }
    };

    private void showPass(boolean bShow)
    {
        if(bShow)
        {
            mWifiPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else
        {
            mWifiPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void saveWifi()
    {
        ControlVisitorWifi.getObj().saveWifi(mIsModify);
    }

    /**
     * The edit screen receives the committed values; an empty SSID makes it open in create mode.
     */
    private void onModify()
    {
        Intent intentEdit = new Intent(this, ModifyVisitorWifiInfoActivity.class);
        GuestWifiInfo vw = ControlVisitorWifi.getObj().getWifiInfo();

        intentEdit.putExtra("name", vw.getSsid());
        intentEdit.putExtra("pass", vw.getPassword());
        intentEdit.putExtra("duration", vw.getDuration());

        startActivityForResult(intentEdit, 1000);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Backing out of the edit screen leaves data null, so nothing is saved; the result code is
        // not checked.
        if(data != null && requestCode == 1000)
        {
            GuestWifiInfo info = ControlVisitorWifi.getObj().getTempInfo();

            info.setSsid(data.getStringExtra("name"));
            info.setPassword(data.getStringExtra("pass"));
            // Falls back to 180 minutes if the extra is missing.
            info.setDuration(data.getIntExtra("duration", 180));

            mIsModify = true;

            // A create result enables the network and is saved as a create rather than an edit,
            // which changes the wait message and the failure toast.
            if(data.hasExtra("create"))
            {
                mIsModify = false;
                info.setEnabled(true);
            }

            saveWifi();
        }
    }

    private void updateVisitorWifiInfo()
    {
        GuestWifiInfo vw = ControlVisitorWifi.getObj().getWifiInfo();

        String strName = vw.getSsid();
        // No SSID: show the not-set state with only the open icon, no password row and no modify
        // link.
        if(CheckUtil.isStringEmpty(strName))
        {
            mWifiName.setText("未设置");
            mWifiPass.setText("");

            mImgOpenWifi.setVisibility(View.VISIBLE);
            mImgCloseWifi.setVisibility(View.GONE);

            mWifiTime.setText("未设置");
            mWifiStatu.setText("创建访客网络");

            mModify.setVisibility(View.GONE);
            mNoPass.setVisibility(View.VISIBLE);

            mWifiPass.setVisibility(View.GONE);
            findViewById(R.id.vwShowPass).setVisibility(View.GONE);
        }
        else
        {
            mModify.setVisibility(View.VISIBLE);

            mWifiName.setText(vw.getSsid());
            mWifiPass.setText(vw.getPassword());

            // Exactly one of the open and close icons is visible, chosen by the enabled flag.
            mImgOpenWifi.setVisibility(vw.isEnabled() ? View.GONE : View.VISIBLE);
            mImgCloseWifi.setVisibility(vw.isEnabled() ? View.VISIBLE : View.GONE);

            mNoPass.setVisibility(View.GONE);
            mWifiPass.setVisibility(View.VISIBLE);
            findViewById(R.id.vwShowPass).setVisibility(View.VISIBLE);

            // Minutes are shown as hours plus the remainder, e.g. 200 gives 3小时20分钟, while 0 gives
            // empty text.
            int duration = vw.getDuration();
            int hours = duration/60;
            StringBuffer buffer= new StringBuffer();
            if(hours > 0 )
            {
                buffer.append(hours);
                buffer.append("小时");
            }
            if((duration%60)!= 0)
            {
                buffer.append((duration%60));
                buffer.append("分钟");
            }

            mWifiTime.setText(buffer.toString());
            mWifiStatu.setText(vw.isEnabled() ?  "关闭访客网络" : "创建访客网络");
        }
    }

    private void queryVisitorWifiInfo()
    {
        ControlVisitorWifi.getObj().queryVisitorWifiInfo();
    }
}
