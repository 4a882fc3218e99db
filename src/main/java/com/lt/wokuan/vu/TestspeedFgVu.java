/*
 * Holds the speed-test screen's widgets and drives its visual states. init inflates the layout,
 * looks up every widget, starts the delay-stage icon spinning and sizes the top banner. Every
 * other method needs init to have run first, because each field stays null until then. The
 * controller then steps through the stages with flipAnim, stopFlipAnim and the value setters, and
 * ends with setResutl or degreeAnim on success, or with testSpeedfail followed by retry on
 * failure. The rotateY field is shared by all three stages, so only the flip animator started last
 * can be cancelled.
 */
package com.lt.wokuan.vu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.adapter.TestSpeedAdAdapter;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.view.AdFlagTextView;
import com.lt.wokuan.view.CustomNetworkImageView;
import com.lt.wokuan.view.SpeedProgressView;

/**
 *         测速页面
 */
public class TestspeedFgVu implements Vu {
    public static final String TAG = TestspeedFgVu.class.getSimpleName();

    /**
     * Stage codes that pick which icon flipAnim and stopFlipAnim act on; any other value leaves
     * every view untouched.
     */
    public static final int ANIM_DELAY = 0;
    public static final int ANIM_UPLOAD = 1;
    public static final int ANIM_DOWNLOAD = 2;

    /**
     * Design size of the top banner image, passed to MobileUtil.setViewSize in init.
     */
    public static final int TESTSPEED_TOP_IMG_WIDTH = 720;
    public static final int TESTSPEED_TOP_IMG_HEIGHT = 342;

    private static final int AD_NUM_PER_LINE = 3;
    /**
     * Screen width minus 40dp, split into three ad columns and computed once when the class loads;
     * for example a 1080px screen at density 3 gives (1080 - 120) / 3 = 320px per column.
     */
    private static final int AD_COL_WIDTH = (MobileUtil.getScreenWidth() - MobileUtil.dp2px(40)) / 3;

    public TextView ip;
    public SpeedProgressView speedProgressView;
    public ImageView timeDelayImg;
    public TextView timeDelay;
    public TextView testState;
    public TextView speedResult;
    public TextView upSpeed;
    public ImageView upSpeedImg;
    public TextView downSpeed;
    public ImageView downSpeedImg;
    public AdFlagTextView testSpeedTopAdFlag;
    public HorizontalScrollView scrollView;
    public GridView adGridView;
    public View resultLayout;
    public TextView location;
    public TextView carrieroperator;
    public ImageView location_icon;
    public CustomNetworkImageView topAd;
    public View testSpeedFailLayout;
    public TextView retry;
    public View infoLayout;
    /**
     * Overwritten by every flipAnim call, so it always refers to the animator started most
     * recently, whichever stage that was.
     */
    public ObjectAnimator rotateY;
    /**
     * Created by locationAnim and cancelled by cancelLocationAnim.
     */
    public ObjectAnimator location_rotateY;
    public View view;

