/*
 * Gives the SDK tests one shared setup and one blocking callback. init resets the stubs, grants
 * the phone-state permission and gives the Wi-Fi manager a DHCP gateway. It then runs the SDK's
 * app authentication and blocks on it through an Answer. param, bindParam and token build the
 * request objects that init and the tests need. Answer keeps whatever the SDK delivers, and await
 * drives the Robolectric main looper until handle or exception has run, so a test must call await,
 * ok or code before it reads result or error.
 */
package com.huawei.netopen.mobile.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.huawei.netopen.mobile.sdk.service.user.pojo.AppAuthParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AppAuthResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AppAuthToken;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayParam;

import java.util.Locale;

import org.robolectric.RuntimeEnvironment;

import stubs.sdk.Gateway;

/**
 * Test helper: the phone on the stand-in gateway's Wi-Fi, the SDK initialised against the stand-in platform
 * (as NetOpenApi does, with the netopen.server setting), and a callback that waits for the SDK's answer.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    /** A callback that keeps the SDK's answer. */
    public static final class Answer<T> implements Callback<T> {
        public T result;
        public ActionException error;
        /** The thread the answer came on. */
        public Thread thread;
        /**
         * Either callback sets done and nothing clears it, so an Answer serves one SDK call; a
         * reused Answer would return its first answer at once.
         */
        private boolean done;

        @Override
        public void handle(T value) {
            result = value;
            thread = Thread.currentThread();
            done = true;
        }

        @Override
        public void exception(ActionException e) {
            error = e;
            thread = Thread.currentThread();
            done = true;
        }

        /** Runs the main looper (where the SDK answers) until the answer came. */
        public Answer<T> await(long millis) throws InterruptedException {
            // Each pass idles the main looper and then sleeps 20 ms, so answers posted to the main
            // looper run on this test thread; with millis zero or below the loop never runs and an
            // unanswered call fails at once.
            long end = System.currentTimeMillis() + millis;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // A timeout becomes an assertion failure rather than a null result, so a silent SDK
            // cannot pass a test.
            if (!done) {
                throw new AssertionError("no answer from the SDK");
            }
            return this;
        }

        public Answer<T> await() throws InterruptedException {
            // Fifteen seconds of wall-clock time covers calls that go through several local
            // servers.
            return await(15000);
        }

        /**
         * Only a successful answer is returned; any SDK error fails the test with its code and
         * message.
         */
        public T ok() throws InterruptedException {
            await();
            if (error != null) {
                throw new AssertionError("SDK error " + error.getErrorCode() + " " + error.getErrorMessage());
            }
            return result;
        }

        /**
         * Returns null on success, so tests can assert an expected error code such as "-5" by
         * plain string equality.
         */
        public String code() throws InterruptedException {
            await();
            return error == null ? null : error.getErrorCode();
        }
    }

    /** Starts the SDK's stand-ins (platform and gateway), joins the gateway's Wi-Fi and authenticates {@code user}. */
    public static Context init(String user) throws InterruptedException {
        // Stubs.reset() runs first so that every init starts from the stubs' reset state, whatever
        // an earlier test left behind.
        stubs.Stubs.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        // The DHCP info is set on the shadow Wi-Fi manager, so any DHCP query the SDK makes during
        // or after init gets this gateway value.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        Answer<AppAuthResult> auth = new Answer<>();
        // The token supplier ignores its input and always yields the token "any"; the server and
        // port are the ones the other tests also pass to initWithHwAuth.
        HwNetopenMobileSDK.initWithAppAuth(param(app, user, "127.0.0.1", 9011), () -> token("any"), auth);
        // ok blocks and fails on an error, so init returns only after authentication has
        // succeeded.
        auth.ok();
        return app;
    }

    public static AppAuthParam param(Context ctx, String user, String server, int port) {
        AppAuthParam param = new AppAuthParam();
        param.setUserName(user);
        param.setCtx(ctx);
        param.setLocale(Locale.SIMPLIFIED_CHINESE);
        param.setNetopenServer(server);
        param.setPort(port);
        return param;
    }

    public static BindGatewayParam bindParam(String mac, String adminPassword) {
        BindGatewayParam param = new BindGatewayParam();
        param.setDeviceMac(mac);
        // The admin account is always Gateway.ADMIN_ACCOUNT and only the password varies, so a
        // test can bind with a wrong password.
        param.setGatewayAdminAccount(Gateway.ADMIN_ACCOUNT);
        param.setGatewayAdminPassword(adminPassword);
        return param;
    }

    public static AppAuthToken token(String value) {
        AppAuthToken token = new AppAuthToken();
        token.setToken(value);
        return token;
    }
}
