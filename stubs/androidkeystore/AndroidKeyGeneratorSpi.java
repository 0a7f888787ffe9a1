// Stand-in for the device's Android Keystore (see AndroidKeyStoreProvider): AES secret key
// generation from a KeyGenParameterSpec. The key is made in software and kept in the key store
// under the spec's alias. The spec's user-authentication requirement is not enforced here: on a
// device the fingerprint prompt authorises the cipher; in this process nothing guards the key.
package androidkeystore;

import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyGeneratorSpi extends KeyGeneratorSpi {
    private static final int DEFAULT_KEY_SIZE = 256;

    private KeyGenParameterSpec spec;
    private SecureRandom random;

    @Override
    protected void engineInit(SecureRandom random) {
        throw new IllegalArgumentException("a KeyGenParameterSpec with an alias is required");
    }

    @Override
    protected void engineInit(int keysize, SecureRandom random) {
        throw new IllegalArgumentException("a KeyGenParameterSpec with an alias is required");
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
        }
        this.spec = (KeyGenParameterSpec) params;
        this.random = random != null ? random : new SecureRandom();
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (spec == null) {
            throw new IllegalStateException("not initialized");
        }
        int size = spec.getKeySize() > 0 ? spec.getKeySize() : DEFAULT_KEY_SIZE;
        byte[] bytes = new byte[size / 8];
        random.nextBytes(bytes);
        SecretKey key = new SecretKeySpec(bytes, "AES");
        AndroidKeyStoreSpi.store(spec.getKeystoreAlias(), key, null);
        return key;
    }
}
