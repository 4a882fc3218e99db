/*
 * Lets the user choose one of three Wi-Fi transmit power levels for the router and animates the
 * change. A tap on a level button sends that level to the shared ControlWifiSetting controller and
 * locks further taps. The button highlight only moves when the controller reports a level through
 * onWifiSignal, which includes the reply to queryWifiSignal made in onCreate. A change fades the
 * old button to its normal image and the new button to its selected image, then plays a scan sweep
 * over mImg2 to mImg5 twice before taps unlock. mCurrentPowerLevel, mToPowerLevel and
 * mIsEnableSwitch carry this state between the callbacks.
 */
package com.meltara.smartwifi.module.smartrouter.WifiSetting.View;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.PowerLevel;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiTransmitPowerLevel;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.BaseWifiActivity;
import com.meltara.smartwifi.module.smartrouter.WaitingDialog;
import com.meltara.smartwifi.module.smartrouter.WifiSetting.ControlWifiSetting;
import com.lt.wokuan.util.MobileUtil;

public class WifiSignalControlActivity extends BaseWifiActivity implements View.OnClickListener {
    ImageView mWeak;
    ImageView mNormal;
    ImageView mStrong;

    ImageView mImg1;
    ImageView mImg2;
    ImageView mImg3;
    ImageView mImg4;
    ImageView mImg5;

    /**
     * These UI level codes, 0 to 2, are what mCurrentPowerLevel and mToPowerLevel hold; -1 means
     * no level is shown yet.
     */
    private final static int POWER_LEVEL_WEEK       = 0;    // 低功耗
    private final static int POWER_LEVEL_STANDARD   = 1;    //标准
    private final static int POWER_LEVEL_STRONG     = 2;    //传强

    AnimatorSet mAnimatorSet = null;
    /**
     * Stays -1 until the first reply, so the first switch has no old button to fade out.
     */
    int mCurrentPowerLevel = -1;
    /**
     * Set both by a tap, before saving, and by each reported level, before the view is updated.
     */
    int mToPowerLevel = -1;
    WaitingDialog mWaitDlg;
    /**
     * Starts true, is cleared by a tap, and is set again by onError or at the end of the second
     * scan pass.
     */
    boolean mIsEnableSwitch = true;

