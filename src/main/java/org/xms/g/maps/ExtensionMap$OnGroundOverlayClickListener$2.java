/*
 * Relays Huawei Maps ground overlay clicks to the wrapper's listener. Each overlay is first
 * wrapped in the wrapper GroundOverlay type.
 */
package org.xms.g.maps;

import com.huawei.hms.maps.HuaweiMap;

class ExtensionMap$OnGroundOverlayClickListener$2 implements HuaweiMap.OnGroundOverlayClickListener {
final ExtensionMap.OnGroundOverlayClickListener listener;

ExtensionMap$OnGroundOverlayClickListener$2(ExtensionMap.OnGroundOverlayClickListener onGroundOverlayClickListener) {
    this.listener = onGroundOverlayClickListener;
}

public void onGroundOverlayClick(com.huawei.hms.maps.model.GroundOverlay groundOverlay) {
    // A null overlay is passed as null; otherwise the Huawei overlay fills the second constructor
    // argument and the first is null.
    this.listener.onGroundOverlayClick(groundOverlay != null ? new org.xms.g.maps.model.GroundOverlay(null, groundOverlay) : null);
}
}
