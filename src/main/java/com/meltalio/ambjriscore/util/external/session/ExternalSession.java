package com.meltalio.ambjriscore.util.external.session;

import com.meltalio.ambjriscore.util.AppSettings;

/**
 * The session opened for another app (the simply-mobile launch): closing it drops the session
 * state kept for that app.
 */
public class ExternalSession {

    public static void close() {
        AppSettings.sessionStarted = false;
        AppSettings.sessionVerified = false;
    }
}
