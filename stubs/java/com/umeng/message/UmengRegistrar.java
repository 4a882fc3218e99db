package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for umeng's push registration (not served here): the registration id (device token) that
 * PushAgent.enable() gave this device, or "" while it is not registered.
 */
public class UmengRegistrar {

    static final String PREFS = "umeng_push", KEY = "registration_id";

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }
}
