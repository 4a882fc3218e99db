package com.meltara.smartwifi.module.smartrouter.PlugMall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.meltara.smartwifi.GatewayTestSupport;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.common.WifiWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Launcher;
import stubs.gateway.Billing;

/**
 * The plugin mall: the home tile opens the web mall on this machine; in the native mall a paid plugin's order
 * is refused while the payment is unpaid, taken once paid, and the plugin then installs from "mine".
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

    @Test
    public void paidPluginIsOrderedOnlyOncePaidThenInstalls() {
        Launcher launcher = GatewayTestSupport.login("u-mall", "13800000005");
        Activity mall = launcher.start(new Intent(RuntimeEnvironment.getApplication(), PluginMallActivity.class), -1);
        ListView plugins = mall.findViewById(R.id.pmList);
        assertTrue(launcher.runUntil(() -> plugins.getCount() == 3 && launcher.dialog() == null, 10000));
        plugins.performItemClick(null, 1, 1);
        launcher.runUntil(() -> launcher.current() instanceof PluginBuyActivity, 5000);
        GatewayTestSupport.click(launcher, R.id.piaBtnOk);
        launcher.runUntil(() -> launcher.current() instanceof PluginPayActivity && launcher.dialog() == null, 10000);
        GatewayTestSupport.click(launcher, R.id.ppaBtnOk);
        launcher.run(1000);
        assertEquals("订单未支付", GatewayTestSupport.toast());
        assertTrue(launcher.current() instanceof PluginPayActivity);

        Billing.setPaid(true);
        try {
            GatewayTestSupport.click(launcher, R.id.ppaBtnOk);
            assertTrue(launcher.runUntil(() -> launcher.current() instanceof PluginPaySucessActivity, 10000));
        } finally {
            Billing.setPaid(false);
        }
        GatewayTestSupport.click(launcher, R.id.ppsaBtnMyPlugin);
        assertTrue(launcher.runUntil(() -> launcher.current() == mall && plugins.getCount() == 1, 5000));
        plugins.performItemClick(null, 0, 0);
        launcher.runUntil(() -> launcher.current() instanceof PluginOptionActivity && launcher.dialog() == null, 10000);
        Activity option = launcher.current();
        assertEquals("安装插件", GatewayTestSupport.text(option, R.id.poaUninstall));
        GatewayTestSupport.click(launcher, R.id.poaUninstall);
        assertTrue(launcher.runUntil(() -> GatewayTestSupport.text(option, R.id.poaUninstall).equals("卸载插件"), 10000));
    }
}
