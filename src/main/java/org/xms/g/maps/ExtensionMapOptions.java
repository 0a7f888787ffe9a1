package org.xms.g.maps;

import org.xms.g.utils.XObject;

/**
 * Map options of either platform.
 */
public class ExtensionMapOptions extends XObject {

    public ExtensionMapOptions(com.google.android.gms.maps.GoogleMapOptions gInstance, com.huawei.hms.maps.HuaweiMapOptions hInstance) {
        super(gInstance, hInstance);
    }
}
