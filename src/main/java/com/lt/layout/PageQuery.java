/*
 * A web page that uses the tabpagequery layout and loads demo.html bundled in the app's assets.
 */
package com.lt.layout;

import android.os.Bundle;

import com.lt.wokuan.R;
import com.lt.wokuan.WebCommon;

public class PageQuery extends WebCommon {

	public PageQuery() {
		layoutID = R.layout.tabpagequery;
		urlStr = "file:///android_asset/demo.html";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
