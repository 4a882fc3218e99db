/*
 * Drives the rocket-themed speed-up screen through three stacked layouts (in progress, success,
 * failure), swapping their visibility as property animations finish. init must run first: it
 * inflates the layout, binds every view and resets the shared flags. A caller then runs
 * startSpeedupAnim, whose last animator chains into speeduAnim2, and later runs
 * speedupCompeleteAnim, which ends in either sucAnim and speedupSucAnim or failAnim and
 * speedupFailAnim; repeateSpeedupAnim undoes the failure screen and runs speeduAnim2 again. The
 * star flags and endlessAnims are shared across these calls, and detaching the root view cancels
 * the endless animators and stops the star loop.
 */
package com.lt.wokuan.vu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.view.MaskView;
import com.lt.wokuan.view.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class SpeedupFgVu implements Vu {
    public View view;
    public TextView title;
    public View speedupLayout;
    public View speedupSucLayout;
    public View speedupFailLayout;
    public ImageView tisu_bg_img;
    public View speedup_anim_layout;
    public ImageView tisu_rocket_img;
    public ProgressView progressView;
    public TextView tips;
    public ImageView speedup_starView;
    /**
     * Distance each star pass moves a star view, on both axes: left by this amount and down by the
     * same amount.
     */
    public static final int STARVIEW_WIDTH = MobileUtil.dp2px(124);
    public ImageView speedup_starViewBehind;
    public MaskView speedup_maskView;
    public ImageView tisu_earth_img;
    public ImageView tisu_qizhi_img;
    public ImageView tisu_astronaut_img;
    public TextView broadband;
    public View initRateLayout;
    public TextView initRate;
    public TextView speedRate;
    public Button complete;
    public View broadbandLayout;
    public View speedup_suc_bottom;
    public TextView sucTips;
    public ImageView speedupSuc_starView;
    public ImageView speedupSuc_starViewBehind;
    public MaskView speedupSuc_maskView;
    public ImageView fail_bg_img;
    public ImageView tisu_fail_bg_img;
    public View rocket_people_layout;
    public ImageView tisu_bg;
    public ImageView tisu_planet_img;
    public TextView failMsg;
    public View controlLayout;
    public Button tryAgain;
    public Button goHome;
    public ImageView speedupFail_starView;
    public ImageView speedupFail_starViewBehind;
    public MaskView speedupFail_maskView;
    /**
     * Read each time a star loop is asked to start; once repeateSpeedupAnim sets it to true,
     * starAnim calls that pass it start nothing.
     */
    private boolean star_has_move = false;
    /**
     * Set when the root view leaves its window; starAnim checks it before every pass, so a running
     * star loop stops at the end of its current pass.
     */
    private boolean released = false;
    /**
     * Holds every infinitely repeating animator so the detach listener can cancel it; it grows by
     * one with each speeduAnim2 call and by one with each speedupSucAnim call.
     */
    private final List<Animator> endlessAnims = new ArrayList<>();

    @Override
    public void init(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the view is returned unattached and the caller places it in
        // parent.
        view = inflater.inflate(R.layout.fragment_speedup, parent, false);
        // The star loops are not kept in endlessAnims; they end only through the released flag
        // that this listener sets.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                released = true;
                for (Animator anim : endlessAnims) {
                    anim.cancel();
                }
                // Clearing drops the references to cancelled animators, so a later detach has
                // nothing left to cancel.
                endlessAnims.clear();
            }
        });
        title = view.findViewById(R.id.title);
        speedupLayout = view.findViewById(R.id.speedupLayout);
        speedupSucLayout = view.findViewById(R.id.speedupSucLayout);
        speedupFailLayout = view.findViewById(R.id.speedupFailLayout);

        tisu_bg_img = view.findViewById(R.id.tisu_bg_img);
        fail_bg_img = view.findViewById(R.id.fail_bg_img);
        speedup_anim_layout = view.findViewById(R.id.speedup_anim_layout);
        tisu_rocket_img = view.findViewById(R.id.tisu_rocket_img);
        progressView = view.findViewById(R.id.progressView);
        tips = view.findViewById(R.id.tips);
        speedup_starView = view.findViewById(R.id.speedup_starView);
        speedup_starViewBehind = view.findViewById(R.id.speedup_starViewBehind);
        speedup_maskView = view.findViewById(R.id.speedup_maskView);
        tisu_earth_img = view.findViewById(R.id.tisu_earth_img);
        tisu_qizhi_img = view.findViewById(R.id.tisu_qizhi_img);
        tisu_astronaut_img = view.findViewById(R.id.tisu_astronaut_img);
        broadband = view.findViewById(R.id.broadband);
        initRateLayout = view.findViewById(R.id.initRateLayout);
        initRate = view.findViewById(R.id.initRate);
        speedRate = view.findViewById(R.id.speedRate);
        complete = view.findViewById(R.id.complete);
        broadbandLayout = view.findViewById(R.id.broadbandLayout);
        speedup_suc_bottom = view.findViewById(R.id.speedup_suc_bottom);
        sucTips = view.findViewById(R.id.sucTips);
        speedupSuc_starView = view.findViewById(R.id.speedupSuc_starView);
        speedupSuc_starViewBehind = view.findViewById(R.id.speedupSuc_starViewBehind);
        speedupSuc_maskView = view.findViewById(R.id.speedupSuc_maskView);
        tisu_fail_bg_img = view.findViewById(R.id.tisu_fail_bg_img);
        tisu_bg = view.findViewById(R.id.tisu_bg);
        tisu_planet_img = view.findViewById(R.id.tisu_planet_img);
        rocket_people_layout = view.findViewById(R.id.rocket_people_layout);
        failMsg = view.findViewById(R.id.failMsg);
        controlLayout = view.findViewById(R.id.controlLayout);
        tryAgain = view.findViewById(R.id.tryAgain);
        goHome = view.findViewById(R.id.goHome);
        speedupFail_starView = view.findViewById(R.id.speedupFail_starView);
        speedupFail_starViewBehind = view.findViewById(R.id.speedupFail_starViewBehind);
        speedupFail_maskView = view.findViewById(R.id.speedupFail_maskView);

        // Resets both flags, so a fresh init starts with star loops allowed, even if an earlier
        // view had been detached or a retry had run.
        star_has_move = false;
        released = false;
        // Reads a stored tip text under base_info/tisuProcessWord, passing a built-in string as
        // the third argument, and casts the result to String before showing it in tips.
        String tisuProcessWord = (String) MobileUtil.getShareValue("base_info", "tisuProcessWord", "提速需消耗提速时长哦，每日签到可领取提速时长");
        tips.setText(tisuProcessWord);
    }

    @Override
    public View getView() {
        // Returns null until init has run.
        return view;
    }

    /**
     * suc only decides whether broadbandLayout is shown; the rate text is set either way, for
     * example 100 becomes "100M".
     */
    public void setResult(boolean suc, String sucTipsInfo, int broadbandRate) {
        broadband.setText(broadbandRate + "M");
        broadbandLayout.setVisibility(suc ? View.VISIBLE : View.GONE);
        sucTips.setText(sucTipsInfo);
    }


    @Override
    public void registerClickListener(View.OnClickListener listener) {
        // One listener serves all three buttons, so it has to tell them apart by the clicked view.
        complete.setOnClickListener(listener);
        tryAgain.setOnClickListener(listener);
        goHome.setOnClickListener(listener);
    }

    public void setTitle(String titleStr, boolean animate) {
        this.title.setText(titleStr);
    }


    /**
     * Entry point of the progress animation: speedType 1 picks one title and every other value
     * picks the other. The background then grows in over 800 ms, pulses over 600 ms, and
     * speeduAnim2 starts at about 1400 ms.
     */
    public void startSpeedupAnim(int speedType) {
        if (speedType == 1) {
            setTitle("修改进行中...", true);
        } else {
            setTitle("提速进行中...", true);
        }
        // Scales the background up from nothing while it fades from half to full opacity.
        ObjectAnimator tisu_bg_img_scaleX = ObjectAnimator.ofFloat(tisu_bg_img, "scaleX", 0.0f, 1.0f);
        ObjectAnimator tisu_bg_img_scaleY = ObjectAnimator.ofFloat(tisu_bg_img, "scaleY", 0.0f, 1.0f);
        ObjectAnimator tisu_bg_img_alpha = ObjectAnimator.ofFloat(tisu_bg_img, "alpha", 0.5f, 1f);
        AnimatorSet tisu_bg_img_set = new AnimatorSet();
        tisu_bg_img_set.setDuration(800);
        tisu_bg_img_set.setInterpolator(new LinearInterpolator());
        tisu_bg_img_set.playTogether(tisu_bg_img_scaleX, tisu_bg_img_scaleY, tisu_bg_img_alpha);
        tisu_bg_img_set.start();
        // Five keyframes give four 150 ms segments in the 600 ms set: 1.0 to 1.2, back to 1.0, to
        // 1.2 again, and back to 1.
        ObjectAnimator tisu_bg_img_scaleX2 = ObjectAnimator.ofFloat(tisu_bg_img, "scaleX", 1.0f, 1.2f, 1.0f, 1.2f, 1f);
        ObjectAnimator tisu_bg_img_scaleY2 = ObjectAnimator.ofFloat(tisu_bg_img, "scaleY", 1.0f, 1.2f, 1.0f, 1.2f, 1f);
        AnimatorSet tisu_bg_img_set2 = new AnimatorSet();
        tisu_bg_img_set2.setDuration(600);
        tisu_bg_img_set2.setInterpolator(new LinearInterpolator());
        tisu_bg_img_set2.playTogether(tisu_bg_img_scaleX2, tisu_bg_img_scaleY2);
        // The 800 ms delay matches the growth set above, so the pulse starts where the growth
        // ends.
        tisu_bg_img_set2.setStartDelay(800);
        tisu_bg_img_set2.start();
        // The listener is attached after start(), but the 800 ms start delay means it is in place
        // well before the end callback fires.
        tisu_bg_img_set2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                speeduAnim2();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Runs the rocket entry, the tips slide-in and the first star loop on the in-progress layout.
     * It is reached from startSpeedupAnim's listener and from repeateSpeedupAnim, so it must not
     * depend on the background intro having just run.
     */
    public void speeduAnim2() {
        speedup_maskView.setVisibility(View.VISIBLE);
        ObjectAnimator progressview_aplha = ObjectAnimator.ofFloat(progressView, "alpha", 0.3f, 1.0f);
        progressview_aplha.setDuration(500);
        progressview_aplha.setInterpolator(new LinearInterpolator());
        progressview_aplha.start();


        tisu_rocket_img.setVisibility(View.VISIBLE);
        ObjectAnimator rocket_scaleX = ObjectAnimator.ofFloat(tisu_rocket_img, "scaleX", 0, 1);
        ObjectAnimator rocket_scaleY = ObjectAnimator.ofFloat(tisu_rocket_img, "scaleY", 0, 1);
        ObjectAnimator rocket_alpha = ObjectAnimator.ofFloat(tisu_rocket_img, "alpha", 0.5f, 1f);
        // The start offsets come from the measured size of speedup_anim_layout, using integer
        // division: width 1000 and height 600 give a start at (-500, 400). If the layout has not
        // been measured yet, both offsets are 0 and the rocket only scales and fades in.
        ObjectAnimator rocket_translationX = ObjectAnimator.ofFloat(tisu_rocket_img, "translationX", -speedup_anim_layout.getMeasuredWidth() / 2, 0);
        ObjectAnimator rocket_translationY = ObjectAnimator.ofFloat(tisu_rocket_img, "translationY", (speedup_anim_layout.getMeasuredHeight() * 2) / 3, 0);
        AnimatorSet rocket_set = new AnimatorSet();
        rocket_set.setDuration(1000);
        // The accelerating curve makes the rocket move slowly at first and land quickly at its
        // resting spot.
        rocket_set.setInterpolator(new AccelerateInterpolator(2.5f));
        rocket_set.playTogether(rocket_scaleX, rocket_scaleY, rocket_alpha, rocket_translationX, rocket_translationY);
        rocket_set.start();

        // The pulse starts at 1000 ms, when the entry flight ends, and repeats every 700 ms. It is
        // cancelled only when the view is detached. The AnimatorSet duration overrides each child's duration.
        ObjectAnimator rocket_scaleX1 = ObjectAnimator.ofFloat(tisu_rocket_img, "scaleX", 1f, 1.05f, 1f);
        rocket_scaleX1.setRepeatCount(ObjectAnimator.INFINITE);
        rocket_scaleX1.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator rocket_scaleY1 = ObjectAnimator.ofFloat(tisu_rocket_img, "scaleY", 1f, 1.05f, 1f);
        rocket_scaleY1.setRepeatCount(ObjectAnimator.INFINITE);
        rocket_scaleY1.setRepeatMode(ObjectAnimator.RESTART);
        AnimatorSet rocket_anim_set2 = new AnimatorSet();
        rocket_anim_set2.setDuration(700);
        rocket_anim_set2.setInterpolator(new LinearInterpolator());
        rocket_anim_set2.playTogether(rocket_scaleX1, rocket_scaleY1);
        rocket_anim_set2.setStartDelay(1000);
        rocket_anim_set2.start();
        // The pulse repeats forever, so it is registered here to be cancelled on detach.
        endlessAnims.add(rocket_anim_set2);

        ObjectAnimator tips_alpha = ObjectAnimator.ofFloat(tips, "alpha", 0.3f, 1f);
        // Six keyframes make five 160 ms segments in 800 ms: the tips rise 80 dp to rest,
        // overshoot 10 dp upward, settle, dip 5 dp and settle again.
        ObjectAnimator tips_translationY = ObjectAnimator.ofFloat(tips, "translationY", MobileUtil.dp2px(80), 0f, -MobileUtil.dp2px(10), 0f, MobileUtil.dp2px(5), 0f);
        AnimatorSet tips_set = new AnimatorSet();
        tips_set.setDuration(800);
        tips_set.setInterpolator(new LinearInterpolator());
        tips_set.playTogether(tips_alpha, tips_translationY);
        // The tips start at 1100 ms, 100 ms after the rocket lands, and finish at 1900 ms.
        tips_set.setStartDelay(1100);
        tips_set.start();

        // 延迟800毫秒开启第一颗星星
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // star_has_move is read when the Runnable runs, not when it is posted, so a retry
                // that sets the flag before these 800 ms pass prevents the loop.
                starAnim(speedup_starView, speedup_starViewBehind, star_has_move);
            }
        }, 800);

    }

    /**
     * Star loop over two views: each pass moves both views by (-W, +W) over 900 ms, where W is
     * STARVIEW_WIDTH. At the end of a pass it jumps the first view to (2W, -2W) and calls itself
     * with the two views swapped. move is captured once, so a running loop keeps its original
     * value for every later pass.
     */
    public void starAnim(final View starView, final View starView2, final boolean move) {
        // A loop runs only while the captured flag is false and the view has not been detached;
        // either condition ends it without cancelling the pass in progress.
        if (!move && !released) {

            starView.setVisibility(View.VISIBLE);
            starView2.setVisibility(View.VISIBLE);

            // The start values are given as 0, so every pass drives both views from translation 0,
            // whatever translation the previous pass left behind.
            ObjectAnimator starView_translationX = ObjectAnimator.ofFloat(starView, "translationX", 0f, -STARVIEW_WIDTH);
            ObjectAnimator starView_translationY = ObjectAnimator.ofFloat(starView, "translationY", 0f, STARVIEW_WIDTH);

            ObjectAnimator starView_translationX2 = ObjectAnimator.ofFloat(starView2, "translationX", 0f, -STARVIEW_WIDTH);
            ObjectAnimator starView_translationY2 = ObjectAnimator.ofFloat(starView2, "translationY", 0f, STARVIEW_WIDTH);

            AnimatorSet starView_set = new AnimatorSet();
            starView_set.setDuration(900);
            starView_set.setInterpolator(new LinearInterpolator());
            starView_set.playTogether(starView_translationX, starView_translationY, starView_translationX2, starView_translationY2);
            starView_set.start();
            starView_set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The zero-duration ViewPropertyAnimator calls place the view instantly, with
                    // no visible travel, before the next pass begins.
                    starView.animate().translationX(STARVIEW_WIDTH * 2).setDuration(0).start();
                    starView.animate().translationY(-STARVIEW_WIDTH * 2).setDuration(0).start();
                    // Swapping the arguments alternates which view is moved to the far corner
                    // after each pass.
                    starAnim(starView2, starView, move);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    /**
     * Plays the rocket's exit and fades out the progress content over 1500 ms, then branches on
     * suc to the success or failure sequence. Its exit offsets also depend on the measured size of
     * speedup_anim_layout.
     */
    public void speedupCompeleteAnim(final boolean suc, final int speedType, String errorMsg) {
        ObjectAnimator rocket_scaleX = ObjectAnimator.ofFloat(tisu_rocket_img, "scaleX", 1f, 0.3f);
        ObjectAnimator rocket_scaleY = ObjectAnimator.ofFloat(tisu_rocket_img, "scaleY", 1f, 0.3f);
        ObjectAnimator rocket_alpha = ObjectAnimator.ofFloat(tisu_rocket_img, "alpha", 1f, 0f);
        // The rocket exits toward the upper right, using integer arithmetic: width 1080 and height
        // 900 give an end offset of (450, -450).
        ObjectAnimator rocket_translateX = ObjectAnimator.ofFloat(tisu_rocket_img, "translationX", 0f, speedup_anim_layout.getMeasuredWidth() * 5 / 12);
        ObjectAnimator rocket_translateY = ObjectAnimator.ofFloat(tisu_rocket_img, "translationY", 0f, -speedup_anim_layout.getMeasuredHeight() / 2);
        AnimatorSet set1 = new AnimatorSet();
        set1.playTogether(rocket_scaleX, rocket_scaleY, rocket_alpha, rocket_translateX, rocket_translateY);

        ObjectAnimator speedupLayout_progressView_alpha = ObjectAnimator.ofFloat(progressView, "alpha", 1f, 0f);
        ObjectAnimator speedupLayout_alpha = ObjectAnimator.ofFloat(tips, "alpha", 1f, 0f);
        ObjectAnimator tip_translateY = ObjectAnimator.ofFloat(tips, "translationY", 0f, MobileUtil.dp2px(80));
        AnimatorSet tips_suc_set = new AnimatorSet();
        tips_suc_set.playTogether(tip_translateY, speedupLayout_alpha);

        AnimatorSet set = new AnimatorSet();
        // The duration and interpolator set on the outer set apply to every nested animator,
        // including those in set1 and tips_suc_set, which have none of their own.
        set.setDuration(1500);
        set.setInterpolator(new AccelerateInterpolator(5.0f));
        set.playTogether(set1, tips_suc_set, speedupLayout_progressView_alpha);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The branch runs only after the whole exit has played, so the swap to the result
                // layouts never happens in the middle of the exit.
                if (suc) {
                    sucAnim(speedType);
                } else {
                    failAnim(speedType, errorMsg);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();
    }

    /**
     * speedType 1 selects one success title and any other value selects the other. The in-progress
     * layout is swapped for the success layout at once, then the success animations start.
     */
    public void sucAnim(int speedType) {
        if (speedType == 1) {
            setTitle("修改成功", false);
        } else {
            setTitle("提速成功", false);
        }

        speedupLayout.setVisibility(View.GONE);
        speedupSucLayout.setVisibility(View.VISIBLE);
        speedupSucAnim();
    }

    /**
     * Picks the failure title by speedType and uses a built-in message when msg is null or empty.
     * It resets the failure visuals, fades the in-progress background for 500 ms, and only then
     * swaps layouts and runs speedupFailAnim.
     */
    public void failAnim(int speedType, String msg) {
        failMsg.setText(msg);
        if (speedType == 1) {
            setTitle("修改失败", false);
            // TextUtils.isEmpty is true for both null and "", so either case replaces the text
            // already set from msg.
            if (TextUtils.isEmpty(msg)) {
                failMsg.setText("火箭发射失败，您未完成提速时长的修改");
            }
        } else {
            setTitle("提速失败", false);
            if (TextUtils.isEmpty(msg)) {
                failMsg.setText("火箭发射失败，您未完成宽带提速");
            }
        }

        speedupFail_maskView.setVisibility(View.VISIBLE);
        // This loop is subject to the same flag rule as in starAnim: once a retry has set
        // star_has_move, no stars start here.
        this.starAnim(speedupFail_starView, speedupFail_starViewBehind, star_has_move);

        fail_bg_img.setVisibility(View.VISIBLE);
        tisu_bg.setVisibility(View.GONE);
        // repeateSpeedupAnim shrinks these views to 0 and fades them out, so they are restored to
        // full size here before a second failure is shown.
        tisu_fail_bg_img.setAlpha(1.0f);
        rocket_people_layout.setScaleX(1.0f);
        rocket_people_layout.setScaleY(1.0f);
        tisu_planet_img.setScaleX(1.0f);
        tisu_planet_img.setScaleY(1.0f);

        // tisu_bg_img was faded to 0 here, so repeateSpeedupAnim restores its alpha before the
        // in-progress layout is shown again.
        ObjectAnimator tisu_bg_alpha = ObjectAnimator.ofFloat(tisu_bg_img, "alpha", 1.0f, 0.0f);
        tisu_bg_alpha.setDuration(500);
        tisu_bg_alpha.setInterpolator(new LinearInterpolator());
        tisu_bg_alpha.start();
        tisu_bg_alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Runs after the fade, so the failure layout replaces the in-progress layout only
                // once the background is gone.
                speedupLayout.setVisibility(View.GONE);
                speedupFailLayout.setVisibility(View.VISIBLE);
                speedupFailAnim();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Success sequence, timed from the call: earth at 0–800 ms, flag at 800–1600 ms, broadband
     * badge at 1600–2600 ms, astronaut entry at 2600–3400 ms followed by an endless pulse, and
     * bottom panel at 3400–4000 ms.
     */
    public void speedupSucAnim() {
        speedupSuc_maskView.setVisibility(View.VISIBLE);
        // This loop starts only if no retry has set star_has_move.
        this.starAnim(speedupSuc_starView, speedupSuc_starViewBehind, star_has_move);

        tisu_earth_img.setVisibility(View.VISIBLE);
        // Five keyframes over 800 ms, four 200 ms segments: the earth comes in from (-80, 80) dp,
        // overshoots past rest by 10 dp on each axis and settles at 0.
        ObjectAnimator earthImg_trans_anim_x = ObjectAnimator.ofFloat(tisu_earth_img, "translationX", -MobileUtil.dp2px(80), -MobileUtil.dp2px(15), 0, -MobileUtil.dp2px(10), 0);
        ObjectAnimator earthImg_trans_anim_y = ObjectAnimator.ofFloat(tisu_earth_img, "translationY", MobileUtil.dp2px(80), MobileUtil.dp2px(15), 0, MobileUtil.dp2px(10), 0);
        AnimatorSet earthImg_set = new AnimatorSet();
        earthImg_set.setDuration(800);
        earthImg_set.setInterpolator(new LinearInterpolator());
        earthImg_set.playTogether(earthImg_trans_anim_x, earthImg_trans_anim_y);
        earthImg_set.start();

        ObjectAnimator qizhi_scaleX = ObjectAnimator.ofFloat(tisu_qizhi_img, "scaleX", 1.5f, 0.7f);
        ObjectAnimator qizhi_scaleY = ObjectAnimator.ofFloat(tisu_qizhi_img, "scaleY", 1.5f, 0.7f);
        ObjectAnimator qizhi_alpha = ObjectAnimator.ofFloat(tisu_qizhi_img, "alpha", 0.3f, 1f);
        // The flag's keyframes end at (10, -10) dp rather than 0, so it rests slightly off its
        // layout position while it shrinks from 1.5 to 0.7 scale.
        ObjectAnimator qizhi_trans_anim_x = ObjectAnimator.ofFloat(tisu_qizhi_img, "translationX", MobileUtil.dp2px(40), 0, MobileUtil.dp2px(10));
        ObjectAnimator qizhi_trans_anim_y = ObjectAnimator.ofFloat(tisu_qizhi_img, "translationY", -MobileUtil.dp2px(100), 0, -MobileUtil.dp2px(10));
        AnimatorSet qizhi_set = new AnimatorSet();
        qizhi_set.setDuration(800);
        qizhi_set.setInterpolator(new DecelerateInterpolator(0.5f));
        qizhi_set.playTogether(qizhi_scaleX, qizhi_scaleY, qizhi_alpha, qizhi_trans_anim_x, qizhi_trans_anim_y);
        qizhi_set.setStartDelay(800);
        qizhi_set.start();


        ObjectAnimator broadband_scaleX = ObjectAnimator.ofFloat(broadbandLayout, "scaleX", 1.8f, 1f);
        ObjectAnimator broadband_scaleY = ObjectAnimator.ofFloat(broadbandLayout, "scaleY", 1.8f, 1f);
        ObjectAnimator broadband_alpha = ObjectAnimator.ofFloat(broadbandLayout, "alpha", 0.2f, 1f);
        ObjectAnimator broadband_trans_Y = ObjectAnimator.ofFloat(broadbandLayout, "translationY", MobileUtil.dp2px(30), 0f);
        // translationZ drops from 150 dp to 0 together with the scale, so the badge's elevation
        // shrinks as it lands.
        ObjectAnimator broadband_trans_Z = ObjectAnimator.ofFloat(broadbandLayout, "translationZ", MobileUtil.dp2px(150), 0f);
        AnimatorSet broadband_set = new AnimatorSet();
        broadband_set.setDuration(1000);
        broadband_set.setInterpolator(new DecelerateInterpolator(1.5f));
        broadband_set.playTogether(broadband_scaleX, broadband_scaleY, broadband_alpha, broadband_trans_Y, broadband_trans_Z);
        broadband_set.setStartDelay(1600);
        broadband_set.start();


        ObjectAnimator astronaut_scaleX2 = ObjectAnimator.ofFloat(tisu_astronaut_img, "scaleX", 1f, 1.08f, 1f);
        astronaut_scaleX2.setRepeatCount(ObjectAnimator.INFINITE);
        astronaut_scaleX2.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator astronaut_scaleY2 = ObjectAnimator.ofFloat(tisu_astronaut_img, "scaleY", 1f, 1.08f, 1f);
        astronaut_scaleY2.setRepeatCount(ObjectAnimator.INFINITE);
        astronaut_scaleY2.setRepeatMode(ObjectAnimator.RESTART);
        AnimatorSet astronaut_set2 = new AnimatorSet();
        astronaut_set2.setDuration(800);
        astronaut_set2.setInterpolator(new LinearInterpolator());
        astronaut_set2.playTogether(astronaut_scaleX2, astronaut_scaleY2);

        ObjectAnimator astronaut_alpha = ObjectAnimator.ofFloat(tisu_astronaut_img, "alpha", 0.5f, 1f);
        ObjectAnimator astronaut_scaleX = ObjectAnimator.ofFloat(tisu_astronaut_img, "scaleX", 0f, 1f);
        ObjectAnimator astronaut_scaleY = ObjectAnimator.ofFloat(tisu_astronaut_img, "scaleY", 0f, 1f);
        ObjectAnimator astronaut_translateX = ObjectAnimator.ofFloat(tisu_astronaut_img, "translationX", -MobileUtil.dp2px(50), 0f);
        ObjectAnimator astronaut_translateY = ObjectAnimator.ofFloat(tisu_astronaut_img, "translationY", MobileUtil.dp2px(80), 0f);
        AnimatorSet astronaut_set = new AnimatorSet();
        astronaut_set.setDuration(800);
        astronaut_set.setInterpolator(new DecelerateInterpolator());
        astronaut_set.playTogether(astronaut_alpha, astronaut_scaleX, astronaut_scaleY, astronaut_translateX, astronaut_translateY);

        // astronaut_set plays first, then the endless pulse; the outer set has no duration of its
        // own, so both keep their 800 ms.
        AnimatorSet set5 = new AnimatorSet();
        set5.play(astronaut_set2).after(astronaut_set);
        // 3000 - 400 starts the astronaut at 2600 ms, so its 800 ms entry ends at 3400 ms, the
        // moment the bottom panel starts (3000 + 400).
        set5.setStartDelay(3000 - 400);
        set5.start();
        // The whole sequence is kept because its second half never ends; cancelling it on detach
        // stops the pulse.
        endlessAnims.add(set5);

        ObjectAnimator suc_bottom_alpha = ObjectAnimator.ofFloat(speedup_suc_bottom, "alpha", 0.3f, 1f);
        ObjectAnimator suc_bottom_translationY = ObjectAnimator.ofFloat(speedup_suc_bottom, "translationY", MobileUtil.dp2px(150), 0f);
        AnimatorSet suc_bottom_set = new AnimatorSet();
        suc_bottom_set.setDuration(600);
        suc_bottom_set.setInterpolator(new DecelerateInterpolator());
        suc_bottom_set.playTogether(suc_bottom_alpha, suc_bottom_translationY);
        suc_bottom_set.setStartDelay(3000 + 400);
        suc_bottom_set.start();
    }

    /**
     * Failure layout entry, run once failAnim's fade has ended: people and rocket at 0–800 ms,
     * planet at 800–1600 ms, controls at 1600–2400 ms.
     */
    public void speedupFailAnim() {
        // Six keyframes, five 160 ms segments: the group rises 200 dp, overshoots 15 dp, settles,
        // overshoots 5 dp the other way and settles.
        ObjectAnimator rocket_people_translateY = ObjectAnimator.ofFloat(rocket_people_layout, "translationY", MobileUtil.dp2px(200), 0f, MobileUtil.dp2px(15), 0, MobileUtil.dp2px(-5), 0);
        ObjectAnimator rocket_people_alpha = ObjectAnimator.ofFloat(rocket_people_layout, "alpha", 0f, 1f);
        AnimatorSet rocket_people_set = new AnimatorSet();
        rocket_people_set.setDuration(800);
        rocket_people_set.setInterpolator(new LinearInterpolator());
        rocket_people_set.playTogether(rocket_people_translateY, rocket_people_alpha);
        rocket_people_set.start();

        // The planet slides in from the left, 120 dp across and 20 dp up, and settles with small 6
        // dp and 3 dp wobbles.
        ObjectAnimator planet_translateX = ObjectAnimator.ofFloat(tisu_planet_img, "translationX", -MobileUtil.dp2px(120), MobileUtil.dp2px(6), 0, -MobileUtil.dp2px(3), 0);
        ObjectAnimator planet_translateY = ObjectAnimator.ofFloat(tisu_planet_img, "translationY", -MobileUtil.dp2px(20), MobileUtil.dp2px(6), 0, -MobileUtil.dp2px(3), 0);
        ObjectAnimator planet_alpha = ObjectAnimator.ofFloat(tisu_planet_img, "alpha", 0f, 1f);
        AnimatorSet planet_set = new AnimatorSet();
        planet_set.setDuration(800);
        planet_set.setInterpolator(new LinearInterpolator());
        planet_set.playTogether(planet_translateX, planet_translateY, planet_alpha);
        planet_set.setStartDelay(800);
        planet_set.start();

        ObjectAnimator control_translateY = ObjectAnimator.ofFloat(controlLayout, "translationY", MobileUtil.dp2px(80), 0f, MobileUtil.dp2px(-10), 0, MobileUtil.dp2px(3), 0);
        ObjectAnimator control_alpha = ObjectAnimator.ofFloat(controlLayout, "alpha", 0f, 1f);
        AnimatorSet control_set = new AnimatorSet();
        control_set.setDuration(800);
        control_set.setInterpolator(new DecelerateInterpolator());
        control_set.playTogether(control_translateY, control_alpha);
        // The 1600 ms delay brings in the buttons after the planet's 800–1600 ms slot ends.
        control_set.setStartDelay(1600);
        control_set.start();
    }

    /**
     * Retry path: hides the failure background, then reverses the failure layout's entry over 800
     * ms, sinking and shrinking the people, planet and controls. It then swaps back to the
     * in-progress layout and runs speeduAnim2, skipping startSpeedupAnim's background intro. The
     * title is always the speed-up text, whatever speedType was used before.
     */
    public void repeateSpeedupAnim() {
        // Set before speeduAnim2 runs, so its delayed call to starAnim finds the flag true and
        // starts no new star loop.
        star_has_move = true;
        setTitle("提速进行中...", false);

        fail_bg_img.setVisibility(View.GONE);
        tisu_bg_img.setVisibility(View.VISIBLE);
        tisu_bg.setVisibility(View.VISIBLE);
        // Undoes the fade to 0 that failAnim applied, so the background is visible when the
        // in-progress layout returns.
        tisu_bg_img.setAlpha(1.0f);

        ObjectAnimator bg_translateY = ObjectAnimator.ofFloat(tisu_fail_bg_img, "alpha", 1f, 0f);

        ObjectAnimator rocket_people_translateY = ObjectAnimator.ofFloat(rocket_people_layout, "translationY", 0f, MobileUtil.dp2px(100));
        ObjectAnimator rocket_people_scaleX = ObjectAnimator.ofFloat(rocket_people_layout, "scaleX", 1f, 0f);
        ObjectAnimator rocket_people_scaleY = ObjectAnimator.ofFloat(rocket_people_layout, "scaleY", 1f, 0f);
        ObjectAnimator rocket_people_alpha = ObjectAnimator.ofFloat(rocket_people_layout, "alpha", 1f, 0f);

        ObjectAnimator planet_translateX = ObjectAnimator.ofFloat(tisu_planet_img, "translationX", 0f, -MobileUtil.dp2px(150));
        ObjectAnimator planet_translateY = ObjectAnimator.ofFloat(tisu_planet_img, "translationY", 0f, -MobileUtil.dp2px(30));
        ObjectAnimator planet_scaleX = ObjectAnimator.ofFloat(tisu_planet_img, "scaleX", 1f, 0f);
        ObjectAnimator planet_scaleY = ObjectAnimator.ofFloat(tisu_planet_img, "scaleY", 1f, 0f);
        ObjectAnimator planet_alpha = ObjectAnimator.ofFloat(tisu_planet_img, "alpha", 1f, 0f);

        ObjectAnimator control_translateY = ObjectAnimator.ofFloat(controlLayout, "translationY", 0f, MobileUtil.dp2px(200));
        ObjectAnimator control_alpha = ObjectAnimator.ofFloat(controlLayout, "alpha", 1f, 0f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(800);
        set.setInterpolator(new DecelerateInterpolator());
        // All twelve animators share the set's 800 ms and decelerating curve, so the three groups
        // leave together.
        set.playTogether(bg_translateY, rocket_people_scaleX, rocket_people_scaleY, rocket_people_translateY, rocket_people_alpha,
                planet_scaleX, planet_scaleY, planet_translateX, planet_translateY, planet_alpha,
                control_translateY, control_alpha);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The swap waits for the reverse animation to end, so the failure views are fully
                // hidden before the in-progress layout reappears.
                speedupFailLayout.setVisibility(View.GONE);
                speedupLayout.setVisibility(View.VISIBLE);
                speeduAnim2();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

}
