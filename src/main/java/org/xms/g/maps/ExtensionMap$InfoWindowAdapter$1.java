/*
 * Lets Google Maps use a wrapper InfoWindowAdapter. Each Google Marker is wrapped in the wrapper
 * Marker type, and the adapter's returned View goes back unchanged.
 */
package org.xms.g.maps;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class ExtensionMap$InfoWindowAdapter$1 implements GoogleMap.InfoWindowAdapter {
final ExtensionMap.InfoWindowAdapter adapter;

ExtensionMap$InfoWindowAdapter$1(ExtensionMap.InfoWindowAdapter infoWindowAdapter) {
    this.adapter = infoWindowAdapter;
}

public View getInfoContents(Marker marker) {
    // A null marker stays null; otherwise the Google marker fills the first constructor slot and
    // the Huawei slot is null.
    return this.adapter.getInfoContents(marker != null ? new org.xms.g.maps.model.Marker(marker, null) : null);
}

public View getInfoWindow(Marker marker) {
    return this.adapter.getInfoWindow(marker != null ? new org.xms.g.maps.model.Marker(marker, null) : null);
}
}
