package org.xms.g.maps.model;

import org.xms.g.utils.XObject;

/**
 * Wraps an indoor building of either platform.
 */
public class IndoorBuilding extends XObject {

    public IndoorBuilding(com.google.android.gms.maps.model.IndoorBuilding gInstance, com.huawei.hms.maps.model.IndoorBuilding hInstance) {
        super(gInstance, hInstance);
    }

    /**
     * A wrapper passes as is; a platform object is wrapped in its own slot.
     */
    public static IndoorBuilding dynamicCast(Object obj) {
        if (obj instanceof com.google.android.gms.maps.model.IndoorBuilding) {
            return new IndoorBuilding((com.google.android.gms.maps.model.IndoorBuilding) obj, null);
        }
        if (obj instanceof com.huawei.hms.maps.model.IndoorBuilding) {
            return new IndoorBuilding(null, (com.huawei.hms.maps.model.IndoorBuilding) obj);
        }
        return (IndoorBuilding) obj;
    }
}
