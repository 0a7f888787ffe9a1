/*
 * Relays the Google Maps map-loaded callback straight to the wrapper's callback. There are no
 * arguments to convert.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;

class ExtensionMap$OnMapLoadedCallback$1 implements GoogleMap.OnMapLoadedCallback {
final ExtensionMap.OnMapLoadedCallback callback;

ExtensionMap$OnMapLoadedCallback$1(ExtensionMap.OnMapLoadedCallback onMapLoadedCallback) {
    this.callback = onMapLoadedCallback;
}

public void onMapLoaded() {
    this.callback.onMapLoaded();
}
}
