/*
 * Checks input against whole-string regular expressions, and null is rejected rather than thrown
 * on.
 */
package com.meltara.smartwifi.utils;

/**
 * The input rules of the gateway screens.
 */
public class NumberUtil {

    /** 1 to 15 letters, digits or '_'. */
    public static boolean isValidName(String s) {
        // Java's \w without flags means ASCII letters, digits and underscore, so "wifi_1" passes
        // and "wifi-1" does not.
        return s != null && s.matches("\\w{1,15}");
    }

    /** 1 to 15 letters, Chinese characters or digits. */
    public static boolean isNotSpecialWord(String s) {
        return s != null && s.matches("[a-zA-Z0-9\\u4e00-\\u9fa5]{1,15}");
    }

    /** 8 to 15 letters or digits. */
    public static boolean isValidWifiPass(String s) {
        return s != null && s.matches("[a-zA-Z0-9]{8,15}");
    }
}
