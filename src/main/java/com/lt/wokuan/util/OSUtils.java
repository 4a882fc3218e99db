/*
 * Decides from the reported manufacturer alone, ignoring case, without looking at the system
 * itself.
 */
package com.lt.wokuan.util;

import android.os.Build;

/**
 * Which vendor system the phone runs.
 */
public class OSUtils {

    public static boolean isMIUI() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
