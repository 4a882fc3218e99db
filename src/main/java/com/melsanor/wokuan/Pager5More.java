/*
 * Web page that loads a bundled asset file as is, without the server prefix.
 */
package com.melsanor.wokuan;

import android.annotation.SuppressLint;

@SuppressLint("JavascriptInterface")
public class Pager5More extends PagerWebCommon{
	public Pager5More() {
		uri = "file:///android_asset/demo.html";
	}
}
