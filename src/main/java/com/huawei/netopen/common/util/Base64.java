/*
 * Wraps android.util.Base64: encode writes a single line with no line breaks, and decode uses the
 * default options.
 */
package com.huawei.netopen.common.util;

/**
 * Base64 of the commands' Parameter field: one line, no wrapping.
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
