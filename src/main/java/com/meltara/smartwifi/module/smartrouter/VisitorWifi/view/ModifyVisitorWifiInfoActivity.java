/*
 * Edit screen for the guest network's name, password and duration, opened for a result with the
 * extras name, pass and duration. An empty incoming name switches it to create mode. Duration is
 * kept in minutes. The hour-picker dialog rewrites it, and updateInfo redisplays all three fields
 * from mName, mPass and mDuration. Saving validates the trimmed inputs and returns them with
 * result code 1000, plus a create marker in create mode.
 */
package com.meltara.smartwifi.module.smartrouter.VisitorWifi.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.common.DialogBase;
import com.meltara.smartwifi.common.WifiActionBar;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;
import com.meltara.smartwifi.module.smartrouter.IosBottomDialog;
import com.meltara.smartwifi.module.smartrouter.PickerView;
import com.lt.wokuan.util.MobileUtil;

import java.util.ArrayList;
import java.util.List;

public class ModifyVisitorWifiInfoActivity extends BaseWifiActivity implements View.OnClickListener
{
    EditText mWifiName;
    EditText mWifiPass;
    TextView mWifiTime;

    /**
     * Minutes; stays 180 unless the caller passes a duration.
     */
    int     mDuration = 180;
    String  mName;
    String  mPass;
    /**
     * Set when the incoming name is empty; it makes onSave add the create extra.
     */
    boolean mIsCreate = false;

    IosBottomDialog  mTimerDlg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_visitor_wifi_info);
        MobileUtil.setToolbarsColor(this, 0);

        findViewById(R.id.clearName).setOnClickListener(this);
        findViewById(R.id.ShowPass).setOnClickListener(this);
        findViewById(R.id.modifyTime).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);

        mWifiName = (EditText)findViewById(R.id.WifiName);
        mWifiPass = (EditText)findViewById(R.id.WifiPass);
        mWifiTime = (TextView) findViewById(R.id.WifiTime);

        mTimerDlg = IosBottomDialog.builder(this, getFragmentManager(), R.layout.activity_visitor_set_open_time);

        Intent intent = getIntent();
        if(intent != null)
        {
            mDuration = intent.getIntExtra("duration", 180);
            mName = intent.getStringExtra("name");
            mPass = intent.getStringExtra("pass");

            // An empty name means no guest network exists yet, so the screen retitles itself for
            // creation.
            if(CheckUtil.isStringEmpty(mName))
            {
                WifiActionBar bar = (WifiActionBar)findViewById(R.id.titleBar);
                bar.setTitle("创建访客网络");
                mIsCreate = true;
            }
            updateInfo();
        }
    }

    @Override
    public void onClick(View v)
    {
        int vId = v.getId();
        switch (vId)
        {
            case R.id.clearName:
                onClearName();
                break;

            case R.id.ShowPass:
                // The view with this id must be a CheckBox, because its checked state drives the
                // password visibility.
                CheckBox ch = (CheckBox)v;
                onShowPass(ch.isChecked());
                break;

            case R.id.modifyTime:
                onModifyTime();
                break;
            case R.id.btnSave:
                onSave();
                break;
        }
    }

    private void onSave()
    {
        String wifiName = mWifiName.getText().toString();
        String wifiPass = mWifiPass.getText().toString();

        // Trimming comes before validation, so the checks and the returned values both see the
        // text without surrounding spaces.
        wifiName = wifiName.trim();
        wifiPass = wifiPass.trim();

        //        名称与密码
        if(CheckUtil.checkWifiNameValid(wifiName,"WiFi名称") && CheckUtil.checkPasswordValid(wifiPass))
        {
            // Only a caller-supplied duration of 0 lands here; the hour picker always sets at
            // least 60.
            if(mDuration == 0)
            {
                MobileUtil.showToast("时间未设置");
            }
            else
            {
                Intent intent = new Intent();
                intent.putExtra("name", wifiName);
                intent.putExtra("pass", wifiPass);
                intent.putExtra("duration", mDuration);
                if (mIsCreate)
                {
                    // The value is a string, but the caller only tests whether the key is present.
                    intent.putExtra("create", "true");
                }
                // The caller checks only for non-null data and its request code 1000, not this
                // result code.
                this.setResult(1000, intent);
                finish();
            }
        }
    }

    private void onModifyTime()
    {
        mTimerDlg.setOnInitViewListener(new DialogBase.OnInitViewListener() {
            @Override
            public void onDialogViewInit(View v)
            {
                PickerView startHours = (PickerView) v.findViewById(R.id.startHours);
                List<String> hours = new ArrayList<>();
                for (int i = 1; i <= 24; i++)
                {
                    hours.add(String.format("%02d", i));
                }
                startHours.setData(hours);
                // The picker offers hours 01 to 24. The current duration is rounded up to whole
                // hours for the preselection, e.g. 90 minutes gives (90+59)/60 = 2, shown as "02".
                String strHours = String.format("%02d", (mDuration+59)/60);
                startHours.setSelected(strHours);
            }
        });
        mTimerDlg.show();
        mTimerDlg.setItemClickListener(new DialogBase.OnDialgItemClickListener() {
            @Override
            public boolean onDialogItemClick(DialogBase dlg, View vItem) {
                int vId = vItem.getId();
                if (vId == R.id.btnSave)
                {
                    PickerView startHours = (PickerView)dlg.findView(R.id.startHours);
                    int iHours = Integer.parseInt(startHours.getSelectedString());

                    // Whole hours only, so a 90-minute duration saved here becomes 120.
                    mDuration = iHours*60;

                    // Typed name and password are copied back first because updateInfo rewrites
                    // both edit fields from mName and mPass; without this, the user's edits would
                    // be reverted.
                    mName = mWifiName.getText().toString();
                    mPass = mWifiPass.getText().toString();

                    updateInfo();
                    dlg.dismiss();
                }
                return false;
            }
        });
    }

    private void onShowPass(boolean bShow)
    {
        if(bShow)
        {
            // HideReturnsTransformationMethod shows the text plainly; PasswordTransformationMethod
            // masks it.
            mWifiPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else
        {
            mWifiPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void onClearName()
    {
        mWifiName.setText("");
    }

    /**
     * Formats minutes as hours, then leftover minutes, leaving out zero parts: 150 shows 2小时30分钟,
     * 45 shows 45分钟, and 0 shows empty text.
     */
    void updateInfo()
    {
        mWifiName.setText(mName);
        mWifiPass.setText(mPass);

        int hours = mDuration/60;
        StringBuffer buffer= new StringBuffer();
        if(hours > 0 )
        {
            buffer.append(hours);
            buffer.append("小时");
        }
        if((mDuration%60)!= 0)
        {
            buffer.append((mDuration%60));
            buffer.append("分钟");
        }

        mWifiTime.setText(buffer.toString());
    }
}
