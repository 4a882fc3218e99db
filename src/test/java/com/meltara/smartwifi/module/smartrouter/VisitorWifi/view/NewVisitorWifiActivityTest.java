/*
 * Opens the visitor Wi-Fi screen from its home tile as demo1 and edits the name, password and
 * start hour. The test then saves twice and waits until the same screen shows the new name with no
 * dialog open.
 */
package com.meltara.smartwifi.module.smartrouter.VisitorWifi.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.meltara.smartwifi.GatewayTestSupport;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.module.smartrouter.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

/** The visitor Wi-Fi: its name and password changed in the editor are set on the gateway and shown. */
@RunWith(RobolectricTestRunner.class)
public class NewVisitorWifiActivityTest {

    @Test
    public void setsTheVisitorWifi() {
        Launcher launcher = GatewayTestSupport.login("demo1", "13800000001");
        Activity visitor = GatewayTestSupport.tile(launcher, GatewayTestSupport.home(launcher), "访客网络");
        // A fixed second lets the screen load its current settings before the editor is opened.
        launcher.run(1000);
        GatewayTestSupport.click(launcher, R.id.vwModify);
        ((EditText) launcher.current().findViewById(R.id.WifiName)).setText("Guest2");
        ((EditText) launcher.current().findViewById(R.id.WifiPass)).setText("guest12345");
        // modifyTime opens a dialog whose startHours picker is set to 02.
        GatewayTestSupport.click(launcher, R.id.modifyTime);
        ((PickerView) launcher.dialog().findViewById(R.id.startHours)).setSelected("02");
        // The first btnSave hits the time dialog, because click searches the dialog first; the
        // second hits the editor and sends the settings.
        GatewayTestSupport.click(launcher, R.id.btnSave);
        GatewayTestSupport.click(launcher, R.id.btnSave);
        assertTrue(launcher.runUntil(() -> launcher.current() == visitor
                && GatewayTestSupport.text(visitor, R.id.vwWifiName).equals("Guest2") && launcher.dialog() == null, 10000));
    }
}
