/*
 * Every gesture edits one matrix, and after each change cover() pulls it back so the image fills
 * the frame; clip() then reuses the same matrix to draw the framed part into a new square bitmap.
 * The frame's geometry and drawing come from Viewfinder, so it lines up with the camera screen's
 * square.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image the user moves (drag) and scales (pinch) under a square frame in the middle of the view;
 * clip() gives the part inside the frame. The image always covers the frame.
 */
public class ClipImageView extends ImageView {
    /**
     * Maps image pixels to view pixels; setImageMatrix hands it to the view after every change.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaler;
    /**
     * Pointer position from the previous event, the base of each drag step.
     */
    private float lastX, lastY;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Scales about the fingers' focus point, so the spot under the fingers stays put
                // before cover() corrects the result.
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                cover();
                return true;
            }
        });
    }

    /** The square frame, as the camera's viewfinder has it. */
    public Rect frame() {
        return Viewfinder.frameOf(this);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new image starts from identity and is then scaled up to cover the frame.
        matrix.reset();
        cover();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change moves the frame, so the user's placement is dropped and the image is
        // covered again.
        matrix.reset();
        cover();
    }

    /** Keeps the image over the whole frame: scales it up and moves it back where it falls short. */
    private void cover() {
        // Before layout, or without an image, there is no frame to cover.
        if (getDrawable() == null || getWidth() == 0) {
            return;
        }
        Rect f = frame();
        RectF img = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        matrix.mapRect(img);
        // The factor needed for the side that covers least: a 400x300 image under a 600 px frame
        // needs max(1.5, 2) = 2 and becomes 800x600.
        float scale = Math.max(f.width() / img.width(), f.height() / img.height());
        // Only scales up; an image already larger than the frame keeps its scale.
        if (scale > 1) {
            matrix.postScale(scale, scale, f.centerX(), f.centerY());
            // The bounds are mapped again because the scaling moved them.
            img.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            matrix.mapRect(img);
        }
        // Moves an image edge that has pulled inside the frame back to the frame edge; since the
        // image is now at least frame size, only one side per axis can fall short.
        float dx = img.left > f.left ? f.left - img.left : img.right < f.right ? f.right - img.right : 0;
        float dy = img.top > f.top ? f.top - img.top : img.bottom < f.bottom ? f.bottom - img.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        scaler.onTouchEvent(e);
        // Drags are ignored while a pinch is in progress, so the two gestures do not fight.
        if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !scaler.isInProgress()) {
            matrix.postTranslate(e.getX() - lastX, e.getY() - lastY);
            cover();
        }
        // When the first pointer lifts, tracking carries on from the second, so the next move does
        // not jump.
        int i = e.getActionMasked() == MotionEvent.ACTION_POINTER_UP && e.getActionIndex() == 0 ? 1 : 0;
        lastX = e.getX(i);
        lastY = e.getY(i);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is drawn over the image, after the image itself.
        Viewfinder.drawFrame(this, canvas);
    }

    /** The image inside the frame, at most maxWidth pixels wide (0: as shown). */
    public Bitmap clip(int maxWidth) {
        Rect f = frame();
        // The output side is the frame width capped by maxWidth: a 900 px frame with maxWidth 600
        // gives 600.
        int side = maxWidth > 0 ? Math.min(maxWidth, f.width()) : f.width();
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Shrinks the frame-sized scene to the output side, then moves the frame's corner to the
        // origin and applies the user's matrix, so the drawable lands exactly as it is seen.
        canvas.scale(side / (float) f.width(), side / (float) f.width());
        canvas.translate(-f.left, -f.top);
        canvas.concat(matrix);
        // Only the image is drawn into the output, not the frame overlay.
        getDrawable().draw(canvas);
        return out;
    }
}
