/*
 * getPackageInfo throws for an absent package, so reaching the return means installed; any failure
 * reads as not installed.
 */
package com.lt.util;

import com.quarador.share.KUtil;

/**
 * Asks the package manager about other apps on the phone.
 */
public class Packages {

	public boolean IsInstalled(String packageName) {
		try {
			KUtil.gContext.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
