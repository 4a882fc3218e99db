/*
 * Loading dialog with a bouncing image, a shadow that grows and shrinks in step with it, and
 * optional text. Callers build it with a fragment manager and drive it with show(true, info) or
 * show(false, ...). setInfo and setImage work before or after the view exists: they store values
 * that onAfterCreateView applies, and they touch views only once mIsCreateView is true. Each new
 * show schedules a dismiss 20 seconds later on mHandler, and every dismiss path and onDestroyView
 * clear both handlers.
 */
package com.meltara.smartwifi.module.smartrouter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.DialogBase;
import com.lt.wokuan.util.MobileUtil;

/**
 + @Describe: 等待对话框
 */

public class WaitingDialog extends DialogBase {
    private FragmentManager mFragmentManager;
    private String mInfo;
    ImageView mImage;
    TextView mTextView;
    /**
     * Set true at the end of onAfterCreateView and false in onDestroyView; it guards view access
     * in setInfo and setImage.
     */
    boolean mIsCreateView = false;
    int imgResId = R.mipmap.loding;
    boolean bUseAnimation = true;
    /**
     * Created with no looper argument, so it is bound to the thread that constructs the dialog,
     * and posted runnables run there.
     */
    Handler mHandler = new Handler();
    ImageView mShadowImg;

    public WaitingDialog() {
    }

    Handler mMaxWaitCloseHandler = new Handler();

    /**
     + 创建等待对话框
     + @param  fg FragmentManager
     + @return WaitingDialog
     */
    public static WaitingDialog buildDialog(FragmentManager fg) {
        WaitingDialog dlg = new WaitingDialog();
        dlg.setFragmentManager(fg);
        return dlg;
    }

    /**
     + 设置窗口主体
     + @param  fragmentManager 主窗口
     + @return void
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     + 设置提示文字
     + @param  info 提示文字
     + @return void
     */
    public void setInfo(String info) {
        mInfo = info;
        // Before the view exists the text is only stored, for onAfterCreateView to show later; a
        // null info leaves the current text in place.
        if (mIsCreateView && mTextView != null) {
            if (info != null) {
                mTextView.setText(info);
            }
        }
    }

    @Override
    protected int getDialogLayoutId() {
        return R.layout.dialog_loading;
    }

    @Override
    protected int getDialogShapeResId() {
        return R.drawable.shape_loadingview_bg;
    }

    @Override
    protected void onAfterCreateView(View v) {

        // The text view is looked up only when text is present, so a dialog opened without text
        // keeps mTextView null and later setInfo calls only store the value.
        if (mInfo != null && !mInfo.isEmpty()) {
            mTextView = ((TextView) v.findViewById(R.id.loadingMsg));
            mTextView.setText(mInfo);
        }
        mImage = (ImageView) v.findViewById(R.id.cloudImg);
        mShadowImg = (ImageView) v.findViewById(R.id.loadingShadow);

        // Must exist before initImg, which cancels it before building new animators. The 500 ms
        // duration applies to each child, so with reverse repeat the image goes down and back once
        // per second.
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);

        initImg();

        mIsCreateView = true;
    }

    /**
     +
     + 初始化显示图片
     + @return void
     */
    void initImg() {
        mImage.setImageResource(imgResId);
        mImage.clearAnimation();
        findView(R.id.loadingShadow).clearAnimation();
        animatorSet.cancel();
        // With animation off, only the image resource is set and the image stays still.
        if (bUseAnimation) {
            ObjectAnimator cloud_translateY = ObjectAnimator.ofFloat(mImage, "translationY",
                    0, MobileUtil.dp2px(28f));
            cloud_translateY.setRepeatMode(ObjectAnimator.REVERSE);
            cloud_translateY.setRepeatCount(ObjectAnimator.INFINITE);
            cloud_translateY.setInterpolator(new AccelerateInterpolator(1.1f));

            //阴影缩放
            ObjectAnimator shadow_scaleX = ObjectAnimator.ofFloat(mShadowImg, "scaleX",
                    0.3f, 1.2f);
            shadow_scaleX.setRepeatMode(ObjectAnimator.REVERSE);
            shadow_scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            shadow_scaleX.setInterpolator(new AccelerateInterpolator(1.5f));

            ObjectAnimator shadow_scaleY = ObjectAnimator.ofFloat(mShadowImg, "scaleY",
                    0.3f, 1.2f);
            shadow_scaleY.setRepeatMode(ObjectAnimator.REVERSE);
            shadow_scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            shadow_scaleY.setInterpolator(new AccelerateInterpolator(1.5f));
            animatorSet.playTogether(cloud_translateY, shadow_scaleX, shadow_scaleY);
            animatorSet.start();

        }
    }


    @Override
    protected boolean isCanCancel() {
        return false;
    }

    /**
     + 显示或隐藏
     + @param bShow true 显示
     + @param  info 提示信息
     + @return void
     */
    public void show(boolean bShow, String info) {
        if (bShow) {
            if (mFragmentManager != null) {
                // Prevents a second show; repeated show(true, ...) calls while the dialog is up
                // only update the text.
                if (!mIsShowing && !isAdded()) {
                    show(mFragmentManager, mInfo);
                    mIsShowing = true;

                    autoClose();
                }
                // The fragment transaction is committed asynchronously, so the view usually does
                // not exist yet, and the text reaches the screen through mInfo in
                // onAfterCreateView.
                setInfo(info);
            }
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        // Pending callbacks are dropped before the base dismiss, so the 20-second auto close
        // cannot fire after the dialog is gone.
        mMaxWaitCloseHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);

        super.dismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        mMaxWaitCloseHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.dismissAllowingStateLoss();
    }

    /**
     + 隐藏
     + @return void
     */
    public void hide() {
        if (mIsShowing) {
            dismissAllowingStateLoss();
        }
    }

    /**
     + 设置显示效果
     + @param resId         显示的图片Id
     + @param useAnimation true使用动画效果 false不使用
     + @return void
     */
    public void setImage(int resId, boolean useAnimation) {
        imgResId = resId;
        bUseAnimation = useAnimation;
        if (mIsCreateView && mImage != null) {
            mImage.clearAnimation();
            initImg();
        }
    }

    private AnimatorSet animatorSet;
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mIsCreateView = false;

        // Restores the default image and animation flag, so a reused instance starts with the
        // standard look.
        imgResId = R.mipmap.loding;
        bUseAnimation = true;
        mMaxWaitCloseHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    private void autoClose() {
        // Posts a dismiss 20000 ms (20 s) after show; any dismiss or onDestroyView removes it
        // first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {

                }
            }
        }, 20000);
    }

    public void delayClose(int iMills,Runnable runnable){
        // Only schedules the given runnable on mHandler after iMills milliseconds; it is dropped
        // if the dialog is dismissed or its view destroyed before then.
        mHandler.postDelayed(runnable,iMills);
    }

    /**
     + 清除等待动画
     + @return void
     */
    public void clearAnimtion(){
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        if (mImage != null) {
            mImage.clearAnimation();
        }
        findView(R.id.loadingShadow).clearAnimation();
    }
}
