/*
 * Builds and drives the login/register screen. init inflates the layout, looks up the widgets and
 * creates both form fragments; registerClickListener then wires one listener to every clickable
 * view. setView puts the screen straight into the login or register state, while startAnim
 * animates between them: it slides the third-party login row, cross-fades the forgot-password link
 * with the agreement row, fades the button text in and calls moveViewAnim. The shared state is
 * moveLayout's translationY, which is 0 in the login state and MOVE_LENGTH in the register state,
 * and both setView and the animations depend on it.
 */
package com.lt.wokuan.vu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lt.wokuan.R;
import com.lt.wokuan.activity.LoginActivity;
import com.lt.wokuan.base.BaseApp;
import com.lt.wokuan.base.Vu;
import com.lt.wokuan.fragment.LoginFragment;
import com.lt.wokuan.fragment.RegisterFragment;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.view.ActionBar;
import com.lt.wokuan.view.FractionTranslateLayout;
import com.lt.wokuan.view.LoadingView;

public class LoginVu implements Vu {
    /**
     * Pixel distance by which moveLayout sits lower in the register state than in the login state;
     * 110 dp is converted once, when the class loads.
     */
    public static final int MOVE_LENGTH = MobileUtil.dp2px(110);

    public View view;

    public ActionBar actionBar;

    public FrameLayout contentLayout;

    public TextView forgetPwd;

    public Button complete;

    public FractionTranslateLayout thirdLoginLayout;

    public LinearLayout protocalLayout;

    public LoadingView loadingView;

    public CheckBox agreeProtocal;
    
    public View moveLayout;

    public LoginFragment loginFragment;
    public RegisterFragment registerFragment;
    
    public ImageView weixin;
    public ImageView qq;
    public ImageView weibo;

    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        // Both fragments are created up front, so checkInfo can query either form whichever one is
        // shown; init therefore has to run before checkInfo.
        loginFragment = LoginFragment.newInstance();
        registerFragment = RegisterFragment.newInstance();

        // attachToRoot is false, so the view is not added to container here and is reached through
        // getView.
        view = inflater.inflate(R.layout.activity_login, container, false);

        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        contentLayout = (FrameLayout) view.findViewById(R.id.contentLayout);
        complete = (Button) view.findViewById(R.id.complete);
        thirdLoginLayout = (FractionTranslateLayout) view.findViewById(R.id.thirdLoginLayout);
        protocalLayout = (LinearLayout) view.findViewById(R.id.protocalLayout);
        agreeProtocal = (CheckBox) view.findViewById(R.id.agreeProtocal);
        forgetPwd = (TextView) view.findViewById(R.id.forgetPwd);
        loadingView = (LoadingView) view.findViewById(R.id.loadingView);
        moveLayout = view.findViewById(R.id.moveLayout);

        weixin = (ImageView) view.findViewById(R.id.weixin);
        qq = (ImageView) view.findViewById(R.id.qq);
        weibo = (ImageView) view.findViewById(R.id.weibo);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void registerClickListener(View.OnClickListener listener) {
        actionBar.setActionOnClickListener(listener);
        complete.setOnClickListener(listener);
        forgetPwd.setOnClickListener(listener);
        protocalLayout.setOnClickListener(listener);
        weixin.setOnClickListener(listener);
        qq.setOnClickListener(listener);
        weibo.setOnClickListener(listener);
    }

    public void setActionText(String text) {
        actionBar.setActionText(text);
    }

    public void setActionTitle(String title) {
        actionBar.setTitle(title);
    }

    /**
     * FRAGMENT_LOGIN gives the login state and any other value gives the register state, with no
     * animation. The register branch moves moveLayout to MOVE_LENGTH with a zero-length animation.
     * The login branch leaves translationY untouched, so it expects moveLayout to already be at 0.
     * The alphas are reset at the end because startAnim fades these views to 0, and a later direct
     * switch would otherwise show them transparent.
     */
    public void setView(int fragment_flag) {
        if (fragment_flag == LoginActivity.FRAGMENT_LOGIN) {
            setActionTitle("登录");
            setActionText("注册");
            protocalLayout.setVisibility(View.GONE);
            forgetPwd.setVisibility(View.VISIBLE);
            thirdLoginLayout.setVisibility(View.VISIBLE);
        } else {
            setActionTitle("注册");
            setActionText("登录");
            protocalLayout.setVisibility(View.VISIBLE);
            forgetPwd.setVisibility(View.GONE);
            thirdLoginLayout.setVisibility(View.GONE);
            moveLayout.animate().translationY(MOVE_LENGTH).setDuration(0).start();
        }
        protocalLayout.setAlpha(1f);
        forgetPwd.setAlpha(1f);
    }

