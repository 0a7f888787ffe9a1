/*
 * Forwards Google Maps info-window clicks to the wrapper's listener, wrapping the clicked marker
 * in the wrapper Marker type.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class ExtensionMap$OnInfoWindowClickListener$1 implements GoogleMap.OnInfoWindowClickListener {
final ExtensionMap.OnInfoWindowClickListener listener;

ExtensionMap$OnInfoWindowClickListener$1(ExtensionMap.OnInfoWindowClickListener onInfoWindowClickListener) {
    this.listener = onInfoWindowClickListener;
}

public void onInfoWindowClick(Marker marker) {
    // A null marker is forwarded as null; otherwise the Google marker fills the first slot and the
    // second slot is null.
    this.listener.onInfoWindowClick(marker != null ? new org.xms.g.maps.model.Marker(marker, null) : null);
}
}
