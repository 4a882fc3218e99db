/*
 * Draws a pie-slice window onto a progress image: only the part of the drawable inside an arc from
 * mStartAngle through mSweepAngle is shown. The sweepAngle and sweepToAngle methods hand a start
 * value, a delta and a duration to a SingleChanger. Each onDraw asks the changer for the current
 * value, stores it as the sweep, and schedules another frame until the change ends. The listener,
 * if set, receives the changer's percent on every animated frame. Angles are degrees as
 * Canvas.drawArc takes them, clockwise from the positive x axis.
 */
package com.meltara.smartwifi.module.smartrouter.BindGateway.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.meltara.smartwifi.R;

/**
 * 扇形进度条View
 *
 * */
public class PieProgressView extends View {

    public interface OnPieProgressEventListener {
        void onPieProgressPercent(int percent);
    }

    // all save flags of saveLayer
    static final int LAYER_FLAG = 31;
    /**
     * Fallback edge in pixels, used for drawing when the view has no size yet and for measuring
     * the width when nothing else gives a size.
     */
    static final int MIN_SIZE   = 100;
    PorterDuffXfermode mDuffXfermode;
    private Paint   mPaint;
    private Drawable    mProgressDrawable;
    private float mStartAngle = 0;
    private float mSweepAngle = 0;

    SingleChanger   mChanger    = new SingleChanger();

    OnPieProgressEventListener  mPieProgressListener;

    /**
     * Offscreen bitmap and canvas that the drawable is rendered into before masking; they are
     * created at the size of the first draw and reused afterwards.
     */
    private Canvas  mMemeryCanvas;
    // UI Related
    private final RectF mDrawRect = new RectF();
    private Bitmap mMemeryBmp;

    public PieProgressView(Context context) {
        super(context);
    }

