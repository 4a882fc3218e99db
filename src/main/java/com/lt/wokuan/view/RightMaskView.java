/*
 * Paints a vertical two-color gradient over half the screen width and the full screen height. A
 * circle of 80 dp radius, centred on the right edge, is cut out of it, so the right side shows a
 * round notch.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lt.wokuan.util.MobileUtil;

public class RightMaskView extends View {
    private static final int WIDTH=MobileUtil.getScreenWidth()/2 ;
    private static final int HEIGHT=MobileUtil.getScreenHeight() ;
    private static final int RADIOUS=MobileUtil.dp2px(80);
    private static final int MARGIN_TOP=MobileUtil.dp2px(30) ;
    private Paint paint;
    public RightMaskView(Context context) {
        this(context,null);
    }

    public RightMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RightMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Drawing is done in a software layer, so the off-screen layer and the Xfermode below are
        // composited on the CPU.
        setLayerType(LAYER_TYPE_SOFTWARE,null);
        paint=new Paint() ;
        paint.setAntiAlias(true);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int  count = canvas.saveLayer(0, 0, WIDTH, HEIGHT, null,Canvas.ALL_SAVE_FLAG);
        paint.setShader(new LinearGradient(WIDTH/2,0,WIDTH/2,HEIGHT, new int[]{Color.parseColor("#F0F0F0"),Color.parseColor("#DDDDDF")}, null, Shader.TileMode.CLAMP));
        paint.setColor(Color.WHITE);
        canvas.drawRect(0,0,WIDTH,HEIGHT,paint);

        // SRC_OUT with a fully transparent source clears the layer wherever the circle is drawn.
        // Because the circle is centred at x = WIDTH, only its left half falls inside, spanning 30
        // dp to 190 dp from the top.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(WIDTH,MARGIN_TOP+RADIOUS,RADIOUS,paint);
        canvas.restoreToCount(count);
        paint.setXfermode(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size is fixed to WIDTH by HEIGHT, ignoring the parent's specs.
        setMeasuredDimension(WIDTH,HEIGHT);
    }
}
