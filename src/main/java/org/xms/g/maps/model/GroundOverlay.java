package org.xms.g.maps.model;

import org.xms.g.utils.XObject;

/**
 * Wraps a ground overlay of either platform.
 */
public class GroundOverlay extends XObject {

    public GroundOverlay(com.google.android.gms.maps.model.GroundOverlay gInstance, com.huawei.hms.maps.model.GroundOverlay hInstance) {
        super(gInstance, hInstance);
    }

    /**
     * A wrapper passes as is; a platform object is wrapped in its own slot.
     */
    public static GroundOverlay dynamicCast(Object obj) {
        if (obj instanceof com.google.android.gms.maps.model.GroundOverlay) {
            return new GroundOverlay((com.google.android.gms.maps.model.GroundOverlay) obj, null);
        }
        if (obj instanceof com.huawei.hms.maps.model.GroundOverlay) {
            return new GroundOverlay(null, (com.huawei.hms.maps.model.GroundOverlay) obj);
        }
        return (GroundOverlay) obj;
    }
}
