package com.meltalio.ambjriscore.util.chhtx24chhtx24sxi86cnt7bfdgf9ffb4gxtcemumue92ocq28sfr5gw9.customException;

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
