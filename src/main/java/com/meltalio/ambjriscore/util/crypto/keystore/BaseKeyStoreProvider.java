package com.meltalio.ambjriscore.util.crypto.keystore;

import android.app.Application;

import com.meltalio.ambjriscore.util.security.KeyStoreCipher;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

abstract public class BaseKeyStoreProvider {
    protected Application application;

    public BaseKeyStoreProvider(Application application) throws IllegalArgumentException {
        this.application = application;
    }

    /**
     * Synchronized on the class, so concurrent callers obtain ciphers one at a time.
     */
    public synchronized static Cipher getCipher(String transformation) throws NoSuchPaddingException, NoSuchAlgorithmException {
        return Cipher.getInstance(transformation);
    }

    /**
     * Returns null on any failure instead of throwing, so callers must check the result before
     * use.
     */
    public static KeyStore loadKeyStore() {
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance(KeyStoreCipher.KEYSTORE_PROVIDER);
            // A null parameter loads the keystore with no input stream, as provider-backed
            // keystores require.
            keyStore.load(null);
        } catch (Exception e) {
            try {
                FirebaseCrashlytics.getInstance().log("ks Exception");
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception e2) {
            }
        }
        return keyStore;
    }

    /**
     * Always throws, so subclasses cannot be constructed without an application.
     */
    protected BaseKeyStoreProvider() throws Exception {
        throw new Exception("");
    }
}
