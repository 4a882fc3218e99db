/*
 * Shows an animated error screen: a fading background, two star images moving on an endless
 * diagonal loop, a person, a planet, and a controls layout holding a refresh button. initErrorView
 * sets the person, planet, controls and background to alpha 0, then errorAnim fades the background
 * in and brings the person, planet and controls in one after another, 800 ms apart, while it
 * starts the star loop. refreshAnim shrinks and fades the person, planet and controls out, and
 * errorAnim restores their scale before it plays again. The starSet field is the only animation
 * state kept between calls; errorAnim and onDetachedFromWindow cancel it. Taps on refresh are
 * passed to the OnRefreshClick listener if one is set.
 */
package com.lt.wokuan.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lt.wokuan.R;
import com.lt.wokuan.util.MobileUtil;

public class ErrorView extends FrameLayout implements View.OnClickListener {

    private ImageView error_bg_img;
    private ImageView error_planet_img;
    private ImageView error_starView;       //星星
    private ImageView error_starViewBehind; //星星的影子
    private ErrorMaskView error_maskView;   //星星的遮罩
    private ImageView error_people;         //地球闭着眼睛的人

    private View controlLayout;             //页面下的controlLayout
    private Button refresh;
    private Context context;
    private OnRefreshClick onRefreshClick;

    public static final String TAG = ErrorView.class.getSimpleName();

    /**
     * Worked out once, when the class is initialised, from MobileUtil.dp2px(124). It is the
     * distance each star pass moves on both axes.
     */
    public static final int STARVIEW_WIDTH = MobileUtil.dp2px(124);

    private View error_anim_layout;

    /** The star loop's current pass, cancelled when the entrance plays again or the view leaves the window. */
    private AnimatorSet starSet;

    /**
     * onClick calls this when the refresh button is tapped.
     */
    public interface OnRefreshClick {
        void refreshClick();
    }

