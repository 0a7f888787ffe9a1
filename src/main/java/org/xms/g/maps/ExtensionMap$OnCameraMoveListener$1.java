/*
 * Relays each Google Maps camera-move event to the wrapper's listener unchanged, with no arguments
 * to convert.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;

class ExtensionMap$OnCameraMoveListener$1 implements GoogleMap.OnCameraMoveListener {
final ExtensionMap.OnCameraMoveListener listener;

ExtensionMap$OnCameraMoveListener$1(ExtensionMap.OnCameraMoveListener onCameraMoveListener) {
    this.listener = onCameraMoveListener;
}

public void onCameraMove() {
    this.listener.onCameraMove();
}
}
