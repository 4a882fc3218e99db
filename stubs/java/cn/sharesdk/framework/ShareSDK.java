/*
 * initSDK only records the element names enabled in ShareSDK.xml; ShareSDK itself also sets those
 * platforms up.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for ShareSDK's entry (a share service, not rebuilt): initSDK reads the platforms that
 * assets/ShareSDK.xml enables; nothing is sent anywhere.
 */
public class ShareSDK {
	static final List<String> platforms = new ArrayList<String>();

	public static void initSDK(Context context) {
		platforms.clear();
		try (InputStream in = context.getAssets().open("ShareSDK.xml")) {
			String xml = new String(in.readAllBytes(), "UTF-8");
			Matcher m = Pattern.compile("<(\\w+)\\s[^>]*Enable=\"true\"").matcher(xml);
			while (m.find())
				platforms.add(m.group(1));
		} catch (Exception e) {
			// no configuration: no platforms
		}
	}

	public static void stopSDK(Context context) {
		platforms.clear();
	}

	public static List<String> getPlatformNames() {
		return platforms;
	}
}
