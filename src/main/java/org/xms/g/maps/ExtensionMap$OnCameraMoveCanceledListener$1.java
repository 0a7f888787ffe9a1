/*
 * Passes each Google Maps camera-move-canceled event directly to the wrapper's listener. There is
 * no payload, so nothing is converted.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;

class ExtensionMap$OnCameraMoveCanceledListener$1 implements GoogleMap.OnCameraMoveCanceledListener {
final ExtensionMap.OnCameraMoveCanceledListener listener;

ExtensionMap$OnCameraMoveCanceledListener$1(ExtensionMap.OnCameraMoveCanceledListener onCameraMoveCanceledListener) {
    this.listener = onCameraMoveCanceledListener;
}

public void onCameraMoveCanceled() {
    this.listener.onCameraMoveCanceled();
}
}
