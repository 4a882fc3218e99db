/*
 * Web page that loads the server's /webApp/set path through PagerWebCommon.
 */
package com.melsanor.wokuan;

import android.annotation.SuppressLint;

@SuppressLint("JavascriptInterface")
public class Pager2NewBroadHN extends PagerWebCommon {
	public Pager2NewBroadHN() {
		uri = "/webApp/set";
	}
}
