/*
 * Carries a snapshot icon's Bitmap between calls; getBitmap returns null until setBitmap stores
 * one.
 */
package com.huawei.netopen.mobile.sdk.service.smarthome.pojo;

import android.graphics.Bitmap;

/**
 * The icon of a camera snapshot.
 */
public class SnapshotIconFile {

    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
