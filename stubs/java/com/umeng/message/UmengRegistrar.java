package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for umeng's push registration (not served here): no push service registers this
 * device, so it has no registration id.
 */
public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
