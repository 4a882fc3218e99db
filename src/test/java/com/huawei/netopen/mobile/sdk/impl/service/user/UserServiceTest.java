/*
 * Drives the SDK's user service with the user-service fixture. The first test covers a LAN search
 * for the stub gateway, binding with a wrong and then the right admin password, listing, a refused
 * unbind of an unknown MAC, and a real unbind. The second test checks that the LAN search is not
 * held up by platform requests still waiting on a slow stub route. Both tests call
 * SdkTestSupport.init first, so each starts from that fixture.
 */
package com.huawei.netopen.mobile.sdk.impl.service.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.SdkTestSupport;
import com.huawei.netopen.mobile.sdk.SdkTestSupport.Answer;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.RequestQueue;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.UnbindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserBindedGateway;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.StubServer;
import stubs.sdk.Gateway;

/**
 * Searching the LAN for the gateway, binding it (local admin login, then the platform), listing and unbinding.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserServiceTest {

    @Test
    public void searchesBindsListsAndUnbindsTheGateway() throws Exception {
        SdkTestSupport.init("user-service");
        IUserService users = HwNetopenMobileSDK.getService(IUserService.class);
        Answer<List<SearchedUserGateway>> search = new Answer<>();
        users.searchGateway(search);
        // The MAC from the search is reused for binding and unbinding.
        String mac = search.ok().get(0).getDeviceMac();
        assertEquals(Gateway.MAC, mac);

        Answer<BindGatewayResult> wrongPassword = new Answer<>();
        users.bindGateway(SdkTestSupport.bindParam(mac, "wrong"), wrongPassword);
        // The wrong password is reported as code -5, read through code() instead of ok().
        assertEquals("-5", wrongPassword.code());
        Answer<BindGatewayResult> bound = new Answer<>();
        users.bindGateway(SdkTestSupport.bindParam(mac, Gateway.ADMIN_PASSWORD), bound);
        assertEquals(mac, bound.ok().getDeviceId());
        Answer<List<UserBindedGateway>> list = new Answer<>();
        users.queryUserBindGateway(list);
        assertEquals(mac, list.ok().get(0).getDeviceId());

        Answer<UnbindGatewayResult> otherGateway = new Answer<>();
        // An unbind for a MAC the user has not bound is rejected with 10004, and the list below
        // shows the bound gateway untouched.
        users.unbindGateway("00E0FC000001", otherGateway);
        assertEquals("10004", otherGateway.code());
        Answer<List<UserBindedGateway>> still = new Answer<>();
        users.queryUserBindGateway(still);
        assertEquals(mac, still.ok().get(0).getDeviceId());

        Answer<UnbindGatewayResult> unbound = new Answer<>();
        users.unbindGateway(mac, unbound);
        assertTrue(unbound.ok().isSuccess());
        Answer<List<UserBindedGateway>> after = new Answer<>();
        users.queryUserBindGateway(after);
        // After the real unbind the list is empty, not just missing this MAC.
        assertTrue(after.ok().isEmpty());
    }

    @Test
    public void theGatewayIsFoundWhilePlatformCallsWait() throws Exception {
        SdkTestSupport.init("user-service");
        CountDownLatch release = new CountDownLatch(1);
        // Each /slow request blocks in the stub for up to 20 seconds, until release is counted
        // down.
        StubServer.route("127.0.0.1", 9011, "/slow", request -> {
            release.await(20, TimeUnit.SECONDS);
            return StubServer.Response.json(new JSONObject().put("errCode", "0"));
        });
        try {
            // Four separate queues each start one slow request, so four platform calls are pending
            // while the search runs.
            for (int i = 0; i < 4; i++) {
                Request<Object> slow = new Request<>();
                slow.setMethod(Request.Method.GET);
                slow.setUrl("https://127.0.0.1:9011/slow");
                slow.setService(new UserService());
                slow.setCallback(new Answer<>());
                RequestQueue queue = new RequestQueue();
                queue.add(slow);
                queue.start();
            }
            Answer<List<SearchedUserGateway>> search = new Answer<>();
            HwNetopenMobileSDK.getService(IUserService.class).searchGateway(search);
            // await(5000) bounds the wait: the search must answer within five seconds while the
            // slow calls are still held.
            assertEquals(Gateway.MAC, search.await(5000).ok().get(0).getDeviceMac());
        } finally {
            // Counting down in finally frees the blocked stub handlers even when an assertion
            // fails.
            release.countDown();
        }
    }
}
