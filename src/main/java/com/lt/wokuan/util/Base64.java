/*
 * Wraps the JDK codecs: encoding uses the basic encoder, and decoding uses the MIME decoder, which
 * skips line breaks and other characters outside the alphabet.
 */
package com.lt.wokuan.util;

/**
 * Base64 text of bytes (standard alphabet, no line breaks), and back.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
