/*
 * Forwards Google Maps info-window long clicks to the wrapper's listener, wrapping the marker in
 * the wrapper Marker type.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class ExtensionMap$OnInfoWindowLongClickListener$1 implements GoogleMap.OnInfoWindowLongClickListener {
final ExtensionMap.OnInfoWindowLongClickListener listener;

ExtensionMap$OnInfoWindowLongClickListener$1(ExtensionMap.OnInfoWindowLongClickListener onInfoWindowLongClickListener) {
    this.listener = onInfoWindowLongClickListener;
}

public void onInfoWindowLongClick(Marker marker) {
    // A null marker is forwarded as null; otherwise the Google marker fills the first constructor
    // slot and the second is null.
    this.listener.onInfoWindowLongClick(marker != null ? new org.xms.g.maps.model.Marker(marker, null) : null);
}
}
