package com.meltalio.ambjriscore.util.crypto;

import com.meltalio.ambjriscore.util.ByteUtils;
import com.meltalio.ambjriscore.util.Utils;
import com.meltalio.ambjriscore.util.Base64Extractor;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecretKeyCipher implements CryptoCodec {

    public static final int BLOCK_SIZE = 8;

    // Cipher parameters are kept encoded and decoded when the class loads.
    private static final byte[] ALGORITHM_BYTES = { 87, 69, 57, 108, 100, 85,
            108, 108, 87, 109, 104, 84, 82, 77, 75, 119,90, 48, 112, 54, 78,109,
            108, 82, 88, 105, 57, 70,83, 72, 82, 80, 86, 122,89, 49, 89, 88, 103,
            111, 85, 49, 112, 74, 77, 110, 74, 101,97, 70,104, 88, 52, 111, 75, 115, 10  };


    private static final byte[] TRANSFORMATION_BYTES = {98, 68, 69, 121, 85, 51, 104, 90, 101, 71, 57, 90, 82, 69, 69, 121, 79, 99, 75, 106, 75, 108, 107, 118, 75, 83, 70, 70, 79, 72, 81, 121, 78, 86, 90, 72, 79, 70, 66, 69, 85, 48, 100, 107, 74, 115, 79, 110, 89, 122, 70, 118, 82, 88, 65, 118, 87, 87, 73, 53, 84, 110, 107, 108, 100, 43, 75, 67, 114, 72, 112, 70, 87, 107, 73, 51, 10, 119, 54, 108, 107, 90, 85, 53, 112, 74, 69, 78, 119, 101, 83, 47, 67, 111, 56, 79, 110, 87, 83, 108, 51, 79, 69, 74, 89, 90, 48, 78, 77, 89, 50, 82, 118, 80, 49, 103, 118, 77, 84, 76, 67, 115, 67, 89, 118, 83, 50, 100, 97, 98, 48, 53, 72, 89, 49, 66, 75, 85, 108, 86, 111, 85, 50, 100, 118, 78, 85, 74, 48, 83, 99, 75, 119, 10, 78, 71, 69, 57, 77, 49, 66, 114, 82, 77, 75, 110, 81, 105, 108, 48, 73, 84, 81, 119, 89, 83, 82, 122, 85, 49, 85, 57, 75, 105, 70, 52, 88, 109, 82, 51, 75, 109, 47, 67, 111, 56, 75, 119, 90, 84, 86, 50, 88, 109, 82, 108, 82, 84, 89, 48, 98, 83, 85, 109, 78, 69, 108, 112, 88, 107, 69, 104, 81, 109, 86, 52, 86, 67, 112, 97, 10, 98, 107, 86, 87, 98, 70, 100, 52, 119, 113, 78, 115, 77, 48, 90, 110, 100, 122, 82, 97, 78, 87, 69, 108, 88, 109, 70, 89, 10};


    private static final String ALGORITHM = Base64Extractor.extract(ALGORITHM_BYTES);
    public static final String TRANSFORMATION = Base64Extractor.extract(TRANSFORMATION_BYTES);


    public static synchronized byte[] encryptBytes(final byte[] unencrypted,final byte[] key) {

        SecretKeySpec keySpec = new SecretKeySpec(key,ALGORITHM);
        byte[] output = null;
        try
        {
            final Cipher cipher = com.meltalio.ambjriscore.util.crypto.keystore.BaseKeyStoreProvider.getCipher(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            output = new byte[cipher.getOutputSize(unencrypted.length)];
            final int ctLength = cipher.update(unencrypted, 0, unencrypted.length, output, 0);
            cipher.doFinal(output, ctLength);
        }
        catch (final Exception ignored)
        {

        }

        return output;

    }



    @Override
    public String encrypt(final String unencrypted,final byte[] key) {
        String output = "";
        try
        {
            output = ByteUtils.encode (encryptBytes(Utils.padToMultiple(unencrypted, BLOCK_SIZE).getBytes(), key));
        }
        catch (final Exception ignored)
        {
        }
        return output;
    }



    @Override
    public byte[] decrypt(final byte[] encrypted,final byte[] key) {


        SecretKeySpec keySpec = new SecretKeySpec(key,ALGORITHM);
        byte[] deciphertext =null;
        try
        {
            final Cipher cipher = com.meltalio.ambjriscore.util.crypto.keystore.BaseKeyStoreProvider.getCipher(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            deciphertext = new byte[cipher.getOutputSize(encrypted.length)];
            int decipherlength = cipher.update(encrypted, 0, encrypted.length, deciphertext, 0);
            cipher.doFinal(deciphertext, decipherlength);

        }
        catch (final Exception ignored)
        {
        }

        return deciphertext;
    }

    @Override
    public String encodeToString(byte[] publicKeyBytes, byte[] key) {
        return ByteUtils.encode(encryptBytes(publicKeyBytes, key));

    }
}
