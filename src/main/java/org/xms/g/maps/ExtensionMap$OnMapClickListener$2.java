/*
 * Converts each Huawei Maps map click into a call on the wrapper's listener, wrapping the clicked
 * position in the wrapper LatLng type.
 */
package org.xms.g.maps;

import com.huawei.hms.maps.HuaweiMap;

class ExtensionMap$OnMapClickListener$2 implements HuaweiMap.OnMapClickListener {
final ExtensionMap.OnMapClickListener listener;

ExtensionMap$OnMapClickListener$2(ExtensionMap.OnMapClickListener onMapClickListener) {
    this.listener = onMapClickListener;
}

public void onMapClick(com.huawei.hms.maps.model.LatLng latLng) {
    // Null stays null; otherwise the Huawei LatLng goes in the second slot.
    this.listener.onMapClick(latLng != null ? new org.xms.g.maps.model.LatLng(null, latLng) : null);
}
}
