/*
 * Forwards Huawei Maps info-window long clicks to the wrapper's listener, wrapping the marker in
 * the wrapper Marker type.
 */
package org.xms.g.maps;

import com.huawei.hms.maps.HuaweiMap;

class ExtensionMap$OnInfoWindowLongClickListener$2 implements HuaweiMap.OnInfoWindowLongClickListener {
final ExtensionMap.OnInfoWindowLongClickListener listener;

ExtensionMap$OnInfoWindowLongClickListener$2(ExtensionMap.OnInfoWindowLongClickListener onInfoWindowLongClickListener) {
    this.listener = onInfoWindowLongClickListener;
}

public void onInfoWindowLongClick(com.huawei.hms.maps.model.Marker marker) {
    // A null marker is forwarded as null; otherwise the Huawei marker fills the second constructor
    // slot and the first is null.
    this.listener.onInfoWindowLongClick(marker != null ? new org.xms.g.maps.model.Marker(null, marker) : null);
}
}
