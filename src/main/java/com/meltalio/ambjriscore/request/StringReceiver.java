/*
 * Callback interface that receives a string response on success and a separate finish signal.
 */
package com.meltalio.ambjriscore.request;

public interface StringReceiver {

    void onSuccess(String response);

    void finish();
}
