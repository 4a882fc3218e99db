package com.lt.wokuan.school;

import static com.lt.wokuan.OldApp.idleUntil;
import static com.lt.wokuan.OldApp.next;
import static com.lt.wokuan.OldApp.pickLength;
import static com.lt.wokuan.OldApp.prompt;
import static com.lt.wokuan.OldApp.joinWifi;
import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import com.lt.wokuan.OldApp;
import com.lt.wokuan.R;
import com.lt.wokuan.Wokuan3Layer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.old.SpeedLine;
import stubs.old.SpeedServer;

@RunWith(RobolectricTestRunner.class)
public class MainSpeed_SchoolTest {

    @Test
    public void theSchoolBagSpeedsTheCampusLineUpAndStops() {
        SpeedLine line = SpeedServer.LINES.get("xyb");
        Wokuan3Layer shell = OldApp.shell();
        WebView web = shell.findViewById(R.id.webview2);
        prompt(web, "SwitchWorkMode", "1");
        prompt(web, "PopSpeedBag", "2");
        MainSpeed_SchoolBag speed = next(shell, MainSpeed_SchoolBag.class);
        idleUntil(() -> speed.wokuanSrv != null);
        joinWifi();
        idleUntil(() -> MainSpeed_SchoolBag.info.online == 0 && speed.clickCount == 0);
        assertEquals("50", MainSpeed_SchoolBag.info.strUpSpeed);

        speed.findViewById(1004).performClick();
        pickLength(1, 0);
        idleUntil(() -> MainSpeed_SchoolBag.info.online == 4);
        assertEquals(2, line.activeType());
        speed.findViewById(1004).performClick();
        idleUntil(() -> line.activeType() == -1);
    }
}
