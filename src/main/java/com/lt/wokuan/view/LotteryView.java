/*
 * Hosts a prize turntable and a pointer button that plays a spin and reports its end. Tapping the
 * pointer only calls Lottery.startLottery; the wheel turns only when rotateAnim is given a sector
 * index. canRotate controls spinning: rotateAnim clears it, lotteryFail sets it again and clears
 * the wheel's animation, and lotterySuc leaves it cleared and plays the pointer's drawable
 * transition. setData passes the same list to TurntableView and sets the sector count used to work
 * out the stop angle.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lt.wokuan.R;
import com.lt.wokuan.event.SignInInitEvent;

import java.util.List;

public class LotteryView extends FrameLayout implements View.OnClickListener {


    private Context context;
    private TurntableView turntableView;
    private ImageView pointerView;
    private RotateAnimation rotateAnimation;
    private TransitionDrawable pointerTransition;

    private Lottery lottery;
    /**
     * Starts true. Once a spin begins it stays false until lotteryFail runs.
     */
    private boolean canRotate = true;
    private List<SignInInitEvent.DataBean.ProListBean> dataList;


    public interface Lottery {
        void startLottery();

        void lotteryEnd();

    }

    /**
     * Number of full turns in each spin before it reaches the target sector.
     */
    private static final int CIRCLE_COUNT = 10;

    public LotteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LotteryView(Context context) {
        this(context, null);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_lottery, this);
        initWidget();
    }

    public void setLottery(Lottery lottery) {
        this.lottery = lottery;
    }

    private void initWidget() {
        turntableView = (TurntableView) findViewById(R.id.turntableView);
        pointerView = (ImageView) findViewById(R.id.pointerView);
        pointerView.setOnClickListener(this);
        // The drawable must be a TransitionDrawable, or this cast throws.
        pointerTransition = (TransitionDrawable) ContextCompat.getDrawable(context, R.drawable.signin_pointer_transition);
        pointerView.setImageDrawable(pointerTransition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pointerView:
                if (lottery != null)
                    lottery.startLottery();
                break;
            default:
                break;
        }
    }

    /**
     * Example with 8 sectors and position 2: 360/8 = 45, so the end angle is 3600 − 90 − 22 = 3488
     * degrees. Integer division drops remainders, as in 45/2 = 22 here or 360/7 = 51. With a null
     * or empty list, or while canRotate is false, nothing happens and lotteryEnd is not called.
     */
    public void rotateAnim(final int position) {
        if (canRotate) {
            if (dataList != null && !dataList.isEmpty()) {
                canRotate = false;
                // spin several full turns, then stop at the middle of the given sector
                rotateAnimation = new RotateAnimation(0f, 360 * CIRCLE_COUNT - 360 / dataList.size() * position - 360 / dataList.size() / 2, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                // The spin lasts 8 s and eases in and out. setFillAfter keeps the wheel drawn at
                // its final angle after the animation ends.
                rotateAnimation.setDuration(8000);
                rotateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                rotateAnimation.setFillAfter(true);
                turntableView.startAnimation(rotateAnimation);
                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The result is reported only once the spin has finished. The caller then
                        // decides between lotterySuc and lotteryFail.
                        if (lottery != null) lottery.lotteryEnd();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }


    /**
     * Leaving canRotate false makes later rotateAnim calls do nothing. The pointer drawable
     * cross-fades to its second layer over 300 ms.
     */
    public void lotterySuc() {
        canRotate = false;
        pointerTransition.startTransition(300);
    }


    /**
     * clearAnimation drops the transform kept by setFillAfter, so the wheel is shown unrotated and
     * can spin again.
     */
    public void lotteryFail() {
        canRotate = true;
        turntableView.clearAnimation();
        turntableView.animate().rotation(0).start();
    }


    /**
     * The list reference is kept, and rotateAnim reads its size when it spins. Changing the list's
     * size later therefore changes the sector angle.
     */
    public void setData(List<SignInInitEvent.DataBean.ProListBean> dataList) {
        this.dataList = dataList;
        turntableView.setData(dataList);
    }

    /**
     * Disabling the pointer stops taps from reaching onClick. This is separate from canRotate.
     */
    public void setLotteryEnable(boolean enable) {
        if (pointerView != null) {
            pointerView.setEnabled(enable);
        }
    }

}
