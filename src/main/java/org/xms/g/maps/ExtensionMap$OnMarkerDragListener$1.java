/*
 * Relays the three Google Maps marker-drag events (start, drag and end) to the wrapper's listener.
 * Each callback wraps its marker independently, so every event creates a new wrapper Marker object
 * around the Google marker.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class ExtensionMap$OnMarkerDragListener$1 implements GoogleMap.OnMarkerDragListener {
final ExtensionMap.OnMarkerDragListener listener;

ExtensionMap$OnMarkerDragListener$1(ExtensionMap.OnMarkerDragListener onMarkerDragListener) {
    this.listener = onMarkerDragListener;
}

public void onMarkerDrag(Marker marker) {
    // Null stays null; otherwise the Google marker fills the first slot, as in the start and end
    // methods below.
    this.listener.onMarkerDrag(marker != null ? new org.xms.g.maps.model.Marker(marker, null) : null);
}

public void onMarkerDragEnd(Marker marker) {
    this.listener.onMarkerDragEnd(marker != null ? new org.xms.g.maps.model.Marker(marker, null) : null);
}

public void onMarkerDragStart(Marker marker) {
    this.listener.onMarkerDragStart(marker != null ? new org.xms.g.maps.model.Marker(marker, null) : null);
}
}
