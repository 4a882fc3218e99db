/*
 * startWork only stores the key; no push channel is opened.
 */
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Baidu Push (a push service, not rebuilt): it keeps the key and tags it is given;
 * no message ever arrives.
 */
public class PushManager {
	static String apiKey;
	static final List<String> tags = new ArrayList<String>();

	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
	}

	public static void setTags(Context context, List<String> newTags) {
		tags.addAll(newTags);
	}
}
