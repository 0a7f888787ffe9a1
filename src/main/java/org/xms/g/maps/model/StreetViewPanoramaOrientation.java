package org.xms.g.maps.model;

import org.xms.g.utils.XObject;

/**
 * Wraps a street-view panorama orientation of either platform.
 */
public class StreetViewPanoramaOrientation extends XObject {

    public StreetViewPanoramaOrientation(com.google.android.gms.maps.model.StreetViewPanoramaOrientation gInstance, com.huawei.hms.maps.model.StreetViewPanoramaOrientation hInstance) {
        super(gInstance, hInstance);
    }

    /**
     * A wrapper passes as is; a platform object is wrapped in its own slot.
     */
    public static StreetViewPanoramaOrientation dynamicCast(Object obj) {
        if (obj instanceof com.google.android.gms.maps.model.StreetViewPanoramaOrientation) {
            return new StreetViewPanoramaOrientation((com.google.android.gms.maps.model.StreetViewPanoramaOrientation) obj, null);
        }
        if (obj instanceof com.huawei.hms.maps.model.StreetViewPanoramaOrientation) {
            return new StreetViewPanoramaOrientation(null, (com.huawei.hms.maps.model.StreetViewPanoramaOrientation) obj);
        }
        return (StreetViewPanoramaOrientation) obj;
    }
}
