package org.xms.g.maps.model;

import org.xms.g.utils.XObject;

/**
 * Wraps a polygon drawn on the map of either platform.
 */
public class Polygon extends XObject {

    public Polygon(com.google.android.gms.maps.model.Polygon gInstance, com.huawei.hms.maps.model.Polygon hInstance) {
        super(gInstance, hInstance);
    }

    /**
     * A wrapper passes as is; a platform object is wrapped in its own slot.
     */
    public static Polygon dynamicCast(Object obj) {
        if (obj instanceof com.google.android.gms.maps.model.Polygon) {
            return new Polygon((com.google.android.gms.maps.model.Polygon) obj, null);
        }
        if (obj instanceof com.huawei.hms.maps.model.Polygon) {
            return new Polygon(null, (com.huawei.hms.maps.model.Polygon) obj);
        }
        return (Polygon) obj;
    }
}
