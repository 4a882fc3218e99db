/*
 * Lets the user pick a speed-up duration on day, hour and minute wheels, checks it against the
 * remaining allowance and passes it on to SpeedupFragment. onBindVu calls initData, which reads
 * the fragment arguments and the last duration saved in the "base_info" preferences, presets the
 * wheels and reads the remaining minutes from HomeActivity. If that value is negative, a status
 * request is sent and onEvent fills it in later. The wheel listeners keep dayTime, hourTime and
 * minTime current, and onClick adds them up into minutes. The bus is registered only between
 * afterResume and beforePause, so onEvent arrives only while the fragment is resumed.
 */
package com.lt.wokuan.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.activity.HomeActivity;
import com.lt.wokuan.base.BasePresenterFragment;
import com.lt.wokuan.event.SelectTimeFgSpeedStausEvent;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.VolleyRequestUtil;
import com.lt.wokuan.view.Picker;
import com.lt.wokuan.vu.SelectTimeFgVu;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SelectTimeFragment extends BasePresenterFragment<SelectTimeFgVu> implements
        Picker.OnCVClickedListener{
    public static final String TAG = SelectTimeFragment.class.getSimpleName();
    /**
     * Total minutes built in onClick from the three wheel fields. It is passed to SpeedupFragment
     * as "left_speedup_time".
     */
    private int selectedTime; //选择的提速时间

    private int speedupType = 0 ;
    private String selectedBbAccount;
    /**
     * Defaults to 30 minutes when no earlier duration is stored. It is used to preset the wheels
     * and the stop-time label.
     */
    private int lastSpeedTime ; //上次的提速时间
    /**
     * Starts at 0. A negative value means the allowance is not known yet, and onClick refuses to
     * continue in that case.
     */
    private int leftSpeedupTime ; //剩余提速时间
    private String distCode ;
    private String dist ;

    private SelectTimeFgSpeedStausEvent selectTimeFgSpeedStausEvent ;

    /**
     * The wheel currently highlighted. onCVClicked greys it out when another wheel is touched.
     */
    private Picker tempPicker;

    private int dayTime,hourTime,minTime;

    @Override
    protected Class<SelectTimeFgVu> getVuClass() {
        return SelectTimeFgVu.class;
    }

    public static SelectTimeFragment newInstance() {
        return new SelectTimeFragment();
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        initData();
    }

    private void initData(){
        selectedBbAccount = getArguments().getString("bbAccount") ;
        speedupType = getArguments().getInt("speedup_type"); //0提速 1修改提速时间
        distCode = getArguments().getString("distCode");
        dist = getArguments().getString("dist");
        //获取上次的提速时长
        lastSpeedTime = (int) MobileUtil.getShareValue("base_info", "lastSpeedupTime", 30);
        LogManager.log(LogType.E,TAG,"最近一次的提速时长="+lastSpeedTime + " 分钟");
        //初始化时间选择器
        initTimePicker();
        //设置可提速停止时间
        vu.orderTime.setText("将于" + MobileUtil.formatData(new Date(System.currentTimeMillis() + lastSpeedTime * 60 * 1000)) + "停止提速");

        //获取剩余提速时长（分钟）
        try {
            String time = ((HomeActivity)getActivity()).getLeftSpeedupTime() ;
            // If the activity value can't be parsed, leftSpeedupTime keeps its current value (0 on
            // a first bind). The status request is then skipped and zero remaining time is shown.
            leftSpeedupTime = Integer.parseInt(time) ;
        } catch (Exception e) {
            LogManager.log(LogType.E,TAG,"转换时间出错");
        }
        if(leftSpeedupTime < 0){
            //重新获取提速信息
            getSpeedStaus();
        }else{
            // Minutes are split into hours and minutes, e.g. 135 is shown as 2小时15分钟.
            vu.leftTime.setText("剩余提速时长：" + leftSpeedupTime / 60 + "小时" +  leftSpeedupTime % 60 + "分钟");
        }

        // The animation is posted so it runs after layout. The null check covers the view being
        // torn down before the runnable runs.
        vu.minute_picker.post(new Runnable() {
            @Override
            public void run() {
                if (vu == null || vu.minute_picker == null){
                    return;
                }
                vu.minute_picker.doAnimation();
            }
        });
    }


    private void initTimePicker() {
        //初始化天数
        List<String> list = new ArrayList<String>();
        // Day values run from 0 to 6, and each entry's text equals its index, so setSelected can
        // take the value directly.
        for (int i = 0; i < 7; i++){
            list.add(i + "");
        }
        // The saved minutes are split across the three wheels, e.g. 1530 gives day 1, hour (1530 %
        // 1440) / 60 = 1 and minute 30.
        dayTime = lastSpeedTime / 60/ 24;
        vu.day_picker.setData(list);
        vu.day_picker.setSelected(dayTime);
        vu.day_picker.setOnGetNumListener(new Picker.OnGetNumListener() {
            @Override
            public void onGetNum(int num) {
                dayTime = num;
            }
        });
        vu.day_picker.setOnCVClickedListener(this);

        //初始化小时
        List<String> listHour = new ArrayList<String>();
        for (int i = 0; i < 24; i++){
            listHour.add(i + "");
        }
        hourTime = lastSpeedTime % 1440 / 60;
        vu.hour_picker.setData(listHour);
        vu.hour_picker.setSelected(hourTime);
        vu.hour_picker.setOnGetNumListener(new Picker.OnGetNumListener() {
            @Override
            public void onGetNum(int num) {
                hourTime = num;
            }
        });
        vu.hour_picker.setOnCVClickedListener(this);

        //初始化分钟
        List<String> listMin = new ArrayList<String>();
        for (int i = 0; i < 60; i++) {
            listMin.add(i + "");
        }
        minTime = lastSpeedTime % 1440 % 60;
        vu.minute_picker.setData(listMin);
        vu.minute_picker.setSelected(minTime);
        vu.minute_picker.setOnGetNumListener(new Picker.OnGetNumListener() {
            @Override
            public void onGetNum(int num) {
                minTime = num;
            }
        });
        vu.minute_picker.setOnCVClickedListener(this);

        // The minute wheel starts as the highlighted one, matching the animation posted in
        // initData.
        tempPicker=vu.minute_picker;
    }

    /**
     * Shows the loading view and posts the request under the tag "selectTimeFgSpeedStausEvent".
     * The reply comes back on the bus to onEvent, which dismisses the loader.
     */
    private void getSpeedStaus() {
        //获取提速信息
        vu.loadingView.loading();
        selectTimeFgSpeedStausEvent = new SelectTimeFgSpeedStausEvent() ;
        selectTimeFgSpeedStausEvent.setGetParams() ;
        selectTimeFgSpeedStausEvent.setBodyParams();
        VolleyRequestUtil.RequestPost("selectTimeFgSpeedStausEvent", selectTimeFgSpeedStausEvent);
    }

    @Override
    public void onClick(View v) {
        MobileUtil.setEnable(v);
        switch (v.getId()) {
            case R.id.sure:
                if (MobileUtil.checkNet()) {
                    // For example, 0 days, 1 hour and 5 minutes gives 65 minutes.
                    selectedTime = dayTime * 24 * 60 + hourTime * 60 + minTime;
                    // The checks run in this order: the allowance must be known, the choice must
                    // be at least 10 minutes, and it must not exceed the remaining time. Each
                    // failure shows a toast and stops here.
                    if (leftSpeedupTime < 0){
                        MobileUtil.showToast(getActivity(),"网络连接异常，请稍后再试") ;
                        return ;
                    }
                    if (selectedTime < 10){
                        MobileUtil.showToast(getActivity(),"提速时长需大于等于10分钟") ;
                        return ;
                    }
                    if (selectedTime > leftSpeedupTime){
                        MobileUtil.showToast(getActivity(),"选择提速时长大于剩余提速时长，请重新选择") ;
                        return ;
                    }
                    //将本次提速时长存入preference，下次提速显示用
                    HashMap<String,Object> hashMap = new HashMap<>() ;
                    hashMap.put("lastSpeedupTime",selectedTime) ;
                    // The choice is saved before navigating, so the next visit presets the wheels
                    // to it.
                    MobileUtil.writeToSharedPreferences("base_info",hashMap);

                    SpeedupFragment fragment = SpeedupFragment.newInstance();
                    Bundle bundle= new Bundle() ;
                    bundle.putString("bbAccount",selectedBbAccount) ;
                    bundle.putString("distCode",distCode) ;
                    bundle.putString("dist",dist) ;
                    // SpeedupFragment reads this key as the duration to request, not as a
                    // remaining time.
                    bundle.putString("left_speedup_time","" + selectedTime) ;
                    //0提速-1修改提速
                    bundle.putInt("speedup_type",speedupType) ;
                    fragment.setArguments(bundle) ;
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.animator.fragment_slide_right_enter, R.animator.fragment_slide_left_exit,
                                    R.animator.fragment_slide_left_enter, R.animator.fragment_slide_right_exit)
                            .replace(R.id.stepLayout, fragment).commit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取剩余提速时长
     * @param event
     */
    public void onEvent(SelectTimeFgSpeedStausEvent event){
        LogManager.log(LogType.E,TAG,"SelectTimeFgSpeedStausEvent");
        vu.loadingView.dismiss();
        if(event != null){
            if("SUC".equals(event.getErrCode())){
                if(event.getData() != null){
                    try {
                        leftSpeedupTime = Integer.parseInt(event.getData().getUserSpeedupLength());
                        vu.leftTime.setText("剩余提速时长："+ leftSpeedupTime / 60 + "小时" + leftSpeedupTime % 60 + "分钟");
                    } catch (Exception e) {
                        LogManager.log(LogType.E,TAG,"时间转换出错");
                    }
                }
            }else{
                // A toast is shown only when needLogin returns false for this error code.
                if(!MobileUtil.needLogin(getActivity(),event.getErrCode())){
                    MobileUtil.showToast(getActivity(),"获取剩余提速时间失败");
                }
            }
        }else{
            MobileUtil.showToast(getActivity(),"获取剩余提速时间失败");
        }
    }

    @Override
    public void afterResume() {
        // registerSticky also delivers the latest sticky event of a handled type at registration.
        // A status reply posted that way while the fragment was paused is still received.
        bus.registerSticky(this);
        MobclickAgent.onPageStart("fgSelectTime");
    }

    @Override
    public void beforePause() {
        bus.unregister(this);
        MobclickAgent.onPageEnd("fgSelectTime");
    }

    @Override
    protected void onDestroyVu() {
        super.onDestroyVu();
        // Runs after super, so the loader is dismissed even if the fragment is destroyed while a
        // request is pending.
        vu.loadingView.dismiss();
    }

    @Override
    public void onCVClicked(Picker v) {
        if(tempPicker!=v){
            tempPicker.setInvisible();
            tempPicker.setNumColor(ContextCompat.getColor(getActivity(), R.color.gray));
            tempPicker=v;
        }
    }
}