    /**
     * Creates mPaint and reads the pieProgress, pieStartAngle and pieSweepAngle attributes. Angles
     * above 360 are reduced modulo 360, so 450 becomes 90 while exactly 360 stays 360.
     */
    public PieProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint  = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mDuffXfermode   = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieProgressView);

        int count  = a.getIndexCount();
        for(int i=0;i<count;i++){
            int     attr    = a.getIndex(i);
            if(attr == R.styleable.PieProgressView_pieProgress){
                mProgressDrawable   = a.getDrawable(attr);
            }else if(attr == R.styleable.PieProgressView_pieStartAngle){
                mStartAngle     = a.getFloat(attr,mStartAngle);
                if(mStartAngle > 360)
                    mStartAngle     %= 360;
            }else if(attr == R.styleable.PieProgressView_pieSweepAngle){
                mSweepAngle     = a.getFloat(attr,mSweepAngle);
            if(mSweepAngle > 360)
                mSweepAngle     %= 360;
            }

        }

        a.recycle();
    }

    public PieProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PieProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setProgressDrawable(Drawable    drawable){
        mProgressDrawable   = drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mProgressDrawable != null) {
            // Advancing the changer inside drawing ties the animation to frames: each frame
            // computes the value for the current time, and postInvalidate asks for the next frame.
            // The final step still returns true, so one more frame is drawn before the changer
            // reports finished.
            if(mChanger.computeChangeOffset()) {
                mSweepAngle = mChanger.getCurrentValue();
                if(mSweepAngle > 360)
                    mSweepAngle %= 360;
                postInvalidate();
                if(mPieProgressListener != null){
                    mPieProgressListener.onPieProgressPercent(mChanger.getChangePercent());
                }
            }

            // The pie and the image are composed in a separate layer, so the SRC_IN masking below
            // sees only the pie and not what the parent already drew.
            int sc = canvas.saveLayer(null, null, LAYER_FLAG);
            int imageW = mProgressDrawable.getMinimumWidth();
            int imageH = mProgressDrawable.getMinimumHeight();
            int height = getHeight();
            int width  = getWidth();
            if(width == 0)
                width = MIN_SIZE;
            if(height == 0)
                height = MIN_SIZE;

            // Rect for pie and copy progress bitmap
            mDrawRect.right = width;
            mDrawRect.bottom = height;
            final RectF pieRect = mDrawRect;
            mPaint.setColor(Color.WHITE);

            // Pie
            canvas.drawArc(pieRect, mStartAngle, mSweepAngle, true, mPaint);
            // Progress
            mPaint.setXfermode(mDuffXfermode);
            if(mMemeryBmp == null) {
                mMemeryBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mMemeryCanvas = new Canvas(mMemeryBmp);
            }

            // Clears the previous frame's image so that transparent parts of the drawable do not
            // keep old pixels.
            mMemeryCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            mProgressDrawable.setBounds(0, 0, width, height);
            mProgressDrawable.draw(mMemeryCanvas);
            canvas.drawBitmap(mMemeryBmp, null, pieRect, mPaint);

            mPaint.setXfermode(null);
            // restoreToCount composites the layer back onto the view's canvas.
            if (sc >= 1) {
                canvas.restoreToCount(sc);
            }
        }
    }

    public  void    sweepAngle(int sweepAngle,int duraton){
        sweepAngle(sweepAngle,duraton,true);
    }
    public  void    sweepAngle(int sweepAngle,int duraton,boolean isAdd){
        // The change starts from the current sweep, so deltas add up; isAdd false negates the
        // delta. Example: with sweep 100, sweepAngle(50, 200, false) animates from 100 down to 50
        // over 200 ms.
        mChanger.startChange((int) mSweepAngle,isAdd? sweepAngle:-sweepAngle,duraton);
        invalidate();
    }
    public  void    finish(int  duraion){
        mChanger.finish(duraion);
    }

    /**
     * Sets the start angle and resets the sweep to zero before sweeping, unlike the two-argument
     * form, which continues from the current sweep.
     */
    public void sweepAngle(int startAngle,int sweepAngle,int duraton){
        mStartAngle = startAngle;
        mSweepAngle = 0;
        sweepAngle(sweepAngle,duraton);
    }
    public void sweepToAngle(int toAngle, int duration){
        // toAngle is absolute: the delta is whatever brings start plus sweep up to it. With start
        // 127 and sweep 80, sweepToAngle(247, 1) adds 40.
        sweepAngle((int) (toAngle - mStartAngle - mSweepAngle), duration);
    }
    void    setInterpolator(Interpolator  interpolator){
        mChanger.setInterpolator(interpolator);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureDimension(widthMeasureSpec, true), measureDimension(heightMeasureSpec, false));
    }

    private int measureDimension(int measureSpec, boolean bWidth) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY takes the given size. Otherwise the result is the larger of the background's
        // intrinsic size and the drawable's minimum, or 100 if both are zero, plus padding.
        // Example: a drawable 80 wide with 10 padding on each side gives 100, which an AT_MOST of
        // 90 caps to 90.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            Drawable background = getBackground();
            if(bWidth){
                int backgroundWidth = 0;
                if (background != null)
                    backgroundWidth = background.getIntrinsicWidth();
                int minWidth = 0;
                if(mProgressDrawable != null)
                    minWidth    = mProgressDrawable.getMinimumWidth();
                int finalWidth = Math.max(backgroundWidth, minWidth);
                if(finalWidth == 0)
                    finalWidth      = MIN_SIZE;
                result = finalWidth + getPaddingLeft() + getPaddingRight();
            }else{
                int backgroundHeight = 0;
                if (background != null)
                    backgroundHeight = background.getIntrinsicHeight();
                int minHeight = 0;
                if(mProgressDrawable != null)
                    minHeight   = mProgressDrawable.getMinimumHeight();
                int finalHeight = Math.max(backgroundHeight, minHeight);
                if(finalHeight == 0)
                    finalHeight      = 100;
                result = finalHeight + getPaddingTop() + getPaddingBottom();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value if that was what is called for by
                // measureSpec
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public float getStartAngle() {
        return mStartAngle;
    }
    public float getCurAngle() {
        return mSweepAngle;
    }
    public void    setOnPieProgressEventListener(OnPieProgressEventListener listener){
        mPieProgressListener    = listener;
    }
}
