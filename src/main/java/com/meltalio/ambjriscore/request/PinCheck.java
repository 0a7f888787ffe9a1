/*
 * Declares one callback that checks a pin against a service request.
 */
package com.meltalio.ambjriscore.request;

import com.meltalio.ambjriscore.core.model.ServiceRequest;

public interface PinCheck {
    void verifyPin(ServiceRequest type, String pin);
}
