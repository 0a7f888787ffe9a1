package com.meltalio.ambjriscore.data.pin;

/**
 * How a PIN is asked for; set per request type through PinManager.setMode.
 */
public interface PinMode {
}
