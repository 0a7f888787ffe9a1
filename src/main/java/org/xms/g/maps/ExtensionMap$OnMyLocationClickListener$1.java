/*
 * Forwards Google Maps my-location clicks to the wrapper's listener.
 */
package org.xms.g.maps;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;

class ExtensionMap$OnMyLocationClickListener$1 implements GoogleMap.OnMyLocationClickListener {
final ExtensionMap.OnMyLocationClickListener listener;

ExtensionMap$OnMyLocationClickListener$1(ExtensionMap.OnMyLocationClickListener onMyLocationClickListener) {
    this.listener = onMyLocationClickListener;
}

public void onMyLocationClick(Location location) {
    // The Location is a platform type shared by both sides, so it is passed on as is, without
    // wrapping.
    this.listener.onMyLocationClick(location);
}
}
