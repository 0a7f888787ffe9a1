package com.meltalio.ambjriscore.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meltalio.ambjriscore.request.PinningHostnameVerifier;
import com.meltalio.ambjriscore.util.HexUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Date;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/** A local TLS server with a certificate made up here: only a pinned hash lets it through. */
@RunWith(RobolectricTestRunner.class)
public class PinningTest {

    @After
    public void clearPins() {
        PinningHostnameVerifier.pinnedHashes = null;
    }

    @Test
    public void certificateNotOnThePinnedListIsRefused() throws Exception {
        File ks = File.createTempFile("pin", ".p12");
        ks.delete();
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "srv", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", ks.getPath(), "-storepass", "secret", "-keypass", "secret")
                .redirectErrorStream(true).start();
        assertTrue(p.waitFor() == 0);
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream(ks), "secret".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        SSLContext serverCtx = SSLContext.getInstance("TLS");
        serverCtx.init(kmf.getKeyManagers(), null, null);
        SSLServerSocket server = (SSLServerSocket) serverCtx.getServerSocketFactory().createServerSocket(0, 5,
                java.net.InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            try {
                SSLSocket s = (SSLSocket) server.accept();
                s.startHandshake();
                s.getInputStream().read();
                s.close();
            } catch (Exception ignored) {
            }
        });
        accept.start();

        byte[] der = ((X509Certificate) store.getCertificate("srv")).getEncoded();
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        String pinOfServer = HexUtils.bytesToHex(md.digest(md.digest(der)));
        PinningHostnameVerifier verifier = new PinningHostnameVerifier(false);

        SSLSocket client = connect(server.getLocalPort());
        SSLSession session = androidStyle(client.getSession());
        PinningHostnameVerifier.pinnedHashes = Arrays.asList("00AA", (pinOfServer.charAt(0) == '0' ? "1" : "0") + pinOfServer.substring(1));
        assertFalse(verifier.verify("127.0.0.1", session));
        PinningHostnameVerifier.pinnedHashes = Arrays.asList("00AA", pinOfServer);
        assertTrue(verifier.verify("127.0.0.1", session));
        assertFalse(verifier.verify("localhost.example", session));
        client.close();
        server.close();
    }

    /**
     * This JVM has no implementation behind the old javax.security.cert chain that Android
     * sessions give; the session is passed on as it is, with its peer certificates in that form.
     */
    private static SSLSession androidStyle(SSLSession real) {
        return (SSLSession) Proxy.newProxyInstance(PinningTest.class.getClassLoader(), new Class[]{SSLSession.class},
                (proxy, m, args) -> {
                    if (!"getPeerCertificateChain".equals(m.getName())) return m.invoke(real, args);
                    Certificate[] peer = real.getPeerCertificates();
                    javax.security.cert.X509Certificate[] chain = new javax.security.cert.X509Certificate[peer.length];
                    for (int i = 0; i < peer.length; i++) chain[i] = new OldCert((X509Certificate) peer[i]);
                    return chain;
                });
    }

    private static class OldCert extends javax.security.cert.X509Certificate {
        private final X509Certificate c;
        OldCert(X509Certificate c) { this.c = c; }
        public byte[] getEncoded() throws javax.security.cert.CertificateEncodingException {
            try { return c.getEncoded(); } catch (Exception e) { throw new javax.security.cert.CertificateEncodingException(e.getMessage()); }
        }
        public void verify(PublicKey key) { }
        public void verify(PublicKey key, String sigProvider) { }
        public String toString() { return c.toString(); }
        public PublicKey getPublicKey() { return c.getPublicKey(); }
        public void checkValidity() { }
        public void checkValidity(Date date) { }
        public int getVersion() { return c.getVersion() - 1; }
        public BigInteger getSerialNumber() { return c.getSerialNumber(); }
        public Principal getIssuerDN() { return c.getIssuerX500Principal(); }
        public Principal getSubjectDN() { return c.getSubjectX500Principal(); }
        public Date getNotBefore() { return c.getNotBefore(); }
        public Date getNotAfter() { return c.getNotAfter(); }
        public String getSigAlgName() { return c.getSigAlgName(); }
        public String getSigAlgOID() { return c.getSigAlgOID(); }
        public byte[] getSigAlgParams() { return c.getSigAlgParams(); }
    }

    /** The test trusts the made-up certificate, so only the pin check decides. */
    private static SSLSocket connect(int port) throws Exception {
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, new TrustManager[]{new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] c, String a) {}
            public void checkServerTrusted(X509Certificate[] c, String a) {}
            public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
        }}, null);
        SSLSocket s = (SSLSocket) ctx.getSocketFactory().createSocket("127.0.0.1", port);
        s.startHandshake();
        return s;
    }
}
