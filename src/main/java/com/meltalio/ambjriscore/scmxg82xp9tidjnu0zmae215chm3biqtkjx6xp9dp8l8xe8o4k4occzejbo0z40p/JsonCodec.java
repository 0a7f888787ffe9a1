package com.meltalio.ambjriscore.scmxg82xp9tidjnu0zmae215chm3biqtkjx6xp9dp8l8xe8o4k4occzejbo0z40p;

import com.meltalio.ambjriscore.model.api.Feed;
import com.meltalio.ambjriscore.model.api.request.SerializedRequest;

public interface JsonCodec {
    /**
     * Returns the value stored for a setting key, such as SettingKeys.N.
     */
    String readSetting(String setting);

    void addHeaders(SerializedRequest serializedRequest);

    /**
     * Sends a Feed to the given endpoint.
     */
    void send(Feed request, String endpoint);
}
