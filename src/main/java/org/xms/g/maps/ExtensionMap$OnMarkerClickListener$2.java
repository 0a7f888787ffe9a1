/*
 * Delegates Huawei Maps marker clicks to the wrapper's listener, wrapping the marker first.
 */
package org.xms.g.maps;

import com.huawei.hms.maps.HuaweiMap;

class ExtensionMap$OnMarkerClickListener$2 implements HuaweiMap.OnMarkerClickListener {
final ExtensionMap.OnMarkerClickListener listener;

ExtensionMap$OnMarkerClickListener$2(ExtensionMap.OnMarkerClickListener onMarkerClickListener) {
    this.listener = onMarkerClickListener;
}

public boolean onMarkerClick(com.huawei.hms.maps.model.Marker marker) {
    // The listener's boolean result goes back to Huawei Maps unchanged; a null marker is passed as
    // null.
    return this.listener.onMarkerClick(marker != null ? new org.xms.g.maps.model.Marker(null, marker) : null);
}
}
