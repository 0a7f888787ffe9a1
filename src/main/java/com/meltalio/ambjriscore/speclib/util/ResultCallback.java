package com.meltalio.ambjriscore.speclib.util;

/**
 * Callback kept by the launcher when scheme parameters are passed.
 */
@FunctionalInterface
public interface ResultCallback {
    /**
     * Receives a result and a message.
     */
    void onResult(String result, String msg);
}
