/*
 * Relays Google Maps camera-move-started events to the wrapper's listener.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;

class ExtensionMap$OnCameraMoveStartedListener$1 implements GoogleMap.OnCameraMoveStartedListener {
final ExtensionMap.OnCameraMoveStartedListener listener;

ExtensionMap$OnCameraMoveStartedListener$1(ExtensionMap.OnCameraMoveStartedListener onCameraMoveStartedListener) {
    this.listener = onCameraMoveStartedListener;
}

/**
 * The int reason code is passed through exactly as Google reports it, with no translation between
 * map libraries.
 */
public void onCameraMoveStarted(int reason) {
    this.listener.onCameraMoveStarted(reason);
}
}
