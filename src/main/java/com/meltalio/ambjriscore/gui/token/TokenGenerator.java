package com.meltalio.ambjriscore.gui.token;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Time-based one-time code (RFC 6238 over RFC 4226): the Base32 key from TokenView.buildKey,
 * HMAC-SHA1 of the current step of the TimeGrid (the period in seconds), six digits.
 */
public class TokenGenerator {

    private static final int DIGITS = 6;

    private final TimeGrid timeGrid;
    private final TokenSettings settings;

    public TokenGenerator(long periodSeconds, TokenSettings settings) {
        this.timeGrid = new TimeGrid(periodSeconds);
        this.settings = settings;
    }

    /** The code of the step the clock is in now. */
    public String generate(String base32Key) throws OtpSourceException {
        return generate(base32Key, timeGrid.indexOf(System.currentTimeMillis() / 1000));
    }

    String generate(String base32Key, long step) throws OtpSourceException {
        if (base32Key == null) {
            throw new OtpSourceException("No key");
        }
        byte[] key = Base32String.decode(base32Key);
        if (key.length == 0) {
            throw new OtpSourceException("Empty key");
        }
        byte[] hash;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            hash = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
        } catch (GeneralSecurityException e) {
            throw new OtpSourceException("HMAC failed", e);
        }
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        return String.format(Locale.US, "%0" + DIGITS + "d", binary % 1000000);
    }
}
