package com.lt.wokuan.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Takes a photo with the phone's camera, or crops an image to a square, through the system's
 * camera and crop screens; the result goes to the output path (getOutputPath), which those
 * screens don't echo, so the path of the last action started is kept.
 */
public class PhotoActionHelper {
    private static String lastOutput;

    private final Activity activity;
    private final boolean crop;
    private String input;
    private String output;
    private int maxOutputWidth;
    private int requestCode;

    private PhotoActionHelper(Activity activity, boolean crop) {
        this.activity = activity;
        this.crop = crop;
    }

    public static PhotoActionHelper clipImage(Activity activity) {
        return new PhotoActionHelper(activity, true);
    }

    public static PhotoActionHelper takePhoto(Activity activity) {
        return new PhotoActionHelper(activity, false);
    }

    public PhotoActionHelper input(String path) {
        input = path;
        return this;
    }

    public PhotoActionHelper output(String path) {
        output = path;
        return this;
    }

    public PhotoActionHelper maxOutputWidth(int width) {
        maxOutputWidth = width;
        return this;
    }

    public PhotoActionHelper requestCode(int code) {
        requestCode = code;
        return this;
    }

    public void startForResult() {
        Intent intent;
        if (crop) {
            intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(new File(input)), "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        if (maxOutputWidth > 0) {
            intent.putExtra("outputX", maxOutputWidth);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(output)));
        lastOutput = output;
        activity.startActivityForResult(intent, requestCode);
    }

    /** The output path of the finished action, or null when it wrote none. */
    public static String getOutputPath(Intent data) {
        return lastOutput != null && new File(lastOutput).exists() ? lastOutput : null;
    }
}
