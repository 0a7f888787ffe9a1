package com.meltalio.ambjriscore.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Singleton dedicato all'{@link MessageDigest#digest()} delle stringhe in MD5.<br/>
 * Mediante il riferimento statico è possibile richiamare l'istanza.<br/>
 *
 * Il metodo {@link #hash(String)} calcola l'impronta in esadecimale della stringa.
 */
public final class Md5Hasher {
    /**
     * un riferimento statico a questa classe, quindi singleton
     */
    private static Md5Hasher instance;

    private Md5Hasher() {

    }

    /**
     * @return restituisce l'unica istanza di questa classe.
     */
    public static Md5Hasher getInstance() {

        // Lazy creation without synchronization, so concurrent first calls can create more than
        // one instance. The class has no state, so this does not change results.
        if (instance == null) {
            instance = new Md5Hasher();
        }
        return instance;
    }
    /**
     * @param input stringa della quale calcolare l'impronta MD5.
     * @return l'impronta MD5 in esadecimale della stringa.
     */
    public String hash(String input) {

        MessageDigest digest;
        byte[] digesta;
        try {
            // A new MessageDigest is created on every call, because MessageDigest instances are
            // not thread-safe to share.
            digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently on different devices.
            digesta = digest.digest(input.getBytes());
            if (digesta == null)
                return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        // The result is 32 uppercase hex characters.
        return HexUtils.bytesToHex(digesta);
    }
}
