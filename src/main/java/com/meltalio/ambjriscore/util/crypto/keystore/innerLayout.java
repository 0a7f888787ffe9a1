package com.meltalio.ambjriscore.util.crypto.keystore;

import android.util.Base64;

import com.meltalio.ambjriscore.util.security.KeyStoreCipher;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.Base64Extractor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.security.SecureRandom;

/**
 * Holds one process-wide data key, kept wrapped in preferences and cached in memory after the
 * first successful load or generation.
 */
public final class innerLayout {

    /**
     * Not synchronized, so two threads calling getKey at first access may each generate a key, and
     * the later stored one wins.
     */
    private static byte[] cachedKey;

    private static final byte[] encodedPrefKey = {74, 88, 90, 76, 80, 87, 70, 81, 77, 87, 80, 68, 112, 56, 79, 112, 119,
            113, 99, 50, 89, 107, 86, 54, 86, 49, 107, 109, 90, 105, 112, 114, 84, 87, 82, 109, 78, 71, 77, 109, 83, 67, 47, 68, 112,
            50, 86, 106, 74, 69, 112, 101, 77, 67, 70, 121, 85, 99, 75, 119, 101, 115, 75, 110, 83, 109, 77, 108, 100, 85, 70, 69, 74,
            83, 112, 105, 10, 100, 115, 79, 110, 86, 86, 66, 88, 86, 115, 79, 110, 85, 105, 70, 108, 89, 121, 112, 105, 98, 67, 81, 104,
            74, 71, 85, 120, 84, 109, 78, 68, 119, 113, 100, 76, 85, 48, 116, 49, 79, 84, 108, 49, 85, 88, 82, 75, 82, 70, 78, 122, 119,
            54, 100, 75, 78, 56, 75, 110, 74, 110, 110, 105, 103, 113, 119, 121, 98, 69, 116, 81, 75, 68, 100, 80, 10, 97, 71, 48,
            118, 85, 87, 48, 48, 89, 85, 73, 109, 97, 71, 108, 72, 86, 56, 79, 110, 77, 43, 75, 67, 114, 70, 112, 89, 74, 84, 74, 121,
            74, 68, 78, 115, 119, 114, 66, 108, 75, 109, 81, 107, 74, 69, 85, 112, 79, 87, 85, 107, 100, 115, 75, 106, 86, 56, 79,
            112, 119, 54, 100, 119, 80, 51, 74, 67, 74, 67, 112, 90, 83, 119, 61, 61, 10};

    private static final byte[] encodedWrapSpec = {101, 107, 120, 113, 99, 122, 99, 120, 98, 106, 65, 51, 74, 67, 57,
            54, 87, 87, 120, 83, 119, 54, 99, 112, 80, 83, 56, 108, 86, 87, 99, 47, 82, 106, 74, 70, 97, 122, 49, 90, 73, 87, 108,
            115, 98, 69, 74, 84, 77, 105, 82, 48, 119, 113, 77, 104, 119, 113, 100, 76, 86, 109, 77, 57, 81, 56, 75, 119, 81, 85, 107,
            120, 78, 107, 57, 108, 10, 82, 56, 75, 106, 77, 72, 99, 49, 74, 84, 74, 68, 83, 107, 103, 48, 84, 121, 82, 68, 101, 85, 115,
            53, 85, 70, 70, 115, 76, 48, 100, 51, 81, 86, 73, 111, 79, 68, 99, 50, 100, 48, 100, 53, 52, 111, 75, 115, 87, 83, 104, 81,
            78, 49, 104, 90, 100, 122, 70, 82, 76, 56, 75, 119, 83, 69, 78, 49, 52, 111, 75, 115, 74, 84, 86, 77, 10, 86, 69, 52, 104,
            73, 86, 104, 104, 85, 108, 52, 52, 77, 122, 57, 90, 100, 121, 89, 121, 97, 51, 74, 111, 77, 79, 75, 67, 114, 70, 78, 67,
            98, 56, 79, 110, 73, 99, 79, 110, 84, 69, 120, 84, 73, 88, 70, 66, 97, 86, 112, 108, 119, 114, 66, 85, 90, 51, 74, 53,
            87, 110, 86, 121, 100, 87, 53, 98, 98, 72, 77, 118, 100, 121, 82, 84, 10, 97, 69, 112, 110, 88, 85, 77, 51, 75, 69, 112,
            85, 80, 88, 66, 76, 74, 72, 118, 105, 103, 113, 119, 49, 85, 49, 82, 76, 87, 67, 86, 52, 74, 88, 116, 106, 83, 48, 48, 119,
            97, 99, 79, 110, 97, 48, 99, 113, 73, 85, 104, 52, 83, 48, 120, 110, 85, 69, 53, 77, 83, 122, 70, 81, 80, 50, 57, 109, 52,
            111, 75, 115, 100, 48, 89, 122, 10, 119, 113, 77, 61, 10};

    /**
     * Both names are decoded once at class load; the same values must be used for storing and
     * reading, or the stored key is never found.
     */
    private static final String PREF_KEY = Base64Extractor.extract(encodedPrefKey);
    private static final String wrapSpec = Base64Extractor.extract(encodedWrapSpec);


    /**
     * Generate a new random 256-bit key.
     * The wrapped key is stored in the preferences for later use.
     *
     * @return byte array containing the new key
     * @throws Exception in case of errors
     */
    private static byte[] generateKey() throws Exception {
        // Generate a 256-bit key
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        // Wrap it
        byte[] keyBytes = KeyStoreCipher.encryptWithAlias(wrapSpec, key);
        // When wrapping fails, the new key is still returned and cached but not persisted, so the
        // next process start generates a different key.
        if (keyBytes != null) {
            // And store it in the prefs
            String encoded = Base64.encodeToString(keyBytes, Base64.DEFAULT);
            Utils.putPreference(PREF_KEY, encoded);
        } else {
            try {
                // Reporting is best effort; a failing crash reporter must not stop key generation.
                FirebaseCrashlytics.getInstance().recordException(new Exception("RgSkA"));
            } catch (Exception ignored) {
            }
        }
        return key;
    }


    /**
     * Load the key (from prefs; generate it if not found) and return it.
     *
     * @return the key
     * @throws Exception - in case of errors
     */
    public static byte[] getKey() throws Exception {
        // After the first call the cache is authoritative; preferences are not read again for the
        // rest of the process.
        if (cachedKey == null) {
            String encoded = Utils.getPreference(PREF_KEY, null);
            if (encoded == null) { // first access, no wrapped key present. Generate a new one
                cachedKey = generateKey();
            } else { // Unwrap it
                byte[] key = Base64.decode(encoded, Base64.DEFAULT);
                // A null result means the stored value could not be unwrapped, for example after
                // the wrapping key changed.
                cachedKey = KeyStoreCipher.decryptWithAlias(wrapSpec, key);
                // Regenerating here replaces the stored key, so data encrypted under the old key
                // can no longer be decrypted.
                if (cachedKey == null) {
                    // On unwrapping failure generate a new key (in turn replacing the old one)
                    cachedKey = generateKey();
                }
            }
        }
        return cachedKey;
    }
}
