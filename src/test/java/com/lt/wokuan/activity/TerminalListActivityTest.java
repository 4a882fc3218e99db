/*
 * Runs the device scan from a simulated Wi-Fi connection and waits for it to finish. scanFrom
 * makes the active network a connected Wi-Fi network, gives the Wi-Fi connection the requested
 * address, opens the list screen, and waits up to 60 s for the finished message and for the text
 * 100 to appear on screen. The two tests differ only in the starting address, one of them near the
 * top of the range.
 */
package com.lt.wokuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;

import com.lt.wokuan.R;
import com.lt.wokuan.mode.ArpBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetAddress;

/** The scan of the Wi-Fi's devices: a ping sweep around the phone's address, then the ARP table. */
@RunWith(RobolectricTestRunner.class)
public class TerminalListActivityTest extends AppScreens {

    @Test
    public void theScanSweepsTheNetworkAndListsThePhoneFirst() throws Exception {
        scanFrom("127.0.0.20");
        ListView list = launcher.current().findViewById(R.id.terminalListView);
        // The phone's own address is the first item in the list's adapter.
        assertEquals("127.0.0.20", ((ArpBean) list.getAdapter().getItem(0)).getIpAddresss());
    }

    @Test
    public void aScanNearTheTopOfTheAddressRangeFinishes() throws Exception {
        scanFrom("127.0.0.240"); // fewer than 30 addresses left below .255
    }

    private void scanFrom(String phone) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The screen reads the connectivity manager's active network, so it must report connected
        // Wi-Fi before the screen opens.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setInetAddress(InetAddress.getByName(phone));
        // The changed info is set back on the manager, so later getConnectionInfo calls return the
        // chosen address.
        shadowOf(wifi).setConnectionInfo(info);

        open(TerminalListActivity.class);
        assertTrue(launcher.runUntil(() -> onScreen("扫描设备完成"), 60000));
        // Besides the finished message, the text 100 must also be on screen.
        assertTrue(onScreen("100"));
    }
}
