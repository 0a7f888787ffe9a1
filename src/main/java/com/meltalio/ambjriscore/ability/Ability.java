package com.meltalio.ambjriscore.ability;

import android.app.NotificationManager;
import android.content.Context;

import com.meltalio.ambjriscore.util.App;

/**
 * The app's notifications in the status bar.
 */
public final class Ability {

    private Ability() {
    }

    /** Removes every notification the app has shown. */
    public static void reset() {
        NotificationManager nm = (NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }
}
