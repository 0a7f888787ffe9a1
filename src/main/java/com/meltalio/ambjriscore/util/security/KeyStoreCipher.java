/*
 * Encrypts and decrypts byte arrays with the key pair that a KeyStore holds under a given alias.
 * When the alias has no private key, it creates one through KeyManager.getOrCreateKeyPair.
 * encryptWithAlias looks up the public key and decryptWithAlias looks up the private key, then
 * each passes that key to the static encrypt or decrypt routine. Both routines get a Cipher for
 * the transformation string, which is built once from a static byte array. The alias wrappers
 * report failures to Crashlytics and return null, while errors from loading the KeyStore or from
 * the low-level routines reach the caller.
 */
package com.meltalio.ambjriscore.util.security;

import com.meltalio.ambjriscore.util.Base64Extractor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 * Holds no instance state, and every cryptographic path is static, so callers use the class
 * methods directly rather than an instance.
 */
public final class KeyStoreCipher implements CryptoService {
    /**
     * Byte source for KEYSTORE_PROVIDER, turned into a string by Base64Extractor.extract during
     * class initialisation; its contents must stay in the form that method accepts.
     */
    private static final byte[] SHARED_CONSTANT_BYTES = new byte[] { (byte) 0x4f, (byte) 0x54, (byte) 0x4a, (byte) 0x58, (byte) 0x50, (byte) 0x33, (byte) 0x67, (byte) 0x35, (byte) 0x61, (byte) 0x33, (byte) 0x67, (byte) 0x6c, (byte) 0x51, (byte) 0x58, (byte) 0x45, (byte) 0x6c, (byte) 0x56, (byte) 0x31, (byte) 0x59, (byte) 0x77, (byte) 0x4a, (byte) 0x53, (byte) 0x39, (byte) 0x4a, (byte) 0x54, (byte) 0x47, (byte) 0x35, (byte) 0x4a, (byte) 0x59, (byte) 0x31, (byte) 0x70, (byte) 0x78, (byte) 0x62, (byte) 0x63, (byte) 0x4b, (byte) 0x6a, (byte) 0x56, (byte) 0x55, (byte) 0x35, (byte) 0x48, (byte) 0x5a, (byte) 0x4f, (byte) 0x4b, (byte) 0x43, (byte) 0x72, (byte) 0x48, (byte) 0x56, (byte) 0x76, (byte) 0x59, (byte) 0x6c, (byte) 0x5a, (byte) 0x4c, (byte) 0x54, (byte) 0x53, (byte) 0x39, (byte) 0x34, (byte) 0x63, (byte) 0x69, (byte) 0x2f, (byte) 0x44, (byte) 0x70, (byte) 0x33, (byte) 0x46, (byte) 0x32, (byte) 0x57, (byte) 0x55, (byte) 0x73, (byte) 0x76, (byte) 0x52, (byte) 0x63, (byte) 0x4f, (byte) 0x70, (byte) 0x62, (byte) 0x33, (byte) 0x46, (byte) 0x5a, (byte) 0xa, (byte) 0x53, (byte) 0x32, (byte) 0x34, (byte) 0x6b, (byte) 0x49, (byte) 0x53, (byte) 0x68, (byte) 0x6e, (byte) 0x52, (byte) 0x6d, (byte) 0x6c, (byte) 0x69, (byte) 0x64, (byte) 0x33, (byte) 0x62, (byte) 0x43, (byte) 0x6f, (byte) 0x31, (byte) 0x42, (byte) 0x32, (byte) 0x58, (byte) 0x6d, (byte) 0x39, (byte) 0x4b, (byte) 0x5a, (byte) 0x46, (byte) 0x34, (byte) 0x76, (byte) 0x64, (byte) 0x31, (byte) 0x6f, (byte) 0x30, (byte) 0x53, (byte) 0x33, (byte) 0x4a, (byte) 0x61, (byte) 0x55, (byte) 0x55, (byte) 0x74, (byte) 0x6d, (byte) 0x55, (byte) 0x69, (byte) 0x39, (byte) 0x6e, (byte) 0x4c, (byte) 0x30, (byte) 0x74, (byte) 0x7a, (byte) 0x65, (byte) 0x45, (byte) 0x70, (byte) 0x6c, (byte) 0x54, (byte) 0x57, (byte) 0x4c, (byte) 0x43, (byte) 0x70, (byte) 0x38, (byte) 0x4f, (byte) 0x6e, (byte) 0x4e, (byte) 0x79, (byte) 0x46, (byte) 0x70, (byte) 0x53, (byte) 0x55, (byte) 0x39, (byte) 0x35, (byte) 0x63, (byte) 0x58, (byte) 0x70, (byte) 0x49, (byte) 0x4d, (byte) 0x56, (byte) 0x6c, (byte) 0x78, (byte) 0xa, (byte) 0x61, (byte) 0x55, (byte) 0x63, (byte) 0x32, (byte) 0x55, (byte) 0x32, (byte) 0x4d, (byte) 0x7a, (byte) 0x77, (byte) 0x36, (byte) 0x66, (byte) 0x44, (byte) 0x70, (byte) 0x7a, (byte) 0x6c, (byte) 0x6b, (byte) 0x4b, (byte) 0x6d, (byte) 0x74, (byte) 0x5a, (byte) 0x64, (byte) 0x43, (byte) 0x6f, (byte) 0x6b, (byte) 0x54, (byte) 0x53, (byte) 0x38, (byte) 0x70, (byte) 0x4b, (byte) 0x47, (byte) 0x6b, (byte) 0x78, (byte) 0x4a, (byte) 0x57, (byte) 0x39, (byte) 0x34, (byte) 0x52, (byte) 0x56, (byte) 0x55, (byte) 0x33, (byte) 0x53, (byte) 0x47, (byte) 0x74, (byte) 0x52, (byte) 0x52, (byte) 0x58, (byte) 0x68, (byte) 0x79, (byte) 0x59, (byte) 0x56, (byte) 0x64, (byte) 0x35, (byte) 0x61, (byte) 0x63, (byte) 0x4f, (byte) 0x70, (byte) 0x65, (byte) 0x47, (byte) 0x68, (byte) 0x45, (byte) 0x56, (byte) 0x47, (byte) 0x55, (byte) 0x35, (byte) 0x54, (byte) 0x30, (byte) 0x35, (byte) 0x65, (byte) 0x5a, (byte) 0x54, (byte) 0x67, (byte) 0x6b, (byte) 0x4c, (byte) 0x79, (byte) 0x6f, (byte) 0x3d, (byte) 0xa };
    /**
     * Byte source for the transformation name that both encrypt and decrypt pass to
     * BaseKeyStoreProvider.getCipher; changing it changes the cipher used in both directions, so
     * data encrypted earlier may no longer decrypt.
     */
    private static final byte[] transformationBytes = new byte[] { (byte) 0x77, (byte) 0x71, (byte) 0x64, (byte) 0x69, (byte) 0x55, (byte) 0x43, (byte) 0x39, (byte) 0x46, (byte) 0x53, (byte) 0x31, (byte) 0x68, (byte) 0x58, (byte) 0x50, (byte) 0x56, (byte) 0x4a, (byte) 0x36, (byte) 0x65, (byte) 0x6b, (byte) 0x30, (byte) 0x68, (byte) 0x64, (byte) 0x55, (byte) 0x54, (byte) 0x44, (byte) 0x70, (byte) 0x79, (byte) 0x39, (byte) 0x4d, (byte) 0x55, (byte) 0x32, (byte) 0x4d, (byte) 0x6c, (byte) 0x4e, (byte) 0x33, (byte) 0x4a, (byte) 0x70, (byte) 0x59, (byte) 0x7a, (byte) 0x41, (byte) 0x79, (byte) 0x5a, (byte) 0x30, (byte) 0x46, (byte) 0x49, (byte) 0x57, (byte) 0x6d, (byte) 0x64, (byte) 0x36, (byte) 0x52, (byte) 0x45, (byte) 0x68, (byte) 0x5a, (byte) 0x62, (byte) 0x57, (byte) 0x67, (byte) 0x76, (byte) 0x4f, (byte) 0x55, (byte) 0x4e, (byte) 0x54, (byte) 0x53, (byte) 0x55, (byte) 0x6b, (byte) 0x32, (byte) 0x51, (byte) 0x31, (byte) 0x51, (byte) 0x31, (byte) 0x52, (byte) 0x55, (byte) 0x35, (byte) 0x54, (byte) 0x4a, (byte) 0x6b, (byte) 0x6b, (byte) 0x33, (byte) 0xa, (byte) 0x52, (byte) 0x43, (byte) 0x38, (byte) 0x78, (byte) 0x49, (byte) 0x55, (byte) 0x4e, (byte) 0x61, (byte) 0x53, (byte) 0x33, (byte) 0x4e, (byte) 0x6c, (byte) 0x55, (byte) 0x6d, (byte) 0x4d, (byte) 0x6d, (byte) 0x64, (byte) 0x53, (byte) 0x6c, (byte) 0x43, (byte) 0x5a, (byte) 0x43, (byte) 0x68, (byte) 0x32, (byte) 0x65, (byte) 0x6a, (byte) 0x67, (byte) 0x2f, (byte) 0x54, (byte) 0x55, (byte) 0x4e, (byte) 0x35, (byte) 0x4c, (byte) 0x32, (byte) 0x5a, (byte) 0x6e, (byte) 0x62, (byte) 0x45, (byte) 0x38, (byte) 0x33, (byte) 0x63, (byte) 0x47, (byte) 0x39, (byte) 0x59, (byte) 0x53, (byte) 0x46, (byte) 0x42, (byte) 0x6b, (byte) 0x4a, (byte) 0x47, (byte) 0x56, (byte) 0x70, (byte) 0x52, (byte) 0x73, (byte) 0x4b, (byte) 0x77, (byte) 0x54, (byte) 0x6c, (byte) 0x68, (byte) 0x79, (byte) 0x53, (byte) 0x33, (byte) 0x51, (byte) 0x77, (byte) 0x52, (byte) 0x44, (byte) 0x30, (byte) 0x70, (byte) 0x77, (byte) 0x71, (byte) 0x50, (byte) 0x43, (byte) 0x73, (byte) 0x44, (byte) 0x6b, (byte) 0x33, (byte) 0xa, (byte) 0x51, (byte) 0x31, (byte) 0x68, (byte) 0x77, (byte) 0x55, (byte) 0x65, (byte) 0x4b, (byte) 0x43, (byte) 0x72, (byte) 0x45, (byte) 0x52, (byte) 0x69, (byte) 0x64, (byte) 0x43, (byte) 0x51, (byte) 0x6c, (byte) 0x55, (byte) 0x31, (byte) 0x64, (byte) 0x31, (byte) 0x4b, (byte) 0x69, (byte) 0x39, (byte) 0x77, (byte) 0x51, (byte) 0x7a, (byte) 0x52, (byte) 0x6d, (byte) 0x55, (byte) 0x6a, (byte) 0x46, (byte) 0x75, (byte) 0x53, (byte) 0x6d, (byte) 0x35, (byte) 0x48, (byte) 0x4b, (byte) 0x45, (byte) 0x78, (byte) 0x4e, (byte) 0x4c, (byte) 0x79, (byte) 0x68, (byte) 0x51, (byte) 0x4c, (byte) 0x7a, (byte) 0x31, (byte) 0x45, (byte) 0x53, (byte) 0x38, (byte) 0x4b, (byte) 0x6e, (byte) 0x4d, (byte) 0x57, (byte) 0x31, (byte) 0x4d, (byte) 0x4c, (byte) 0x32, (byte) 0x46, (byte) 0x74, (byte) 0x56, (byte) 0x48, (byte) 0x4a, (byte) 0x6b, (byte) 0x4e, (byte) 0x31, (byte) 0x42, (byte) 0x6e, (byte) 0x4d, (byte) 0x31, (byte) 0x70, (byte) 0x6b, (byte) 0x55, (byte) 0x6c, (byte) 0x45, (byte) 0x78, (byte) 0xa, (byte) 0x64, (byte) 0x43, (byte) 0x39, (byte) 0x52, (byte) 0x53, (byte) 0x6d, (byte) 0x68, (byte) 0x6b, (byte) 0x5a, (byte) 0x48, (byte) 0x72, (byte) 0x69, (byte) 0x67, (byte) 0x71, (byte) 0x78, (byte) 0x70, (byte) 0x51, (byte) 0x6c, (byte) 0x56, (byte) 0x71, (byte) 0x4b, (byte) 0x48, (byte) 0x6c, (byte) 0x4d, (byte) 0x61, (byte) 0x58, (byte) 0x6e, (byte) 0x69, (byte) 0x67, (byte) 0x71, (byte) 0x78, (byte) 0x6c, (byte) 0x63, (byte) 0x6d, (byte) 0x51, (byte) 0x39, (byte) 0x63, (byte) 0x7a, (byte) 0x4e, (byte) 0x6e, (byte) 0x62, (byte) 0x6b, (byte) 0x54, (byte) 0x43, (byte) 0x70, (byte) 0x32, (byte) 0x78, (byte) 0x78, (byte) 0x64, (byte) 0x6a, (byte) 0x68, (byte) 0x48, (byte) 0x52, (byte) 0x6d, (byte) 0x31, (byte) 0x6e, (byte) 0x4e, (byte) 0x6e, (byte) 0x46, (byte) 0x49, (byte) 0x51, (byte) 0x32, (byte) 0x49, (byte) 0x33, (byte) 0x55, (byte) 0x56, (byte) 0x68, (byte) 0x4d, (byte) 0xa };
    /**
     * Computed during static initialisation; an exception thrown by extract here fails class
     * initialisation and makes every member of the class unusable.
     */
    public static final String KEYSTORE_PROVIDER = Base64Extractor.extract(SHARED_CONSTANT_BYTES);
    /**
     * Must stay declared after the byte arrays it reads, because static fields initialise in
     * textual order and an earlier position would see a null array.
     */
    private static final String transformation = Base64Extractor.extract(transformationBytes);

