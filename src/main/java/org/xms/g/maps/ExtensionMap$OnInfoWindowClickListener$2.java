/*
 * Forwards Huawei Maps info-window clicks to the wrapper's listener, wrapping the clicked marker
 * in the wrapper Marker type.
 */
package org.xms.g.maps;

import com.huawei.hms.maps.HuaweiMap;

class ExtensionMap$OnInfoWindowClickListener$2 implements HuaweiMap.OnInfoWindowClickListener {
final ExtensionMap.OnInfoWindowClickListener listener;

ExtensionMap$OnInfoWindowClickListener$2(ExtensionMap.OnInfoWindowClickListener onInfoWindowClickListener) {
    this.listener = onInfoWindowClickListener;
}

public void onInfoWindowClick(com.huawei.hms.maps.model.Marker marker) {
    // A null marker is forwarded as null; otherwise the Huawei marker fills the second slot.
    this.listener.onInfoWindowClick(marker != null ? new org.xms.g.maps.model.Marker(null, marker) : null);
}
}
