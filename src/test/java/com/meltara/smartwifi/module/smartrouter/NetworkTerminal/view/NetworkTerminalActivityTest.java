/*
 * Walks demo1 from the terminals tile to the first terminal's detail screen and runs three edits
 * there. It renames the terminal, applies the video speed-limit mode, and builds a parent-control
 * template with one blocked address. Each step is confirmed by what the app shows afterwards: the
 * new name, a toast, or one saved template listed back on the templates screen.
 */
package com.meltara.smartwifi.module.smartrouter.NetworkTerminal.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.meltara.smartwifi.GatewayTestSupport;
import com.meltara.smartwifi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

/**
 * The gateway's terminals: one renamed on its detail screen and its speed limited, and a parent-control template with a blocked site
 * (the missing AddUrlActivity hands the address back) saved on the gateway and listed for the terminal.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTerminalActivityTest {

    @Test
    public void renamesATerminalAndSavesAParentControlTemplate() {
        Launcher launcher = GatewayTestSupport.login("demo1", "13800000001");
        Activity home = GatewayTestSupport.home(launcher);
        Activity terminals = GatewayTestSupport.tile(launcher, home, "上网终端");
        ListView list = terminals.findViewById(R.id.internet_terminal_listview);
        // The list fills in asynchronously, so the item click has to wait until at least one
        // terminal is there.
        assertTrue(launcher.runUntil(() -> list.getCount() > 0, 10000));
        list.performItemClick(null, 0, 0);
        launcher.runUntil(() -> launcher.current() instanceof NetworkTerminalDetailActivity, 5000);
        Activity detail = launcher.current();

        // The rename editor's editText and wmnModify are found through launcher.current(), but the
        // result is read from the detail screen captured beforehand.
        GatewayTestSupport.click(launcher, R.id.ntdaModifyName);
        ((EditText) launcher.current().findViewById(R.id.editText)).setText("KidPad");
        GatewayTestSupport.click(launcher, R.id.wmnModify);
        assertTrue(launcher.runUntil(() -> GatewayTestSupport.text(detail, R.id.ntdaName).equals("KidPad"), 10000));

        GatewayTestSupport.click(launcher, R.id.ntdaSpeedLimit);
        GatewayTestSupport.click(launcher, R.id.lsmVideoMode);
        // The speed limit gives no on-screen state to check, so success is judged by the latest
        // toast text.
        assertTrue(launcher.runUntil(() -> "限速成功".equals(GatewayTestSupport.toast()), 10000));

        GatewayTestSupport.click(launcher, R.id.ntdaParentControl);
        launcher.runUntil(() -> launcher.current() instanceof ParentControlActivity && launcher.dialog() == null, 10000);
        Activity templates = launcher.current();
        // addTemplate opens the template editor and addUrl its address entry; action_bar_action
        // hands the address back, and the editor's urlList must then hold exactly one entry.
        GatewayTestSupport.click(launcher, R.id.addTemplate);
        GatewayTestSupport.click(launcher, R.id.addUrl);
        ((EditText) launcher.current().findViewById(R.id.url)).setText("game.example");
        GatewayTestSupport.click(launcher, R.id.action_bar_action);
        ListView urls = launcher.current().findViewById(R.id.urlList);
        assertEquals(1, urls.getCount());
        GatewayTestSupport.click(launcher, R.id.btnSave);
        ListView saved = templates.findViewById(R.id.pcList);
        // Saving must return to the same templates instance and list exactly one template there.
        assertTrue(launcher.runUntil(() -> launcher.current() == templates && saved.getCount() == 1, 10000));
        assertEquals(View.VISIBLE, saved.getVisibility());
    }
}
