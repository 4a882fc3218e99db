/*
 * Web page that loads the server's /webApp/find path through PagerWebCommon.
 */
package com.melsanor.wokuan;

import android.annotation.SuppressLint;

@SuppressLint("JavascriptInterface")
public class Pager1QueryHN extends PagerWebCommon {
	public Pager1QueryHN() {
		uri = "/webApp/find";
	}
}
