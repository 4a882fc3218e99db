/*
 * Builds the startup ad screen: an ad image with its flag, a countdown label and a skip control
 * with an arrow. init inflates the layout, starts the arrow animation at once and moves the
 * countdown down on older platforms. The animation repeats without end, so the caller should call
 * stopArrowAnim when leaving. registerClickListener sends skip, countdown and ad taps to one
 * listener, which must tell them apart by view.
 */
package com.lt.wokuan.vu;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.view.AdFlagTextView;
import com.lt.wokuan.view.CustomNetworkImageView;

public class StartupFgVu implements Vu {

    public View view;
    public View skip, skipLayout;
    public FrameLayout adLayout;
    public CustomNetworkImageView startupAd;
    public TextView timeCount;
    public ImageView rightArrow;
    public AdFlagTextView startupAdFlag;
    private ObjectAnimator arrowAnim;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_startup, container, false);
        adLayout = (FrameLayout) view.findViewById(R.id.adLayout);
        timeCount = (TextView) view.findViewById(R.id.timeCount);
        skipLayout = view.findViewById(R.id.skipLayout);
        skip = view.findViewById(R.id.skip);
        rightArrow = (ImageView) view.findViewById(R.id.rightArrow);
        startupAd = (CustomNetworkImageView) view.findViewById(R.id.startupAd);
        startupAdFlag = (AdFlagTextView) view.findViewById(R.id.startupAdFlag);
        arrowAnim();
        // Draws the arrow above its siblings so overlapping views do not cover it.
        rightArrow.bringToFront();
        setViewMarin();
    }

    /**
     * 设置部分控件的margin
     */
    private void setViewMarin() {
        // On API level 18 and below only, gives timeCount a 10 dp top margin; newer levels keep
        // the layout's margin.
        if (Build.VERSION.SDK_INT <= 18) {
            if (timeCount != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) timeCount.getLayoutParams();
                params.topMargin = MobileUtil.dp2px(10);
                timeCount.setLayoutParams(params);
            }
        }
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        skip.setOnClickListener(listener);
        timeCount.setOnClickListener(listener);
        startupAd.setOnClickListener(listener);
    }

    /**
     * 箭头动画
     */
    private void arrowAnim() {
        // Slides the arrow from 0 to 10 dp to the right over 800 ms at constant speed, then jumps
        // back and repeats without end.
        arrowAnim = ObjectAnimator.ofFloat(rightArrow, "translationX", new float[]{0f, MobileUtil.dp2px(10)});
        arrowAnim.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnim.setRepeatMode(ValueAnimator.RESTART);
        arrowAnim.setDuration(800);
        arrowAnim.setInterpolator(new LinearInterpolator());
        arrowAnim.start();
    }

    /**
     * 停止动画
     */
    public void stopArrowAnim() {
        // cancel is called only while the animation runs, so a second call, or a call after it has
        // stopped, does nothing.
        if (arrowAnim != null && arrowAnim.isRunning()) arrowAnim.cancel();
    }


}
