/*
 * Callback interface pairing a refresh trigger with a separate, argument-free completion signal.
 */
package com.meltalio.ambjriscore.request;

public interface RefreshListener {
    void refresh();

    void onDone();
}
