/*
 * Lets the user pick a start and end time, each as an hour and a minute picker, plus an on/off
 * checkbox, and hands them back to the calling screen. onCreate binds the views and initView seeds
 * the pickers, either from intent extras when the caller opens it for editing or from fixed
 * defaults. The one click listener handles the checkbox label and the save button. onSave
 * validates the four strings through CheckUtil and returns them, with the checkbox state, under
 * the same extra keys that initView reads.
 */
package com.meltara.smartwifi.module.smartrouter.WifiSetting.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.module.smartrouter.CheckUtil;
import com.meltara.smartwifi.module.smartrouter.PickerView;

public class AddWifiTimerActivity extends BaseWifiActivity implements PickerView.onSelectListener,View.OnClickListener{

    /**
     * The four pickers hold the selected hour and minute as strings such as "06" or "59"; onSave
     * reads them back with getSelectedString.
     */
    PickerView      mStartHours;
    PickerView      mStartMinute;
    PickerView      mEndHours;
    PickerView      mEndMinute;
    CheckBox        mEnableCheck;
    TextView        mEnableText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_wifi_timer);

        mStartHours = (PickerView)findViewById(R.id.startHours);
        mStartMinute= (PickerView)findViewById(R.id.startMinute);
        mEndHours   = (PickerView)findViewById(R.id.endHours);
        mEndMinute  = (PickerView)findViewById(R.id.endMinute);

        mEnableCheck= (CheckBox)findViewById(R.id.switchEnable);
        mEnableText = (TextView)findViewById(R.id.textEnable);
        // The checkbox uses the shared click listener, so its label text is refreshed on every
        // tap.
        mEnableCheck.setOnClickListener(this);

        initView();
    }

    void initView(){
        mStartHours.setOnSelectListener(this);
        mEndHours.setOnSelectListener(this);
        mStartMinute.setOnSelectListener(this);
        mEndMinute.setOnSelectListener(this);

        Intent intent = getIntent();
        // Edit mode depends only on whether an "edit" extra is present, not on its value; when
        // "bEnable" is absent the timer starts enabled.
        if (intent.getStringExtra("edit") != null){
            boolean bEnable = intent.getBooleanExtra("bEnable",true);
            mEnableText.setText(bEnable?"启用":"禁用");
            mEnableCheck.setChecked(bEnable);

            mStartHours.setSelected(intent.getStringExtra("startHours"));
            mStartMinute.setSelected(intent.getStringExtra("startMinute"));
            mEndHours.setSelected(intent.getStringExtra("endHours"));
            mEndMinute.setSelected(intent.getStringExtra("endMinute"));
        }else {
            // A new timer defaults to 06:00 through 23:59.
            mStartHours.setSelected("06");
            mStartMinute.setSelected("00");
            mEndHours.setSelected("23");
            mEndMinute.setSelected("59");
        }


        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onSelect(PickerView pv, String text) {
        int id = pv.getId();
        switch (id){
            case R.id.startHours:{
                break;
            }
            case R.id.startMinute:{
                break;
            }
            case R.id.endHours:{
                break;
            }
            case R.id.endMinute:{
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.btnSave:{
                onSave();
                break;
            }
            case R.id.switchEnable:{
                // By the time onClick runs, isChecked already reflects the state after the tap, so
                // the label follows the new value.
                boolean isCheck = mEnableCheck.isChecked();
                mEnableText.setText(isCheck?"启用":"禁用");
                break;
            }
        }
    }

    private void onSave(){
        String startHours   = mStartHours.getSelectedString();
        String startMinute  = mStartMinute.getSelectedString();
        String endHours     = mEndHours.getSelectedString();
        String endMinute    = mEndMinute.getSelectedString();

        // When the check fails, no result is set and the screen stays open.
        if (CheckUtil.checkTimeValid(startHours,startMinute,endHours,endMinute)){
            Intent intent = new Intent();

            // These keys match the ones initView reads, so a returned result can be passed back in
            // unchanged to edit the same timer.
            intent.putExtra("startHours",startHours);
            intent.putExtra("startMinute",startMinute);
            intent.putExtra("endHours",endHours);
            intent.putExtra("endMinute",endMinute);
            boolean bEnable = mEnableCheck.isChecked();
            intent.putExtra("bEnable",bEnable);
            // The result code is 100 rather than RESULT_OK, so the caller must test for 100.
            setResult(100,intent);

            finish();
        }
    }
}
