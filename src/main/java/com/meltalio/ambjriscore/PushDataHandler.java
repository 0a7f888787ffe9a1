package com.meltalio.ambjriscore;

import com.meltalio.ambjriscore.core.model.ServiceRequest;

/**
 * A screen that shows the page a push notification carries.
 */
public interface PushDataHandler {

    void showPushData(ServiceRequest request);
}
