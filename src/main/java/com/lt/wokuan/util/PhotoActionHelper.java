/*
 * Builds one Intent for a fixed target screen through chained calls and launches it for a result.
 * A factory picks the screen; input, output and maxOutputWidth become extras under the public
 * keys; requestCode is kept apart because it goes to startActivityForResult rather than into the
 * Intent. The caller reads the result back through getOutputPath.
 */
package com.lt.wokuan.util;

import android.app.Activity;
import android.content.Intent;

import com.lt.wokuan.activity.PortraitActivity;
import com.lt.wokuan.activity.TakePhotoActivity;

/**
 * Takes a photo (TakePhotoActivity: the square in its viewfinder) or crops an image to a square
 * (PortraitActivity) for the calling screen: the image read (input), the file written (output), its
 * widest size, and the request code its result comes back under, holding the output path
 * (getOutputPath).
 */
public class PhotoActionHelper {
    public static final String EXTRA_INPUT = "input";
    public static final String EXTRA_OUTPUT = "output";
    public static final String EXTRA_MAX_WIDTH = "maxOutputWidth";

    private final Activity activity;
    private final Intent intent;
    /**
     * Stays 0 when requestCode is never called.
     */
    private int requestCode;

    /**
     * Private, so instances come only from the two factories, which fix the target screen.
     */
    private PhotoActionHelper(Activity activity, Class<? extends Activity> screen) {
        this.activity = activity;
        intent = new Intent(activity, screen);
    }

    public static PhotoActionHelper clipImage(Activity activity) {
        return new PhotoActionHelper(activity, PortraitActivity.class);
    }

    public static PhotoActionHelper takePhoto(Activity activity) {
        return new PhotoActionHelper(activity, TakePhotoActivity.class);
    }

    public PhotoActionHelper input(String path) {
        intent.putExtra(EXTRA_INPUT, path);
        return this;
    }

    public PhotoActionHelper output(String path) {
        intent.putExtra(EXTRA_OUTPUT, path);
        return this;
    }

    public PhotoActionHelper maxOutputWidth(int width) {
        // Stored as an int extra, so the receiving screen must read it as an int.
        intent.putExtra(EXTRA_MAX_WIDTH, width);
        return this;
    }

    public PhotoActionHelper requestCode(int code) {
        requestCode = code;
        return this;
    }

    public void startForResult() {
        activity.startActivityForResult(intent, requestCode);
    }

    /** The file the finished action wrote, or null. */
    public static String getOutputPath(Intent data) {
        // Reads the result under the same output key the builder wrote the path to.
        return data == null ? null : data.getStringExtra(EXTRA_OUTPUT);
    }
}