    /**
     * down=true slides moveLayout from 0 to MOVE_LENGTH and false slides it back, over 500 ms. The
     * start value is fixed rather than read from the view, so calling with false while the layout
     * is already at 0 makes it jump to MOVE_LENGTH and then slide up.
     */
    public void moveViewAnim(boolean down) {
        ObjectAnimator moveView_translate;
        if (down) {
            moveView_translate = ObjectAnimator.ofFloat(moveLayout, "translationY",
                                                        0.0f, MOVE_LENGTH);
        } else {
            moveView_translate = ObjectAnimator.ofFloat(moveLayout, "translationY",
                                                        MOVE_LENGTH, 0.0f);
        }
        moveView_translate.setDuration(500);
        moveView_translate.setInterpolator(new DecelerateInterpolator());
        moveView_translate.start();
    }

    /**
     * Returns true only when the network is connected and the active fragment's own checkInfo
     * passes; in register mode the agreement checkbox must also be ticked. The network test comes
     * first, so no form is checked while offline, and each failure found here shows one toast.
     */
    public boolean checkInfo(int fragment_flag) {
        boolean result = false;
        if(!MobileUtil.checkNetworkIsConnect()) {
            MobileUtil.showToast("请连接网络");
        } else {
            if (fragment_flag == LoginActivity.FRAGMENT_LOGIN) {
                result = loginFragment.checkInfo();
            } else {
                if (registerFragment.checkInfo()) {
                    if (!agreeProtocal.isChecked()) {
                        MobileUtil.showToast("请同意用户协议");
                    } else {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Animated counterpart of setView. The view about to fade in is made visible before its alpha
     * rises from 0, and the view fading out is hidden only in onAnimationEnd. In the register
     * direction thirdLoginLayout ends half a screen down but keeps VISIBLE.
     */
    public void startAnim(final int flag) {
        thirdLoginLayout.setVisibility(View.VISIBLE);

        ObjectAnimator translate, alpha, alpha_forget;
        if (flag == LoginActivity.FRAGMENT_LOGIN) {
            complete.setText("登录");
            setActionText("注册");
            setActionTitle("登录");
            forgetPwd.setVisibility(View.VISIBLE);

            // Rises from half the screen height to its resting place, for example from 960 px on a
            // 1920 px screen.
            translate = ObjectAnimator.ofFloat(thirdLoginLayout, "translationY", MobileUtil.getScreenHeight()/2, 0f);
            alpha = ObjectAnimator.ofFloat(protocalLayout, "alpha", 1f, 0f);
            alpha_forget = ObjectAnimator.ofFloat(forgetPwd, "alpha", 0f, 1f);
            moveViewAnim(false);
        } else {
            setActionText("登录");
            setActionTitle("注册");
            complete.setText("注册");
            protocalLayout.setVisibility(View.VISIBLE);

            translate = ObjectAnimator.ofFloat(thirdLoginLayout, "translationY", 0f, MobileUtil.getScreenHeight()/2);
            alpha = ObjectAnimator.ofFloat(forgetPwd, "alpha", 1f, 0f);
            alpha_forget = ObjectAnimator.ofFloat(protocalLayout, "alpha", 0f, 1f);
            moveViewAnim(true);
        }

        // Runs the alpha channel of the white button text from 0 to 255, so the label set above
        // fades in during the switch.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 255);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                complete.setTextColor(Color.argb((Integer) animation.getAnimatedValue(),
                                                 255, 255, 255));
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new DecelerateInterpolator(3f));
        // The set's duration and interpolator apply to all four children; moveViewAnim runs
        // outside the set on its own 500 ms timing.
        set.setDuration(BaseApp.getInstance().getResources().getInteger(R.integer.fragment_anim_duration));
        set.playTogether(valueAnimator, translate, alpha, alpha_forget);
        set.start();

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides whichever view faded to alpha 0, so it no longer takes space or clicks.
                if(flag == LoginActivity.FRAGMENT_LOGIN) {
                    protocalLayout.setVisibility(View.GONE);
                } else {
                    forgetPwd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}
