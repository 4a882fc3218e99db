package com.lt.wokuan.view;

import static org.junit.Assert.assertTrue;

import com.lt.wokuan.activity.AppScreens;
import com.meltara.smartwifi.GatewayTestSupport;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.module.smartrouter.Home.SmartGatewayHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's GATEWAY item opens the smart-gateway module for the logged-in user, on his gateway. */
@RunWith(RobolectricTestRunner.class)
public class MyGridLayoutTest extends AppScreens {

    @Test
    public void theGatewayItemOpensTheUsersGateway() {
        GatewayTestSupport.login("demo1", "13800000001");
        home();
        tapMenu("智能网关");
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof SmartGatewayHomeActivity
                && GatewayTestSupport.text(launcher.current(), R.id.srhWifiName).equals("Home-2.4G"), 20000));
    }
}
