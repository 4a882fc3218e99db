/*
 * onBindVu takes the output path (IOUtils.PORTRAIT_IMG_PATH by default), the clip width and an
 * optional input image. Without a readable input, the photo sheet opens at once. Both ways of
 * choosing another image return through onActivityResult, which only shows the picture. The clip
 * button saves the clipped image as PNG and returns its path with RESULT_OK.
 */
package com.lt.wokuan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.util.IOUtils;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.PhotoActionHelper;
import com.lt.wokuan.vu.PortraitVu;
import com.meltara.smartwifi.utils.Log.LogManager;
import com.meltara.smartwifi.utils.Log.LogType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 设置头像：the image (PhotoActionHelper.clipImage's input) is moved and scaled under the square of
 * the clip view, and the square is written to the output file; the action bar's menu opens the sheet
 * to take another photo or pick one from the gallery instead.
 */
public class PortraitActivity extends BasePresenterActivity<PortraitVu> {
    /**
     * Request codes that onActivityResult tells apart.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_GALLERY = 2;

    private String output;
    /**
     * Passed to clip; 0 when the caller set no maximum.
     */
    private int maxWidth;

    @Override
    protected Class<PortraitVu> getVuClass() {
        return PortraitVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        output = getIntent().getStringExtra(PhotoActionHelper.EXTRA_OUTPUT);
        if (output == null) {
            output = IOUtils.PORTRAIT_IMG_PATH;
        }
        maxWidth = getIntent().getIntExtra(PhotoActionHelper.EXTRA_MAX_WIDTH, 0);
        String input = getIntent().getStringExtra(PhotoActionHelper.EXTRA_INPUT);
        // An input that fails to decode also opens the photo sheet, after show's toast.
        if (input == null || !show(input)) {
            vu.floatLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean show(String path) {
        Bitmap bitmap = decode(path);
        // A failed decode keeps whatever image the clip view already had.
        if (bitmap == null) {
            MobileUtil.showToast("无法读取图片");
            return false;
        }
        vu.clip_image_view.setImageBitmap(bitmap);
        return true;
    }

    /** The image of the file, scaled down by powers of two to 1280 pixels or less; null if unreadable. */
    static Bitmap decode(String path) {
        // A null path gives null, so show reports it as unreadable.
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass only reads the size; decodeFile returns no bitmap while
        // inJustDecodeBounds is set.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // A 4000x3000 photo doubles the factor to 2 (2000) and then 4 (1000), so it decodes at
        // 1000x750. An unreadable file leaves the sizes at -1, the factor stays 1, and the second
        // decode gives null.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the image to the file as PNG; says whether it could. */
    static boolean save(Bitmap bitmap, String path) {
        File file = new File(path);
        // Parent folders are made first, so the path must have a parent folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An existing file is replaced; try-with-resources closes the stream even if compress
            // fails.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogManager.log(LogType.E, TAG, "保存图片失败：" + e.getMessage());
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_bar_menu:
                vu.startSelectPhotoAnim(true);
                break;
            case R.id.floatLayout:
            case R.id.cancel:
                vu.startSelectPhotoAnim(false);
                break;
            case R.id.takePhoto:
                vu.startSelectPhotoAnim(false);
                // The camera image goes through PhotoActionHelper to a cache file with
                // maxOutputWidth 1280, and comes back under REQUEST_TAKE_PHOTO.
                PhotoActionHelper.takePhoto(this).output(new File(getCacheDir(), "photo.png").getPath())
                        .maxOutputWidth(1280).requestCode(REQUEST_TAKE_PHOTO).startForResult();
                break;
            case R.id.selectPhoto:
                vu.startSelectPhotoAnim(false);
                // startActivityForResult throws when no app can handle the pick intent.
                try {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            REQUEST_GALLERY);
                } catch (Exception e) {
                    MobileUtil.showToast("打开系统图库失败");
                }
                break;
            case R.id.cancelClip:
                // Cancelling returns RESULT_CANCELED and writes nothing.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.clipImg:
                // With no image yet, the clip button opens the photo sheet instead.
                if (vu.clip_image_view.getDrawable() == null) {
                    vu.startSelectPhotoAnim(true);
                } else if (save(vu.clip_image_view.clip(maxWidth), output)) {
                    // The saved path comes back under the same extra name the caller used to set
                    // the output.
                    setResult(RESULT_OK, new Intent().putExtra(PhotoActionHelper.EXTRA_OUTPUT, output));
                    finish();
                } else {
                    MobileUtil.showToast("保存头像失败");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture, or one without data, leaves the current image unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_TAKE_PHOTO) {
            show(PhotoActionHelper.getOutputPath(data));
        } else if (requestCode == REQUEST_GALLERY) {
            // The gallery answers with a content URI, which is turned into a file path for decode.
            show(IOUtils.getPathByUri(this, data.getData()));
        }
    }
}
