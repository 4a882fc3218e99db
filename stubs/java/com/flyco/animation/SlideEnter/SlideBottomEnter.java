package com.flyco.animation.SlideEnter;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Stand-in for FlycoAnimation (not served here): slides in from below. */
public class SlideBottomEnter extends BaseAnimatorSet {
    @Override
    public void setAnimation(View view) {
        // Here the start offset is one screen height; FlycoAnimation uses 250dp.
        float h = view.getResources().getDisplayMetrics().heightPixels;
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "translationY", h, 0),
                ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1));
    }
}
