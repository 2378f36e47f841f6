package com.ralsadex.hyt.unionpay.plugin.crypto;

import android.util.Base64;

/** Plain Base64 codec for the plug-in's keys and config. */
public class Base64Util {
    public static String encode(byte[] data) {
        // NO_WRAP gives a single line with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        // Input that is not valid Base64 throws IllegalArgumentException.
        return Base64.decode(text, Base64.DEFAULT);
    }

    // The input is the ASCII bytes of Base64 text.
    public static byte[] decode(byte[] text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
