/*
 * Forwards Google Maps info-window close events to the wrapper's listener, wrapping the marker in
 * the wrapper Marker type.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class ExtensionMap$OnInfoWindowCloseListener$1 implements GoogleMap.OnInfoWindowCloseListener {
final ExtensionMap.OnInfoWindowCloseListener listener;

ExtensionMap$OnInfoWindowCloseListener$1(ExtensionMap.OnInfoWindowCloseListener onInfoWindowCloseListener) {
    this.listener = onInfoWindowCloseListener;
}

public void onInfoWindowClose(Marker marker) {
    // A null marker is forwarded as null; otherwise the Google marker fills the first slot and the
    // second is null.
    this.listener.onInfoWindowClose(marker != null ? new org.xms.g.maps.model.Marker(marker, null) : null);
}
}
