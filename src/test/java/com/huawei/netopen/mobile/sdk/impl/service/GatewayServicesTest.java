/*
 * Runs one end-to-end scenario against the SDK, initialised with the demo1 fixture and the stub
 * Gateway. It installs an app from the gateway's list, pings and traces a route, locates the
 * gateway by serial number, and runs an HTTP download speed test. Each SDK call gets a fresh
 * Answer callback, and the test reads its result through ok(). The steps share one SDK state in
 * order, so the install check relies on the earlier install.
 */
package com.huawei.netopen.mobile.sdk.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.SdkTestSupport;
import com.huawei.netopen.mobile.sdk.SdkTestSupport.Answer;
import com.huawei.netopen.mobile.sdk.service.app.IApplicationService;
import com.huawei.netopen.mobile.sdk.service.app.pojo.AppInfo;
import com.huawei.netopen.mobile.sdk.service.app.pojo.InstallAppResult;
import com.huawei.netopen.mobile.sdk.service.diagnosis.IDiagnosisService;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.DiagnosisParam;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.PingResult;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.PingStatus;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.TraceStatus;
import com.huawei.netopen.mobile.sdk.service.diagnosis.pojo.TracerouteResult;
import com.huawei.netopen.mobile.sdk.service.gateway.IFindService;
import com.huawei.netopen.mobile.sdk.service.gateway.pojo.GatewayDevice;
import com.huawei.netopen.mobile.sdk.service.speedtest.ITestSpeedService;
import com.huawei.netopen.mobile.sdk.service.speedtest.pojo.HttpSpeedTestParam;
import com.huawei.netopen.mobile.sdk.service.speedtest.pojo.SpeedTestResult;
import com.huawei.netopen.mobile.sdk.service.speedtest.pojo.SpeedTestStatus;
import com.huawei.netopen.mobile.sdk.service.speedtest.pojo.TestMode;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.sdk.Gateway;

/**
 * The gateway's app store, a ping and a traceroute at once that the SDK polls for, finding the gateway and a speed test it runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GatewayServicesTest {

    @Test
    public void installsAppPingsFindsAndTestsSpeed() throws Exception {
        // init runs before any getService call and selects the demo1 fixture.
        SdkTestSupport.init("demo1");
        IApplicationService apps = HwNetopenMobileSDK.getService(IApplicationService.class);
        Answer<List<AppInfo>> list = new Answer<>();
        apps.queryAllAppList(list);
        // The first listed app is the one installed, and the same index is checked afterwards.
        AppInfo app = list.ok().get(0);
        Answer<InstallAppResult> install = new Answer<>();
        apps.installApp(app.getAppId(), Gateway.MAC, install);
        install.ok();
        Answer<List<AppInfo>> after = new Answer<>();
        apps.queryAllAppList(after);
        // A fresh query, not the earlier list, is what shows the installed state.
        assertTrue(after.ok().get(0).isInstallStatus());

        DiagnosisParam ping = new DiagnosisParam();
        ping.setDest("127.0.0.1");
        ping.setWanName("1_INTERNET_R_VID_41");
        ping.setLength(64);
        // setTime(4) is matched by the assertion below that the ping result equals 4.
        ping.setTime(4);
        ping.setUserName(Gateway.ADMIN_ACCOUNT);
        ping.setPassword(Gateway.ADMIN_PASSWORD);
        Answer<PingResult> pinged = new Answer<>();
        IDiagnosisService diagnosis = HwNetopenMobileSDK.getService(IDiagnosisService.class);
        diagnosis.ping(Gateway.MAC, ping, pinged);
        Answer<TracerouteResult> traced = new Answer<>();
        // Both requests are issued before either answer is read, so the ping and the traceroute
        // run side by side.
        diagnosis.traceroute(Gateway.MAC, ping, traced);
        assertEquals(PingStatus.COMPLETE, pinged.ok().getPingStatus());
        // pinged.result is read directly after ok() on the same line's left-hand check has already
        // returned.
        assertEquals(4, pinged.result.getResult());
        assertEquals(TraceStatus.COMPLETE, traced.ok().getTraceStatus());

        Answer<GatewayDevice> found = new Answer<>();
        // The lookup uses a one-entry map keyed SN.
        HwNetopenMobileSDK.getService(IFindService.class).find(Collections.singletonMap("SN", Gateway.SN), found);
        assertEquals(GatewayDevice.EState.ONLINE, found.ok().getState());

        HttpSpeedTestParam speed = new HttpSpeedTestParam();
        speed.setDownloadURL("https://127.0.0.1:9011/rest/checkLoginNew");
        speed.setMode(TestMode.DOWNLOAD);
        ITestSpeedService speedTest = HwNetopenMobileSDK.getService(ITestSpeedService.class);
        Answer<Boolean> started = new Answer<>();
        speedTest.startSpeedTest(Gateway.MAC, speed, started);
        assertTrue(started.ok());
        SpeedTestResult result = null;
        // Polls at most 50 times and stops early once the status is STAT_TEST_FINISHED; if the
        // test never finishes, the last result is still checked.
        for (int i = 0; i < 50 && (result == null || result.getStatus() != SpeedTestStatus.STAT_TEST_FINISHED); i++) {
            Answer<SpeedTestResult> state = new Answer<>();
            speedTest.getSpeedTestResult(Gateway.MAC, state);
            result = state.ok();
        }
        // A fail code of 0 on the final poll is the pass condition.
        assertEquals("0", result.getFailCode());
    }
}
