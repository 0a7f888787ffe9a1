/*
 * Delegates Google Maps marker clicks to the wrapper's listener, wrapping the marker first.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class ExtensionMap$OnMarkerClickListener$1 implements GoogleMap.OnMarkerClickListener {
final ExtensionMap.OnMarkerClickListener listener;

ExtensionMap$OnMarkerClickListener$1(ExtensionMap.OnMarkerClickListener onMarkerClickListener) {
    this.listener = onMarkerClickListener;
}

public boolean onMarkerClick(Marker marker) {
    // The listener's boolean result is returned unchanged, so Google Maps receives exactly what
    // the wrapper listener decides; a null marker is passed as null.
    return this.listener.onMarkerClick(marker != null ? new org.xms.g.maps.model.Marker(marker, null) : null);
}
}
