package com.meltalio.ambjriscore.network;

/**
 * A running download that can be stopped by closing its connection.
 */
public interface Resettable {
    void reset();
}
