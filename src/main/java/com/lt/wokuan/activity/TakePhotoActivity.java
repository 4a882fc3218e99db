/*
 * Takes one square photo with the back camera. afterResume opens the camera and beforePause
 * releases it, while the SurfaceHolder callbacks track whether the preview surface exists; the
 * preview starts from whichever of the two arrives second. The shutter disables itself and hands
 * the JPEG to onPictureTaken. That method rotates the picture, crops it to the viewfinder frame,
 * shrinks it and saves it, then either finishes with RESULT_OK or restarts the preview so the user
 * can try again.
 */
package com.lt.wokuan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import com.lt.wokuan.R;
import com.lt.wokuan.base.BasePresenterActivity;
import com.lt.wokuan.util.MobileUtil;
import com.lt.wokuan.util.PhotoActionHelper;
import com.lt.wokuan.vu.TakePhotoVu;

import java.io.IOException;

/**
 * 拍照：the back camera's preview under the viewfinder; the shutter keeps the viewfinder's square,
 * at most maxOutputWidth wide, in the output file (PhotoActionHelper.takePhoto). A tap on the
 * viewfinder focuses. The screen is portrait only, the camera's picture landscape: it is turned
 * a quarter.
 */
public class TakePhotoActivity extends BasePresenterActivity<TakePhotoVu>
        implements SurfaceHolder.Callback, Camera.PictureCallback {
    /**
     * Non-null only between afterResume and beforePause; onClick treats null as having no camera
     * to act on.
     */
    private Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed, so afterResume knows whether the
     * holder can already take the preview.
     */
    private boolean surfaceReady;

    @Override
    protected Class<TakePhotoVu> getVuClass() {
        return TakePhotoVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        vu.surface_view.getHolder().addCallback(this);
    }

    @Override
    protected void afterResume() {
        super.afterResume();
        try {
            camera = Camera.open();
            // 90 degrees fits the preview to the portrait screen the base class forces; it turns
            // only the preview, not the picture data, which is why onPictureTaken rotates the
            // bitmap itself.
            camera.setDisplayOrientation(90);
        } catch (RuntimeException e) {
            MobileUtil.showToast("无法打开相机");
            finish();
            return;
        }
        if (surfaceReady) {
            startPreview();
        }
    }

    @Override
    protected void beforePause() {
        super.beforePause();
        // Releasing here frees the camera while this screen is in the background; afterResume
        // opens it again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(vu.surface_view.getHolder());
            camera.startPreview();
            // The shutter is enabled only once a preview runs, because takePicture needs an active
            // preview; onClick disables it again for each shot.
            vu.take_photo.setEnabled(true);
        } catch (IOException e) {
            MobileUtil.showToast("无法打开相机");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // If the camera is not open yet, afterResume starts the preview once it is.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void onClick(View v) {
        if (camera == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.viewfinder:
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                    // no active preview (e.g. while a picture is being taken): nothing to focus
                }
                break;
            case R.id.take_photo:
                // Stays disabled until startPreview runs again, so a second tap cannot call
                // takePicture before the first picture arrives.
                vu.take_photo.setEnabled(false);
                // Only the JPEG callback is passed; the preview stops after a picture, which is
                // why every failure path below calls startPreview.
                camera.takePicture(null, null, this);
                break;
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // decodeByteArray returns null for data it cannot decode, so that case is handled the same
        // as no data.
        Bitmap shot = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (shot == null) {
            MobileUtil.showToast("拍照失败，请重试");
            startPreview();
            return;
        }
        Matrix turn = new Matrix();
        turn.postRotate(90);
        // The quarter turn swaps width and height so the picture matches the portrait viewfinder
        // before the scale factors below are taken; filtering smooths the result.
        shot = Bitmap.createBitmap(shot, 0, 0, shot.getWidth(), shot.getHeight(), turn, true);
        Rect f = vu.viewfinder.frame();
        // Scale from viewfinder pixels to picture pixels, per axis: a 1080×1440 viewfinder and a
        // turned 3024×4032 picture give sx = sy = 2.8.
        float sx = shot.getWidth() / (float) vu.viewfinder.getWidth();
        float sy = shot.getHeight() / (float) vu.viewfinder.getHeight();
        // The side is the frame's shorter scaled side. A 600×600 frame centred at (540,720) gives
        // side 1680 and a square whose top-left corner is at (1512−840, 2016−840) = (672,1176).
        int side = (int) Math.min(f.width() * sx, f.height() * sy);
        Bitmap square = Bitmap.createBitmap(shot, (int) (f.centerX() * sx) - side / 2, (int) (f.centerY() * sy) - side / 2,
                side, side);
        // Without the extra, max is 0 and the square keeps its full size; otherwise a side of 1680
        // with max 640 becomes 640×640.
        int max = getIntent().getIntExtra(PhotoActionHelper.EXTRA_MAX_WIDTH, 0);
        if (max > 0 && side > max) {
            square = Bitmap.createScaledBitmap(square, max, max, true);
        }
        String output = getIntent().getStringExtra(PhotoActionHelper.EXTRA_OUTPUT);
        // On success the output path goes back to the caller in the result; on failure the camera
        // stays open and the preview restarts.
        if (PortraitActivity.save(square, output)) {
            setResult(RESULT_OK, new Intent().putExtra(PhotoActionHelper.EXTRA_OUTPUT, output));
            finish();
        } else {
            MobileUtil.showToast("保存照片失败");
            startPreview();
        }
    }
}
