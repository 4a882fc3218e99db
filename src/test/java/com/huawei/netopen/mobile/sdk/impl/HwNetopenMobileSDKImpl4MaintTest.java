/*
 * Runs the maintenance entry point end to end. After the usual app authentication it calls
 * initWithHwAuth with an empty plugin path, then logs the maintainer in, first with a rejected
 * password and then with the accepted one. With that session it finds the gateway by MAC and calls
 * the RTSP proxy for a TURN value and a camera connect that must fail, and it ends with logout.
 * Each call is awaited before the next one starts, because each later call depends on the session
 * that the earlier calls set up.
 */
package com.huawei.netopen.mobile.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.netopen.mobile.sdk.SdkTestSupport;
import com.huawei.netopen.mobile.sdk.SdkTestSupport.Answer;
import com.huawei.netopen.mobile.sdk.service.gateway.IFindService;
import com.huawei.netopen.mobile.sdk.service.gateway.pojo.GatewayDevice;
import com.huawei.netopen.smarthome.rtspproxy.RtspService;

import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.sdk.Gateway;

/**
 * A maintainer's login, a gateway looked up with that session, and the RTSP proxy's calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwNetopenMobileSDKImpl4MaintTest {

    @Test
    public void maintainerFindsGatewayAndReachesTheRtspProxy() throws Exception {
        android.content.Context ctx = SdkTestSupport.init("demo1");
        Answer<Boolean> init = new Answer<>();
        // The empty fourth argument is the plugin path; SmartHomeServicesTest passes a temporary
        // directory instead.
        HwNetopenMobileSDKImpl4Maint.initWithHwAuth("127.0.0.1", 9011, Locale.CHINA, "", ctx, init);
        assertTrue(init.ok());
        Answer<Boolean> wrong = new Answer<>();
        // The wrong password must fail with code "10003". It is tried before the right one, so a
        // failed attempt must not block the later login.
        HwNetopenMobileSDKImpl4Maint.login("maint", "nope", wrong);
        assertEquals("10003", wrong.code());
        Answer<Boolean> login = new Answer<>();
        HwNetopenMobileSDKImpl4Maint.login("maint", "maint1234", login);
        assertTrue(login.ok());

        Answer<GatewayDevice> found = new Answer<>();
        // The search criteria are a one-entry map keyed "MAC"; GatewayServicesTest finds the same
        // gateway through the "SN" key.
        HwNetopenMobileSDKImpl4Maint.getService(IFindService.class).find(Collections.singletonMap("MAC", Gateway.MAC), found);
        assertEquals(Gateway.SN, found.ok().getSn());
        Answer<JSONObject> turn = new Answer<>();
        RtspService.getInstance().getTurnServerAuthenValue(Gateway.MAC, turn);
        // Only the "server" field is checked, and only for its "turn:" prefix.
        assertTrue(turn.ok().getString("server").startsWith("turn:"));
        Answer<JSONObject> stream = new Answer<>();
        // The serial "none" must be refused. Code and message are joined into one string, so a
        // single assert checks both "1" and "no such camera".
        RtspService.getInstance().ontConnectRtspServer("{\"sn\":\"none\"}", Gateway.MAC, stream);
        assertEquals("1 no such camera", stream.code() + " " + stream.error.getErrorMessage());

        Answer<Boolean> logout = new Answer<>();
        HwNetopenMobileSDKImpl4Maint.logout(logout);
        assertTrue(logout.ok());
    }
}
