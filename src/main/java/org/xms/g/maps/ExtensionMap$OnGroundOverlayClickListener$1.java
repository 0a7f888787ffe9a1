/*
 * Relays Google Maps ground overlay clicks to the wrapper's listener. Each overlay is first
 * wrapped in the wrapper GroundOverlay type.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.GroundOverlay;

class ExtensionMap$OnGroundOverlayClickListener$1 implements GoogleMap.OnGroundOverlayClickListener {
final ExtensionMap.OnGroundOverlayClickListener listener;

ExtensionMap$OnGroundOverlayClickListener$1(ExtensionMap.OnGroundOverlayClickListener onGroundOverlayClickListener) {
    this.listener = onGroundOverlayClickListener;
}

public void onGroundOverlayClick(GroundOverlay groundOverlay) {
    // A null overlay is passed as null; otherwise the Google overlay fills the first constructor
    // argument and null fills the second.
    this.listener.onGroundOverlayClick(groundOverlay != null ? new org.xms.g.maps.model.GroundOverlay(groundOverlay, null) : null);
}
}
