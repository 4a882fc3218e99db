/*
 * A fragment page that only supplies the layout_home layout to CommonFragment.
 */
package com.lt.layout;

import android.os.Bundle;

import com.lt.wokuan.R;

public class Page_Home extends CommonFragment {
	public Page_Home() {
		layoutID = R.layout.layout_home;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
