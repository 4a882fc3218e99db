/*
 * Exercises the plugin mall, each test with its own user so that orders do not mix. The home tile
 * must open WifiWebActivity with the mall's web address, while the native PluginMallActivity is
 * started directly. mall() waits for its catalogue of three, and buy() taps one entry and waits
 * for PluginBuyActivity. Billing.setPaid controls whether a payment check passes.
 */
package com.meltara.smartwifi.module.smartrouter.PlugMall.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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
 * The plugin mall: the home tile opens the web mall on this machine; the native mall (started by its name: nothing
 * in the app links to it) orders a paid plugin only once it is paid, a free one at once, and installs an ordered one
 * on the gateway; a plugin's trial is taken once.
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

    /** The native mall of a logged-in user, its catalogue loaded. */
    private static Activity mall(Launcher launcher) {
        // Precondition: a login has run. The catalogue must hold exactly three plugins, and the
        // wait also needs every dialog closed.
        Activity mall = launcher.start(new Intent(RuntimeEnvironment.getApplication(), PluginMallActivity.class), -1);
        ListView plugins = mall.findViewById(R.id.pmList);
        assertTrue(launcher.runUntil(() -> plugins.getCount() == 3 && launcher.dialog() == null, 10000));
        return mall;
    }

    /** Taps the mall's plugin at this position and waits for the screen that sells it. */
    private static Activity buy(Launcher launcher, Activity mall, int position) {
        ((ListView) mall.findViewById(R.id.pmList)).performItemClick(null, position, position);
        launcher.runUntil(() -> launcher.current() instanceof PluginBuyActivity, 5000);
        return launcher.current();
    }

    @Test
    public void paidPluginIsOrderedOnlyOncePaid() {
        Launcher launcher = GatewayTestSupport.login("u-mall", "13800000005");
        Activity mall = mall(launcher);
        ListView plugins = mall.findViewById(R.id.pmList);
        // Position 1 is the paid plugin in this catalogue, so ordering leads through
        // PluginPayActivity.
        buy(launcher, mall, 1);
        GatewayTestSupport.click(launcher, R.id.piaBtnOk);
        launcher.runUntil(() -> launcher.current() instanceof PluginPayActivity && launcher.dialog() == null, 10000);
        GatewayTestSupport.click(launcher, R.id.ppaBtnOk);
        // A fixed second is run instead of a wait, because the result to check is that the screen
        // does not move and a refusal toast appears.
        launcher.run(1000);
        assertEquals("订单未支付", GatewayTestSupport.toast());
        assertTrue(launcher.current() instanceof PluginPayActivity);

        // With billing now reporting paid, the same OK tap must reach the success screen.
        Billing.setPaid(true);
        GatewayTestSupport.click(launcher, R.id.ppaBtnOk);
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof PluginPaySucessActivity, 10000));
        GatewayTestSupport.click(launcher, R.id.ppsaBtnMyPlugin);
        // My-plugins returns to the same mall instance, which now lists only the owned plugin.
        assertTrue(launcher.runUntil(() -> launcher.current() == mall && plugins.getCount() == 1, 5000));
        assertEquals("网游加速", ((TextView) plugins.getAdapter().getView(0, null, plugins).findViewById(R.id.piTitle)).getText().toString());
    }

    @Test
    public void freePluginIsOrderedThenInstalledFromMine() {
        Launcher launcher = GatewayTestSupport.login("u-free", "13800000006");
        Activity mall = mall(launcher);
        ListView plugins = mall.findViewById(R.id.pmList);
        // Position 0 is free, so its button offers a free order and turns to the bought label
        // without any payment screen.
        Activity buy = buy(launcher, mall, 0);
        assertEquals("免费订购", GatewayTestSupport.text(buy, R.id.piaBtnOk));
        GatewayTestSupport.click(launcher, R.id.piaBtnOk);
        assertTrue(launcher.runUntil(() -> GatewayTestSupport.text(buy, R.id.piaBtnOk).equals("已购买"), 10000));
        // The buy screen is finished by hand to get back to the mall.
        buy.finish();
        launcher.runUntil(() -> launcher.current() == mall, 5000);

        GatewayTestSupport.click(launcher, R.id.pmMine);
        // The owned list's count is checked with no wait after switching to it.
        assertEquals(1, plugins.getCount());
        plugins.performItemClick(null, 0, 0);
        launcher.runUntil(() -> launcher.current() instanceof PluginOptionActivity && launcher.dialog() == null, 10000);
        Activity option = launcher.current();
        // Before installing, poaUninstall carries the install label and the on/off switch is
        // disabled; installing must flip the label to uninstall and enable the switch.
        assertEquals("安装插件", GatewayTestSupport.text(option, R.id.poaUninstall));
        assertFalse(option.findViewById(R.id.poaOnOff).isEnabled());
        GatewayTestSupport.click(launcher, R.id.poaUninstall);
        assertTrue(launcher.runUntil(() -> GatewayTestSupport.text(option, R.id.poaUninstall).equals("卸载插件"), 10000));
        assertTrue(option.findViewById(R.id.poaOnOff).isEnabled());
    }

    @Test
    public void aPluginIsTriedOnce() {
        Launcher launcher = GatewayTestSupport.login("u-try", "13800000007");
        mall(launcher);
        // The intent for plugin mId 3 is reused so that the second start asks about the same
        // plugin.
        Intent tryIt = new Intent(RuntimeEnvironment.getApplication(), PluginTryActivity.class).putExtra("mId", 3);
        launcher.start(tryIt, -1);
        GatewayTestSupport.click(launcher, R.id.ptaBtnOk);
        assertTrue(launcher.runUntil(() -> launcher.current() instanceof PluginPaySucessActivity, 5000));
        assertEquals("申请成功", GatewayTestSupport.text(launcher.current(), R.id.ppsaResult));

        Activity again = launcher.start(tryIt, -1);
        // A second try screen for the same plugin must show its button disabled with the
        // already-tried label.
        assertFalse(again.findViewById(R.id.ptaBtnOk).isEnabled());
        assertEquals("已试用", GatewayTestSupport.text(again, R.id.ptaBtnOk));
    }
}
