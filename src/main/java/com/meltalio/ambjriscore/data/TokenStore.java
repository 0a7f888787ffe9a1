package com.meltalio.ambjriscore.data;

import com.meltalio.ambjriscore.util.AppSettings;

/**
 * The token of the current session; a session reset drops it.
 */
public class TokenStore {

    public static void reset() {
        AppSettings.token = null;
    }
}
