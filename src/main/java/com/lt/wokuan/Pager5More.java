/*
 * A web tab that loads the /wkServer/more path under Const.httpUrl_bag.
 */
package com.lt.wokuan;

import android.annotation.SuppressLint;

@SuppressLint("JavascriptInterface")
public class Pager5More extends PagerWebCommon
{

	public Pager5More()
	{
		uri = "file:///android_asset/demo.html";
		uri = Const.httpUrl_bag + "/wkServer/more";
	}
}
