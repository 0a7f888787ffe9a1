/*
 * Converts each Google Maps long click into a call on the wrapper's listener, wrapping the pressed
 * position in the wrapper LatLng type.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class ExtensionMap$OnMapLongClickListener$1 implements GoogleMap.OnMapLongClickListener {
final ExtensionMap.OnMapLongClickListener listener;

ExtensionMap$OnMapLongClickListener$1(ExtensionMap.OnMapLongClickListener onMapLongClickListener) {
    this.listener = onMapLongClickListener;
}

public void onMapLongClick(LatLng latLng) {
    // Null stays null; otherwise the Google LatLng goes in the first slot and the second is null.
    this.listener.onMapLongClick(latLng != null ? new org.xms.g.maps.model.LatLng(latLng, null) : null);
}
}
