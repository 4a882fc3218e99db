/*
 * Checks caller arguments: non-empty strings, mobile numbers and e-mail addresses, the last of
 * which is left to StringUtils.
 */
package com.huawei.netopen.common.util;

import java.util.regex.Pattern;

/**
 * Checks of the callers' arguments.
 */
public final class MatchUtil {

    /**
     * A 1 followed by exactly ten digits, so "10000000000" matches, while a leading + or any
     * spaces fail.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");

    private MatchUtil() {
    }

    /**
     * @return whether every argument is non-empty
     */
    public static boolean checkParam(String... params) {
        // With no arguments the loop is skipped and the result is true.
        for (String param : params) {
            if (StringUtils.isEmpty(param)) {
                return false;
            }
        }
        return true;
    }

    /**
     * @return whether the text is a mobile phone number (11 digits starting with 1)
     */
    public static boolean isPhone(String text) {
        return text != null && PHONE_PATTERN.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return StringUtils.isEmail(text);
    }
}
