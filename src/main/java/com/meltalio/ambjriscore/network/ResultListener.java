/*
 * Callback pair reporting success or failure with a text message.
 */
package com.meltalio.ambjriscore.network;

public interface ResultListener {
    public void onSuccess(String message);
    public void onFailure(String message);
}
