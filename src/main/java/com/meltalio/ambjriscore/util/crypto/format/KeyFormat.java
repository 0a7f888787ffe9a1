package com.meltalio.ambjriscore.util.crypto.format;

import android.util.Base64;

/**
 * The text form of a key as a terminal file carries it: PEM armour or plain Base64.
 */
public final class KeyFormat {

    private KeyFormat() {
    }

    /** The Base64 body of the key: armour lines and white space are dropped. */
    public static String normalize(String key) {
        return key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
    }

    /**
     * Throws when the text is not a Base64 key; with required set, an empty text fails too.
     */
    public static void check(String key, boolean required) {
        if (required && key.isEmpty()) {
            throw new IllegalArgumentException("empty key");
        }
        Base64.decode(key, Base64.DEFAULT);
    }
}
