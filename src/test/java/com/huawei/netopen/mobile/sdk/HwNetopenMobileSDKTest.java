package com.huawei.netopen.mobile.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.mobile.sdk.SdkTestSupport.Answer;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AppAuthResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LogoutResult;
import com.huawei.netopen.mobile.sdk.storage.common.util.BaseSharedPreferences;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The SDK's authentication against the stand-in platform, and the errors the SDK maps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwNetopenMobileSDKTest {

    @Test
    public void initChecksTheStoredTokenThenLogsOut() throws Exception {
        android.content.Context ctx = SdkTestSupport.init("auth-user");
        // Read before init, so the assertion below can tell whether authentication replaced the
        // stored client id.
        String clientId = BaseSharedPreferences.getString("client_id");
        Answer<AppAuthResult> again = new Answer<>();
        HwNetopenMobileSDK.initWithAppAuth(SdkTestSupport.param(ctx, "auth-user", "127.0.0.1", 9011),
                () -> SdkTestSupport.token("any"), again);
        assertTrue(again.ok().isSuccess());
        assertEquals("the stored session is checked, not renewed", clientId, BaseSharedPreferences.getString("client_id"));

        Answer<LoginResult> logined = new Answer<>();
        HwNetopenMobileSDK.isLogined(logined);
        assertTrue(logined.ok().isSuccess());
        Answer<LogoutResult> logout = new Answer<>();
        HwNetopenMobileSDK.logout(logout);
        assertTrue(logout.ok().isSuccess());
        Answer<LoginResult> after = new Answer<>();
        HwNetopenMobileSDK.isLogined(after);
        // After logout the login check fails with code 10002 instead of succeeding.
        assertEquals("10002", after.code());
    }

    @Test
    public void mapsNotInitialisedServerErrorAndTimeout() throws Exception {
        android.content.Context ctx = SdkTestSupport.init("error-user");
        IControllerService controller = HwNetopenMobileSDK.getService(IControllerService.class);
        Answer<String> notBound = new Answer<>();
        // Queried right after init with a fixed MAC; the test expects code 10004 rather than a
        // name.
        controller.getGatewayName("00E0FC123456", notBound);
        assertEquals("10004", notBound.code());

        // Port 0 lets the system pick a free port. The thread accepts the connection and holds it
        // without replying, so the authentication request can only end in a transport failure.
        try (ServerSocket silent = new ServerSocket(0)) {
            new Thread(() -> {
                try {
                    Socket keep = silent.accept();
                    // Closing the ServerSocket when the try block ends does not close this
                    // accepted socket, so the connection stays open until the sleep ends.
                    Thread.sleep(40000);
                    keep.close();
                } catch (Exception ignored) {
                    // test ends
                }
            }).start();
            Answer<AppAuthResult> timeout = new Answer<>();
            HwNetopenMobileSDK.initWithAppAuth(SdkTestSupport.param(ctx, "error-user", "127.0.0.1",
                    silent.getLocalPort()), () -> SdkTestSupport.token("any"), timeout);
            // the auth reports a transport failure as -7 with the failure's text
            assertEquals("-7 timeout", timeout.await(40000).error.getErrorCode() + " " + timeout.error.getErrorMessage());
        }

        // The controller was fetched earlier, so the same service object now runs with no server
        // address and must report -9.
        MobileSDKInitalCache.getInstance().setNetopenServer(null);
        Answer<String> uninitialised = new Answer<>();
        controller.getGatewayName("00E0FC123456", uninitialised);
        assertEquals("-9", uninitialised.code());
    }
}
