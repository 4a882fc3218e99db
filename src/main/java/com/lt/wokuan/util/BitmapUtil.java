/*
 * Loads, resizes and circle-crops bitmaps; each call returns a new bitmap and leaves its input as
 * it was, and resources are read through the application instance.
 */
package com.lt.wokuan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.lt.wokuan.base.BaseApp;

/**
 * Bitmap helpers for portraits.
 */
public class BitmapUtil {

    public static Bitmap getBitmapFormRes(int resId) {
        return BitmapFactory.decodeResource(BaseApp.getInstance().getResources(), resId);
    }

    /** Scales the bitmap to width x height. */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        // Uses a separate ratio for each axis, so the aspect ratio changes unless the target
        // matches it: 200x100 to 100x100 gives 0.5 and 1.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Cuts a circle of the given radius out of the bitmap, centred across and marginTop below its
     * top edge.
     */
    public static Bitmap clipBitmap(Bitmap bitmap, int radius, int marginTop) {
        Bitmap out = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle drawn first is the mask, and SRC_IN then keeps the bitmap's pixels only where
        // the circle is opaque.
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Shifts the bitmap so its horizontal centre lands on the circle's centre and its row
        // marginTop lands on the top edge: a 300-wide bitmap with radius 50 is drawn at x -100.
        canvas.drawBitmap(bitmap, radius - bitmap.getWidth() / 2f, -marginTop, paint);
        return out;
    }
}
