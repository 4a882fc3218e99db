/*
 * Locates the portrait file and turns picked-image URIs into file paths. The portrait path is
 * worked out once, when the class loads, so the application instance must already exist by then.
 */
package com.lt.wokuan.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lt.wokuan.base.BaseApp;

import java.io.File;

/**
 * Files of the app: the user's portrait, kept in the app's files folder.
 */
public class IOUtils {
    public static final String PORTRAIT_IMG_PATH =
            new File(BaseApp.getInstance().getFilesDir(), "portrait.png").getPath();

    public static boolean hasPortraitImg() {
        return new File(PORTRAIT_IMG_PATH).exists();
    }

    public static boolean delPortraitImg() {
        return new File(PORTRAIT_IMG_PATH).delete();
    }

    /** The file path of a picked image: a file: uri's path, or the media store's data column. */
    public static String getPathByUri(Context context, Uri uri) {
        // A file: URI already carries the path, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Try-with-resources closes the cursor, and a null cursor is allowed there and handled
        // below.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            // Null when the provider returns no cursor or no rows.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