    public ErrorView(@NonNull Context context) {
        this(context, null);
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Replaces any earlier listener. Passing null turns forwarding off, because onClick checks for
     * null.
     */
    public void setOnRefreshClick(OnRefreshClick onRefreshClick) {
        this.onRefreshClick = onRefreshClick;
    }

    /**
     * The layout is inflated into this view, so findViewById searches its new children. Each id
     * must exist with the cast type, or the cast or the refresh.setOnClickListener call fails.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_error_vew, this);
        error_anim_layout = findViewById(R.id.error_anim_layout);
        error_bg_img = (ImageView) findViewById(R.id.error_bg_img);
        error_starView = (ImageView) findViewById(R.id.error_starView);
        error_starViewBehind = (ImageView) findViewById(R.id.error_starViewBehind);
        error_maskView = (ErrorMaskView) findViewById(R.id.error_maskView);
        error_people = (ImageView) findViewById(R.id.error_people);
        error_planet_img = (ImageView) findViewById(R.id.error_planet_img);
        controlLayout = findViewById(R.id.controlLayout);

        refresh = (Button) findViewById(R.id.refresh);
        refresh.setOnClickListener(this);
    }

    /**
     * Moves both stars one STARVIEW_WIDTH left and one down over 900 ms. Each end calls starAnim
     * again with the two views swapped, so the loop never finishes by itself; cancelling starSet
     * ends it. Every pass builds a new AnimatorSet.
     */
    public void starAnim(final View view, final View behindView) {
        // Each pass sets both stars visible, so they appear even when the layout starts them
        // hidden.
        view.setVisibility(VISIBLE);
        behindView.setVisibility(VISIBLE);
        // Both views run from translation 0 to the same end point. For W = STARVIEW_WIDTH each
        // moves from (0, 0) to (-W, W), one width left and one width down.
        ObjectAnimator view_translateX = ObjectAnimator.ofFloat(view, "translationX", 0, -STARVIEW_WIDTH);
        ObjectAnimator view_translateY = ObjectAnimator.ofFloat(view, "translationY", 0, STARVIEW_WIDTH);

        ObjectAnimator behindView_translateX = ObjectAnimator.ofFloat(behindView, "translationX", 0, -STARVIEW_WIDTH);
        ObjectAnimator behindView_translateY = ObjectAnimator.ofFloat(behindView, "translationY", 0, STARVIEW_WIDTH);

        AnimatorSet starView_set = new AnimatorSet();
        starView_set.setDuration(900);
        starView_set.setInterpolator(new LinearInterpolator());
        starView_set.playTogether(view_translateX, view_translateY, behindView_translateX, behindView_translateY);
        // Stored before start() so that a cancel from errorAnim or onDetachedFromWindow reaches
        // the pass now running.
        starSet = starView_set;
        starView_set.start();
        starView_set.addListener(new Animator.AnimatorListener() {
            // AnimatorSet.cancel() calls onAnimationCancel and then onAnimationEnd. Without this
            // flag, a cancel would start the next pass and the loop could never be stopped.
            boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // move the finished star back behind the other one and swap their roles to loop endlessly
                view.animate().translationX(STARVIEW_WIDTH * 2).setDuration(0).start();
                view.animate().translationY(STARVIEW_WIDTH * -2).setDuration(0).start();
                // The call comes from the end callback, frames after the previous start()
                // returned, so the call stack does not grow from one pass to the next.
                starAnim(behindView, view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sets the starting alpha of 0 that errorAnim's fades begin from. The stars and the mask are
     * left as they are.
     */
    public void initErrorView() {
        error_bg_img.setAlpha(0f);
        error_people.setAlpha(0f);
        error_planet_img.setAlpha(0f);
        controlLayout.setAlpha(0f);
    }

    /**
     * Timeline: the background fades over 0–800 ms and the stars start at once. The person follows
     * at 800–1600 ms, the planet at 1600–2400 ms and the controls at 2400–3200 ms. None of these
     * sets except the star loop is stored or cancelled.
     */
    public void errorAnim() {
        ObjectAnimator error_bg_alpha = ObjectAnimator.ofFloat(error_bg_img, "alpha", 0, 1f);
        error_bg_alpha.setDuration(800);
        error_bg_alpha.setInterpolator(new LinearInterpolator());
        error_bg_alpha.start();

        // Cancelling the old pass first keeps a replay from adding a second loop that would drive
        // the same two stars.
        if (starSet != null) {
            starSet.cancel();
        }
        starAnim(error_starView, error_starViewBehind);
        // refreshAnim leaves the person and planet at scale 0.
        error_people.setScaleX(1f);
        error_people.setScaleY(1f);
        error_planet_img.setScaleX(1f);
        error_planet_img.setScaleY(1f);

        // Six evenly spaced keyframes give five 160 ms steps over 800 ms. The person starts 200 dp
        // below, reaches 0, bounces 15 dp down, returns, rises 5 dp, and comes to rest.
        ObjectAnimator error_people_translateY = ObjectAnimator.ofFloat(error_people, "translationY", MobileUtil.dp2px(200), 0, MobileUtil.dp2px(15), 0, MobileUtil.dp2px(-5), 0);
        ObjectAnimator error_people_alpha = ObjectAnimator.ofFloat(error_people, "alpha", 0, 1f);
        AnimatorSet error_people_set = new AnimatorSet();
        error_people_set.setDuration(800);
        error_people_set.setStartDelay(800);
        error_people_set.setInterpolator(new LinearInterpolator());
        error_people_set.playTogether(error_people_translateY, error_people_alpha);
        error_people_set.start();

        // Five keyframes give four 200 ms steps. The planet arrives from 120 dp left and 20 dp up,
        // overshoots 6 dp on each axis, settles, swings back 3 dp, and settles again.
        ObjectAnimator planet_translateX = ObjectAnimator.ofFloat(error_planet_img, "translationX", -MobileUtil.dp2px(120), MobileUtil.dp2px(6), 0, -MobileUtil.dp2px(3), 0);
        ObjectAnimator planet_translateY = ObjectAnimator.ofFloat(error_planet_img, "translationY", -MobileUtil.dp2px(20), MobileUtil.dp2px(6), 0, -MobileUtil.dp2px(3), 0);
        ObjectAnimator planet_alpha = ObjectAnimator.ofFloat(error_planet_img, "alpha", 0, 1f);
        AnimatorSet planet_set = new AnimatorSet();
        planet_set.setDuration(800);
        planet_set.setInterpolator(new LinearInterpolator());
        planet_set.playTogether(planet_translateX, planet_translateY, planet_alpha);
        planet_set.setStartDelay(1600);
        planet_set.start();

        // DecelerateInterpolator bends time across the whole keyframe list, so the 80 dp rise
        // takes less time than the small 10 dp and 3 dp bounces after it.
        ObjectAnimator controll_translateY = ObjectAnimator.ofFloat(controlLayout, "translationY", MobileUtil.dp2px(80), 0, MobileUtil.dp2px(-10), 0, MobileUtil.dp2px(3), 0);
        ObjectAnimator controll_alpha = ObjectAnimator.ofFloat(controlLayout, "alpha", 0, 1f);
        AnimatorSet controll_set = new AnimatorSet();
        controll_set.setDuration(800);
        controll_set.setInterpolator(new DecelerateInterpolator());
        controll_set.playTogether(controll_translateY, controll_alpha);
        controll_set.setStartDelay(2400);
        controll_set.start();
    }

    /**
     * Shrinks and fades the person, planet and controls over 800 ms. The background and stars are
     * untouched. Afterwards the person and planet are at scale 0 and alpha 0, until errorAnim
     * restores their scale.
     */
    public void refreshAnim() {
        // errorAnim's translation animators start from explicit values, so the offsets left here
        // are overwritten on the next play. Scale is not animated there, which is why errorAnim
        // resets it.
        ObjectAnimator error_people_translateY = ObjectAnimator.ofFloat(error_people, "translationY", 0, MobileUtil.dp2px(100));
        ObjectAnimator error_people_scaleX = ObjectAnimator.ofFloat(error_people, "scaleX", 1f, 0);
        ObjectAnimator error_people_scaleY = ObjectAnimator.ofFloat(error_people, "scaleY", 1f, 0);
        ObjectAnimator error_people_alpha = ObjectAnimator.ofFloat(error_people, "alpha", 1f, 0);

        ObjectAnimator planet_translateX = ObjectAnimator.ofFloat(error_planet_img, "translationX", 0, -MobileUtil.dp2px(150));
        ObjectAnimator planet_translateY = ObjectAnimator.ofFloat(error_planet_img, "translationY", 0, -MobileUtil.dp2px(30));
        ObjectAnimator planet_scaleX = ObjectAnimator.ofFloat(error_planet_img, "scaleX", 1f, 0);
        ObjectAnimator planet_scaleY = ObjectAnimator.ofFloat(error_planet_img, "scaleY", 1f, 0);
        ObjectAnimator planet_alpha = ObjectAnimator.ofFloat(error_planet_img, "alpha", 1f, 0);

        ObjectAnimator controll_translateY = ObjectAnimator.ofFloat(controlLayout, "translationY", 0, MobileUtil.dp2px(200));
        ObjectAnimator controll_alpha = ObjectAnimator.ofFloat(controlLayout, "alpha", 1f, 0);

        // All eleven animators share one 800 ms decelerating set. The set is local and is never
        // cancelled.
        AnimatorSet set = new AnimatorSet();
        set.setDuration(800);
        set.setInterpolator(new DecelerateInterpolator());
        set.playTogether(error_people_translateY, error_people_scaleX, error_people_scaleY, error_people_alpha,
                planet_scaleX, planet_scaleY, planet_translateX, planet_translateY, planet_alpha,
                controll_translateY, controll_alpha);
        set.start();
    }

    /**
     * Stops the star loop, which would otherwise keep scheduling passes after the view is removed.
     * The entrance and refresh sets are not cancelled here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (starSet != null) {
            starSet.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Only refresh has this class as its click listener, so any other id falls through with no
        // effect.
        switch (v.getId()) {
            case R.id.refresh:
                if (onRefreshClick != null) {
                    onRefreshClick.refreshClick();
                }
                break;
            default:
                break;
        }
    }
}
