package com.meltalio.ambjriscore.network;

import com.meltalio.ambjriscore.core.model.ServiceRequest;

/**
 * Receives the parsed reply of a tagged request, or only its tag when no usable reply came.
 */
public interface StringReceiver {
    void onResult(ServiceRequest response, String tag);

    void setTag(String tag);
}
