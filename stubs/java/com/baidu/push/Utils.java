package com.baidu.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the push demo's helpers (with the Baidu Push stand-in): the push log kept in the
 * app's preferences, the manifest's meta-data, and tag lists.
 */
public class Utils {
	public static String logStringCache = "";

	public static String getLogText(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("log_text", "");
	}

	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (Exception e) {
			return null;
		}
	}

	public static List<String> getTagsList(String originalText) {
		List<String> tags = new ArrayList<String>();
		for (String t : originalText.split(",")) {
			if (!t.trim().isEmpty())
				tags.add(t.trim());
		}
		return tags;
	}
}
