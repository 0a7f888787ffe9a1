package com.meltalio.ambjriscore.util.crypto;

public interface CryptoCodec {
    String encrypt(String value, byte[] key);
    byte[] decrypt(byte[] encoded, byte[] key);
    String encodeToString(byte[] input, byte[] key);
}
