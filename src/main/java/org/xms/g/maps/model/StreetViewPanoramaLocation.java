package org.xms.g.maps.model;

import org.xms.g.utils.XObject;

/**
 * Wraps a street-view panorama location of either platform.
 */
public class StreetViewPanoramaLocation extends XObject {

    public StreetViewPanoramaLocation(com.google.android.gms.maps.model.StreetViewPanoramaLocation gInstance, com.huawei.hms.maps.model.StreetViewPanoramaLocation hInstance) {
        super(gInstance, hInstance);
    }

    /**
     * A wrapper passes as is; a platform object is wrapped in its own slot.
     */
    public static StreetViewPanoramaLocation dynamicCast(Object obj) {
        if (obj instanceof com.google.android.gms.maps.model.StreetViewPanoramaLocation) {
            return new StreetViewPanoramaLocation((com.google.android.gms.maps.model.StreetViewPanoramaLocation) obj, null);
        }
        if (obj instanceof com.huawei.hms.maps.model.StreetViewPanoramaLocation) {
            return new StreetViewPanoramaLocation(null, (com.huawei.hms.maps.model.StreetViewPanoramaLocation) obj);
        }
        return (StreetViewPanoramaLocation) obj;
    }
}
