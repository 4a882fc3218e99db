/*
 * Runs the regional speed-up flow end to end: the shell opens the regional shell, its PopSpeed
 * prompt opens MainSpeed_HN, and two taps on speedctl start and then stop a boost on the "hn"
 * SpeedLine. Progress is read from the static MainSpeed_HN.info, whose online field the test polls
 * with idleUntil, and from the line's activeType.
 */
package com.melsanor.wokuan.speed;

import static com.lt.wokuan.OldApp.idleUntil;
import static com.lt.wokuan.OldApp.next;
import static com.lt.wokuan.OldApp.pickLength;
import static com.lt.wokuan.OldApp.prompt;
import static com.lt.wokuan.OldApp.joinWifi;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.lt.wokuan.OldApp;
import com.lt.wokuan.R;
import com.melsanor.wokuan.Wokuan3LayerHN;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.old.SpeedLine;
import stubs.old.SpeedServer;

@RunWith(RobolectricTestRunner.class)
public class MainSpeed_HNTest {

    @Test
    public void theRegionalScreenSpeedsTheLineDownstreamAndStops() {
        SpeedLine line = SpeedServer.LINES.get("hn");
        com.lt.wokuan.Wokuan3Layer home = OldApp.shell();
        prompt(home.findViewById(R.id.webview2), "SwitchTabWork", "100");
        Wokuan3LayerHN shell = next(home, Wokuan3LayerHN.class);
        prompt(shell.findViewById(R.id.webview2), "PopSpeed", "[]");
        MainSpeed_HN speed = next(shell, MainSpeed_HN.class);
        // Wi-Fi is joined only after wokuanSrv is set; the next wait then needs online at 0 and no
        // pending clicks before the first tap.
        idleUntil(() -> speed.wokuanSrv != null);
        joinWifi();
        idleUntil(() -> MainSpeed_HN.info.online == 0 && speed.clickCount == 0);
        assertEquals("50", MainSpeed_HN.info.strUpSpeed);

        speed.findViewById(R.id.speedctl).performClick();
        // pickLength(0, 20) makes the choice in the duration picker; while online is 4 the line
        // must report activeType 2, and -1 once the second tap has stopped it.
        pickLength(0, 20);
        idleUntil(() -> MainSpeed_HN.info.online == 4);
        assertNotEquals("6000", MainSpeed_HN.info.leftHour); // the bag's hours, not the free look
        assertEquals(2, line.activeType());
        speed.findViewById(R.id.speedctl).performClick();
        idleUntil(() -> line.activeType() == -1);
    }
}
