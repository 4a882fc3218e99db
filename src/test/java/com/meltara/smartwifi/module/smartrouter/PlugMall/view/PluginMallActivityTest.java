package com.meltara.smartwifi.module.smartrouter.PlugMall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meltara.smartwifi.GatewayTestSupport;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.WifiWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

/**
 * The plugin mall: the home tile opens the web mall on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginMallActivityTest {

    @Test
    public void homeTileOpensTheWebMallOnThisMachine() {
        Launcher launcher = GatewayTestSupport.login("demo1", "13800000001");
        Activity web = GatewayTestSupport.tile(launcher, GatewayTestSupport.home(launcher), "插件商城");
        assertTrue(web instanceof WifiWebActivity);
        assertEquals("http://127.0.0.1:8080/pluginsmall/index.html", web.getIntent().getStringExtra("web_url"));
    }
}
