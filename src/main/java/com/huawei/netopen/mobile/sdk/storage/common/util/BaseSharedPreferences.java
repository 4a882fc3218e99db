/*
 * Wraps Android SharedPreferences in static methods that read and write either a private file
 * named "common" or a file named by the caller. All of them use the one Context stored by
 * setContext, so setContext must run before any other method, because each of them dereferences
 * it. Values under the keys in secureKeys go through SecurityUtils encryption on write and
 * decryption on read. All other keys are stored as given.
 */
package com.huawei.netopen.mobile.sdk.storage.common.util;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Local private storage
 */

public final class BaseSharedPreferences {

    /**
     * Key stored in SharedPreferences COMMON
     */
    public static final String COMMON = "common";

    private static Context context = null;

    /**
     * Keys whose values are stored encrypted in the "common" file. The match is by exact string,
     * so "Token" would be stored in plain text.
     */
    private static final List<String> secureKeys = Arrays.asList("token", "CLOUD_APP_DATA");

    private BaseSharedPreferences() {
    }

    public static void setContext(Context context) {
        BaseSharedPreferences.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * For a secure key, the stored text is decrypted only when the key exists. An absent key, or a
     * decrypt that gives null, returns "" rather than null. A missing plain key also returns "",
     * through the getString default.
     */
    public static String getString(String key) {
        String returnValue = null;
        if (secureKeys.contains(key)) {
            if (context.getSharedPreferences(COMMON, Context.MODE_PRIVATE).contains(key)) {
                returnValue = SecurityUtils.decryptApp(
                        context.getSharedPreferences(COMMON, Context.MODE_PRIVATE).getString(key, ""),
                        SecurityUtils.KEY_AES);
            }

            if (returnValue == null) {
                returnValue = "";
            }
        } else {
            returnValue = context.getSharedPreferences(COMMON, Context.MODE_PRIVATE).getString(key,
                    "");
        }
        return returnValue;
    }

    public static void setBoolean(String fileName, String key, boolean value) {
        // commit() writes to disk synchronously on the calling thread. Its boolean result is
        // ignored, so a failed write goes unreported.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    /**
     * Secure keys must be read back through getString, because getStringByName on the "common"
     * file would return the encrypted text.
     */
    public static void setString(String key, String value) {
        if (secureKeys.contains(key)) {
            context.getSharedPreferences(COMMON, Context.MODE_PRIVATE).edit()
                    .putString(key, SecurityUtils.encryptApp(value, SecurityUtils.KEY_AES)).commit();
        } else {
            context.getSharedPreferences(COMMON, Context.MODE_PRIVATE).edit().putString(key, value).commit();
        }
    }

    /**
     * Needs no secure-key branch, because encrypted values are stored under the same plain key
     * name.
     */
    public static void remove(String key) {
        context.getSharedPreferences(COMMON, Context.MODE_PRIVATE).edit().remove(key).commit();
    }

    public static void setStringByName(String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static String getStringByName(String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

}
