// Stand-in for the Samsung Pass SDK entry point (com.samsung.android.sdk.pass.Spass), a vendor jar
// that no registry serves. Written from the project's calls: construction and initialize(Context).
// This stand-in is a device without Samsung Pass: initialize reports that the feature is absent.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class Spass {

    public Spass() {
    }

    /** Throws: the device offers no Samsung Pass. */
    public void initialize(Context context) throws Exception {
        throw new UnsupportedOperationException("Samsung Pass is not available on this device");
    }
}
