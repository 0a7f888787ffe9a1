/*
 * Converts each Google Maps map click into a call on the wrapper's listener, wrapping the clicked
 * position in the wrapper LatLng type.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class ExtensionMap$OnMapClickListener$1 implements GoogleMap.OnMapClickListener {
final ExtensionMap.OnMapClickListener listener;

ExtensionMap$OnMapClickListener$1(ExtensionMap.OnMapClickListener onMapClickListener) {
    this.listener = onMapClickListener;
}

public void onMapClick(LatLng latLng) {
    // Null stays null; otherwise the Google LatLng goes in the first slot.
    this.listener.onMapClick(latLng != null ? new org.xms.g.maps.model.LatLng(latLng, null) : null);
}
}
