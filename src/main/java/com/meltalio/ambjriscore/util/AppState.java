package com.meltalio.ambjriscore.util;

/**
 * State of the app across activities.
 */
public class AppState {

    /**
     * true while the user comes back from an app opened by this one (a chooser, a store page);
     * the launcher then does not ask its permissions again.
     */
    public static boolean returningFromExternal = false;
}
