/*
 * Home web page for the server's /webApp/ root; its constructor also calls
 * Wokuan3LayerHN.GetHomeFilesPath and stores a bundled reconnect page address in the static
 * strHtml.
 */
package com.melsanor.wokuan;

import android.annotation.SuppressLint;

import org.json.JSONObject;

@SuppressLint("JavascriptInterface")
public class Pager3HomeHN extends PagerWebCommon {
	static String lastNotifyTime;
	public static String strUri = "/webApp/";
	public static String strUrl = srv	+ strUri;
	public static String strHtml = null;

	public Pager3HomeHN() {
		Wokuan3LayerHN.GetHomeFilesPath();
		strHtml = "file:///android_asset/reconnect.html";
		uri = strUri;
	}

	/**
	 * Gives null instead of throwing when the key is missing.
	 */
	String GetJsonString(JSONObject jo, String strName) {
		String strV = null;
		try {
			strV = jo.getString(strName);
		} catch (Exception ex) {

		}
		return strV;
	}

	@Override
	String GetUrl() {
		if (mwb.isNetOK())
			return strUri;
		else
			return strUri;
	}

}
