/*
 * Paints a fixed set of Star objects, each a dot or a short slanted line, clipped to one circle,
 * and keeps repainting. The star count comes from the first StarView attribute, 10 by default, and
 * the list is built once in init. onDraw reads each star's type, position and paint, and its
 * closing invalidate always queues another frame.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.mode.Star;

import java.util.ArrayList;
import java.util.List;

public class StarView extends View {

    private static final int DEFAULT_STAR_NUM = 10;

    private int starNum;
    private Path path;
    private Paint paint;
    private List<Star> stars;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        path = new Path();
        // The clip circle has diameter Star.MAX_SIZE and touches the top and left edges of the
        // view.
        path.addCircle(Star.MAX_SIZE / 2, Star.MAX_SIZE / 2, Star.MAX_SIZE / 2, Path.Direction.CCW);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StarView);
        starNum = ta.getInteger(0, DEFAULT_STAR_NUM);
        ta.recycle();

        stars = new ArrayList<>();
        for (int i = 0; i < starNum; i++) {
            stars.add(new Star());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Star star : stars) {
            // Saving and restoring around each clip stops clips from stacking from one star to the
            // next.
            canvas.save();
            canvas.clipPath(path);
            // Types other than 0 and 1 draw nothing.
            if (star.getType() == 0) {// 小圆点
                canvas.drawCircle(star.getX(), star.getY(), star.getDot_radious(), star.getPaint());
            } else if (star.getType() == 1) {// 短斜线
                // The int casts put the line's end point on whole pixels.
                canvas.drawLine(star.getX(), star.getY(), (int) (star.getX() - star.getLine_width() * Math.cos(45)), (int) (star.getY() + star.getLine_width() * Math.sin(45)), star.getPaint());
            }
            canvas.restore();
        }
        invalidate();
    }

}
