/*
 * encryption and decrypt share FLAGS, so decrypt(encryption(s)) gives back s for any string.
 */
package com.galnetec.meetlib;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The link protocol's encoding of a query value: URL-safe Base64 of the UTF-8 text, without padding
 * or line wraps, so the value holds neither & nor =.
 */
public class Utils {
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    /**
     * A null text throws NullPointerException at getBytes.
     */
    public static String encryption(String text) throws Exception {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    /**
     * Undoes encryption; null for a value that does not decode.
     */
    public static String decrypt(String value) {
        try {
            return new String(Base64.decode(value, FLAGS), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
