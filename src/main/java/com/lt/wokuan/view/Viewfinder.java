/*
 * Computes a centred square from a view's size, dims everything outside it and outlines it in
 * white. frameOf and drawFrame take any View, not only this one, and onDraw simply applies them to
 * itself.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame over the camera's preview: the square in the middle that the photo keeps, the rest
 * dimmed.
 */
public class Viewfinder extends View {
    public Viewfinder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The square kept, in the view's coordinates. */
    public Rect frame() {
        return frameOf(this);
    }

    /** The square in the middle of a view: its width (or height) less a fifth. */
    static Rect frameOf(View v) {
        // For 1080x1920 the side is 1080*4/5 = 864, left is (1080-864)/2 = 108 and top is
        // (1920-864)/2 = 528; integer division drops fractions.
        int side = Math.min(v.getWidth(), v.getHeight()) * 4 / 5;
        int left = (v.getWidth() - side) / 2, top = (v.getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** Dims the view outside its square and draws the square's edge. */
    static void drawFrame(View v, Canvas canvas) {
        Paint mask = new Paint();
        mask.setColor(0x99000000);
        Paint border = new Paint();
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, converted to pixels for the screen.
        border.setStrokeWidth(2 * v.getResources().getDisplayMetrics().density);
        Rect f = frameOf(v);
        Path outside = new Path();
        // Even-odd fill leaves the area covered by both rectangles unpainted, so only the region
        // outside the square is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, v.getWidth(), v.getHeight(), Path.Direction.CW);
        outside.addRect(new RectF(f), Path.Direction.CW);
        canvas.drawPath(outside, mask);
        canvas.drawRect(f, border);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFrame(this, canvas);
    }
}
