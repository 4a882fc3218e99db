/*
 * Runnable base that holds its Activity weakly; subclasses must allow for mAt.get() returning
 * null.
 */
package com.meltara.smartwifi.common;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class RunableEx implements Runnable {
	protected WeakReference<Activity> mAt = null;
	public RunableEx(final Activity at) {
		mAt = new WeakReference<Activity>(at);
	}
}
