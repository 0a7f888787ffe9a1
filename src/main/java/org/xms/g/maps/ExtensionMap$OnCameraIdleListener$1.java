/*
 * Forwards each Google Maps camera-idle event straight to the wrapper's listener, with no
 * arguments to convert.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;

class ExtensionMap$OnCameraIdleListener$1 implements GoogleMap.OnCameraIdleListener {
final ExtensionMap.OnCameraIdleListener listener;

ExtensionMap$OnCameraIdleListener$1(ExtensionMap.OnCameraIdleListener onCameraIdleListener) {
    this.listener = onCameraIdleListener;
}

public void onCameraIdle() {
    this.listener.onCameraIdle();
}
}
