package com.meltalio.ambjriscore.gui.location;

/**
 * Position updates of a screen that shows the user's location; the activity starts them on
 * resume and stops them on pause.
 */
public interface LocationTracker {

    void start();

    void stop();
}
