/*
 * Walks through one smart-home flow from plugin to snapshot. initWithHwAuth is given a fresh
 * plugin directory, and a plugin is installed from the local server; the product metadata of that
 * plugin is then available. Inclusion is switched on and the test waits until an ipCamera is
 * discovered, then names it, puts it in a room and adds it with its password. The device list and
 * the plugin's web page are both expected to show it. A scene with a snapshot action is created
 * and run on the camera. The snapshot listing for the camera's serial must then return a file
 * whose icon decodes to a bitmap.
 */
package com.huawei.netopen.mobile.sdk.impl.service.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.huawei.netopen.common.webviewbridge.AppJSBridge;
import com.huawei.netopen.common.webviewbridge.AppJSBridgeTest;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.SdkTestSupport;
import com.huawei.netopen.mobile.sdk.SdkTestSupport.Answer;
import com.huawei.netopen.mobile.sdk.impl.HwNetopenMobileSDKImpl4Maint;
import com.huawei.netopen.mobile.sdk.service.smarthome.ICameraSnapshotService;
import com.huawei.netopen.mobile.sdk.service.smarthome.IDeviceMetaService;
import com.huawei.netopen.mobile.sdk.service.smarthome.IDeviceService;
import com.huawei.netopen.mobile.sdk.service.smarthome.ISceneService;
import com.huawei.netopen.mobile.sdk.service.smarthome.ISmarthomeEngineService;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.AddDiscoverDeviceResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.CreateSceneResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DeviceAuthInfo;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.DiscoveredDevice;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.ExecuteSceneResult;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.HwObjectListing;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.PluginUpgradeProgressInfo;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SceneAction;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SceneMeta;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SmartHomeDevice;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SnapshotFile;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.SnapshotIconFile;
import com.huawei.netopen.mobile.sdk.view.HwWebView;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.sdk.Gateway;

