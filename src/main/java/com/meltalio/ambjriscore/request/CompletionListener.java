/*
 * Callback interface whose single no-argument method signals that work has completed.
 */
package com.meltalio.ambjriscore.request;

public interface CompletionListener {
    void onDone();
}
