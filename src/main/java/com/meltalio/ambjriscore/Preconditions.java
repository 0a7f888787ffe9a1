package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.crypto.fingerprint.ButtonItem;

/**
 * What has to hold once the fingerprint key is gone.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static final class KeyInvalidationHandler {

        private KeyInvalidationHandler() {
        }

        /**
         * The key store invalidated the fingerprint key: the value stored under it and its IV can
         * no longer be decrypted, so both are dropped.
         */
        public static void onKeyInvalidated() {
            Utils.clearStoredPreference(ButtonItem.KEY_ALIAS);
            Utils.clearStoredPreference(ButtonItem.IV_PREFERENCE_KEY);
        }
    }
}
