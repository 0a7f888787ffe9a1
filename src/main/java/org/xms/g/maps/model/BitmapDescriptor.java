package org.xms.g.maps.model;

import org.xms.g.utils.XObject;

/**
 * A marker image of either platform.
 */
public class BitmapDescriptor extends XObject {

    public BitmapDescriptor(com.google.android.gms.maps.model.BitmapDescriptor gInstance, com.huawei.hms.maps.model.BitmapDescriptor hInstance) {
        super(gInstance, hInstance);
    }
}
