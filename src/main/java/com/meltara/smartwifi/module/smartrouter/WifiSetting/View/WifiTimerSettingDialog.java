/*
 * Provides a bottom dialog with four pickers, for the start and end hour and minute, and an enable
 * switch with a text label. builder() creates the dialog and sets its layout. setItem() must be
 * called before the view is created, because onAfterCreateView calls initView, which fills the
 * pickers from that item or from the defaults 06:00 to 23:59. getItem() reads the current picker
 * and switch values back.
 */
package com.meltara.smartwifi.module.smartrouter.WifiSetting.View;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;
import com.meltara.smartwifi.module.smartrouter.IosBottomDialog;
import com.meltara.smartwifi.module.smartrouter.PickerView;
import com.meltara.smartwifi.module.smartrouter.WifiSetting.ControlWifiSetting;

public class WifiTimerSettingDialog extends IosBottomDialog
{
    PickerView mStartHours,mStartMinute,mEndHours,mEndMinute;
    CheckBox mEnableCheck;
    TextView mEnableText;

    /**
     * Reused by every getItem call, so each call overwrites the object returned by the previous
     * call.
     */
    ControlWifiSetting.WifiTimerItem mItem = new ControlWifiSetting.WifiTimerItem();
    ControlWifiSetting.WifiTimerItem mItemInput;

    @Override
    protected void onAfterCreateView(View v)
    {
        super.onAfterCreateView(v);

        mStartHours = (PickerView) v.findViewById(R.id.startHours);
        mStartMinute = (PickerView) v.findViewById(R.id.startMinute);

        mEndHours = (PickerView) v.findViewById(R.id.endHours);
        mEndMinute = (PickerView) v.findViewById(R.id.endMinute);

        mEnableCheck = (CheckBox) v.findViewById(R.id.switchEnable);
        mEnableText = (TextView) v.findViewById(R.id.textEnable);

        initView();
    }


    void initView()
    {
        // An input item counts only if its start hour is non-empty by CheckUtil.isStringEmpty. In
        // the default branch the switch and its label keep their layout state.
        if(mItemInput != null && !CheckUtil.isStringEmpty(mItemInput.startHours))
        {
            mEnableText.setText(mItemInput.bEnable ? "启用" : "禁用");
            mEnableCheck.setChecked(mItemInput.bEnable);
            mStartHours.setSelected(mItemInput.startHours);
            mStartMinute.setSelected(mItemInput.startMinute);
            mEndHours.setSelected(mItemInput.endHours);
            mEndMinute.setSelected(mItemInput.endMinute);
        }
        else
        {
            mStartHours.setSelected("06");
            mStartMinute.setSelected("00");
            mEndHours.setSelected("23");
            mEndMinute.setSelected("59");
        }
    }

    void setItem(ControlWifiSetting.WifiTimerItem item)
    {
        mItemInput = item;
    }

    @Override
    protected void defaultOnClick(View v)
    {
        int vId = v.getId();

        if(vId == R.id.switchEnable)
        {
            boolean isCheck = mEnableCheck.isChecked();
            // Keeps the label in step with the switch. Other clicks are ignored.
            mEnableText.setText(isCheck ? "启用" : "禁用");
        }
    }

    ControlWifiSetting.WifiTimerItem getItem()
    {
        mItem.bEnable = mEnableCheck.isChecked();
        mItem.startHours = mStartHours.getSelectedString();
        mItem.startMinute = mStartMinute.getSelectedString();
        mItem.endHours = mEndHours.getSelectedString();
        mItem.endMinute = mEndMinute.getSelectedString();
        return mItem;
    }

    public static WifiTimerSettingDialog builder(Context context,FragmentManager fg)
    {
        WifiTimerSettingDialog dialog = new WifiTimerSettingDialog();
        dialog.mFragmentManager = fg;
        dialog.mContext = context;
        // The layout id is set both on the field and in the arguments bundle under "layoutResId".
        dialog.mLayoutResId = R.layout.activity_add_wifi_timer;
        Bundle args = new Bundle();
        args.putInt("layoutResId", R.layout.activity_add_wifi_timer);
        dialog.setArguments(args);
        return dialog;
    }
}
