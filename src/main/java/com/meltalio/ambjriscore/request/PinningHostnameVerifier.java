/*
 * Apache HttpClient hostname verifier that, unless built with strictRootCheck set, first requires
 * some certificate in the peer chain to match a pinned hash, then applies the standard strict
 * hostname check. Pins sit in the static pinnedHashes list, which every instance shares and reads
 * on each call. A null or empty list turns the pin check off. The certificate and name-array
 * overloads only delegate to the strict verifier.
 */
package com.meltalio.ambjriscore.request;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.security.cert.CertificateEncodingException;
import javax.security.cert.X509Certificate;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

import com.meltalio.ambjriscore.util.HexUtils;

public class PinningHostnameVerifier implements X509HostnameVerifier {

    /**
     * Holds upper-case hex strings, compared as they are against the upper-cased digest.
     */
    public static List<String> pinnedHashes;

    public static final String PNG_HASH_KEY = "$C_R_C_PNG_HASH";

    // se true, il controllo dei certificati pinnati viene saltato
    private boolean strictRootCheck = false;

    public PinningHostnameVerifier(boolean roots) {
        this.strictRootCheck = roots;
    }

    /**
     * Returns true for the first chain certificate whose hash is pinned, or when no pins are set.
     * Otherwise it returns false, including when hashing or encoding throws.
     */
    private boolean checkPinnedChain(X509Certificate[] chain, String hdrs) {
        boolean ret = false;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA256");
            if (pinnedHashes!=null && pinnedHashes.size()!=0) {
                for (int i=0; i<chain.length; i++) {
                    X509Certificate certificate = chain[i];
                    byte[] cd = certificate.getEncoded();

                    // calcola il digest due volte sul certificato codificato
                    cd = md.digest(cd);
                    // MessageDigest.digest resets after each call, so this hashes the 32-byte
                    // first digest afresh. Stored pins only match if they are this double hash.
                    cd = md.digest(cd);
                    String hash = HexUtils.bytesToHex(cd);
                    if (pinnedHashes!=null && hash!=null && pinnedHashes.contains(hash.toUpperCase())) {
                        ret = true;
                        break;
                    }
                }
            } else {
                ret = true;
            }
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {}

        return ret;
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        boolean ret = true;

        if (!this.strictRootCheck) {
            if (pinnedHashes!=null && pinnedHashes.size()>0) {
                // With pins set, the result starts false, so a missing or unmatched chain rejects
                // the session.
                ret = false;
                try {
                    X509Certificate[] chain = session.getPeerCertificateChain();
                    ret = ret  | checkPinnedChain(chain, host);
                } catch (SSLPeerUnverifiedException e) {}
            }
        }

        // The non-short-circuit & means the strict hostname check always runs and must also pass.
        ret = ret & SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, session);

        return ret;
    }

    @Override
    public void verify(String host, SSLSocket ssl) throws SSLException, IOException {
        if (!this.strictRootCheck) {
            // The chain is fetched even with no pins, so an unverified peer's exception reaches
            // the caller.
            X509Certificate[] chain = ssl.getSession().getPeerCertificateChain();
            if (!checkPinnedChain(chain, host)) {
                throw new SSLException("Root CA non verificata.");
            }
        }

        try {
            SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, ssl);
        } catch (Exception x) {
            throw x;
        }
    }

    @Override
    public void verify(String host, java.security.cert.X509Certificate cert) throws SSLException {
        try {
            // No pin check runs here; only the strict hostname rules apply.
            SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, cert);
        } catch (Exception x) {
            throw x;
        }
    }

    @Override
    public void verify(String s, String[] strings, String[] strings1) throws SSLException {
        try {
            SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(s, strings, strings1);
        } catch (Exception x) {
            throw x;
        }
    }
}
