package com.meltalio.ambjriscore.util.crypto;

import android.security.keystore.KeyProperties;

/**
 * The cipher of the fingerprint key: AES in CBC mode with PKCS#7 padding, the IV made by the key
 * store at encryption and given back for decryption.
 */
public final class CipherConfig {

    public static final String KEY_ALGORITHM = KeyProperties.KEY_ALGORITHM_AES;
    public static final String BLOCK_MODE = KeyProperties.BLOCK_MODE_CBC;
    public static final String ENCRYPTION_PADDING = KeyProperties.ENCRYPTION_PADDING_PKCS7;

    private CipherConfig() {
    }
}
