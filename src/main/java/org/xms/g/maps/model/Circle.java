package org.xms.g.maps.model;

import org.xms.g.utils.XObject;

/**
 * Wraps a circle drawn on the map of either platform.
 */
public class Circle extends XObject {

    public Circle(com.google.android.gms.maps.model.Circle gInstance, com.huawei.hms.maps.model.Circle hInstance) {
        super(gInstance, hInstance);
    }

    /**
     * A wrapper passes as is; a platform object is wrapped in its own slot.
     */
    public static Circle dynamicCast(Object obj) {
        if (obj instanceof com.google.android.gms.maps.model.Circle) {
            return new Circle((com.google.android.gms.maps.model.Circle) obj, null);
        }
        if (obj instanceof com.huawei.hms.maps.model.Circle) {
            return new Circle(null, (com.huawei.hms.maps.model.Circle) obj);
        }
        return (Circle) obj;
    }
}
