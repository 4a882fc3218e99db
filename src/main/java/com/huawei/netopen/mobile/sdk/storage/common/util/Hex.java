/*
 * Converts bytes to two lower-case hex chars each and parses such text back, rejecting odd lengths
 * and non-hex characters with DecoderException.
 */
package com.huawei.netopen.mobile.sdk.storage.common.util;

/**
 * Lower-case hexadecimal text of bytes, and back.
 */
public final class Hex {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private Hex() {
    }

    public static char[] encodeHex(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The high nibble comes first, and & 0x0f drops the sign bits left by the shift: byte
            // 0xAB (-85) gives (-85>>4)&15 = 10 and -85&15 = 11, so "ab".
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0f];
            out[2 * i + 1] = DIGITS[data[i] & 0x0f];
        }
        return out;
    }

    public static byte[] decodeHex(char[] data) throws DecoderException {
        if ((data.length & 1) != 0) {
            throw new DecoderException("Odd number of characters.");
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit accepts upper case too and gives -1 for anything that isn't hex, so
            // "A1" decodes to the same byte as "a1".
            int high = Character.digit(data[2 * i], 16);
            int low = Character.digit(data[2 * i + 1], 16);
            if (high < 0 || low < 0) {
                throw new DecoderException("Illegal hexadecimal character at index " + 2 * i);
            }
            out[i] = (byte) ((high << 4) | low);
        }
        return out;
    }
}
