package com.meltalio.ambjriscore.util;

import android.content.Context;

/**
 * Licence check of the library mode (AmbjrisLibApplication.init). No licence is issued to this
 * build: every key is refused, whatever it is.
 */
public final class LicenseChecker {

    /** The result of a refused licence; 0 would let the launch go on. */
    public static final int LICENSE_REFUSED = 1;

    private LicenseChecker() {
    }

    /**
     * Returns LICENSE_REFUSED for every key and context.
     */
    public static int check(String key, Context context) {
        return LICENSE_REFUSED;
    }
}
