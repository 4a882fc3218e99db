/*
 * Opens ApiTestActivity directly as a freshly logged-in user and taps its bind and user-list
 * buttons. The result is read from the ModGetGatewayBindUsers module held by SmartGatewayApi
 * rather than from the screen. The list must hold exactly one user: this one, with its phone and
 * role code su.
 */
package com.meltara.smartwifi.module.smartrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.meltara.smartwifi.GatewayTestSupport;
import com.meltara.smartwifi.R;
import com.meltara.smartwifi.net.SmartGateway.ModGetGatewayBindUsers;
import com.meltara.smartwifi.net.SmartGateway.SmartGatewayApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Launcher;

/** The gateway API's debug screen (started by its name): its buttons bind its test gateway and list its users. */
@RunWith(RobolectricTestRunner.class)
public class ApiTestActivityTest {

    @Test
    public void bindsItsGatewayAndListsItsUsers() {
        Launcher launcher = GatewayTestSupport.login("u-api", "13800000008");
        launcher.start(new Intent(RuntimeEnvironment.getApplication(), ApiTestActivity.class), -1);
        GatewayTestSupport.click(launcher, R.id.bind);
        GatewayTestSupport.click(launcher, R.id.userList);
        ModGetGatewayBindUsers users = SmartGatewayApi.getModule(ModGetGatewayBindUsers.class);
        assertTrue(launcher.runUntil(() -> users.getBindUsers().size() == 1, 5000));
        // Phone and role code are joined with a space so one assert checks both fields of the
        // single entry.
        assertEquals("13800000008 su", users.getBindUsers().get(0).mPhone + " " + users.getBindUsers().get(0).mRoleCode);
    }
}
