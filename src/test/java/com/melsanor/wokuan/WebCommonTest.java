/*
 * Checks that a WebCommon screen taken from setup through destroy at once stays closed when its
 * page-load timeout fires later. The test waits on the real clock past that timeout, then drains
 * the main looper so any callback the timeout posted runs against the destroyed activity. The test
 * passes only if nothing throws.
 */
package com.melsanor.wokuan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The regional version's web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebCommonTest {

    @Test
    public void aPageClosedWhileItLoadsStaysClosed() throws InterruptedException {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebCommon.class)
                .putExtra("url", "http://service.example/phoneservice/knowlege.htm");
        Robolectric.buildActivity(WebCommon.class, page).setup().pause().stop().destroy();
        Thread.sleep(10500); // past the page's load timeout
        shadowOf(Looper.getMainLooper()).idle();
    }
}
