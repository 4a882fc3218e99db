/*
 * Tests the older shell's general speed-up bag screen on the jtb line: the settings prompt off
 * Wi-Fi, expired bags with nothing left, and a booking whose minutes run down. open starts the
 * screen from the shell's PopSpeedBag prompt, waits for its service and joins Wi-Fi only when
 * asked. Time is shifted through the static SpeedLine.clockOffsetMillis, and each test undoes its
 * shift in finally so the offset does not carry into other tests.
 */
package com.lt.wokuan.speedbag;

import static com.lt.wokuan.OldApp.dialog;
import static com.lt.wokuan.OldApp.idleUntil;
import static com.lt.wokuan.OldApp.next;
import static com.lt.wokuan.OldApp.pickLength;
import static com.lt.wokuan.OldApp.prompt;
import static com.lt.wokuan.OldApp.joinWifi;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.lt.wokuan.OldApp;
import com.lt.wokuan.R;
import com.lt.wokuan.Wokuan3Layer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.old.SpeedLine;
import stubs.old.SpeedServer;

@RunWith(RobolectricTestRunner.class)
public class MainSpeed_BagTest {

    /**
     * Without onWifi the screen sees no Wi-Fi connection when it is first used.
     */
    static MainSpeed_Bag open(boolean onWifi) {
        Wokuan3Layer shell = OldApp.shell();
        prompt(shell.findViewById(R.id.webview2), "PopSpeedBag", "1");
        MainSpeed_Bag speed = next(shell, MainSpeed_Bag.class);
        idleUntil(() -> speed.wokuanSrv != null);
        if (onWifi)
            joinWifi();
        return speed;
    }

    @Test
    public void offWifiTheScreenSendsTheUserToTheSettings() {
        MainSpeed_Bag speed = open(false);
        speed.findViewById(1004).performClick();
        // The negative button of the Wi-Fi prompt is the one that opens the settings.
        dialog("当前WiFi未连接，进入网络设置？").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the started intent be recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(speed).getNextStartedActivity().getAction());
    }

    @Test
    public void onceTheBagsExpireThereAreNoMinutesToBook() {
        // Thirty-one days is 2,678,400,000 ms, more than an int can hold, so the product starts
        // from a long; moving the clock this far makes the bags expire.
        SpeedLine.clockOffsetMillis += 31L * 24 * 3600 * 1000;
        try {
            MainSpeed_Bag speed = open(true);
            idleUntil(() -> MainSpeed_Bag.info.online == 0 && speed.clickCount == 0);
            assertEquals("0", MainSpeed_Bag.info.leftHour);
            // With nothing left, the ivToSX view is hidden.
            assertEquals(View.GONE, speed.findViewById(R.id.ivToSX).getVisibility());
            speed.findViewById(1004).performClick();
            // A booking click with no minutes left raises the used-up message.
            dialog("您的上行提速时长已经用完，您可以购买提速包获取更多时长");
        } finally {
            SpeedLine.clockOffsetMillis -= 31L * 24 * 3600 * 1000;
        }
    }

    @Test
    public void anUpstreamBagSpeedsUpForThePickedMinutesWhichRunDownUntilItStops() {
        SpeedLine line = SpeedServer.LINES.get("jtb");
        // These are the upstream minutes left before booking; upstream bookings show as active
        // type 1.
        int before = line.left(1);
        MainSpeed_Bag speed = open(true);
        idleUntil(() -> MainSpeed_Bag.info.online == 0 && speed.clickCount == 0);
        assertEquals("8", MainSpeed_Bag.info.strUpSpeed);

        speed.findViewById(1004).performClick();
        pickLength(0, 30);
        idleUntil(() -> MainSpeed_Bag.info.online == 4);
        assertEquals("联通沃宽提速成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, line.activeType());

        // Ten minutes is 600,000 ms, which fits in an int.
        SpeedLine.clockOffsetMillis += 10 * 60000;
        try {
            speed.findViewById(R.id.btnrefresh).performClick();
            // After the refresh the shown value drops by the ten minutes that passed, so 120 left
            // becomes 110.
            idleUntil(() -> String.valueOf(before - 10).equals(MainSpeed_Bag.info.leftHour));
            speed.findViewById(1004).performClick();
            idleUntil(() -> line.activeType() == -1 && speed.clickCount == 0);
            // After the stop, the server holds the same reduced number of minutes.
            assertEquals(before - 10, line.left(1));
        } finally {
            SpeedLine.clockOffsetMillis -= 10 * 60000;
        }
    }
}
