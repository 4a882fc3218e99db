/*
 * Shows one month of speed-up records. onBindVu posts a SpeedupRecordEvent request with no month.
 * The response comes back to onEvent through the event bus, which is registered only between
 * afterResume and beforePause. onEvent fills in the remaining, used and obtained minutes, the
 * month label and the record list. The first successful response fixes curDate. Tapping the month
 * label builds that month and the four before it, opens SelectTimeDialog, and selectedText
 * requests the chosen month again.
 */
package com.lt.wokuan.fragment;

import android.text.TextUtils;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.adapter.SpeedupRecordAdapter;
import com.lt.wokuan.base.BasePresenterV4Fragment;
import com.lt.wokuan.dialog.SelectTimeDialog;
import com.lt.wokuan.event.SpeedupRecordEvent;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.mode.SpeedupRecord;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.vu.SpeedupRecordFgVu;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SpeedupRecordFragment extends BasePresenterV4Fragment<SpeedupRecordFgVu> implements SelectTimeDialog.OnSelectedText{
    public static final String TAG = SpeedupRecordFragment.class.getSimpleName();

    /**  提速记录列表*/
    private List<SpeedupRecord> speedupRecordList;
    /**  作为 speedupRecordList 的适配器。*/
    private SpeedupRecordAdapter speedupRecordAdapter;
    /**  获取提速记录的事件*/
    private SpeedupRecordEvent speedupRecordEvent;

    private SelectTimeDialog selectTimeDialog;
    private List<String> data = new ArrayList<>();

    /**
     * These three are minute values parsed from the response. If a parse fails, the field and
     * those after it keep their earlier values, because the finally block renders them anyway.
     */
    private int leftTime = 0;
    private int useTimes = 0;
    private int obtainTimes = 0;
    /**
     * Set only from the first successful response and never replaced, so the picker always counts
     * back from that first month, not from the month on display.
     */
    private String curDate;

    @Override
    protected Class<SpeedupRecordFgVu> getVuClass() {
        return SpeedupRecordFgVu.class;
    }

    public static SpeedupRecordFragment newInstance() {
        return new SpeedupRecordFragment();
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        speedupRecordEvent = new SpeedupRecordEvent();
        // The first request carries no month; the month given in its response becomes curDate.
        getSpeedupTime(null);
    }

    private void getSpeedupTime(String time){
        if(vu != null && vu.loadingView != null){
            vu.loadingView.loading();
        }
        speedupRecordEvent.setBodyParams(time);
        speedupRecordEvent.setGetParams();
        VolleyRequestUtil.RequestPost("speedupRecordEvent", speedupRecordEvent);
    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()){
            case R.id.time:
                // The placeholder or empty text means no response has arrived yet, so curDate is
                // unset and there is nothing to build the picker from.
                if(!"-- - --".equals(vu.time.getText()) && !TextUtils.isEmpty(vu.time.getText())){
                    initPickerData();
                    if (data != null) {
                        selectTime();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void selectTime() {
        // The dialog is created once and reused. It is shown first, then given the month list,
        // then set to the month currently on the label.
        if(getActivity() != null && selectTimeDialog == null) {
            selectTimeDialog = new SelectTimeDialog(getActivity(), this);
        }
        if(!selectTimeDialog.isShowing()){
            selectTimeDialog.show();
            selectTimeDialog.initPickerData(data);
            selectTimeDialog.setPickerSelected(vu.time.getText().toString());
        }
    }

    // 初始化选择时间弹出框的数据
    private void initPickerData() {
        try{
            // With the yyyy-MM format, a curDate of month M gives M, M-1, M-2, M-3, M-4, newest
            // first. Calendar.add carries the count across a year boundary.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");//设置日期格式
            Date date = df.parse(curDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Cleared only after the parse succeeds, so a bad curDate leaves the previous list in
            // place.
            data.clear();
            for(int i = 0; i < 5; i++){
                if(i != 0){
                    calendar.add(Calendar.MONTH, -1);
                }
                data.add(df.format(calendar.getTime()));
            }
        } catch (ParseException e) {
            LogManager.log(LogType.E, TAG, "转换时间出错");
        }
    }

    // 加载提速记录列表
    private void initRecordList(){
        if(getActivity() != null) {
            // A new adapter is built on each response instead of updating the old one.
            speedupRecordAdapter = new SpeedupRecordAdapter(getActivity(), speedupRecordList);
            vu.speedupRecordList.setAdapter(speedupRecordAdapter);
        }
    }

    private String getFormatTime(int min){
        // For 135, 135/60 = 2 and 135%60 = 15, giving "2小时15分钟". For 45 the hour part is dropped,
        // giving "45分钟".
        return min/60 > 0 ? min/60 + "小时" + min%60 + "分钟" : min%60 + "分钟";
    }


    public void onEvent(SpeedupRecordEvent event){
        LogManager.log(LogType.E, TAG, "SpeedupRecordEvent");
        if(vu != null && vu.loadingView != null){
            vu.loadingView.dismiss();
        }
        // A response counts as a success only with errCode "SUC" and non-null data; anything else
        // just logs and leaves the last display unchanged.
        if(event != null && "SUC".equals(event.getErrCode()) && event.getData() != null){
            speedupRecordList = event.getData().getList();
            if(vu != null){
                try {
                    leftTime = Integer.parseInt(event.getData().getLeftMinut());
                    useTimes = Integer.parseInt(event.getData().getUseTimes());
                    obtainTimes = Integer.parseInt(event.getData().getObtainTimes());
                }catch (Exception e){
                    LogManager.log(LogType.E, TAG, "提速时间转换出错");
                }finally {
                    // For leftTime 75 this shows hour 1 and min 15. Below 60 the hour views are
                    // hidden and only minutes show.
                    if(leftTime/60 > 0){
                        vu.hour.setVisibility(View.VISIBLE);
                        vu.hourUnit.setVisibility(View.VISIBLE);
                        vu.hour.setText("" + leftTime/60);
                        vu.min.setText("" + leftTime%60);
                    }else {
                        vu.hour.setVisibility(View.GONE);
                        vu.hourUnit.setVisibility(View.GONE);
                        vu.min.setText(""+leftTime%60);
                    }
                    vu.useTime.setText(getFormatTime(useTimes));
                    vu.getTime.setText(getFormatTime(obtainTimes));
                    vu.time.setText(event.getData().getDate());
                    if(TextUtils.isEmpty(curDate)) {
                        curDate = event.getData().getDate();
                    }
                }
                initRecordList();
            }
        }else {
            if(getActivity() != null){
                LogManager.log(LogType.E, TAG, "获取提速记录失败");
            }
        }
    }

    @Override
    public void afterResume() {
        // Events are received only while resumed. registerSticky also delivers a waiting sticky
        // event of a handled type as soon as it registers.
        bus.registerSticky(this);
        MobclickAgent.onPageStart("fgSpeedupRecord");
    }

    @Override
    public void beforePause() {
        bus.unregister(this);
        MobclickAgent.onPageEnd("fgSpeedupRecord");
    }

    @Override
    public void selectedText(String text) {
        // Requests the chosen month; curDate stays the same, so the picker range does not move.
        if(vu != null && vu.time != null){
            vu.time.setText(text);
            getSpeedupTime(text);
        }
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        // Also dismisses the loading view if a request is still pending when the view goes away.
        vu.loadingView.dismiss();
    }
}
