package com.meltalio.ambjriscore.util;

import android.util.Base64;

/**
 * Bytes as one line of Base64 text.
 */
public final class Encoding {

    private Encoding() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
