/*
 * Relays Google Maps point-of-interest clicks to the wrapper's listener, wrapping each one in the
 * wrapper PointOfInterest type.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PointOfInterest;

class ExtensionMap$OnPoiClickListener$1 implements GoogleMap.OnPoiClickListener {
final ExtensionMap.OnPoiClickListener listener;

ExtensionMap$OnPoiClickListener$1(ExtensionMap.OnPoiClickListener onPoiClickListener) {
    this.listener = onPoiClickListener;
}

public void onPoiClick(PointOfInterest pointOfInterest) {
    // Null stays null; otherwise the Google point of interest goes in the first slot and the
    // second is null.
    this.listener.onPoiClick(pointOfInterest != null ? new org.xms.g.maps.model.PointOfInterest(pointOfInterest, null) : null);
}
}
