/*
 * Shows a loading indicator: a cloud image bobs up and down while its shadow grows and shrinks
 * beneath it, above a message text. loading() makes the view visible and starts the motion, and
 * dismiss() stops it and hides the view. The single AnimatorSet is created in init, while each
 * anim() call builds new animators, stores them in the fields and plays them through that set.
 * stopAnim uses those fields to cancel whatever is running.
 */
package com.lt.wokuan.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.util.MobileUtil;

public class LoadingView extends LinearLayout {

    private ImageView cloudImg;
    private ImageView loadingShadow;
    private TextView loadingMsg;
    /**
     * Created once. Its 500 ms duration is applied to each child, so every swing lasts 500 ms and
     * a full down-and-up cycle lasts 1000 ms.
     */
    private AnimatorSet animatorSet;
    private ObjectAnimator cloud_translateY;
    private ObjectAnimator shadow_scaleX;
    private ObjectAnimator shadow_scaleY;

    private View contentLayout;

    public LoadingView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_loading_view, this);
        contentLayout = findViewById(R.id.contentLayout);
        cloudImg = (ImageView) findViewById(R.id.cloudImg);
        loadingShadow = (ImageView) findViewById(R.id.loadingShadow);
        loadingMsg = (TextView) findViewById(R.id.loadingMsg);
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
    }

    /**
     * A text view is missing only if the layout lacks that id. In that case the message is
     * silently dropped.
     */
    public void setMsg(String msg) {
        if (loadingMsg != null)
            this.loadingMsg.setText(msg);
    }

    /**
     * Returns an empty string instead of null when there is no text view or no text.
     */
    public String getMsg() {
        if (loadingMsg != null && loadingMsg.getText() != null)
            return loadingMsg.getText().toString();
        return "";
    }

    private void anim() {
        cloud_translateY = ObjectAnimator.ofFloat(cloudImg, "translationY", 0, MobileUtil.dp2px(28));
        // REVERSE with INFINITE makes the cloud go 0→28 dp and back until it is cancelled.
        // AccelerateInterpolator(f) follows t^(2f), here t^2.2, so halfway through a swing the
        // cloud is about 0.218 × 28 ≈ 6.1 dp down.
        cloud_translateY.setRepeatMode(ValueAnimator.REVERSE);
        cloud_translateY.setRepeatCount(ValueAnimator.INFINITE);
        cloud_translateY.setInterpolator(new AccelerateInterpolator(1.1f));

        shadow_scaleX = ObjectAnimator.ofFloat(loadingShadow, "scaleX", 0.3f, 1.2f);
        shadow_scaleX.setRepeatMode(ValueAnimator.REVERSE);
        shadow_scaleX.setRepeatCount(ValueAnimator.INFINITE);
        // A factor of 1.5 gives t^3. At mid-swing the scale is 0.3 + 0.9 × 0.125 ≈ 0.41, so the
        // shadow stays small longer than the cloud stays high.
        shadow_scaleX.setInterpolator(new AccelerateInterpolator(1.5f));

        shadow_scaleY = ObjectAnimator.ofFloat(loadingShadow, "scaleY", 0.3f, 1.2f);
        shadow_scaleY.setRepeatMode(ValueAnimator.REVERSE);
        shadow_scaleY.setRepeatCount(ValueAnimator.INFINITE);
        shadow_scaleY.setInterpolator(new AccelerateInterpolator(1.5f));

        // The children repeat forever, so the set never ends by itself. Only stopAnim or dismiss
        // stops it.
        animatorSet.playTogether(cloud_translateY, shadow_scaleX, shadow_scaleY);
        animatorSet.start();
    }

    public void loading() {
        setVisibility(VISIBLE);
        anim();
    }

    /**
     * Animations are stopped before hiding, so nothing keeps animating a GONE view.
     */
    public void dismiss() {
        stopAnim();
        setVisibility(GONE);
    }

    /**
     * When true, contentLayout handles taps and focus itself instead of letting them pass through
     * it.
     */
    public void setContentClickAble(boolean clickAble) {
        if (contentLayout != null) {
            contentLayout.setClickable(clickAble);
            contentLayout.setFocusable(clickAble);
            contentLayout.setFocusableInTouchMode(clickAble);
        }
    }

    /**
     * Each field is null-checked because stopAnim may run before loading() has ever built the
     * animators. Only running animators are cancelled.
     */
    public void stopAnim() {
        if (cloud_translateY != null && cloud_translateY.isRunning()) {
            cloud_translateY.cancel();
        }
        if (shadow_scaleX != null && shadow_scaleX.isRunning()) {
            shadow_scaleX.cancel();
        }
        if (shadow_scaleY != null && shadow_scaleY.isRunning()) {
            shadow_scaleY.cancel();
        }
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }
}
