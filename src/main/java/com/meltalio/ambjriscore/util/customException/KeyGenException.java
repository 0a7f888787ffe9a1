package com.meltalio.ambjriscore.util.customException;

/**
 * Checked exception for failures while generating keys; both constructors only pass the message
 * through.
 */
public class KeyGenException extends Exception {

    public KeyGenException() {
    }

    public KeyGenException(String message) {
        super(message);
    }
}
