/*
 * The core background monitor with InitActivityExtended as its target activity; AppExtended
 * creates it.
 */
package com.meltalio.mobileapp.util;

import android.app.Activity;
import android.content.Context;

import com.meltalio.ambjriscore.util.BackgroundMonitor;
import com.meltalio.mobileapp.InitActivityExtended;

public class InactivityTimer extends BackgroundMonitor {

    /**
     * AppExtended passes 600000 ms here, which is ten minutes.
     */
    public InactivityTimer(Context context, long inactivityMs) {
        super(context, inactivityMs);
    }

    /**
     * @return the {@link Class} object of the target {@link Activity}
     */
    @Override
    protected Class<? extends Activity> getTargetActivityClass() {
        return InitActivityExtended.class;
    }
}
