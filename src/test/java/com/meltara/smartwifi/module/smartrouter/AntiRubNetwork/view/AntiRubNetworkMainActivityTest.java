/*
 * Checks the anti-rub screen, reached from its home tile as the super user demo1: tapping
 * addToBlack on the first allowed device must move that device to the blocked list. Both counts
 * are taken only after the first load with no dialog open, and the move is proven by allowed
 * shrinking and blocked growing by exactly one.
 */
package com.meltara.smartwifi.module.smartrouter.AntiRubNetwork.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.meltara.smartwifi.GatewayTestSupport;
import com.meltara.smartwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

/** Anti-rub: a device put on the gateway's blacklist moves from the allowed list to the blocked one. */
@RunWith(RobolectricTestRunner.class)
public class AntiRubNetworkMainActivityTest {

    @Test
    public void blocksADevice() {
        Launcher launcher = GatewayTestSupport.login("demo1", "13800000001");
        Activity antiRub = GatewayTestSupport.tile(launcher, GatewayTestSupport.home(launcher), "防蹭网");
        ListView allowed = antiRub.findViewById(R.id.notBlackList);
        ListView blocked = antiRub.findViewById(R.id.blackList);
        assertTrue(launcher.runUntil(() -> allowed.getCount() > 0 && launcher.dialog() == null, 10000));
        int before = allowed.getCount();
        int blockedBefore = blocked.getCount();
        // The row is built from the adapter for position 0, so the tapped button carries the
        // listener bound to that device.
        allowed.getAdapter().getView(0, null, allowed).findViewById(R.id.addToBlack).performClick();
        assertTrue(launcher.runUntil(() -> allowed.getCount() == before - 1 && blocked.getCount() == blockedBefore + 1, 10000));
    }
}