    @Override
    public String encodeToString(final byte[] bytes, final byte[] alias) {
        return "";
    }

    public static byte[] decryptWithAlias(String alias, byte[] bytes) throws Exception {
        try {
            // Any exception from loading the KeyStore, looking up or creating the key, or
            // decrypting is caught below, so despite the throws clause this method reports failure
            // by returning null.
            byte[] decrypted = decrypt(getPrivateKey(alias), bytes);
            return decrypted;
        } catch (Exception e) {
            // Logging sits in its own try so that a failing Crashlytics call cannot escape the
            // catch block and replace the null result with an exception.
            try {
                FirebaseCrashlytics.getInstance().log("decWPFKS");
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ex) {
            }
            // Callers must check for null: failure yields null, not an empty array.
            return null;
        }
    }

    public static PublicKey getPublicKey(String alias) throws Exception {
        // Loaded outside any try, so a failure to load the KeyStore propagates to the caller
        // instead of being treated as a missing key.
        KeyStore ks = com.meltalio.ambjriscore.util.crypto.keystore.BaseKeyStoreProvider.loadKeyStore();
        PublicKey publicKey = null;
        try {
            // The certificate is read only when a private key exists under the alias; a missing
            // certificate or an entry that is not a PrivateKey throws here and is silently treated
            // as not present.
            if ((PrivateKey) ks.getKey(alias, null) != null)
                publicKey = ks.getCertificate(alias).getPublicKey();
        } catch (Exception e) {
        }
        // if not present in keystore
        if (publicKey == null) {
            // Runs only when the first lookup found nothing; exceptions from this call are not
            // caught, and the retry below reads the same ks object loaded above.
            com.meltalio.ambjriscore.util.crypto.keys.KeyManager.getOrCreateKeyPair(alias, false);

            try {
                if ((PrivateKey) ks.getKey(alias, null) != null)
                    publicKey = ks.getCertificate(alias).getPublicKey();
            } catch (Exception e) {
                try {
                    FirebaseCrashlytics.getInstance().log("getPbkey2");
                    FirebaseCrashlytics.getInstance().recordException(e);
                } catch (Exception ex) {
                }
            }
        }

        // Can still be null if creation produced no readable entry; encryptWithAlias hands that
        // null on to encrypt, whose failure it then reports.
        return publicKey;
    }

