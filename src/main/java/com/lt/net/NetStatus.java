/*
 * Classifies the phone's current connection using the system connectivity service, and on request
 * probes a fixed web address over HTTP to tell a working internet link from a timeout or other
 * failure. Every check starts from active(), which yields the connected active network or null. So
 * the Wi-Fi, 2G and 3G tests are all false when no network is up, and getNetState returns
 * NET_NOT_PREPARE before doing any network I/O.
 */
package com.lt.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * The phone's connection: Wi-Fi, 2G or 3G, and whether the internet answers (a probe of Baidu's
 * home page).
 */
public class NetStatus {
	/**
	 * Result codes of getNetState, which callers compare against.
	 */
	public static final int NET_CNNT_BAIDU_OK = 1;
	public static final int NET_CNNT_BAIDU_TIMEOUT = 2;
	public static final int NET_NOT_PREPARE = 3;
	public static final int NET_ERROR = 4;

	static final String PROBE_URL = "http://www.baidu.com/";

	public static NetworkInfo active(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as no network, so callers see null
		// in both cases.
		return info != null && info.isConnected() ? info : null;
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	static int mobileSubtype(Context context) {
		NetworkInfo info = active(context);
		// -1 matches no case in is2G or is3G, so Wi-Fi or no network makes both of them false.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE ? info.getSubtype() : -1;
	}

	public static boolean is2G(Context context) {
		switch (mobileSubtype(context)) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		}
		return false;
	}

	public static boolean is3G(Context context) {
		switch (mobileSubtype(context)) {
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		}
		return false;
	}

	/**
	 * Blocks while it probes, so it runs off the UI thread.
	 */
	public static int getNetState(Context context) {
		if (active(context) == null)
			return NET_NOT_PREPARE;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(PROBE_URL).openConnection();
			// Each limit is 5000 ms, so a probe can block for about ten seconds: one limit for
			// connecting and one for reading.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int code = conn.getResponseCode();
			conn.disconnect();
			// Only status 200 counts as reachable; any other code, such as 404, yields NET_ERROR.
			return code == 200 ? NET_CNNT_BAIDU_OK : NET_ERROR;
		} catch (SocketTimeoutException e) {
			// A connect or read that times out is reported apart from every other failure, which
			// the general catch maps to NET_ERROR.
			return NET_CNNT_BAIDU_TIMEOUT;
		} catch (Exception e) {
			return NET_ERROR;
		}
	}
}
