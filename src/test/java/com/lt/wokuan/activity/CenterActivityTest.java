/*
 * Sets the avatar from Center in two ways and checks sign-out. A 300x200 gallery picture is
 * cropped in PortraitActivity to a square, and the same square shows in Center and then in Mine. A
 * 1600x1200 camera JPEG handed to TakePhotoActivity comes back square and at most 800 px wide.
 * Logout resets uid and token to their defaults and returns to LoginActivity.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.lt.wokuan.R;
import com.lt.wokuan.util.IOUtils;
import com.lt.wokuan.util.MobileUtil;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import start.Accounts;
import start.ScreenTest;

/** Center, reached from Mine: the avatar from the gallery cropped square or from the camera, and logout. */
public class CenterActivityTest extends ScreenTest {

    /**
     * Signs in, then opens Center through Mine's user info row; the phone number on screen
     * confirms that Center shows this user.
     */
    private void openCenter() {
        Accounts.logIn("13812345678", "secret1");
        open(MineActivity.class);
        tap(R.id.userInfoLayout);
        assertTrue(reaches(CenterActivity.class) && shows("13812345678"));
    }

    @Test
    public void anAvatarFromTheGalleryIsCroppedSquare() throws Exception {
        File picture = new File(app.getCacheDir(), "gallery.png");
        // Wider than it is tall, so a square crop has to remove the sides.
        Bitmap wide = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        openCenter();
        Activity center = launcher.current();
        tap(R.id.photoLayout);
        launcher.dialog().findViewById(R.id.gallery).performClick();
        // Lets the click's work run. The ACTION_PICK intent is for another app, so the launcher
        // records it in outside instead of starting it.
        launcher.run(100);
        Intent pick = launcher.outside.get(0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers as the gallery would, with the picture's file Uri, which starts the cropping
        // screen.
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(reaches(PortraitActivity.class));
        // clipImg confirms the crop, and the portrait file is written before Center returns.
        tap(R.id.clipImg);
        assertTrue(reaches(CenterActivity.class));
        assertTrue(IOUtils.hasPortraitImg());
        Bitmap portrait = BitmapFactory.decodeFile(IOUtils.PORTRAIT_IMG_PATH);
        assertEquals(portrait.getWidth(), portrait.getHeight());
        // Center shows the saved file at its own width, not a scaled copy.
        assertEquals(portrait.getWidth(), shownPhotoWidth());
        tap(R.id.action_bar_back);
        assertTrue(reaches(MineActivity.class));
        // Mine shows the same portrait after going back.
        assertEquals(portrait.getWidth(), shownPhotoWidth());
    }

    @Test
    public void anAvatarFromTheCameraKeepsTheViewfindersSquare() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        openCenter();
        tap(R.id.photoLayout);
        launcher.dialog().findViewById(R.id.takePhoto).performClick();
        assertTrue(reaches(TakePhotoActivity.class));
        // A 4:3 shot handed directly to onPictureTaken as if the camera had taken it; the camera
        // argument is null.
        Bitmap shot = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ((TakePhotoActivity) launcher.current()).onPictureTaken(jpeg.toByteArray(), null);
        assertTrue(reaches(CenterActivity.class));
        Bitmap portrait = BitmapFactory.decodeFile(IOUtils.PORTRAIT_IMG_PATH);
        assertEquals(portrait.getWidth(), portrait.getHeight());
        // The square is never larger than 800 px, even though the shot is 1600 wide.
        assertTrue(portrait.getWidth() <= 800);
        assertEquals(portrait.getWidth(), shownPhotoWidth());
    }

    /** The width of the picture the screen's photo shows, after a layout pass. */
    private int shownPhotoWidth() {
        ImageView photo = (ImageView) launcher.current().findViewById(R.id.photo);
        // A layout pass runs first because the drawable may be set or scaled only during layout.
        photo.requestLayout();
        launcher.run(100);
        return ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void logoutClearsTheSession() {
        openCenter();
        tap(R.id.exitBtn);
        // Confirms the logout in the dialog that exitBtn opens.
        launcher.dialog().findViewById(R.id.ok).performClick();
        assertTrue(reaches(LoginActivity.class));
        // Both uid and token fall back to the default "0", which shows they were removed from
        // base_info.
        assertEquals("0", MobileUtil.getShareValue("base_info", "uid", "0"));
        assertEquals("0", MobileUtil.getShareValue("base_info", "token", "0"));
        assertFalse(launcher.texts().contains("13812345678"));
    }
}
