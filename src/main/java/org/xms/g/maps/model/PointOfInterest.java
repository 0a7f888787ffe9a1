package org.xms.g.maps.model;

import org.xms.g.utils.XObject;

/**
 * Wraps a point of interest of either platform.
 */
public class PointOfInterest extends XObject {

    public PointOfInterest(com.google.android.gms.maps.model.PointOfInterest gInstance, com.huawei.hms.maps.model.PointOfInterest hInstance) {
        super(gInstance, hInstance);
    }

    /**
     * A wrapper passes as is; a platform object is wrapped in its own slot.
     */
    public static PointOfInterest dynamicCast(Object obj) {
        if (obj instanceof com.google.android.gms.maps.model.PointOfInterest) {
            return new PointOfInterest((com.google.android.gms.maps.model.PointOfInterest) obj, null);
        }
        if (obj instanceof com.huawei.hms.maps.model.PointOfInterest) {
            return new PointOfInterest(null, (com.huawei.hms.maps.model.PointOfInterest) obj);
        }
        return (PointOfInterest) obj;
    }
}
