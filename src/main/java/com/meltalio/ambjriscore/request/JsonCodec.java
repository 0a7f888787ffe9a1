package com.meltalio.ambjriscore.request;

import com.meltalio.ambjriscore.core.model.ServiceRequest;

public interface JsonCodec {
    /**
     * Returns the value stored for a setting key, such as SettingKeys.N.
     */
    String readSetting(String setting);

    void addHeaders(RequestDetails serializedRequest);

    /**
     * Sends an envelope to the given endpoint.
     */
    void send(ServiceRequest request, String endpoint);
}
