package com.meltalio.ambjriscore.util.security;

/**
 * Text and byte operations of a cipher whose key is named by an alias.
 */
public interface CryptoService {
    String encodeToString(byte[] bytes, byte[] alias);

    String decryptToString(String data, byte[] alias);

    byte[] decryptBytes(byte[] alias, byte[] bytes);
}
