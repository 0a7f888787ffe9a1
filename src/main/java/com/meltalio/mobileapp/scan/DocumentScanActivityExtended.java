package com.meltalio.mobileapp.scan;

import com.meltalio.ambjriscore.scan.DocumentScanActivity;
import com.meltalio.ambjriscore.util.App;
import com.meltalio.mobileapp.util.AppExtended;

/**
 * Activity del modulo di doc scanner che restituisce l'App estesa (AppExtended)
 * invece di quella della core.
 */
public class DocumentScanActivityExtended extends DocumentScanActivity {

    /**
     * The cast ties this activity to AppExtended being the application class; any other
     * application class makes it throw ClassCastException.
     */
    @Override
    public App getAppInstance() {
        return (AppExtended) getApplication();
    }
}
