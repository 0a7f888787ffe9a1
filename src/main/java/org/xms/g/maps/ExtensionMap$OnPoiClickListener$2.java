/*
 * Relays Huawei Maps point-of-interest clicks to the wrapper's listener, wrapping each one in the
 * wrapper PointOfInterest type.
 */
package org.xms.g.maps;

import com.huawei.hms.maps.HuaweiMap;

class ExtensionMap$OnPoiClickListener$2 implements HuaweiMap.OnPoiClickListener {
final ExtensionMap.OnPoiClickListener listener;

ExtensionMap$OnPoiClickListener$2(ExtensionMap.OnPoiClickListener onPoiClickListener) {
    this.listener = onPoiClickListener;
}

public void onPoiClick(com.huawei.hms.maps.model.PointOfInterest pointOfInterest) {
    // Null stays null; otherwise the Huawei point of interest goes in the second slot.
    this.listener.onPoiClick(pointOfInterest != null ? new org.xms.g.maps.model.PointOfInterest(null, pointOfInterest) : null);
}
}
