package com.meltalio.ambjriscore.gui;

/**
 * Error state of the notification bar, read by the pending-push display: it reloads the page only
 * while an error code is set. Nothing in the project sets it yet.
 */
public class NotificationBarItem {

    public static String errorCode;

    /** The notification bar's JSON still to be shown; a logout drops it. */
    public static String jsonToParse;
}
