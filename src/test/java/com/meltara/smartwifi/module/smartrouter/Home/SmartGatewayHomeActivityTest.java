/*
 * Opens the home as demo1, for whom home() ends on a loaded Wi-Fi name with no bind step. The test
 * then checks the title, all six tile titles and a visible permission button.
 */
package com.meltara.smartwifi.module.smartrouter.Home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.meltara.smartwifi.GatewayTestSupport;
import com.meltara.smartwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

/**
 * The gateway home of the gateway's super user: SDK authenticated with the gateway server's token, the bound
 * gateway's name, Wi-Fi name and device count, all six tiles and the permission manager.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartGatewayHomeActivityTest {

    @Test
    public void superUserSeesHisGatewayAndEveryTile() {
        Launcher launcher = GatewayTestSupport.login("demo1", "13800000001");
        Activity home = GatewayTestSupport.home(launcher);
        assertEquals("Home-Gateway", GatewayTestSupport.text(home, R.id.srhTitle));
        // The expected string follows the adapter order, because tiles() joins titles by position.
        assertEquals("WiFi设置,网络体检,上网终端,防蹭网,访客网络,插件商城", GatewayTestSupport.tiles(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.srhPermission).getVisibility());
    }
}
