// Stand-in for the Samsung Pass SDK fingerprint class (com.samsung.android.sdk.pass.SpassFingerprint),
// a vendor jar that no registry serves. Written from the project's calls: construction with a
// context, the identify result codes it compares with (distinct values of this stand-in), and
// the two listener types it implements.
// It never identifies anyone: this stand-in is a device without Samsung Pass.
package com.samsung.android.sdk.pass;

import android.content.Context;

public class SpassFingerprint {

    public static final int STATUS_AUTHENTIFICATION_SUCCESS = 0;
    public static final int STATUS_AUTHENTIFICATION_FAILED = 1;
    public static final int STATUS_AUTHENTIFICATION_PASSWORD_SUCCESS = 2;

    public SpassFingerprint(Context context) {
    }

    /** Results of an identification. */
    public interface IdentifyListener {
        void onFinished(int eventStatus);

        void onReady();

        void onStarted();

        void onCompleted();

        /** The identification was cancelled. */
        default void onCancelled() {
        }
    }

    /** End of a fingerprint registration in the system settings. */
    public interface RegisterListener {
        void onFinished();
    }
}
