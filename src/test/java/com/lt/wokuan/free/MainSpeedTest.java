/*
 * Drives the older shell's free speed-up screen, opened by its web page's PopSpeed prompt. The
 * test waits for the service to bind, joins Wi-Fi, books through the length dialog, stops the
 * speed-up and then opens the licence page. State is read from the static MainSpeed.info and from
 * PhoneServer.FREE, whose active type is 0 while the speed-up runs and -1 once it stops.
 */
package com.lt.wokuan.free;

import static com.lt.wokuan.OldApp.idleUntil;
import static com.lt.wokuan.OldApp.next;
import static com.lt.wokuan.OldApp.prompt;
import static com.lt.wokuan.OldApp.url;
import static com.lt.wokuan.OldApp.joinWifi;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.lt.wokuan.OldApp;
import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;
import com.lt.wokuan.Wokuan3Layer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.old.PhoneServer;

@RunWith(RobolectricTestRunner.class)
public class MainSpeedTest {

    @Test
    public void theFreeSpeedUpBooksHalfAnHourAndStops() {
        // This is the free time left before any booking, read from the server; the screen shows it
        // divided by 60.
        int before = PhoneServer.FREE.left(0);
        Wokuan3Layer shell = OldApp.shell();
        prompt(shell.findViewById(R.id.webview2), "PopSpeed", "[]");
        MainSpeed speed = next(shell, MainSpeed.class);
        // The service connection must be set before any click can reach the server.
        idleUntil(() -> speed.wokuanSrv != null);
        joinWifi();
        // The wait also needs clickCount back at 0, so the first click starts from an idle screen.
        idleUntil(() -> MainSpeed.info.leftHour != null && speed.clickCount == 0);
        // The minutes are shown as hours, so 90 minutes left reads 1.5.
        assertEquals(String.valueOf(before / 60f), MainSpeed.info.leftHour);

        // The same view toggles: this first click books, and the second one below stops.
        speed.findViewById(1004).performClick();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "预约时长(小时)".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // Choosing the dialog's negative button leads to online 4 and the free line active with
        // type 0.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> MainSpeed.info.online == 4);
        assertEquals(0, PhoneServer.FREE.activeType());

        speed.findViewById(1004).performClick();
        // The second click stops the speed-up: online returns to 0 and the server's active type to
        // -1.
        idleUntil(() -> MainSpeed.info.online == 0 && PhoneServer.FREE.activeType() == -1);
        assertEquals("停止提速成功！", ShadowToast.getTextOfLatestToast());

        speed.findViewById(R.id.ivReadLic).performClick();
        WebCommon lic = next(speed, WebCommon.class);
        // The licence page opens with its common title bar hidden.
        assertEquals(View.GONE, lic.findViewById(R.id.layout_commontitle).getVisibility());
        assertEquals("http://speed.example/phoneservice/knowlege.htm", url(lic.findViewById(R.id.webview)));
    }
}
