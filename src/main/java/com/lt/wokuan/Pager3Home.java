/*
 * A web tab whose start address depends on the work mode. PagerWebCommon.InitWebViewEx calls
 * GetUrl when the page activates. In the unknown mode, GetUrl probes the Wi-Fi address: a 172.x
 * address asks Wokuan3Layer.WokuanLayer to switch to school mode, and anything else to home mode.
 * GetHomeUrl then builds the school, Qiye or home URL, and the school URL carries the probed
 * address as a query parameter.
 */
package com.lt.wokuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lt.net.NetStatus;

import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class Pager3Home extends PagerWebCommon
{
	public static String						strHtml	= "file:///android_asset/reconnect.html";
	public static String						strUri	= "/index.php?s=/Main/index";
	/**
	 * Evaluated once at class load from the inherited srv, so later changes to srv do not reach
	 * it.
	 */
	public static String						strUrl	= srv + strUri;
	/**
	 * Wi-Fi address in Android's packed int form from the last probe. It stays 0 until GetUrl
	 * probes, so a school URL built earlier carries 0.0.0.0.
	 */
	private static int							ip172	= 0;

	public Pager3Home()
	{
		Wokuan3Layer.GetHomeFilesPath();
		uri = strUri;

	}

	static String	lastNotifyTime;

	String GetJsonString(JSONObject json, String keyName)
	{
		String s = null;

		try
		{
			s = json.getString(keyName);
		}
		catch (Exception exc)
		{
		}

		return s;
	}

	public String GetUrl()
	{

		if (Const.IsUnknownVersion())
		{
			// 找不到合法的版本
			ip172 = IsSchool172();
			if (ip172 != 0)
				Wokuan3Layer.WokuanLayer.SwitchWorkMode(Const.WORK_SCHOOL);
			else
				Wokuan3Layer.WokuanLayer.SwitchWorkMode(Const.WORK_HOME);
		}
		return GetHomeUrl();
	}

	public static String GetHomeUrl()
	{

		if (Const.IsSchoolVersion())
		{
			return Const.httpUrl_School + "/xyw201/xywPreServlet?wlanip=" + intToIp(ip172);
		}

		if (Const.IsQiyeVersion())
		{
			return Const.home_Qiye + "/wkServer/vipBod/epbod/";
		}

		return Const.home_srv + strUri;
	}

	int IsSchool172()
	{
		Context context = ownerActivity.getApplicationContext();
		int ip = 0;

		// Any non-Wi-Fi connection yields 0, which GetUrl treats as home mode.
		if (NetStatus.isWifi(context))
		{
			ip = GetIp(context);
			// the lowest byte holds the first octet of the address
			if ((ip & 0xff) != 172)

			{
				ip = 0;
			}
		}
		return ip;
	}

	public static String intToIp(int i)
	{
		// The first octet sits in the low byte. Example: 0x0A01A8C0 gives 192.168.1.10.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." +

		((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	public static int GetIp(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null)
			return 0;

		int ipAddress = wifiInfo.getIpAddress();
		return ipAddress;
	}

	public static String GetIpString(Context context)
	{
		int ipAddress = GetIp(context);
		return intToIp(ipAddress);
	}
}
