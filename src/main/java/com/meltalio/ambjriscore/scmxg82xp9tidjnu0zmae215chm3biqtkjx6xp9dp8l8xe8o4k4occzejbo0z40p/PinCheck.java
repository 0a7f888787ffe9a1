package com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p;

import com.meltalio.ambjriscore.core.model.ServiceRequest;

/**
 * Checks a PIN value against the given PinType.
 */
public interface PinCheck {
    void verifyPin(ServiceRequest type, String pin);
}
