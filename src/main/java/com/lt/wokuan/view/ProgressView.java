/*
 * Shows a spinning image and a percent label. startProgress and stopProgress control an endless
 * rotation. setProgress counts the label up one percent every 100 ms from a background thread,
 * sending each value to a Handler on the looper of the thread that built the view; that Handler
 * updates the text and calls ProgressCompleted at 100.
 */
package com.lt.wokuan.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.wokuan.R;

/**
 * 百分比
 */
public class ProgressView extends FrameLayout {
    private ImageView rotateImg;
    private TextView progress;
    private ProgressCompleted progressCompleted;
    /**
     * Last percent shown; setProgress counts up from it and initProgress resets it to 0.
     */
    private int tempRate = 0 ;
    private ObjectAnimator rotateAnimator;
    public void setProgressCompleted(ProgressCompleted progressCompleted) {
        this.progressCompleted = progressCompleted;
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_progress_view, this);
        rotateImg = (ImageView) findViewById(R.id.rotateImg);
        progress = (TextView) findViewById(R.id.progress);
    }

    public void startProgress() {
        if (rotateImg != null) {
            // Any earlier view animation or rotator is stopped first so only one rotation runs.
            if (rotateImg.getAnimation() != null) {
                rotateImg.clearAnimation();
            }
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
            }
            ObjectAnimator rotate = ObjectAnimator.ofFloat(rotateImg, "rotation", new float[]{0f, 360f});
            rotate.setDuration(600);
            rotate.setInterpolator(new LinearInterpolator());
            // One full turn every 600 ms, at constant speed, repeated until stopProgress cancels
            // it.
            rotate.setRepeatCount(ObjectAnimator.INFINITE);
            rotate.setRepeatMode(ObjectAnimator.RESTART);
            rotate.start();
            rotateAnimator = rotate;
        }

    }

    public void stopProgress() {
        if (rotateImg != null) {
            rotateImg.clearAnimation();
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
                rotateAnimator = null;
            }
        }
    }

    public void initProgress() {
        if (progress != null){
            tempRate=0 ;
            progress.setText("0%");
        }
    }

    public void setProgress(final int rate) {
        if (progress != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Counts only upward: going from 30 to 50 takes 20 steps, about 2 seconds, and
                    // a rate at or below the current value sends nothing.
                    while (tempRate < rate) {
                        handler.sendEmptyMessage(++tempRate);
                        SystemClock.sleep(100);
                    }
                }
            }).start();

        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progress.setText(msg.what + "%");
            // completed fires when the value 100 is shown, so a rate below 100 never triggers it.
            if (msg.what == 100 && progressCompleted != null) {
                progressCompleted.completed();
            }
        }
    };

    public interface ProgressCompleted {
        void completed();
    }
}
