/*
 * A web page fixed to a relative settings path, set in the constructor; GetUrl is not overridden.
 */
package com.lt.wokuan.web;

import android.annotation.SuppressLint;

import com.lt.wokuan.PagerWebCommon;

@SuppressLint("JavascriptInterface")
public class Pager2NewBroad extends PagerWebCommon {
	public Pager2NewBroad(){
		super();
		uri="/index.php?s=/Setting/index";
	}
}
