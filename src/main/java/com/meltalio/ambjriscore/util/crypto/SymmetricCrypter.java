/*
 * Encrypts and decrypts bytes with a symmetric key, using a transformation and an algorithm name
 * that are built once at class load from byte arrays through Base64Extractor. Every operation
 * first passes the caller's key through normalizeKey, so the key spec always receives exactly
 * KEY_LENGTH bytes. It then gets a cipher from BaseKeyStoreProvider, initializes it and runs a
 * single doFinal. encodeToString returns the ciphertext as hex, and decryptHex turns hex back into
 * bytes before calling decrypt. The class keeps no mutable state, and failures show up only in the
 * return value.
 */
package com.meltalio.ambjriscore.util.crypto;

import com.meltalio.ambjriscore.util.HexUtils;
import com.meltalio.ambjriscore.util.Base64Extractor;
import com.meltalio.ambjriscore.util.crypto.keystore.BaseKeyStoreProvider;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric cipher; keys are padded with spaces or truncated to 32 bytes.
 */
public final class SymmetricCrypter implements CryptoCodec {
    private static final byte[] primaryData = {86, 87, 120, 109, 99, 107, 78, 108, 89, 88, 111, 109, 81, 84, 57, 119, 79, 87, 53, 121, 99, 69, 115, 121, 86, 85, 86, 51, 97, 84, 70, 72, 98, 68, 90, 121, 85, 83, 108, 84, 77, 109, 74, 88, 90, 83, 86, 97, 85, 69, 74, 111, 10};
    /**
     * Resolved once during static initialization and used as the algorithm name for every
     * SecretKeySpec built below.
     */
    public static final String ALGORITHM = Base64Extractor.extract(primaryData);
    private static final byte[] transformationData = {97, 121, 82, 73, 97, 87, 90, 118, 80, 85, 49, 51, 81, 88, 112, 74, 74, 107, 115, 111, 81, 108, 107, 120, 100, 48, 86, 107, 83, 68, 84, 67, 112, 122, 86, 73, 89, 105, 57, 85, 85, 121, 69, 118, 98, 69, 47, 67, 112, 56, 75, 110, 81, 121, 103, 57, 76, 122, 82, 111, 101, 85, 74, 101, 100, 72, 69, 121, 86, 48, 85, 111, 79, 71, 70, 113, 10, 75, 86, 108, 86, 86, 72, 66, 68, 85, 56, 75, 110, 84, 117, 75, 67, 114, 72, 69, 118, 86, 107, 53, 80, 81, 107, 86, 117, 86, 48, 100, 74, 52, 111, 75, 115, 83, 121, 86, 90, 76, 51, 104, 115, 76, 48, 90, 104, 81, 122, 100, 118, 97, 70, 65, 48, 119, 54, 108, 120, 90, 50, 53, 85, 76, 48, 49, 114, 83, 49, 90, 86, 101, 84, 68, 68, 10, 112, 50, 57, 52, 98, 84, 90, 68, 75, 86, 78, 69, 97, 72, 107, 119, 86, 69, 74, 54, 85, 50, 78, 108, 77, 50, 80, 68, 112, 48, 78, 121, 75, 68, 65, 51, 119, 54, 100, 73, 100, 87, 82, 89, 86, 84, 66, 119, 83, 49, 65, 52, 76, 51, 104, 87, 97, 56, 75, 106, 99, 84, 78, 84, 89, 85, 90, 85, 89, 122, 102, 67, 112, 48, 70, 90, 10, 98, 56, 75, 106, 90, 71, 82, 108, 75, 67, 86, 114, 84, 48, 78, 105, 119, 54, 108, 107, 119, 54, 100, 122, 83, 109, 74, 70, 90, 83, 104, 71, 82, 87, 108, 69, 77, 51, 112, 70, 87, 85, 106, 105, 103, 113, 119, 104, 82, 50, 53, 66, 76, 122, 66, 67, 77, 108, 100, 49, 84, 50, 90, 110, 82, 110, 70, 71, 79, 72, 86, 115, 98, 72, 104, 121, 10};
    /**
     * Passed to BaseKeyStoreProvider.getCipher by every encrypt and decrypt call, so changing it
     * changes the ciphertext format for all callers and for data already stored.
     */
    public static final String TRANSFORMATION = Base64Extractor.extract(transformationData);
    private static final byte[] reservedData = {73, 83, 90, 71, 83, 50, 90, 111, 84, 108, 65, 122, 81, 121, 69, 122, 119, 54, 107, 49, 89, 122, 103, 48, 83, 72, 104, 67, 77, 117, 75, 67, 114, 70, 89, 104, 85, 106, 89, 53, 77, 49, 82, 68, 97, 50, 74, 76, 90, 107, 86, 104, 74, 88, 112, 52, 10};
    public static final String RESERVED = Base64Extractor.extract(reservedData);
    private static final byte[] extraData = {82, 109, 99, 49, 77, 115, 79, 112, 84, 110, 70, 109, 88, 108, 66, 108, 85, 72, 66, 66, 84, 50, 104, 114, 81, 50, 86, 76, 101, 85, 119, 57, 100, 72, 74, 114, 99, 107, 70, 104, 81, 56, 79, 112, 75, 110, 98, 68, 112, 50, 80, 68, 113, 86, 53, 67, 79, 70, 80, 67, 111, 51, 108, 82, 119, 113, 78, 79, 84, 69, 52, 120, 84, 84, 100, 101, 10, 98, 87, 103, 118, 75, 86, 53, 87, 87, 109, 90, 81, 87, 115, 75, 119, 52, 111, 75, 115, 98, 87, 90, 53, 82, 87, 49, 111, 89, 87, 108, 83, 82, 56, 75, 106, 78, 86, 100, 88, 79, 67, 82, 107, 78, 77, 79, 110, 75, 106, 66, 84, 98, 72, 82, 78, 90, 50, 82, 54, 78, 109, 69, 51, 74, 108, 100, 114, 76, 122, 108, 112, 77, 50, 56, 122, 10, 99, 105, 104, 77, 100, 87, 116, 68, 98, 105, 56, 109, 81, 85, 110, 105, 103, 113, 120, 111, 90, 83, 90, 113, 90, 48, 70, 75, 52, 111, 75, 115, 80, 84, 104, 114, 74, 72, 70, 101, 10};
    public static final String EXTRA = Base64Extractor.extract(extraData);

