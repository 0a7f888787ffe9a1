package com.meltalio.ambjriscore.security;

import com.meltalio.ambjriscore.fingerprint.FingerprintHelper;

/**
 * What follows too many failed fingerprint touches in a row.
 */
public final class FingerprintLockout {

    private FingerprintLockout() {
    }

    /**
     * Turns fingerprint login off: the PIN kept for it is dropped, so the next login is typed and
     * the fingerprint has to be enabled again.
     */
    public static void lock() {
        FingerprintHelper.clearStoredPin();
    }
}
