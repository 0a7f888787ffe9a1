package com.meltalio.ambjriscore.data.pin.check;

/**
 * Checks PINs for a PinManager; installed through PinManager.setVerifier.
 */
public interface PinVerifier {
}
