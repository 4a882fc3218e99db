/*
 * Web page that loads the server's /webApp/my path through PagerWebCommon.
 */
package com.melsanor.wokuan;

import android.annotation.SuppressLint;

@SuppressLint("JavascriptInterface")
public class Pager4UserHN extends PagerWebCommon {
	public Pager4UserHN() {
		uri = "/webApp/my";
	}
}
