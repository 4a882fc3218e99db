/*
 * Signs a user in, binds a gateway for u-perm through the test API, opens the permission screen
 * from Home and works its user list. The signed-in account's row refuses a change, the other row's
 * popup grants admin, and the grant is checked twice: on the row's badge and in the gateway's
 * permission answer.
 */
package com.meltara.smartwifi.module.smartrouter.usercenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.meltara.smartwifi.GatewayTestSupport;
import com.meltara.smartwifi.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

/**
 * The super user's permission manager: the gateway's users listed, another user made admin on the gateway
 * server, and his own role left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManagerActivityTest {

    @Test
    public void superUserMakesAnotherUserAdminButNotHimself() throws Exception {
        Launcher launcher = GatewayTestSupport.login("demo1", "13800000001");
        GatewayTestSupport.api("u-perm", "bindgateway", new JSONObject().put("gatewayName", ""));
        Activity home = GatewayTestSupport.home(launcher);
        GatewayTestSupport.click(launcher, R.id.srhPermission);
        ListView users = launcher.current().findViewById(R.id.right_listview);
        // Waits up to 10 s of real time for the list to fill; two rows are expected, and row 0 is
        // the signed-in account.
        assertTrue(launcher.runUntil(() -> users.getCount() == 2, 10000));

        users.getAdapter().getView(0, null, users).findViewById(R.id.right_shezhi).performClick();
        assertEquals("不能修改当前登陆账号的权限", GatewayTestSupport.toast());

        View other = users.getAdapter().getView(1, null, users);
        assertEquals(View.GONE, other.findViewById(R.id.right_super_image).getVisibility());
        other.findViewById(R.id.right_shezhi).performClick();
        // Gives the popup time to show before its add-right entry is tapped; the 1000 ms after
        // that let the change go through and the list redraw.
        launcher.run(300);
        GatewayTestSupport.click(launcher, R.id.right_pop_add_right);
        launcher.run(1000);
        // Asks the adapter for row 1 again instead of reading `other`, so the badge is checked on
        // the row as built after the change.
        assertEquals(View.VISIBLE, users.getAdapter().getView(1, null, users).findViewById(R.id.right_super_image).getVisibility());
        assertTrue(GatewayTestSupport.api("u-perm", "getGatewayPermission", new JSONObject()).contains("\"roleCode\":\"admin\""));
    }
}