    ControlWifiSetting.WifiSettingEventListener mListener = new ControlWifiSetting.WifiSettingEventListener() {
        @Override
        public void onError(String msg) {
            // Unlocks the buttons after a failure so the user can try again.
            mIsEnableSwitch = true;
            MobileUtil.showToast(msg);
        }

        @Override
        public void onWifiSignal(WifiTransmitPowerLevel level) {
            if(level != null) {
                // SLEEP and CONSERVATION both map to the weak button; any other PowerLevel value
                // is not handled and changes nothing.
                switch (level.getPowerLevel()) {
                    case SLEEP:
                    case CONSERVATION:
                        mToPowerLevel = POWER_LEVEL_WEEK;
                        switchPowerLevel();
                        break;
                    case STANDARD:
                        mToPowerLevel = POWER_LEVEL_STANDARD;
                        switchPowerLevel();
                        break;
                    case SUPERSTRONG:
                        mToPowerLevel = POWER_LEVEL_STRONG;
                        switchPowerLevel();
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_signal_control);
        MobileUtil.setToolbarsColor(this,0);

        // mImg1 is never animated; only mImg2 to mImg5 take part in the scan sweep.
        mImg1 = (ImageView) findViewById(R.id.wsc_xhtj1);
        mImg2 = (ImageView) findViewById(R.id.wsc_xhtj2);
        mImg3 = (ImageView) findViewById(R.id.wsc_xhtj3);
        mImg4 = (ImageView) findViewById(R.id.wsc_xhtj4);
        mImg5 = (ImageView) findViewById(R.id.wsc_xhtj5);
        mWeak = (ImageView) findViewById(R.id.wcsWeak);
        mNormal = (ImageView) findViewById(R.id.wcsNormal);
        mStrong = (ImageView) findViewById(R.id.wcsStrong);

        mWeak.setOnClickListener(this);
        mNormal.setOnClickListener(this);
        mStrong.setOnClickListener(this);

        mWaitDlg = WaitingDialog.buildDialog(getFragmentManager());
        // The listener must be installed before the query so its reply reaches onWifiSignal.
        initControl();
        ControlWifiSetting.getObj().queryWifiSignal();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes this screen's listener from the shared controller.
        ControlWifiSetting.getObj().setWifiSettingEventListener(null);
    }

    void initControl() {
        ControlWifiSetting.getObj().setWifiSettingEventListener(mListener);
        ControlWifiSetting.getObj().setWaitDlg(mWaitDlg);
    }

    void playScanAnimate() {

        // Images 2 to 5 are made transparent before every run, so each pass starts from a hidden
        // sweep.
        mImg2.setAlpha(0);mImg3.setAlpha(0);mImg4.setAlpha(0);mImg5.setAlpha(0);
        // The set is built on the first call only and then restarted on later calls.
        if(mAnimatorSet == null) {
            ObjectAnimator anm2 = ObjectAnimator.ofFloat(mImg2,"alpha",0,1);
            ObjectAnimator anm3 = ObjectAnimator.ofFloat(mImg3,"alpha",0,1);
            ObjectAnimator anm4 = ObjectAnimator.ofFloat(mImg4,"alpha",0,1);
            ObjectAnimator anm5 = ObjectAnimator.ofFloat(mImg5,"alpha",0,1);
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.playSequentially(anm2,anm3,anm4,anm5);
            // AnimatorSet.setDuration applies to each child, so each image fades in over 100 ms,
            // giving 400 ms per pass.
            mAnimatorSet.setDuration(100);
            mAnimatorSet.addListener(new MyAnimatorListener(null,0){
                // The first end restarts the set for a second pass. The second end resets the flag
                // for next time and unlocks the buttons.
                boolean mFirst = true;
                @Override
                public void onAnimationEnd(Animator animation) {
                    if(mFirst)
                    {
                        playScanAnimate();
                        mFirst = false;
                    }else
                    {
                        mFirst = true;
                        mIsEnableSwitch = true;
                    }
                }
            });
        }
        mAnimatorSet.start();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId == R.id.wcsWeak) {
            onSwitchWeek(true);
        }else if(vId == R.id.wcsNormal) {
            onSwitchStandard(true);
        }else if(vId == R.id.wcsStrong) {
            onSwitchStrong(true);
        }
    }

    private void onSwitchStrong(boolean bSave) {
        // A tap is ignored while locked or when that level is already shown. Locking before the
        // save means repeated taps send only one request. This method saves SUPERSTRONG.
        if(mIsEnableSwitch && mCurrentPowerLevel != POWER_LEVEL_STRONG) {
            mToPowerLevel = POWER_LEVEL_STRONG;
            mIsEnableSwitch = false;
            WifiTransmitPowerLevel level = new WifiTransmitPowerLevel();
            level.setPowerLevel(PowerLevel.SUPERSTRONG);
            saveWifiSignal(level);
        }
    }

    private void onSwitchStandard(boolean bSave) {
        // Same as onSwitchStrong, but it saves STANDARD.
        if(mIsEnableSwitch && mCurrentPowerLevel != POWER_LEVEL_STANDARD) {
            mIsEnableSwitch = false;
            mToPowerLevel = POWER_LEVEL_STANDARD;
            WifiTransmitPowerLevel level = new WifiTransmitPowerLevel();
            level.setPowerLevel(PowerLevel.STANDARD);
            saveWifiSignal(level);
        }
    }

    private void onSwitchWeek(boolean bSave) {
        // The weak button saves CONSERVATION; a reported SLEEP also shows as weak.
        if(mIsEnableSwitch && mCurrentPowerLevel != POWER_LEVEL_WEEK) {
            mIsEnableSwitch = false;
            mToPowerLevel = POWER_LEVEL_WEEK;
            WifiTransmitPowerLevel level = new WifiTransmitPowerLevel();
            level.setPowerLevel(PowerLevel.CONSERVATION);
            saveWifiSignal(level);
        }
    }

    private void switchPowerLevel() {
        // hideCurrentPowerLevel reads mCurrentPowerLevel and showNewPowerLevel reads
        // mToPowerLevel, so the current value is updated only after both. Example: from STANDARD
        // (1) to STRONG (2), mNormal goes from selected to normal, mStrong from normal to
        // selected, and then the current level becomes 2.
        hideCurrentPowerLevel();
        showNewPowerLevel();
        mCurrentPowerLevel = mToPowerLevel;
    }

    private void showNewPowerLevel() {
        ImageView im = null;
        int fromId = 0,toId = 0;

        switch (mToPowerLevel) {
            case POWER_LEVEL_WEEK:
                im = mWeak;
                fromId = R.mipmap.wifi_btn_nor_jieneng;toId = R.mipmap.wifi_btn_selr_jieneng;
                break;
            case POWER_LEVEL_STANDARD:
                im = mNormal;
                fromId = R.mipmap.wifi_btn_nor_biaozhun;toId = R.mipmap.wifi_btn_selr_biaozhun;
                break;
            case POWER_LEVEL_STRONG:
                im = mStrong;
                fromId = R.mipmap.wifi_btn_nor_chuanqiang;toId = R.mipmap.wifi_btn_selr_chuanqiang;
                break;
        }

        // A target outside the three codes leaves im null, so nothing animates.
        if(im != null) {
            switchAnimator(im,fromId,toId);
        }
    }

    private void hideCurrentPowerLevel() {
        ImageView im = null;
        int fromId = 0,toId = 0;

        switch (mCurrentPowerLevel) {
            case POWER_LEVEL_WEEK:
                im = mWeak;
                fromId = R.mipmap.wifi_btn_selr_jieneng;toId = R.mipmap.wifi_btn_nor_jieneng;
                break;
            case POWER_LEVEL_STANDARD:
                im = mNormal;
                fromId = R.mipmap.wifi_btn_selr_biaozhun;toId = R.mipmap.wifi_btn_nor_biaozhun;
                break;
            case POWER_LEVEL_STRONG:
                im = mStrong;
                fromId = R.mipmap.wifi_btn_selr_chuanqiang;toId = R.mipmap.wifi_btn_nor_chuanqiang;
                break;
        }


        if(im != null) {
            switchAnimator(im,fromId,toId);
        }
    }

    void switchAnimator(ImageView v,int fromId,int toId) {
        // Shows fromId and fades it to 0.2 alpha over 700 ms. It then swaps to toId and fades back
        // to full over 500 ms, and finally starts the scan sweep, about 1.2 s in total.
        ObjectAnimator anm1 = ObjectAnimator.ofFloat(v,"alpha",1,0.2f);
        v.setImageResource(fromId);
        anm1.setDuration(700);
        anm1.addListener(new MyAnimatorListener(v,toId) {
            @Override
            public void onAnimationEnd(Animator animation) {
                ObjectAnimator anm2 = ObjectAnimator.ofFloat(mNextView,"alpha",0.2f,1);
                mNextView.setImageResource(mNextId);
                anm2.setDuration(500);
                anm2.addListener(new MyAnimatorListener(mNextView,mNextId) {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        playScanAnimate();
                    }
                });
                anm2.start();
            }
        });
        anm1.start();
    }

    void saveWifiSignal(WifiTransmitPowerLevel level) {
        ControlWifiSetting.getObj().saveWifiSignal(level);
    }

    /**
     * A no-op AnimatorListener that carries a view and a resource id into the anonymous
     * subclasses' onAnimationEnd.
     */
    class MyAnimatorListener implements Animator.AnimatorListener {
        ImageView mNextView;
        int mNextId;
        MyAnimatorListener(ImageView iv,int nid) {mNextId = nid;mNextView = iv;}
        @Override
        public void onAnimationStart(Animator animation) {  }
        @Override
        public void onAnimationEnd(Animator animation) {  }
        @Override
        public void onAnimationCancel(Animator animation) {  }
        @Override
        public void onAnimationRepeat(Animator animation) {  }
    }
}
