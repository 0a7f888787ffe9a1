// Stand-in for the device's Android Keystore (the "AndroidKeyStore" security provider, absent
// under Robolectric and on the JVM): keys live in this process's memory only. It serves the
// KeyStore type, the RSA KeyPairGenerator and the AES KeyGenerator that the project asks this
// provider for. Register it
// with AndroidKeyStoreProvider.install() where the app or test starts.
package androidkeystore;

import java.security.Provider;
import java.security.Security;

public final class AndroidKeyStoreProvider extends Provider {
    public static final String NAME = "AndroidKeyStore";

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "in-memory stand-in for the Android Keystore");
        put("KeyStore." + NAME, AndroidKeyStoreSpi.class.getName());
        put("KeyPairGenerator.RSA", AndroidKeyPairGeneratorSpi.class.getName());
        put("KeyGenerator.AES", AndroidKeyGeneratorSpi.class.getName());
    }

    /** Adds the provider once; later calls leave the registered one in place. */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }
}