    public static byte[] encryptWithAlias(String alias, byte[] bytes) throws Exception {
        // Kept outside the try, so errors from loading the KeyStore or creating the key pair
        // propagate, while only encryption errors turn into a null result.
        PublicKey publicKey = getPublicKey(alias);
        try {
            byte[] encrypted = encrypt(publicKey, bytes);
            return encrypted;
        } catch (Exception e) {
            try {
                FirebaseCrashlytics.getInstance().log("enWPFKS");
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Exception ex) {
            }
            return null;
        }
    }

    /**
     * Synchronized on the class, so decrypt and encrypt never run at the same time in one process.
     * Each call takes its cipher from BaseKeyStoreProvider.getCipher and re-initialises it before use.
     * Failures are thrown to the caller.
     */
    public static synchronized byte[] decrypt(Key key, byte[] toDecrypt) throws Exception {
        // The init call below sets the mode and key every time, so state from an earlier encrypt
        // or decrypt on the same Cipher object does not carry over.
        Cipher cipher = com.meltalio.ambjriscore.util.crypto.keystore.BaseKeyStoreProvider.getCipher(transformation);

        cipher.init(Cipher.DECRYPT_MODE, key);
        CipherInputStream cipherInputStream = new CipherInputStream(
                new ByteArrayInputStream(toDecrypt), cipher);
        // The decrypted length is not known in advance, so bytes are collected one at a time into
        // a boxed list and then copied into an array of exact size.
        ArrayList<Byte> values = new ArrayList<>();
        int nextByte;
        // read returns -1 only once the underlying input is used up and the cipher's final output
        // has been delivered; for example, a 3-byte plaintext gives three reads and then -1.
        while ((nextByte = cipherInputStream.read()) != -1) {
            values.add((byte) nextByte);
        }

        // Unboxes the collected values in order, so index i of the result matches the i-th byte
        // read from the stream.
        byte[] bytes = new byte[values.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = values.get(i);
        }
        return bytes;
    }

