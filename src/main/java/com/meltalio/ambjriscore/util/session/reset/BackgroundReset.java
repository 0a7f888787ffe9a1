package com.meltalio.ambjriscore.util.session.reset;

import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.BackgroundMonitor;

/**
 * After a timeout with no activity on screen, the monitor of the application is queued again so
 * that the next inactivity period is counted.
 */
public class BackgroundReset {

    public static void monitorLoop() {
        if (App.application instanceof App) {
            BackgroundMonitor monitor = ((App) App.application).getMonitor();
            if (monitor != null) {
                monitor.pause();
                monitor.start();
            }
        }
    }
}
