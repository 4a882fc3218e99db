/*
 * Logs a known account in, opens Home and taps the gateway menu item, then waits up to 20 s for
 * the gateway module's home screen with a dialog that has an OK button.
 */
package com.lt.wokuan.view;

import static org.junit.Assert.assertTrue;

import com.lt.wokuan.activity.AppScreens;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.module.smartrouter.Home.ControlSmartRouterHome;
import com.meltara.smartwifi.module.smartrouter.Home.SmartGatewayHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Accounts;

/**
 * Home's GATEWAY item opens the smart-gateway module for the logged-in user: Home hands the module the user its
 * server knows, the module signs in to the gateway SDK with him and, as he has no gateway yet, offers to bind one.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGridLayoutTest extends AppScreens {

    @Test
    public void theGatewayItemOpensTheModuleForTheLoggedInUser() {
        ControlSmartRouterHome.getObj().activityDestroy(); // the module as a new process has it (other tests leave it in use)
        // The account is logged in before Home opens, so Home has a user to pass to the module.
        Accounts.logIn("13800000009", "pass1234");
        home();
        tapMenu("智能网关");
        // The screen, the dialog and its OK button are checked together in one wait, since the
        // dialog can appear after the screen.
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof SmartGatewayHomeActivity
                && launcher.dialog() != null && launcher.dialog().findViewById(R.id.msgBtnOk) != null, 20000));
    }
}
