/*
 * Draws a fixed 100 dp square gauge: an arc that grows clockwise from the bottom, plus one line of
 * centered text. setAngle animates toward a target on a background thread that sends one message
 * per degree every 80 ms. The handler stores each step in angle and redraws. tempAngle keeps the
 * last step between calls, so a later target continues from there until initAngle resets it along
 * with the arc and text.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.lt.wokuan.util.MobileUtil;

public class SpeedProgressView extends View {

    private static final int DEFAUT_FONT_SIZE = MobileUtil.dp2px(16f);// 默认文本字体大小,dp
    private static final int DEFAULT_PADDING = MobileUtil.dp2px(5);// 弧线距离控件边缘的距离

    private static final int DEFAULT_STROKE_WIDTH = MobileUtil.dp2px(2);// 弧线宽度
    private static final int WIDTH = MobileUtil.dp2px(100);// 控件宽度
    private static final int HEIGHT = MobileUtil.dp2px(100);// 控件高度

    private Paint text_paint;// 文本画笔
    private Paint arc_paint;// 弧线画笔
    private Paint.FontMetricsInt fontMetrics;// 文本字体度量
    private String msg = "";// 控件显示信息
    private int angle = 0;// 弧线显示角度
    private int tempAngle = 0;//转动弧线所用角度

    /**
     * Created with the constructing thread's looper, normally the UI thread, so angle changes and
     * invalidate run there; the parameter msg hides the text field, and its what carries the
     * degree.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            angle = msg.what;
            invalidate();
        }
    };

    public SpeedProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SpeedProgressView(Context context) {
        this(context, null);
    }

    public SpeedProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        text_paint = new Paint();
        text_paint.setAntiAlias(true);
        text_paint.setColor(Color.parseColor("#DE767C"));
        text_paint.setTextSize(DEFAUT_FONT_SIZE);
        fontMetrics=text_paint.getFontMetricsInt();

        arc_paint = new Paint();
        arc_paint.setAntiAlias(true);
        arc_paint.setStyle(Paint.Style.STROKE);
        arc_paint.setColor(Color.parseColor("#FE8D80"));
        arc_paint.setStrokeWidth(DEFAULT_STROKE_WIDTH);
    }

    /**
     * 设置显示信息
     */
    public void setMsg(String msg){
        this.msg=msg;
        invalidate();
    }

    /**
     * 设置显示角度，逐步转动到目标角度
     */
    public void setAngle(final int angle) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A target at or below the current step sends nothing; going from 0 to 90 takes 90
                // messages, about 7.2 s.
                while (tempAngle<angle){
                    handler.sendEmptyMessage(++tempAngle);
                    SystemClock.sleep(80);
                }
            }
        }).start();
    }

    /**
     * 清空控件的信息
     */
    public void initAngle(){
        angle=0;
        tempAngle=0;
        msg="";
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints and always reports WIDTH × HEIGHT.
        setMeasuredDimension(WIDTH, HEIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The sweep starts at 90°, which on Android's canvas points straight down, and runs
        // clockwise by angle degrees inside a rectangle inset by DEFAULT_PADDING.
        canvas.drawArc(new RectF(DEFAULT_PADDING, DEFAULT_PADDING, WIDTH - DEFAULT_PADDING, HEIGHT - DEFAULT_PADDING), 90, angle, false, arc_paint);
        // Subtracting half of bottom + top centers the glyph box vertically; with top −40 and
        // bottom 10 the baseline sits 15 px below the middle.
        canvas.drawText(msg, WIDTH / 2 - text_paint.measureText(msg) / 2, HEIGHT / 2 - (fontMetrics.bottom+fontMetrics.top) / 2, text_paint);
    }
}
