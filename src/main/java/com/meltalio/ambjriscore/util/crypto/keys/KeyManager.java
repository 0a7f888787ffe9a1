/*
 * Creates and tracks RSA key pairs in two ways: a 2048-bit pair held only in this object's memory,
 * and pairs stored in the Android key store under aliases made of a base name plus a numeric
 * counter kept in app preferences. buildAlias reads that counter and incrementKeyCount advances
 * it, so regenerateIfExpired can move a base name to a new alias when the current certificate's
 * end date has passed. Key store pairs are built with KeyPairGeneratorSpec below Android M and
 * with KeyGenParameterSpec from M on. The instance field keyPair is set only when
 * getPublicKeyEncoded runs, so getPrivateKey needs that call to have happened first.
 */
package com.meltalio.ambjriscore.util.crypto.keys;

import android.app.Application;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.meltalio.ambjriscore.util.App;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.Base64Extractor;
import com.meltalio.ambjriscore.util.customException.KeyGenException;
import com.meltalio.ambjriscore.util.crypto.keystore.BaseKeyStoreProvider;
import com.meltalio.ambjriscore.util.security.KeyStoreCipher;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Calendar;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

public final class KeyManager extends BaseKeyStoreProvider {
    /**
     * Encryption pairs from createKeyPairWithSizes get 10-year certificates; signing pairs from
     * createKeyPair get 1-year ones, so only the latter expire soon enough for regenerateIfExpired
     * to matter.
     */
    private static final int CERT_VALIDITY_YEARS = 10;
    private static final int SIGNING_CERT_VALIDITY_YEARS = 1;
    /**
     * Passed through Base64Extractor.extract once at class load to give KEY_ALGORITHM, the
     * algorithm name handed to KeyPairGenerator.getInstance in generateKeyPair.
     */
    private static final byte[] ALGORITHM_BYTES = {78, 107, 99, 109, 101, 72, 86, 87, 88, 106, 100, 105, 85, 105, 104, 71,
            101, 68, 69, 113, 90, 68, 49, 82, 76, 49, 77, 112, 89, 83, 57, 107, 77, 51, 74, 88, 100, 107, 112, 66, 82, 48,
            82, 109, 84, 69, 99, 121, 84, 69, 77, 113, 10};
    /**
     * Passed through Base64Extractor.extract to give SUBJECT_PREFIX, which is joined with the
     * alias to form the X500 subject on the pre-M path.
     */
    private static final byte[] SUBJECT_PREFIX_BYTES = {90, 87, 78, 113, 75, 106, 86, 87, 85, 49, 78, 69, 81, 50, 104, 104,
            90, 70, 112, 117, 52, 111, 75, 115, 77, 107, 116, 72, 84, 106, 110, 105, 103, 113, 120, 108, 98, 85, 107, 119,
            85, 86, 89, 112, 80, 87, 89, 109, 98, 115, 75, 110, 86, 49, 82, 74, 78, 122, 48, 61, 10};
    private static final String KEY_ALGORITHM = Base64Extractor.extract(ALGORITHM_BYTES);
    private static final String SUBJECT_PREFIX = Base64Extractor.extract(SUBJECT_PREFIX_BYTES);
    /**
     * Null until getPublicKeyEncoded calls generateKeyPair; each such call replaces it.
     */
    private KeyPair keyPair;

    public KeyManager(Application app) {
        super(app);
    }

    /**
     * Reads the current count, adds one and stores it under "sk_" plus the name; for example, a
     * count of 2 is saved as "3" and 3 is returned, so buildAlias then yields name_3.
     */
    public static int incrementKeyCount(String keyName) {
        int next = getKeyCount(keyName) + 1;
        Utils.saveStringPair("sk_" + keyName, Integer.toString(next));
        return next;
    }

