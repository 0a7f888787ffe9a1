/*
 * Relays the three Huawei Maps marker-drag events (start, drag and end) to the wrapper's listener.
 * Each callback wraps its marker independently, creating a new wrapper Marker object per event.
 */
package org.xms.g.maps;

import com.huawei.hms.maps.HuaweiMap;

class ExtensionMap$OnMarkerDragListener$2 implements HuaweiMap.OnMarkerDragListener {
final ExtensionMap.OnMarkerDragListener listener;

ExtensionMap$OnMarkerDragListener$2(ExtensionMap.OnMarkerDragListener onMarkerDragListener) {
    this.listener = onMarkerDragListener;
}

public void onMarkerDrag(com.huawei.hms.maps.model.Marker marker) {
    // Null stays null; otherwise the Huawei marker fills the second slot and the first slot is
    // null, as in the end and start methods below.
    this.listener.onMarkerDrag(marker != null ? new org.xms.g.maps.model.Marker(null, marker) : null);
}

public void onMarkerDragEnd(com.huawei.hms.maps.model.Marker marker) {
    this.listener.onMarkerDragEnd(marker != null ? new org.xms.g.maps.model.Marker(null, marker) : null);
}

public void onMarkerDragStart(com.huawei.hms.maps.model.Marker marker) {
    this.listener.onMarkerDragStart(marker != null ? new org.xms.g.maps.model.Marker(null, marker) : null);
}
}
