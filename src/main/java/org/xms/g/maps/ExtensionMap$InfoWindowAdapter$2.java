/*
 * Lets Huawei Maps use a wrapper InfoWindowAdapter. Each Huawei Marker is wrapped before
 * delegating, and the adapter's View is returned unchanged.
 */
package org.xms.g.maps;

import android.view.View;

import com.huawei.hms.maps.HuaweiMap;

class ExtensionMap$InfoWindowAdapter$2 implements HuaweiMap.InfoWindowAdapter {
final ExtensionMap.InfoWindowAdapter adapter;

ExtensionMap$InfoWindowAdapter$2(ExtensionMap.InfoWindowAdapter infoWindowAdapter) {
    this.adapter = infoWindowAdapter;
}

public View getInfoContents(com.huawei.hms.maps.model.Marker marker) {
    // A null marker stays null; otherwise the Huawei marker fills the second constructor slot and
    // the first slot is null.
    return this.adapter.getInfoContents(marker != null ? new org.xms.g.maps.model.Marker(null, marker) : null);
}

public View getInfoWindow(com.huawei.hms.maps.model.Marker marker) {
    return this.adapter.getInfoWindow(marker != null ? new org.xms.g.maps.model.Marker(null, marker) : null);
}
}