    /**
     * Returns true only when the current alias's certificate has expired and a replacement pair
     * was started. A missing alias makes getCertificate return null, the next call throws, and the
     * catch returns false, as it does for any other failure.
     */
    public static boolean regenerateIfExpired(String keyAISatwithNumber) {
        boolean isRegenerated = false;

        try {
            String alias = buildAlias(keyAISatwithNumber);
            X509Certificate certificate = (X509Certificate) BaseKeyStoreProvider.loadKeyStore().getCertificate(alias);
            Date expirationDate = certificate.getNotAfter();
            Date currentDate = new Date();


            // An end date equal to the current time counts as expired.
            if (expirationDate.getTime() <= currentDate.getTime()) {
                // The counter must be advanced before buildAlias runs, so the new pair goes under
                // the next alias; for example, an expired "sig_0" leads to a pair under "sig_1",
                // and the "sig_0" entry is left as it is.
                incrementKeyCount(keyAISatwithNumber);
                createKeyPair(buildAlias(keyAISatwithNumber),
                        true);
                isRegenerated = true;
            }
        } catch (Exception e) {
        }

        return isRegenerated;
    }

    /**
     * Uses the default provider, not the key store provider, so the pair lives only in keyPair.
     * Any failure is recorded and then surfaced as KeyGenException.
     */
    private void generateKeyPair() throws KeyGenException {
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
            // The common RSA public exponent.
            BigInteger publicExponent = RSAKeyGenParameterSpec.F4;
            RSAKeyGenParameterSpec keySpec = new RSAKeyGenParameterSpec(2048, publicExponent);
            keyPairGenerator.initialize(keySpec, new SecureRandom());
            keyPair = keyPairGenerator.generateKeyPair();
        } catch (Exception e) {
            // Wrapped in its own try so that a logging failure cannot replace the KeyGenException
            // thrown below.
            try {
                FirebaseCrashlytics.getInstance().log("GKP");
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ignored) {}

            throw new KeyGenException("generation error");
        }
    }

    /**
     * The last argument, 3, is used as the key-purpose mask on M and later.
     */
    public static KeyPair getOrCreateKeyPair(String alias,
                                             boolean forceRecreate) throws KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException, NoSuchProviderException, InvalidAlgorithmParameterException {
        // Passes 2048 bits for levels below M and 2048 bits from M on.
        return createKeyPairWithSizes(alias, forceRecreate, 2048, 2048, 3);
    }

    /**
     * With no stored count the suffix is 0, so "sig" becomes "sig_0".
     */
    public static String buildAlias(String baseAlias) {
        int i = getKeyCount(baseAlias);
        return baseAlias + "_" + i;
    }

    /**
     * Makes a sign/verify pair with a 1-year certificate: 1024 bits below M and 2048 from M on. It
     * returns null when the alias exists and force is false, and also when any step inside the try
     * throws.
     */
    public static KeyPair createKeyPair(String alias, boolean force) throws KeyStoreException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyStore ks = BaseKeyStoreProvider.loadKeyStore();
        KeyPair kp = null;

        try {
            // With force set, generation under an existing alias replaces that entry.
            if (!ks.containsAlias(alias) || force) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                end.add(Calendar.YEAR, SIGNING_CERT_VALIDITY_YEARS);
                KeyPairGenerator kpg;

                kpg = KeyPairGenerator.getInstance("RSA", KeyStoreCipher.KEYSTORE_PROVIDER);

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    RSAKeyGenParameterSpec rsaSpec = new RSAKeyGenParameterSpec(1024, RSAKeyGenParameterSpec.F4);
                    KeyPairGeneratorSpec kpgs = null;

                    try {
                        kpgs = new KeyPairGeneratorSpec.Builder(App.getAppContext())
                                .setAlias(alias)
                                .setSubject(new X500Principal(SUBJECT_PREFIX + alias))
                                .setSerialNumber(BigInteger.valueOf(1337))
                                .setStartDate(start.getTime())
                                .setEndDate(end.getTime())
                                .setAlgorithmParameterSpec(rsaSpec)
                                .build();
                    } catch (Exception e) {

                    }
                    kpg.initialize(kpgs);
                } else {
                    // Allows PKCS#1 signature padding with any listed digest, including none, so
                    // callers can sign either raw data or a digest they computed themselves.
                    kpg.initialize(new KeyGenParameterSpec.Builder(alias,
                            KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                            .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4))
                            .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                            .setCertificateNotAfter(end.getTime())
                            .setCertificateNotBefore(start.getTime())
                            .setDigests(KeyProperties.DIGEST_NONE, KeyProperties.DIGEST_MD5, KeyProperties.DIGEST_SHA1,
                                    KeyProperties.DIGEST_SHA224, KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA384,
                                    KeyProperties.DIGEST_SHA512)
                            .build()
                    );
                }

                kp = kpg.generateKeyPair();
            }
        } catch (Exception e) {
        }
        return kp;
    }

    /**
     * rsaKeySize applies only below M and rsaKeySize2 only from M on. The pair is for PKCS#1 ECB
     * encryption with a 10-year certificate. Unlike createKeyPair, generator errors propagate, and
     * a null result means the alias already existed and force was false.
     */
    public static KeyPair createKeyPairWithSizes(String alias, boolean force, int rsaKeySize, int rsaKeySize2, int purpose) throws
            KeyStoreException, CertificateException, NoSuchAlgorithmException, IOException,
            NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyStore keyStore = BaseKeyStoreProvider.loadKeyStore();
        KeyPairGeneratorSpec spec = null;
        KeyPair kp = null;

        if (!keyStore.containsAlias(alias) || force) {

            Calendar now = Calendar.getInstance();
            Calendar validityEnd = Calendar.getInstance();
            validityEnd.add(Calendar.YEAR, CERT_VALIDITY_YEARS);
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA", KeyStoreCipher.KEYSTORE_PROVIDER);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                RSAKeyGenParameterSpec rsaKeyGenParameterSpec = new RSAKeyGenParameterSpec(rsaKeySize, RSAKeyGenParameterSpec.F4);

                try {
                    spec = new KeyPairGeneratorSpec.Builder(App.getAppContext())
                            .setAlias(alias)
                            .setSubject(new X500Principal(SUBJECT_PREFIX + alias))
                            .setSerialNumber(BigInteger.valueOf(1337))
                            .setStartDate(now.getTime())
                            .setEndDate(validityEnd.getTime())
                            .setAlgorithmParameterSpec(rsaKeyGenParameterSpec)
                            .build();
                } catch (Exception e) {

                }
                kpg.initialize(spec);
            } else {
                kpg.initialize(new KeyGenParameterSpec.Builder(
                        alias,
                        purpose)
                        .setAlgorithmParameterSpec(new RSAKeyGenParameterSpec(rsaKeySize2, RSAKeyGenParameterSpec.F4))
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                        .build());
            }
            kp = kpg.generateKeyPair();
        }
        return kp;
    }

    /**
     * A stored value that is not a number makes parseInt throw NumberFormatException, which
     * reaches the caller.
     */
    public static int getKeyCount(String baseAlias) {
        return Integer.parseInt(Utils.getDecryptedPreference("sk_" + baseAlias, "0"));
    }

    /**
     * Returns the private half of the pair made by the most recent getPublicKeyEncoded call.
     */
    public PrivateKey getPrivateKey() throws KeyGenException {
        if (keyPair != null) {
            return keyPair.getPrivate();
        } else {
            throw new KeyGenException("error in retrieving data");
        }
    }


    /**
     * A new pair is generated on every call, so a private key fetched earlier no longer matches
     * the public key returned here.
     */
    public byte[] getPublicKeyEncoded() throws KeyGenException {
        byte[] encodePub = null;
        generateKeyPair();

        if (keyPair != null) {
            PublicKey publicKey = keyPair.getPublic();
            encodePub = publicKey.getEncoded();
        }
        return encodePub;
    }

}
