package com.meltara.smartwifi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.GridView;

import com.lt.wokuan.util.MobileUtil;
import com.meltara.smartwifi.app.SmartWifiInterface;
import com.meltara.smartwifi.module.smartrouter.Home.ControlSmartRouterHome;
import com.meltara.smartwifi.module.smartrouter.Home.SmartGatewayHomeActivity;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.Launcher;
import stubs.gateway.GatewayServer;
import stubs.gateway.PlugMallServer;

/**
 * Test helper: the stand-ins with fresh gateway-server and mall state, the phone on the gateway's Wi-Fi, a user
 * logged in as the app's login does it (base_info and SmartWifiInterface.setUserInfo), and the gateway home
 * opened as Home's GATEWAY item opens it.
 */
public final class GatewayTestSupport {

    private GatewayTestSupport() {
    }

    public static Launcher login(String uid, String phone) {
        stubs.Stubs.startAll();
        GatewayServer.reset();
        PlugMallServer.reset();
        ControlSmartRouterHome.getObj().activityDestroy();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        Map<String, Object> info = new HashMap<>();
        info.put("uid", uid);
        info.put("token", "t-" + uid);
        info.put("phoneNum", phone);
        MobileUtil.writeToSharedPreferences("base_info", info);
        SmartWifiInterface.setUserInfo(phone, uid, "t-" + uid, MobileUtil.getIdentifyId(), "admin");
        return new Launcher();
    }

    /** Opens the gateway home and waits until it has loaded the gateway's role and Wi-Fi name. */
    public static Activity home(Launcher launcher) {
        Activity home = launcher.start(new Intent(RuntimeEnvironment.getApplication(), SmartGatewayHomeActivity.class), -1);
        launcher.runUntil(() -> !text(home, R.id.srhWifiName).startsWith("-")
                && !text(home, R.id.srhWifiName).isEmpty() && launcher.dialog() == null, 20000);
        return home;
    }

    public static String text(Activity a, int id) {
        return String.valueOf(((android.widget.TextView) a.findViewById(id)).getText());
    }

    /** The titles of the home's tiles. */
    public static String tiles(Activity home) {
        GridView grid = home.findViewById(R.id.srhHomeItemGridView);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            s.append(i == 0 ? "" : ",").append(((android.widget.TextView) tile.findViewById(R.id.funcContent)).getText());
        }
        return s.toString();
    }

    /** Taps the tile with this title and runs until the next screen is up. */
    public static Activity tile(Launcher launcher, Activity home, String title) {
        GridView grid = home.findViewById(R.id.srhHomeItemGridView);
        String[] titles = tiles(home).split(",");
        for (int i = 0; i < titles.length; i++) {
            if (titles[i].equals(title)) {
                grid.performItemClick(null, i, i);
            }
        }
        launcher.runUntil(() -> launcher.current() != home, 5000);
        return launcher.current();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