/**
 * A camera included by the gateway, described by a plugin installed from the platform (whose page lists it), added to a room with its password, a
 * scene that makes it take a snapshot, and the snapshot in the storage cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartHomeServicesTest {

    @Test
    public void includesCameraRunsSceneAndListsSnapshot() throws Exception {
        SdkTestSupport.init("demo1");
        Answer<Boolean> plugins = new Answer<>();
        // A new temporary directory is used as the plugin path on every run, so the install always
        // starts from an empty directory.
        HwNetopenMobileSDKImpl4Maint.initWithHwAuth("127.0.0.1", 9011, Locale.CHINA,
                Files.createTempDirectory("plugins").toString(), RuntimeEnvironment.getApplication(), plugins);
        plugins.ok();
        Answer<PluginUpgradeProgressInfo> installed = new Answer<>();
        HwNetopenMobileSDK.getService(ISmarthomeEngineService.class)
                .upgrade("https://127.0.0.1:9011/rest/plugins/acme.zip", installed);
        // A progress of exactly 1 counts as a finished install; the delta 0 allows no rounding.
        assertEquals(1d, installed.ok().getProcess(), 0);
        // The final progress answer must arrive on the main looper's thread, which Answer records
        // in its thread field.
        assertEquals(Looper.getMainLooper().getThread(), installed.thread);
        // getProduct returns its value directly, with no callback; it can only find "ipCamera"
        // because the upgrade above has finished.
        assertEquals("ipCamera", HwNetopenMobileSDK.getService(IDeviceMetaService.class)
                .getProduct("acme", "ipCamera").getName());

        IDeviceService devices = HwNetopenMobileSDK.getService(IDeviceService.class);
        DiscoveredDevice camera = include(devices);
        // Room and name are set on the discovered object itself, and the list check below expects
        // the name back.
        camera.setRoomId("Living room");
        camera.setName("Door camera");
        DeviceAuthInfo auth = new DeviceAuthInfo();
        auth.setPassword("cam12345");
        Answer<AddDiscoverDeviceResult> added = new Answer<>();
        devices.addDiscoverDevice(Gateway.MAC, camera, auth, added);
        added.ok();
        Answer<List<SmartHomeDevice>> list = new Answer<>();
        devices.getDeviceList(Gateway.MAC, list);
        assertEquals("Door camera", list.ok().get(0).getName());
        WebView control = (WebView) HwNetopenMobileSDK.getService(ISmarthomeEngineService.class)
                .createProductControlView("https://127.0.0.1:9011/rest/plugins/acme.zip", "ipCamera", null);
        // The control view is set as the content of a started activity before its bridge is
        // called.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(control);
        ((AppJSBridge) shadowOf(control).getJavascriptInterface(HwWebView.BRIDGE_NAME)).getSmartDeviceList("", "onList");
        // awaitCall waits for the JavaScript call that carries "Door camera"; it must call back
        // the onList function named above.
        assertTrue(AppJSBridgeTest.awaitCall(control, "Door camera").startsWith("javascript: onList("));

        SceneAction snapshot = new SceneAction();
        // The snapshot action is aimed at the included camera through its serial number.
        snapshot.setDeviceSn(camera.getSn());
        snapshot.setActionName("snapshot");
        SceneMeta scene = new SceneMeta();
        scene.setName("Snap");
        // The scene id is set equal to the name.
        scene.setSceneId("Snap");
        scene.setSceneActionList(Collections.singletonList(snapshot));
        ISceneService scenes = HwNetopenMobileSDK.getService(ISceneService.class);
        Answer<CreateSceneResult> created = new Answer<>();
        scenes.createScene(Gateway.MAC, scene, created);
        created.ok();
        Answer<ExecuteSceneResult> executed = new Answer<>();
        // The same SceneMeta object that was just created is passed to executeScene.
        scenes.executeScene(Gateway.MAC, scene, executed);
        executed.ok();

        HwObjectListing listing = new HwObjectListing();
        listing.setDeviceSn(camera.getSn());
        // Only the first file of at most 10 is used, so the scene run above must have produced at
        // least one snapshot.
        listing.setLimit(10);
        ICameraSnapshotService snapshots = HwNetopenMobileSDK.getService(ICameraSnapshotService.class);
        Answer<List<SnapshotFile>> files = new Answer<>();
        snapshots.getSnapshotFileList(listing, files);
        SnapshotFile file = files.ok().get(0);
        Answer<SnapshotIconFile> icon = new Answer<>();
        snapshots.getFileIcon(file, icon);
        assertNotNull(icon.ok().getBitmap());
    }

    /**
     * Turns inclusion on (for 120 s of the phone's clock) and lets the SDK poll (every 10 s) until the camera joined.
     */
    private static DiscoveredDevice include(IDeviceService devices) throws Exception {
        // A one-element array lets the anonymous callback hand the camera back to this method.
        final DiscoveredDevice[] camera = new DiscoveredDevice[1];
        devices.enableDeviceInclude(Gateway.MAC, new Callback<List<DiscoveredDevice>>() {
            @Override
            public void handle(List<DiscoveredDevice> found) {
                for (DiscoveredDevice device : found) {
                    // Every device in each callback is checked, so if several ipCamera entries
                    // arrive, the last one wins.
                    if ("ipCamera".equals(device.getProductName())) {
                        camera[0] = device;
                    }
                }
            }

            @Override
            public void exception(ActionException e) {
                // A failure throws on whatever thread delivers the callback, so it shows up in the
                // test only if that is the test thread.
                throw new AssertionError(e.getErrorCode());
            }
        });
        // Each of at most 24 rounds sleeps 700 ms of real time and then advances the looper clock
        // by 5 s. So 24 × 5 s = 120 s covers the whole inclusion window, and a 10 s poll falls due
        // every second round.
        for (int i = 0; i < 24 && camera[0] == null; i++) {
            Thread.sleep(700);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        // After 24 rounds with no camera, the test fails with the message "camera included".
        assertNotNull("camera included", camera[0]);
        return camera[0];
    }
}
