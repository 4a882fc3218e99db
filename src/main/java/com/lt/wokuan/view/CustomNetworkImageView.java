/*
 * Keeps the last bitmap set directly in localBitmap and puts it back after every layout pass.
 * Setting a URL drops it, so Volley's network image takes over again. setLocalImageBitmap and
 * setImageBitmap both store the bitmap, and onLayout re-applies it through the superclass.
 */
package com.lt.wokuan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView that can also show a bitmap the app already has (a cropped portrait, a
 * default head), set either way: a bitmap stays until the next URL is set, where the view would
 * otherwise show its default image again at each layout.
 */
public class CustomNetworkImageView extends NetworkImageView {
    /**
     * Non-null only between a direct bitmap set and the next setImageUrl; setImageBitmap(null)
     * also clears it, which stops the re-apply.
     */
    private Bitmap localBitmap;

    public CustomNetworkImageView(Context context) {
        super(context);
    }

    public CustomNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocalImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        localBitmap = bitmap;
        super.setImageBitmap(bitmap);
    }

    @Override
    public void setImageUrl(String url, com.android.volley.toolbox.ImageLoader imageLoader) {
        localBitmap = null;
        super.setImageUrl(url, imageLoader);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (localBitmap != null) {
            // Runs after the superclass's layout handling, so the stored bitmap replaces whatever
            // that pass put in the view.
            super.setImageBitmap(localBitmap);
        }
    }
}
