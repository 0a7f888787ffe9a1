package org.xms.g.maps;

import org.xms.g.utils.XObject;

/**
 * A camera move of either platform.
 */
public class CameraUpdate extends XObject {

    public CameraUpdate(com.google.android.gms.maps.CameraUpdate gInstance, com.huawei.hms.maps.CameraUpdate hInstance) {
        super(gInstance, hInstance);
    }
}
