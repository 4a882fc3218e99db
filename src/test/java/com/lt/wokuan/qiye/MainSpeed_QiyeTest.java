/*
 * Walks the older shell to its enterprise work tab, opens the enterprise bag screen, then books a
 * speed-up on SpeedServer's qyb line and stops it. Each prompt makes the shell start the next
 * screen, which next returns, so the prompts must come in this order.
 */
package com.lt.wokuan.qiye;

import static com.lt.wokuan.OldApp.idleUntil;
import static com.lt.wokuan.OldApp.next;
import static com.lt.wokuan.OldApp.pickLength;
import static com.lt.wokuan.OldApp.prompt;
import static com.lt.wokuan.OldApp.joinWifi;
import static org.junit.Assert.assertEquals;

import com.lt.wokuan.OldApp;
import com.lt.wokuan.R;
import com.lt.wokuan.Wokuan3Layer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.old.SpeedLine;
import stubs.old.SpeedServer;

@RunWith(RobolectricTestRunner.class)
public class MainSpeed_QiyeTest {

    @Test
    public void theEnterpriseShellsBagSpeedsTheLineUpAndStops() {
        SpeedLine line = SpeedServer.LINES.get("qyb");
        Wokuan3Layer home = OldApp.shell();
        prompt(home.findViewById(R.id.webview2), "SwitchTabWork", "2");
        // Switching to tab 2 starts a second shell, and the bag prompt goes to that new shell's
        // page.
        Wokuan3Layer shell = next(home, Wokuan3Layer.class);
        prompt(shell.findViewById(R.id.webview2), "PopSpeedBag", "1");
        MainSpeed_QiyeBag speed = next(shell, MainSpeed_QiyeBag.class);
        idleUntil(() -> speed.wokuanSrv != null);
        joinWifi();
        idleUntil(() -> MainSpeed_QiyeBag.info.online == 0 && speed.clickCount == 0);
        // The upstream speed shown for this line is 8.
        assertEquals("8", MainSpeed_QiyeBag.info.strUpSpeed);

        speed.findViewById(1004).performClick();
        // A length is picked in the booking dialog before the speed-up starts.
        pickLength(0, 45);
        idleUntil(() -> MainSpeed_QiyeBag.info.online == 4);
        // On this line the booking runs with active type 1.
        assertEquals(1, line.activeType());
        speed.findViewById(1004).performClick();
        // The stop is confirmed on the line itself, whose active type returns to -1.
        idleUntil(() -> line.activeType() == -1);
    }
}
