package com.meltalio.ambjriscore.util.crypto;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;

/**
 * RSA keys from the encoded private key (PKCS#8) that a token renewal carries.
 */
public final class KeyUtils {

    private KeyUtils() {
    }

    public static PrivateKey parsePrivate(byte[] encoded) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
    }

    /** The public half of the pair, from the modulus and public exponent of the private key. */
    public static PublicKey parsePublic(byte[] encoded) throws Exception {
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) parsePrivate(encoded);
        return KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent()));
    }
}
