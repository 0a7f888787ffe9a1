package com.meltalio.ambjriscore.request;

/**
 * A running request that can be cut off by closing its connection.
 */
public interface Cancellable {
    void disconnect();
}
