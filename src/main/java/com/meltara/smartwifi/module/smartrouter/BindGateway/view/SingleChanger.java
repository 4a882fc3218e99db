/*
 * Interpolates one integer from a start value by a delta over a duration, using an interpolator
 * that defaults to accelerate-decelerate. startChange records the start time. The caller then
 * polls computeChangeOffset once per frame and reads getCurrentValue, until the final value is
 * reached and the changer reports finished.
 */
package com.meltara.smartwifi.module.smartrouter.BindGateway.view;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 属性渐变
 *
 * */
public class SingleChanger
{
    static  final   int PERCENT_BASE    = 100;
    private boolean mFinished = true;

    private int mCurrentValue;
    private int mStartValue;
    private int mDeltaValue;
    private int mFinalValue;
    private Interpolator mInterpolator;
    private int mDuration = 0;
    private float mDurationReciprocal;
    private long mStartTime = 0;

    public SingleChanger() {
        mInterpolator = new AccelerateDecelerateInterpolator();
    }

    public void startChange(int startValue, int deltaVal, int durationMs)
    {
        mFinished = false;
        mDuration = durationMs;
        mCurrentValue = startValue;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        mStartValue = startValue;
        mDeltaValue = deltaVal;
        mFinalValue = mStartValue + mDeltaValue;
        // A zero duration gives an infinite reciprocal, but computeChangeOffset then takes the
        // finishing branch at once, so the value jumps straight to the end.
        mDurationReciprocal = 1.0f / (float) mDuration;
    }
    public int getFinalValue() { return mFinalValue; }

    public void finish(int  duration)
    {
        if (!isFinished()){
            int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
            // Rescales the whole change so that it ends duration ms from now; the fraction jumps
            // because elapsed time is measured against the new total. Example: 400 ms into a 1000
            // ms change, finish(100) sets the total to 500, so the fraction goes from 0.4 to 0.8.
            mDuration = timePassed + duration;
            mDurationReciprocal = 1.0f / (float) mDuration;
        }
    }

    public boolean isFinished() { return mFinished;}

    public void abortAnimation()
    {
        mCurrentValue =  mFinalValue;
        mFinished = true;
    }

    public int  getChangePercent(){
        // Integer progress from start to current, or 100 when there is nothing to change. Example:
        // start 0, final 300 and current 150 give 50.
        return  mFinalValue - mStartValue == 0? PERCENT_BASE:(mCurrentValue-mStartValue)*PERCENT_BASE/(mFinalValue - mStartValue);
    }
    public boolean computeChangeOffset()
    {
        if (mFinished)
            return false;

        int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - mStartTime);

        // Example: start 0, delta 300 and 1000 ms, with 500 ms elapsed: the default interpolator
        // returns 0.5, so the value is 150.
        if (timePassed < mDuration){
            float interpolator = mInterpolator.getInterpolation(timePassed * mDurationReciprocal);
            mCurrentValue =  mStartValue + Math.round((mDeltaValue) * interpolator);
        }else {
            mCurrentValue = mFinalValue;
            mFinished = true;
        }

        // True while changing, including the step that reaches the end; false once finished.
        return true;
    }

    public int getCurrentValue()
    {
        return mCurrentValue ;
    }

    public void setInterpolator(Interpolator interpolator){
        mInterpolator = interpolator;
    }
}
