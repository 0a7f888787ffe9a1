package com.meltalio.ambjriscore.util;

/**
 * Start conditions of the screens after login.
 */
public class Preconditions {

    /**
     * true: the home screen sets up its menu even while the settings are not initialized, instead
     * of sending the user back to login.
     */
    public static boolean enforced = false;
}
