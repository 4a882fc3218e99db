/*
 * Converts between Base64 text and Android bitmaps, in both directions.
 */
package com.huawei.netopen.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Pictures sent as Base64 text (PNG).
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * @return the picture of the Base64 text, or null when there is none
     */
    public static Bitmap getImage(String base64) {
        if (StringUtils.isEmpty(base64)) {
            return null;
        }
        byte[] bytes = android.util.Base64.decode(base64, android.util.Base64.DEFAULT);
        // Returns null when the bytes do not decode as a picture, as BitmapFactory does.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }
}
