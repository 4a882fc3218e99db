/*
 * Shared steps for the gateway tests. login clears the shared state and stores a user as the app's
 * login does; home opens SmartGatewayHomeActivity through a Launcher; bind walks the LAN search,
 * admin login and bind screens. Every wait goes through Launcher.runUntil with a limit in
 * milliseconds, and click always runs the app for 300 ms so its answer lands before the next step.
 * The order is login, then home, then bind when the home asked for a binding; admin chains these
 * and then has demo1 grant a role through api.
 */
package com.meltara.smartwifi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lt.wokuan.util.MobileUtil;
import com.meltara.smartwifi.app.SmartWifiInterface;
import com.meltara.smartwifi.module.smartrouter.Home.ControlSmartRouterHome;
import com.meltara.smartwifi.module.smartrouter.Home.SmartGatewayHomeActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.Launcher;
import stubs.sdk.Gateway;

/**
 * Test helper: the stand-ins with fresh state, the phone on the gateway's Wi-Fi, a user
 * logged in as the app's login does it (base_info and SmartWifiInterface.setUserInfo), and the gateway home
 * opened as Home's GATEWAY item opens it.
 */
public final class GatewayTestSupport {

    private GatewayTestSupport() {
    }

    /**
     * Must run first in every test: it resets shared state and ends the previous
     * ControlSmartRouterHome session, so users and bindings from another test do not carry over.
     * The token is t- plus uid in both base_info and setUserInfo, so the two always agree.
     */
    public static Launcher login(String uid, String phone) {
        stubs.Stubs.reset();
        ControlSmartRouterHome.getObj().activityDestroy();
        Application app = RuntimeEnvironment.getApplication();
        Launcher launcher = new Launcher();
        DhcpInfo dhcp = new DhcpInfo();
        // Gives the Wi-Fi manager a DHCP gateway address, so code that reads the phone's gateway
        // finds one.
        dhcp.gateway = 0x0100007F;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        Map<String, Object> info = new HashMap<>();
        info.put("uid", uid);
        info.put("token", "t-" + uid);
        info.put("phoneNum", phone);
        MobileUtil.writeToSharedPreferences("base_info", info);
        SmartWifiInterface.setUserInfo(phone, uid, "t-" + uid, MobileUtil.getIdentifyId(), "admin");
        return launcher;
    }

    /** Opens the gateway home and waits until it has loaded the gateway's Wi-Fi name, or asks to bind one. */
    public static Activity home(Launcher launcher) {
        // The wait ends in one of two states. With no dialog, it ends when srhWifiName no longer
        // starts with -, the mark it shows until loaded. With a dialog, it ends when that dialog
        // has msgBtnOk, the bind prompt that bind() then answers.
        Activity home = launcher.start(new Intent(RuntimeEnvironment.getApplication(), SmartGatewayHomeActivity.class), -1);
        launcher.runUntil(() -> launcher.dialog() == null ? !text(home, R.id.srhWifiName).startsWith("-")
                : launcher.dialog().findViewById(R.id.msgBtnOk) != null, 20000);
        return home;
    }

    /** From the home's "bind it" prompt: searches the LAN, picks the gateway, logs in as its admin, binds. */
    public static Activity bind(Launcher launcher) {
        // Precondition: the home left its bind prompt open; msgBtnOk accepts it and bgdBtnScan
        // starts the LAN search.
        click(launcher, R.id.msgBtnOk);
        click(launcher, R.id.bgdBtnScan);
        launcher.runUntil(() -> launcher.current().findViewById(R.id.gdsrGatewayList) != null, 20000);
        ListView list = launcher.current().findViewById(R.id.gdsrGatewayList);
        // Picks the first gateway found, then waits for the login form before its fields are
        // filled.
        list.performItemClick(null, 0, 0);
        launcher.runUntil(() -> launcher.current().findViewById(R.id.bglLoginBtn) != null, 5000);
        ((EditText) launcher.current().findViewById(R.id.bglLoginName)).setText(Gateway.ADMIN_ACCOUNT);
        ((EditText) launcher.current().findViewById(R.id.bglLoginPass)).setText(Gateway.ADMIN_PASSWORD);
        click(launcher, R.id.bglLoginBtn);
        // The bind result comes back in a message dialog. Once that is confirmed, the app returns
        // to a home that loads again, so the last wait needs both a loaded Wi-Fi name and no
        // dialog.
        launcher.runUntil(() -> launcher.dialog() != null && launcher.dialog().findViewById(R.id.msgDlgContent) != null, 20000);
        click(launcher, R.id.msgBtnOk);
        launcher.runUntil(() -> launcher.current() instanceof SmartGatewayHomeActivity, 5000);
        Activity home = launcher.current();
        launcher.runUntil(() -> !text(home, R.id.srhWifiName).startsWith("-") && launcher.dialog() == null, 20000);
        return home;
    }

    /** Taps the view with this id in the dialog on top, or else on the screen, and lets the app answer. */
    public static void click(Launcher launcher, int id) {
        // The top dialog is searched first, so an id found in both the dialog and the screen
        // always hits the dialog.
        View v = launcher.dialog() == null ? null : launcher.dialog().findViewById(id);
        (v != null ? v : launcher.current().findViewById(id)).performClick();
        launcher.run(300);
    }

    /** Calls the gateway server's API as this user, as the app does; the answer's text. */
    public static String api(String uid, String method, JSONObject body) throws Exception {
        // uid and phone go in the query string, with phone set to p- plus uid. put adds
        // gatewayDevId to the caller's own JSONObject before it is sent.
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/cgi/gateway/api/" + method
                + "?uid=" + uid + "&phone=p-" + uid).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.put("gatewayDevId", Gateway.MAC).toString().getBytes(StandardCharsets.UTF_8));
        // Reads the whole answer as UTF-8; an error status makes getInputStream throw, and the
        // exception goes to the caller.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The gateway's super user (demo1) gives this user a role. */
    public static void role(String uid, String role) throws Exception {
        // Success is judged only by the answer containing SUC.
        if (!api("demo1", "editRole", new JSONObject().put("buid", uid).put("broleCode", role)).contains("SUC")) {
            throw new AssertionError("editRole refused");
        }
    }

    /** A user bound to the gateway as its admin, on a fresh gateway home. */
    public static Activity admin(Launcher launcher, String uid) throws Exception {
        // For a fresh user the first home() ends on the bind prompt. The home bind() returns is
        // finished so that the role change is read by a newly opened home.
        home(launcher);
        bind(launcher).finish();
        role(uid, "admin");
        launcher.run(300);
        return home(launcher);
    }

    public static String text(Activity a, int id) {
        return String.valueOf(((android.widget.TextView) a.findViewById(id)).getText());
    }

    /** The titles of the home's tiles. */
    public static String tiles(Activity home) {
        // Each tile view is built from the adapter rather than taken from the grid's children, so
        // tiles off screen count too. Titles are joined by commas with no spaces; tiles A, B and C
        // give A,B,C.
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
        // Splitting the joined titles keeps index i equal to the adapter position, so titles must
        // not contain commas. Every tile with a matching title is clicked. An unknown title clicks
        // nothing, and after runUntil times out the current activity, still home, is returned.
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
        // Robolectric returns the text of the latest toast shown, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }
}