    @SuppressWarnings("deprecation")
    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        // The view is not attached to the container here; the host takes it from getView.
        view = inflater.inflate(R.layout.fragment_testspeed, container, false);
        testSpeedTopAdFlag = (AdFlagTextView) view.findViewById(R.id.testSpeedTopAdFlag);
        ip = (TextView) view.findViewById(R.id.ip);
        carrieroperator = (TextView) view.findViewById(R.id.carrieroperator);
        speedResult = (TextView) view.findViewById(R.id.speedResult);
        speedProgressView = (SpeedProgressView) view.findViewById(R.id.speedProgressView);
        testState = (TextView) view.findViewById(R.id.testState);
        location = (TextView) view.findViewById(R.id.location);
        timeDelay = (TextView) view.findViewById(R.id.timeDelay);
        upSpeed = (TextView) view.findViewById(R.id.upSpeed);
        downSpeed = (TextView) view.findViewById(R.id.downSpeed);
        timeDelayImg = (ImageView) view.findViewById(R.id.timeDelayImg);
        upSpeedImg = (ImageView) view.findViewById(R.id.upSpeedImg);
        downSpeedImg = (ImageView) view.findViewById(R.id.downSpeedImg);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
        adGridView = (GridView) view.findViewById(R.id.adGridView);
        resultLayout = view.findViewById(R.id.resultLayout);
        location_icon = (ImageView) view.findViewById(R.id.location_icon);
        topAd = (CustomNetworkImageView) view.findViewById(R.id.topAd);
        testSpeedFailLayout = view.findViewById(R.id.testSpeedFailLayout);
        retry = (TextView) view.findViewById(R.id.retry);
        infoLayout = view.findViewById(R.id.infoLayout);
        //动画初始化
        flipAnim(ANIM_DELAY);
        MobileUtil.setViewSize(topAd, TESTSPEED_TOP_IMG_WIDTH, TESTSPEED_TOP_IMG_HEIGHT);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        topAd.setOnClickListener(listener);//banner图跳转
        retry.setOnClickListener(listener);//重试按钮
    }

    //测试失败时界面
    public void testSpeedfail() {
        // Swaps the gauge and info area for the failure panel and retry button, then clears the
        // old values through initResult.
        testSpeedFailLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        speedProgressView.setVisibility(View.GONE);
        infoLayout.setVisibility(View.GONE);
        retry.setVisibility(View.VISIBLE);
        initResult();
    }

    public void retry() {
        testSpeedFailLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
        // The gauge is reset before it is shown again, so the previous run's needle position never
        // flashes on screen.
        speedProgressView.initAngle();
        speedProgressView.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
        retry.setVisibility(View.GONE);
        initResult();
        flipAnim(ANIM_DELAY);
    }

    //初始化 重试
    private void initResult() {
        timeDelayImg.setVisibility(View.VISIBLE);
        timeDelay.setText("");
        stopFlipAnim(ANIM_DELAY);

        upSpeedImg.setVisibility(View.VISIBLE);
        upSpeed.setText("");
        stopFlipAnim(ANIM_UPLOAD);

        downSpeedImg.setVisibility(View.VISIBLE);
        downSpeed.setText("");
        stopFlipAnim(ANIM_DOWNLOAD);

        speedProgressView.setAngle(0);
        speedProgressView.setMsg("");
        testState.setText("正在测试网络延时");
    }

    //广告栏设置
    public void setValue(TestSpeedAdAdapter adAdapter) {
        scrollView.setHorizontalScrollBarEnabled(false);

        LinearLayout.LayoutParams params;
        // The grid is made exactly count × column width wide so that all ads sit in one row inside
        // the horizontal scroll view. For example, five ads at 320px give a 1600px row that
        // scrolls on a 1080px screen. An empty adapter gives width 0 and zero columns.
        params = new LinearLayout.LayoutParams(adAdapter.getCount() * AD_COL_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
        adGridView.setLayoutParams(params);
        adGridView.setColumnWidth(AD_COL_WIDTH);
        adGridView.setStretchMode(GridView.NO_STRETCH);
        int count = adAdapter.getCount();
        adGridView.setNumColumns(count);
    }

    public void setTimeDelayImg(String time) {
        // INVISIBLE rather than GONE keeps the icon's space, so the value text appears without
        // shifting the row. This setter does not stop the spin; stopFlipAnim has to be called
        // separately.
        timeDelayImg.setVisibility(View.INVISIBLE);
        timeDelay.setText(time);
    }

    public void setUpSpeed(String upSpeedNum) {
        upSpeedImg.setVisibility(View.INVISIBLE);
        upSpeed.setText(upSpeedNum);
    }

    public void setDownSpeed(String downSpeedNum) {
        downSpeedImg.setVisibility(View.INVISIBLE);
        downSpeed.setText(downSpeedNum);
    }

    /**
     * Shows the final values and the result panel at once, with no entrance animation, unlike
     * degreeAnim.
     */
    public void setResutl(String delay, String up, String down, String status) {
        timeDelayImg.setVisibility(View.INVISIBLE);
        upSpeedImg.setVisibility(View.INVISIBLE);
        downSpeedImg.setVisibility(View.INVISIBLE);
        speedProgressView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        timeDelay.setText(delay);
        upSpeed.setText(up);
        downSpeed.setText(down);
        speedResult.setText(status);
    }

    public void locationAnim() {
        // Moves the icon between +5dp and -5dp on the Y axis, 800ms each way, reversing forever.
        // Each call builds a new animator and replaces the field.
        location_rotateY = ObjectAnimator.ofFloat(location_icon, "translationY", new float[]{MobileUtil.dp2px(5), -MobileUtil.dp2px(5)});
        location_rotateY.setRepeatMode(ValueAnimator.REVERSE);
        location_rotateY.setRepeatCount(ValueAnimator.INFINITE);
        location_rotateY.setDuration(800);
        location_rotateY.setInterpolator(new LinearInterpolator());
        location_rotateY.start();
    }

    public void cancelLocationAnim() {
        if (location_icon != null) {
            // Moves the icon to half the measured height of the location text minus 2dp. If the
            // location view has not been measured yet, its height is 0, so the target is -2dp.
            location_icon.animate().y(location.getMeasuredHeight() / 2 - MobileUtil.dp2px(2)).start();
        }
        if (location_rotateY != null) {
            location_rotateY.cancel();
        }
    }

    /**
     * Shows the result panel in the same way for every entry state: the failure panel, retry
     * button and gauge are hidden and the info area is shown. It then plays a one-second entrance.
     */
    public void degreeAnim(String degree) {
        testSpeedFailLayout.setVisibility(View.GONE);
        retry.setVisibility(View.GONE);
        infoLayout.setVisibility(View.VISIBLE);
        speedProgressView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        speedResult.setText(degree);

        // All five animators run together under one set: scale 1.3→1, alpha 0.2→1, a slide up of
        // 10dp, and translationZ 150dp→0. The 1.5 decelerate factor makes the motion slow down
        // sharply near the end.
        ObjectAnimator resultLayout_scaleX = ObjectAnimator
                .ofFloat(resultLayout, "scaleX", 1.3f, 1f);
        ObjectAnimator resultLayout_scaleY = ObjectAnimator
                .ofFloat(resultLayout, "scaleY", 1.3f, 1f);
        ObjectAnimator resultLayout_alpha = ObjectAnimator.ofFloat(resultLayout, "alpha", 0.2f, 1f);
        ObjectAnimator resultLayout_translateY = ObjectAnimator
                .ofFloat(resultLayout, "translationY", MobileUtil.dp2px(10), 0);
        ObjectAnimator resultLayout_translateZ = ObjectAnimator
                .ofFloat(resultLayout, "translationZ", MobileUtil.dp2px(150), 0);

        AnimatorSet resultLayout_set = new AnimatorSet();
        resultLayout_set.setDuration(1000);
        resultLayout_set.setInterpolator(new DecelerateInterpolator(1.5f));
        resultLayout_set.playTogether(resultLayout_scaleX, resultLayout_scaleY,
                resultLayout_alpha,
                resultLayout_translateY, resultLayout_translateZ);
        resultLayout_set.start();
    }

    public void flipAnim(int animType) {
        View view = null;
        switch (animType) {
            case ANIM_DELAY:
                view = timeDelayImg;
                break;
            case ANIM_UPLOAD:
                view = upSpeedImg;
                break;
            case ANIM_DOWNLOAD:
                view = downSpeedImg;
                break;
        }
        if (view != null) {
            // Each turn is one full rotation in 2 seconds at constant speed, repeated forever
            // after an 800ms start delay.
            rotateY = ObjectAnimator.ofFloat(view, "rotationY", 0, 360);
            rotateY.setRepeatMode(ValueAnimator.RESTART);
            rotateY.setRepeatCount(ValueAnimator.INFINITE);
            rotateY.setDuration(2000);
            rotateY.setInterpolator(new LinearInterpolator());
            rotateY.setStartDelay(800);
            rotateY.start();
        }
    }

    public void stopFlipAnim(int animType) {
        View view = null;
        switch (animType) {
            case ANIM_DELAY:
                view = timeDelayImg;
                break;
            case ANIM_UPLOAD:
                view = upSpeedImg;
                break;
            case ANIM_DOWNLOAD:
                view = downSpeedImg;
                break;
        }
        // Cancels only the last-started flip animator, whatever stage code is passed in. The
        // rotation is then reset so the named icon rests face-on.
        if (rotateY != null) {
            rotateY.cancel();
        }
        if (view != null) {
            view.setRotationY(0);
        }
    }
}
