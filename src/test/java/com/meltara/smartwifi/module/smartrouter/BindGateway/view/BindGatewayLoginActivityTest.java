/*
 * Logs in a user with no binding, lets the home ask to bind, and runs the shared bind steps. The
 * home that comes back must show the gateway's title, the plugin mall as its only tile and a
 * hidden permission button.
 */
package com.meltara.smartwifi.module.smartrouter.BindGateway.view;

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
 * A new user without a gateway binds the one on his Wi-Fi (LAN search, admin login, SDK and gateway-server
 * binding); its super user already bound it, so he comes back to a home that shows him only the plugin mall.
 */
@RunWith(RobolectricTestRunner.class)
public class BindGatewayLoginActivityTest {

    @Test
    public void newUserBindsTheGatewayAndAsNormalUserSeesOnlyTheMall() {
        Launcher launcher = GatewayTestSupport.login("u-bind", "13800000002");
        GatewayTestSupport.home(launcher);
        Activity home = GatewayTestSupport.bind(launcher);
        assertEquals("Home-Gateway", GatewayTestSupport.text(home, R.id.srhTitle));
        assertEquals("插件商城", GatewayTestSupport.tiles(home));
        // INVISIBLE, not GONE, is asserted, so the button must still take its space in the layout.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.srhPermission).getVisibility());
    }
}
