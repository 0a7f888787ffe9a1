package com.meltalio.ambjriscore.gui.token;

/**
 * Checked failure of a one-time-code computation (a key that cannot be decoded, a missing HMAC).
 */
public class OtpSourceException extends Exception {

    public OtpSourceException(String message) {
        super(message);
    }

    public OtpSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
