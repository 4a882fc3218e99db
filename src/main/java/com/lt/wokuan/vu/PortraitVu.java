/*
 * Builds the portrait screen, which offers taking or choosing a photo and then clipping it. init
 * inflates the layout and finds the widgets, and registerClickListener sends the action-bar menu
 * and six views to one listener. startSelectPhotoAnim shows or hides the photo-source panel by
 * sliding it and fading it together with the floatLayout overlay behind it.
 */
package com.lt.wokuan.vu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.ClipImageView;

public class PortraitVu implements Vu {
    
    public View view;

    public ActionBar actionBar;

    public View floatLayout;

    public View selectPhotoLayout;

    public ImageView takePhoto;

    public ImageView selectPhoto;

    public ImageView cancel;

    public ClipImageView clip_image_view;

    public TextView cancelClip;

    public TextView clipImg;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.activity_portrait, container, false);

        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        floatLayout = view.findViewById(R.id.floatLayout);
        selectPhotoLayout = view.findViewById(R.id.selectPhotoLayout);
        takePhoto = (ImageView) view.findViewById(R.id.takePhoto);
        selectPhoto = (ImageView) view.findViewById(R.id.selectPhoto);
        cancel = (ImageView) view.findViewById(R.id.cancel);
        clip_image_view = (ClipImageView) view.findViewById(R.id.clip_image_view);

        cancelClip = (TextView) view.findViewById(R.id.cancelClip);
        clipImg = (TextView) view.findViewById(R.id.clipImg);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        actionBar.setActionMenuOnClickListener(listener);
        floatLayout.setOnClickListener(listener);
        takePhoto.setOnClickListener(listener);
        selectPhoto.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        cancelClip.setOnClickListener(listener);
        clipImg.setOnClickListener(listener);
    }

    /**
     * up=true makes floatLayout visible first, so its fade-in can be seen. It then slides
     * selectPhotoLayout up by the whole view's measured height, for example from 1800 px to 0,
     * fades the panel from 0.2 to 1 and fades the overlay from 0 to 1; up=false runs the reverse.
     * The distance comes from getMeasuredHeight, so before layout it is 0 and nothing slides.
     */
    public void startSelectPhotoAnim(final boolean up) {
        ObjectAnimator translate, alpha, alpha_layout;
        if (up) {
            floatLayout.setVisibility(View.VISIBLE);

            translate = ObjectAnimator.ofFloat(selectPhotoLayout, "translationY",
                                               view.getMeasuredHeight(), 0);
            alpha = ObjectAnimator.ofFloat(selectPhotoLayout, "alpha", 0.2f, 1f);
            alpha_layout = ObjectAnimator.ofFloat(floatLayout, "alpha", 0f, 1f);
        } else {
            translate = ObjectAnimator.ofFloat(selectPhotoLayout, "translationY",
                                               0, view.getMeasuredHeight());
            alpha = ObjectAnimator.ofFloat(selectPhotoLayout, "alpha", 1f, 0.2f);
            alpha_layout = ObjectAnimator.ofFloat(floatLayout, "alpha", 1f, 0f);
        }

        // All three animations share 600 ms and one decelerating curve, so the panel and the
        // overlay finish together.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(translate, alpha, alpha_layout);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is hidden only after the fade-out ends, and GONE stops it from
                // catching clicks; showing keeps the visibility set before the animation.
                if(!up) {
                    floatLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
    }
}
