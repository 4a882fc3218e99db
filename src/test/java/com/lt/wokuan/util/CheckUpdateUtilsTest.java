/*
 * Publishes a new release on the server, launches the app, accepts the update dialog and checks
 * that the downloaded package reaches the installer. The app may end itself while the download
 * completes, so an exit request is caught as expected. The install intent is then taken either
 * from the intents sent outside the app or from the current screen's next started activity.
 */
package com.lt.wokuan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lt.wokuan.R;
import com.lt.wokuan.activity.AppScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import start.ExitGuard;
import stubs.app.AppServer;

/** The update offered at start: the package is downloaded from the server and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateUtilsTest extends AppScreens {

    @Test
    public void anUpdateDownloadsThePackageAndRaisesTheInstaller() throws Exception {
        AppServer.term.release(7, 1, "新版本：更快的提速");
        laterRun();
        try {
            launch();
            assertTrue(launcher.runUntil(() -> launcher.dialog() != null && onScreen("新版本：更快的提速"), 5000));
            launcher.dialog().findViewById(R.id.check_version_update_btn).performClick();
            // The result is not asserted, because the exit request can cut this wait short.
            launcher.runUntil(() -> !launcher.outside.isEmpty(), 10000);
        } catch (ExitGuard.ExitRequest expected) {
            // the app ends itself once the installer has the package
        }
        Intent install = launcher.outside.isEmpty() ? shadowOf(launcher.current()).getNextStartedActivity()
                : launcher.outside.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the intent points at holds the package body the server served for release 7.
        assertEquals("release package wokuan-7.apk",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }
}
