/*
 * Shows an hours/minutes dialog bounded by a total number of minutes and reports the choice
 * through a TimeListener. ShowTimePicker fills the option lists, binds them to two PickerViews and
 * builds an AlertDialog whose confirm button asks the callback whether to accept hours*60+minutes.
 * SetDlgCanClose flips the dialog's internal mShowing flag so a rejected choice keeps the dialog
 * open.
 */
package com.lt.wokuan.speedbag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.lt.wokuan.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TimePicker {
    private PickerView hourWheel;
    private PickerView minuteWheel;
    List<String> hourContent = new ArrayList<String>();
    List<String> minuteContent = new ArrayList<String>();
    List<String> minuteContent2 = new ArrayList<String>();
    /**
     * Hours run 0..totalMinute/60, at most 24 entries; minutes run 0..59 when totalMinute is 60 or
     * more, else 0..totalMinute. E.g. 90 gives hours 0-1 and minutes 0-59, and 45 gives hour 0 and
     * minutes 0-45. The lists are only appended to, so a second call on one instance repeats
     * entries.
     */
    public void initTimerPicker(int totalMinute) {
        int m,totalHour=totalMinute/60+1;
        if(totalHour>24) totalHour=24;
        for(m = 0; m < totalHour; m++) hourContent.add(String.valueOf(m));
        if(totalMinute>=60) totalMinute=60;
        else totalMinute=totalMinute%60+1;
        for(m = 0; m < totalMinute; m++) {
            String strtemp=String.valueOf(m);
            if(strtemp.length() < 2)  strtemp="0"+strtemp;
            minuteContent.add(String.valueOf(m));
        }
        for(m = 0; m < 60; m++) {
            String strtemp=String.valueOf(m);
            if(strtemp.length() < 2)  strtemp="0"+strtemp;
            minuteContent2.add(String.valueOf(m));
        }
    }
    public void ShowTimePicker(Activity activity,int totalMinute,final TimeListener callback) {
        initTimerPicker(totalMinute);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.scrollpicker, null);
        final int curHour=0,curMinute=0;
        hourWheel = (PickerView)view.findViewById(R.id.hour_pv);
        minuteWheel= (PickerView)view.findViewById(R.id.minute_pv);
        Handler handler = new Handler();
         handler.postDelayed(new Runnable() {
             public void run() { layout_wheel(); }
         }, 100);
         AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        hourWheel.setData(hourContent);
        minuteWheel.setData(minuteContent);
        hourWheel.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
            }
        });
        hourWheel.setSelected(curHour);
        minuteWheel.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) { }
        });
        minuteWheel.setSelected(curMinute);
        // The positive slot carries cancel and the negative slot carries confirm.
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    public void  onClick(DialogInterface dialog, int which) {
                        SetDlgCanClose(dialog,true);
                        callback.OnCancel();
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // E.g. hour 1 and minute 30 give 90 minutes.
                        int hour=Integer.parseInt(hourWheel.getSelected());
                        int minute1=Integer.parseInt(minuteWheel.getSelected());
                        minute1+=hour*60;
                        // On accept, mShowing is restored first, since dismiss does nothing on a
                        // dialog that looks hidden. On reject it is set false, so the automatic
                        // dismiss after the click leaves the dialog shown.
                        if(callback.OnSelectTime(minute1))
                        {
                            SetDlgCanClose(dialog,true);
                            dialog.dismiss();
                        }
                        else SetDlgCanClose(dialog,false);
                    }
                });
        // Also resets mShowing, which an earlier rejected confirm may have left false.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                SetDlgCanClose(dialog,true);
                callback.OnCancel();
             }
        });
        builder.show();
    }
    void SetDlgCanClose(DialogInterface dialog,boolean can) {
        //通过反射修改 mShowing，控制按钮点击后对话框是否关闭
        try {
            // The dialog's superclass declares mShowing; if setting it fails, the trace is printed
            // and the dialog closes as usual.
            Field field = dialog.getClass().getSuperclass()
                        .getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog,can );
        } catch (Exception e) {
                e.printStackTrace();
        }
    }
    View view;
    void layout_wheel() {
    }
}
