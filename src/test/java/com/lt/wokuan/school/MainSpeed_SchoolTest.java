/*
 * Switches the older shell to school mode, opens the school bag screen for the xyb line, books a
 * speed-up and stops it. It then checks that a refresh still finishes when a web page answers
 * instead of the server. The temporary route replaces the bag endpoint and is restored by
 * registering SpeedServer again in finally, so later tests see the normal server.
 */
package com.lt.wokuan.school;

import static com.lt.wokuan.OldApp.idleUntil;
import static com.lt.wokuan.OldApp.next;
import static com.lt.wokuan.OldApp.pickLength;
import static com.lt.wokuan.OldApp.prompt;
import static com.lt.wokuan.OldApp.joinWifi;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.lt.wokuan.OldApp;
import com.lt.wokuan.R;
import com.lt.wokuan.Wokuan3Layer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;
import stubs.old.SpeedLine;
import stubs.old.SpeedServer;

@RunWith(RobolectricTestRunner.class)
public class MainSpeed_SchoolTest {

    @Test
    public void theSchoolBagSpeedsTheCampusLineUpAndStops() throws InterruptedException {
        SpeedLine line = SpeedServer.LINES.get("xyb");
        Wokuan3Layer shell = OldApp.shell();
        WebView web = shell.findViewById(R.id.webview2);
        // Both prompts go to the same page before next looks for the screen that was started.
        prompt(web, "SwitchWorkMode", "1");
        prompt(web, "PopSpeedBag", "2");
        MainSpeed_SchoolBag speed = next(shell, MainSpeed_SchoolBag.class);
        idleUntil(() -> speed.wokuanSrv != null);
        joinWifi();
        idleUntil(() -> MainSpeed_SchoolBag.info.online == 0 && speed.clickCount == 0);
        // The upstream speed shown for this line is 50.
        assertEquals("50", MainSpeed_SchoolBag.info.strUpSpeed);

        speed.findViewById(1004).performClick();
        pickLength(1, 0);
        idleUntil(() -> MainSpeed_SchoolBag.info.online == 4);
        // On this line the booking runs with active type 2.
        assertEquals(2, line.activeType());
        speed.findViewById(1004).performClick();
        idleUntil(() -> line.activeType() == -1 && speed.clickCount == 0);
        Thread.sleep(500); // the bags' answer that follows the status
        // Draining the main looper after the wait delivers that later answer before the route is
        // replaced.
        shadowOf(Looper.getMainLooper()).idle();

        // Any request under this path now gets a plain HTML page with status 200.
        StubServer.route("portal.example", "/wkServer/vipBod/", r -> StubServer.Response.text(200, "text/html", "<html/>"));
        try {
            speed.OnRefreshButtonClick(); // a page answers, not the server
            // clickCount returning to 0 shows that the refresh finished despite the unexpected
            // body.
            idleUntil(() -> speed.clickCount == 0);
        } finally {
            SpeedServer.register();
        }
    }
}
