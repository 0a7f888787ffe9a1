// Stand-in for the device's Android Keystore (see AndroidKeyStoreProvider): RSA pair generation
// from a KeyGenParameterSpec. The pair is made in software, a self-signed certificate with the
// spec's validity dates is attached, and both are kept in the key store under the spec's alias.
package androidkeystore;

import android.security.keystore.KeyGenParameterSpec;

import org.spongycastle.x509.X509V1CertificateGenerator;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

public final class AndroidKeyPairGeneratorSpi extends KeyPairGeneratorSpi {
    private static final int DEFAULT_KEY_SIZE = 2048;
    private static final long DEFAULT_VALIDITY_MS = 365L * 24 * 60 * 60 * 1000;

    private KeyGenParameterSpec spec;
    private SecureRandom random;

    @Override
    public void initialize(int keysize, SecureRandom random) {
        throw new IllegalArgumentException("a KeyGenParameterSpec with an alias is required");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
        }
        this.spec = (KeyGenParameterSpec) params;
        this.random = random != null ? random : new SecureRandom();
    }

    @Override
    public KeyPair generateKeyPair() {
        if (spec == null) {
            throw new IllegalStateException("not initialized");
        }
        try {
            RSAKeyGenParameterSpec rsa;
            if (spec.getAlgorithmParameterSpec() instanceof RSAKeyGenParameterSpec) {
                rsa = (RSAKeyGenParameterSpec) spec.getAlgorithmParameterSpec();
            } else {
                int size = spec.getKeySize() > 0 ? spec.getKeySize() : DEFAULT_KEY_SIZE;
                rsa = new RSAKeyGenParameterSpec(size, RSAKeyGenParameterSpec.F4);
            }
            KeyPairGenerator software = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
            software.initialize(rsa, random);
            KeyPair pair = software.generateKeyPair();

            Date notBefore = spec.getCertificateNotBefore();
            Date notAfter = spec.getCertificateNotAfter();
            if (notBefore == null) {
                notBefore = new Date();
            }
            if (notAfter == null) {
                notAfter = new Date(notBefore.getTime() + DEFAULT_VALIDITY_MS);
            }
            X500Principal subject = spec.getCertificateSubject() != null
                    ? spec.getCertificateSubject() : new X500Principal("CN=" + spec.getKeystoreAlias());
            BigInteger serial = spec.getCertificateSerialNumber() != null
                    ? spec.getCertificateSerialNumber() : BigInteger.ONE;

            X509V1CertificateGenerator certs = new X509V1CertificateGenerator();
            certs.setSerialNumber(serial);
            certs.setIssuerDN(subject);
            certs.setSubjectDN(subject);
            certs.setNotBefore(notBefore);
            certs.setNotAfter(notAfter);
            certs.setPublicKey(pair.getPublic());
            certs.setSignatureAlgorithm("SHA256WithRSA");
            X509Certificate cert = certs.generate(pair.getPrivate(), random);

            AndroidKeyStoreSpi.store(spec.getKeystoreAlias(), pair.getPrivate(), new Certificate[] {cert});
            return pair;
        } catch (Exception e) {
            throw new IllegalStateException("key pair generation failed", e);
        }
    }
}
