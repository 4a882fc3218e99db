/*
 * Makes u-wifi an admin of the gateway, then renames the Wi-Fi from the WiFi settings tile and
 * reads the new name back on that screen. It then unbinds, and the original home must come back
 * with a dialog and the unloaded Wi-Fi name mark.
 */
package com.meltara.smartwifi.module.smartrouter.WifiSetting.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.meltara.smartwifi.GatewayTestSupport;
import com.meltara.smartwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

/**
 * Wi-Fi settings of an admin: the Wi-Fi renamed on the gateway shows on the home, and unbinding the gateway
 * (SDK and gateway server) leaves a home that asks to bind one.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingActivityTest {

    @Test
    public void renamesTheWifiThenUnbindsTheGateway() throws Exception {
        Launcher launcher = GatewayTestSupport.login("u-wifi", "13800000003");
        // login must come first with the same uid, because admin binds this user and grants the
        // role to it.
        Activity home = GatewayTestSupport.admin(launcher, "u-wifi");
        GatewayTestSupport.tile(launcher, home, "WiFi设置");
        // The settings screen opens with a message dialog that has to be confirmed before its
        // controls are used.
        GatewayTestSupport.click(launcher, R.id.msgBtnOk);
        launcher.run(1000);
        GatewayTestSupport.click(launcher, R.id.wsModifyWifiName);
        ((EditText) launcher.current().findViewById(R.id.editText)).setText("Family5G");
        GatewayTestSupport.click(launcher, R.id.wmnModify);
        launcher.runUntil(() -> launcher.current() instanceof WifiSettingActivity, 5000);
        // A fixed two seconds lets the settings screen reload the name from the gateway before it
        // is read.
        launcher.run(2000);
        assertEquals("Family5G", GatewayTestSupport.text(launcher.current(), R.id.wsWifiName));

        // btnUnbind asks for confirmation, and msgBtnOk gives it.
        GatewayTestSupport.click(launcher, R.id.btnUnbind);
        GatewayTestSupport.click(launcher, R.id.msgBtnOk);
        // The original home instance must be on top again with a message dialog, and its Wi-Fi
        // name must be back to the unloaded - mark.
        assertTrue(launcher.runUntil(() -> launcher.current() == home && launcher.dialog() != null
                && launcher.dialog().findViewById(R.id.msgDlgContent) != null, 20000));
        assertTrue(GatewayTestSupport.text(home, R.id.srhWifiName).startsWith("-"));
    }
}