    /**
     * The only key size the key spec ever receives, because normalizeKey forces every key to this
     * length.
     */
    public static final int KEY_LENGTH = 32;

    // Pads the key with spaces or truncates it to KEY_LENGTH bytes.
    private static byte[] normalizeKey(byte[] key) {
        int len = (key != null) ? key.length : 0;
        byte[] result = key;
        // A key of exactly 32 bytes is returned as the same array, not a copy. A 5-byte key gives
        // a new array with bytes 0–4 copied and bytes 5–31 set to 0x20, and a 40-byte key keeps
        // only its first 32 bytes.
        if (len != KEY_LENGTH) {
            result = new byte[KEY_LENGTH];
            if (len > KEY_LENGTH) {
                System.arraycopy(key, 0, result, 0, KEY_LENGTH);
            } else {
                System.arraycopy(key, 0, result, 0, len);
                Arrays.fill(result, len, KEY_LENGTH, (byte)0x20);
            }
        }
        return result;
    }

    @Override
    public String encrypt(String plaintext, byte[] key){
        // getBytes uses the platform default charset, so the same text can give different
        // ciphertext on systems whose defaults differ.
        return this.encodeToString(plaintext.getBytes(), key);
    }

    @Override
    public String encodeToString(byte[] plaintext, byte[] key) {
        String result = null;
        try {
            // normalizeKey never writes into the caller's array, because padding goes into a fresh
            // array, so the caller's key is left as it was.
            key = normalizeKey(key);
            Cipher cipher = BaseKeyStoreProvider.getCipher(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
            // Any exception from key handling, cipher lookup, init or doFinal leaves result null,
            // so callers must check for null instead of catching an exception.
            result = HexUtils.bytesToHex(cipher.doFinal(plaintext));
        } catch (Exception _ignored) {
        }
        return result;
    }

    @Override
    public byte[] decrypt(byte[] data, byte[] key) {
        // Starts as an empty array, so any exception during decryption returns zero bytes rather
        // than null, unlike the encrypt methods.
        byte[] result = new byte[0];
        try {
            key = normalizeKey(key);
            Cipher cipher = BaseKeyStoreProvider.getCipher(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
            result = cipher.doFinal(data);
        } catch (Exception _ignored) {
        }
        return result;
    }

    /**
     * Works like encodeToString, with the same key handling and cipher setup, but returns the raw
     * ciphertext bytes, or null on any exception.
     */
    public byte[] encrypt(byte[] data, byte[] key) {
        byte[] result = null;
        try {
            key = normalizeKey(key);
            Cipher cipher = BaseKeyStoreProvider.getCipher(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, ALGORITHM));
            result = cipher.doFinal(data);
        } catch (Exception _ignored) {
        }
        return result;
    }

    public byte[] decryptHex(String hex, byte[] key) {
        // Takes the hex that encodeToString produces. The conversion runs outside decrypt's try
        // block, so any exception HexUtils.hexToBytes throws on malformed hex is not caught here.
        return decrypt(HexUtils.hexToBytes(hex), key);
    }
}
