/*
 * Starts the one-key check from the home tile as demo1 and waits up to 20 seconds. The wait ends
 * when the findings list has entries and nc_onekey_layout is visible again.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkExamination.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.meltara.smartwifi.GatewayTestSupport;
import com.meltara.smartwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

/** The network check-up runs through the gateway's Wi-Fi and devices and lists its findings. */
@RunWith(RobolectricTestRunner.class)
public class NetworkExaminationActivityTest {

    @Test
    public void checksTheNetwork() {
        Launcher launcher = GatewayTestSupport.login("demo1", "13800000001");
        Activity check = GatewayTestSupport.tile(launcher, GatewayTestSupport.home(launcher), "网络体检");
        GatewayTestSupport.click(launcher, R.id.nc_onekey_check);
        ListView findings = check.findViewById(R.id.nc_lsit);
        View gauge = check.findViewById(R.id.bgdScanProgress);
        // The gauge is drawn onto an off-screen 200 by 200 bitmap on every poll, so its drawing
        // code runs during the check and anything it throws fails the test.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertTrue(launcher.runUntil(() -> { gauge.draw(canvas); return findings.getCount() > 0
                && check.findViewById(R.id.nc_onekey_layout).getVisibility() == View.VISIBLE; }, 20000));
    }
}
