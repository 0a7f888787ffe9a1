/*
 * Forwards Huawei Maps info-window close events to the wrapper's listener, wrapping the marker in
 * the wrapper Marker type.
 */
package org.xms.g.maps;

import com.huawei.hms.maps.HuaweiMap;

class ExtensionMap$OnInfoWindowCloseListener$2 implements HuaweiMap.OnInfoWindowCloseListener {
final ExtensionMap.OnInfoWindowCloseListener listener;

ExtensionMap$OnInfoWindowCloseListener$2(ExtensionMap.OnInfoWindowCloseListener onInfoWindowCloseListener) {
    this.listener = onInfoWindowCloseListener;
}

public void onInfoWindowClose(com.huawei.hms.maps.model.Marker marker) {
    // A null marker is forwarded as null; otherwise the Huawei marker fills the second slot.
    this.listener.onInfoWindowClose(marker != null ? new org.xms.g.maps.model.Marker(null, marker) : null);
}
}
