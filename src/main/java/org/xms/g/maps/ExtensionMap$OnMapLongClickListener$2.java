/*
 * Converts each Huawei Maps long click into a call on the wrapper's listener, wrapping the pressed
 * position in the wrapper LatLng type.
 */
package org.xms.g.maps;

import com.huawei.hms.maps.HuaweiMap;

class ExtensionMap$OnMapLongClickListener$2 implements HuaweiMap.OnMapLongClickListener {
final ExtensionMap.OnMapLongClickListener listener;

ExtensionMap$OnMapLongClickListener$2(ExtensionMap.OnMapLongClickListener onMapLongClickListener) {
    this.listener = onMapLongClickListener;
}

public void onMapLongClick(com.huawei.hms.maps.model.LatLng latLng) {
    // Null stays null; otherwise the Huawei LatLng goes in the second slot and the first is null.
    this.listener.onMapLongClick(latLng != null ? new org.xms.g.maps.model.LatLng(null, latLng) : null);
}
}
