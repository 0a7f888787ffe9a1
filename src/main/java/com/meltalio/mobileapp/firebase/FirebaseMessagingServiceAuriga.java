package com.meltalio.mobileapp.firebase;

import android.app.Activity;

import com.meltalio.ambjriscore.firebase.FirebaseMessagingCoreAuriga;
import com.meltalio.mobileapp.InitActivityExtended;
import com.meltalio.mobileapp.PushActivityExtended;

/**
 * <p>
 * Gestione ricezione notifiche dal servizio push.
 *
 */
public class FirebaseMessagingServiceAuriga extends FirebaseMessagingCoreAuriga {

    static {
        // The subclass sets the shared TAG in a static initializer, so log lines carry this class
        // name once the class is loaded.
        TAG = FirebaseMessagingServiceAuriga.class.getSimpleName();
    }

    /**
     * Ritorna la classe dell'app che è l'entry point della stessa. Utilizzata
     * dal servizio FirebaseMessagingServiceAuriga per richiamare l'app.
     *
     * @return mainActivity classe
     */
    @Override
    protected Class<? extends Activity> getNotificationActivity() {
        // Entry activity opened to bring the app up from a notification.
        return InitActivityExtended.class;
    }

    /**
     * Activity launched for the push itself, separate from the main entry activity.
     */
    @Override
    protected Class<? extends Activity> getLaunchActivity() {
        return PushActivityExtended.class;
    }
}
