/*
 * Draws a rolling bar chart of recent integer samples. addData pushes each value onto the front of
 * a bounded deque and requests a redraw. onDraw scales each value against mMaxRange and draws it
 * as a round-capped vertical line with a white-to-transparent gradient, with the newest bar on the
 * right.
 */
package com.meltara.smartwifi.module.smartrouter.Home;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayDeque;

public class BarChartView extends View {

    /**
     * Newest first; addData drops the oldest from the back once mMaxDataSize is reached.
     */
    ArrayDeque<Integer> mDeque = new ArrayDeque<Integer>();// 数据缓存
    Paint mPaint = new Paint(); // 画笔
    private int mMaxDataSize = 12;// 最大存储12个数据
    private int mMaxRange = 5000; // 柱状图最大范围
    LinearGradient mLinearGradient = null;
    public BarChartView(Context context) {
        super(context);
        init();
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BarChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    void init()
    {
        mPaint.setAntiAlias(true);//设置抗锯齿
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width    = getWidth();
        int height   = getHeight();
        // A width of 400 with 12 samples gives perWidth 20 and bars 16 pixels wide.
        int perWidth = width / (mMaxDataSize + 8);
        int rectWidth = (int)(perWidth * 0.8f);

        // 设置渐变
        if( mLinearGradient == null ){
            // Built from the height at the first draw and reused after that.
            mLinearGradient = new LinearGradient(0, 0, 0, height, 0xc0ffffff, 0x00ffffff, Shader.TileMode.MIRROR);
        }

        mPaint.setShader(mLinearGradient);//设置渐变
        mPaint.setStyle(Paint.Style.STROKE);//设置空心
        mPaint.setStrokeWidth(rectWidth);//设置线段宽度
        mPaint.setStrokeCap(Paint.Cap.ROUND);//设置圆角,这样线段两端各延长一半宽度

        // 绘制
        int iIndex =0 ;
        for( Integer iData : mDeque )
        {
            // Values above mMaxRange clip to full height; 2500 of 5000 on a 200-pixel view gives a
            // 100-pixel bar, rounded to the nearest pixel.
            if( iData > mMaxRange ) iData = mMaxRange;
            double temp = iData;
            temp /= mMaxRange;
            temp *= height;
            int rectHeight = (int)(temp+0.5);
            int top  = height - rectHeight;
            // Sample i sits i + 5 slots in from the right edge, so with the numbers above the
            // newest bar is at x 300.
            int left = width - (iIndex+4+1)*perWidth;
            iIndex++;
            // Starting rectWidth below top offsets the round caps, which reach half a width past
            // each end.
            canvas.drawLine(left, top+rectWidth, left, height, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 添加数据
    public void addData( int data ){
        if( mDeque.size() == mMaxDataSize ) {
            mDeque.removeLast();
        }
        mDeque.addFirst(data);
        postInvalidate();//刷新控件
    }

    // 清空数据
    public void clearData(){
        mDeque.clear();
        postInvalidate();
    }
    public void setMaxRange( int maxRange ){
        mMaxRange = maxRange;
        // Zero becomes 1 so the divisor in onDraw is never zero.
        if( mMaxRange==0 ) mMaxRange = 1;
    }
    public void setMaxDataSize( int maxDataSize ){
        mMaxDataSize = maxDataSize;
        if( mMaxDataSize==0 ) mMaxDataSize = 1;
    }
}
