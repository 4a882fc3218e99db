package com.baidu.location;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app's Baidu location helper (a location service, not rebuilt): it starts and
 * finds no location, so it never has to ask the user about one.
 */
public class BaiduLoc {
	boolean started;

	public void Start(Context context) {
		started = true;
	}

	public static boolean CheckWaitAsk(Activity activity) {
		return false;
	}
}
