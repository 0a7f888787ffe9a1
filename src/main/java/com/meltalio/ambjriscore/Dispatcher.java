/*
 * Declares five request operations, among them building a ServiceRequest from a string-keyed map
 * and retrying with an attempt count and notify flag.
 */
package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.core.model.ServiceRequest;

import java.util.HashMap;

public interface Dispatcher {
    void register(ServiceRequest request);

    ServiceRequest build(HashMap<String, ServiceRequest> requests);

    void reset();

    void flush();

    void retry(ServiceRequest request, int attempts, boolean notify);
}
