/*
 * Handler that holds its Activity weakly, so pending messages don't keep it alive; mAt.get() can
 * return null.
 */
package com.meltara.smartwifi.common;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

public class HandlerEx extends Handler {
    protected WeakReference<Activity> mAt = null;
    public HandlerEx(final Activity at) {
	mAt = new WeakReference<Activity>(at);
    }
}
