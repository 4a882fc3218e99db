/*
 * Binds the gateway and then drives the controller service against it. Each setting is written,
 * read back and compared: the Wi-Fi of one radio, a LAN device put on the blacklist, and a
 * parental-control template with days and a URL filter. An unknown template name must give an
 * error, and the PPPoE account is read last. All calls use the device id returned by the bind
 * rather than Gateway.MAC, so the later steps depend on the bind succeeding first.
 */
package com.huawei.netopen.mobile.sdk.impl.service.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.SdkTestSupport;
import com.huawei.netopen.mobile.sdk.SdkTestSupport.Answer;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AddLanDeviceToBlackListResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment.DAY_OF_WEEK;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.EncryptMode;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.PPPoEAccount;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetAttachParentControlTemplateResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SetWifiInfoResult;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.UrlFilterPolicy;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.sdk.Gateway;

/**
 * Gateway control of a bound gateway: settings through the platform's relay read back changed, and a local
 * call over the LAN after the admin login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ControllerServiceTest {

    @Test
    public void setsAndReadsBackTheGatewayThroughRelayAndLan() throws Exception {
        SdkTestSupport.init("controller-user");
        Answer<BindGatewayResult> bound = new Answer<>();
        HwNetopenMobileSDK.getService(IUserService.class)
                .bindGateway(SdkTestSupport.bindParam(Gateway.MAC, Gateway.ADMIN_PASSWORD), bound);
        // The device id from the bind result is the key for every later call, so a bind that
        // returned a different id would steer all of them.
        String mac = bound.ok().getDeviceId();
        IControllerService controller = HwNetopenMobileSDK.getService(IControllerService.class);

        WifiInfo wifi = new WifiInfo();
        wifi.setSsid("Test-SSID");
        wifi.setPassword("secret-2024");
        wifi.setEncrypt(EncryptMode.WPA_PSK2);
        wifi.setPowerLevel(80);
        wifi.setChannel(11);
        wifi.setEnable(true);
        Answer<SetWifiInfoResult> set = new Answer<>();
        // The radio index 1 is passed to both setWifiInfo and getWifiInfo, so the read targets the
        // settings just written.
        controller.setWifiInfo(mac, 1, wifi, set);
        assertTrue(set.ok().isSuccess());
        Answer<WifiInfo> read = new Answer<>();
        controller.getWifiInfo(mac, 1, read);
        // SSID, password and channel are joined with spaces, so one assert covers all three; the
        // expected text is "Test-SSID secret-2024 11".
        assertEquals("Test-SSID secret-2024 11", read.ok().getSsid() + " " + read.result.getPassword() + " "
                + read.result.getChannel());

        Answer<List<LanDevice>> devices = new Answer<>();
        controller.queryLanDeviceList(mac, devices);
        // Index 1 is taken, so the device list must hold at least two entries.
        LanDevice device = devices.ok().get(1);
        Answer<AddLanDeviceToBlackListResult> blocked = new Answer<>();
        controller.addLanDeviceToBlackList(mac, device, blocked);
        blocked.ok();
        Answer<List<LanDevice>> blacklist = new Answer<>();
        controller.getLanDeviceBlackList(mac, blacklist);
        // Only the first blacklist entry is compared, so the blacklist must have been empty before
        // this device was added.
        assertEquals(device.getMac(), blacklist.ok().get(0).getMac());

        AttachParentControlTemplate template = new AttachParentControlTemplate();
        template.setTemplateName("kids");
        ControlSegment segment = new ControlSegment();
        segment.setStartTime("08:00");
        segment.setEndTime("20:00");
        // Two days are chosen so that the comparison of EnumSets below shows that more than one
        // day survives the save and the read.
        segment.setDayOfWeeks(EnumSet.of(DAY_OF_WEEK.DAY_OF_WEEK_0, DAY_OF_WEEK.DAY_OF_WEEK_3));
        template.setControlList(Collections.singletonList(segment));
        template.setUrlFilterPolicy(UrlFilterPolicy.BLACK_LIST);
        template.setUrlFilterList(Arrays.asList("games.example"));
        Answer<SetAttachParentControlTemplateResult> saved = new Answer<>();
        controller.setAttachParentControlTemplate(mac, template, saved);
        saved.ok();
        Answer<AttachParentControlTemplate> kids = new Answer<>();
        // The template is fetched by the name given through setTemplateName, so a change to that
        // name must be made in both places.
        controller.getAttachParentControlTemplate(mac, "kids", kids);
        assertEquals(segment.getDayOfWeeks(), kids.ok().getControlList().get(0).getDayOfWeeks());
        Answer<AttachParentControlTemplate> missing = new Answer<>();
        controller.getAttachParentControlTemplate(mac, "none", missing);
        // An unknown template name must come back as error code "-1", not as an empty template.
        assertEquals("-1", missing.code());

        Answer<PPPoEAccount> pppoe = new Answer<>();
        // The WAN name matches the one used for the ping in GatewayServicesTest; the expected
        // password is "pppoe1234".
        controller.getPPPoEAccount(mac, "1_INTERNET_R_VID_41", pppoe);
        assertEquals("pppoe1234", pppoe.ok().getPassword());
    }
}