    public static synchronized byte[] encrypt(Key key, byte[] toEncrypt) throws Exception {
        Cipher cipher = com.meltalio.ambjriscore.util.crypto.keystore.BaseKeyStoreProvider.getCipher(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        CipherOutputStream cipherOutputStream = new CipherOutputStream(outputStream, cipher);
        // After write alone, part or all of the ciphertext can still be buffered inside the
        // cipher.
        cipherOutputStream.write(toEncrypt);

        // close runs the cipher's final step and flushes its output into outputStream; reading
        // outputStream before this could miss the final output, or all of it when the cipher
        // produces everything in its final step.
        cipherOutputStream.close();

        // Closing a ByteArrayOutputStream leaves its buffer readable, so calling toByteArray after
        // close returns the full ciphertext.
        byte[] encryptedBytes = outputStream.toByteArray();
        return encryptedBytes;
    }

    public static PrivateKey getPrivateKey(String alias) throws Exception {
        // Loading errors propagate here too; only lookup failures are handled below.
        KeyStore ks = com.meltalio.ambjriscore.util.crypto.keystore.BaseKeyStoreProvider.loadKeyStore();

        PrivateKey privateKey = null;
        try {
            // getKey returns null for an absent alias with a null password, and an entry that is
            // not a PrivateKey makes the cast throw; the exception is swallowed, privateKey stays
            // null, and creation is triggered below.
            privateKey = (PrivateKey) ks.getKey(alias, null);
        } catch (Exception e) {
        }
        // if not present in keystore
        if (privateKey == null) {
            // Same creation call as in getPublicKey; its exceptions propagate to the caller, and
            // decryptWithAlias catches them.
            com.meltalio.ambjriscore.util.crypto.keys.KeyManager.getOrCreateKeyPair(alias, false);

            try {
                privateKey = (PrivateKey) ks.getKey(alias, null);
            } catch (Exception e) {
                try {
                    FirebaseCrashlytics.getInstance().log("getPvkey2");
                    FirebaseCrashlytics.getInstance().recordException(e);
                } catch (Exception ex) {
                }
                privateKey = null;
            }
        }

        // Null when the key is still missing after creation; decryptWithAlias then fails inside
        // decrypt and returns null.
        return privateKey;
    }

    @Override
    public String decryptToString(final String data, final byte[] alias) {
        return null;
    }

    @Override
    public byte[] decryptBytes(final byte[] alias, final byte[] bytes) {
        return new byte[0];
    }


}
