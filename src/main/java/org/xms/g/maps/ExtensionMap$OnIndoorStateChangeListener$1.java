/*
 * Bridges Google Maps indoor-state events to the wrapper's listener. A building-focus event
 * carries no data and is forwarded directly; a level activation wraps the building first.
 */
package org.xms.g.maps;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.IndoorBuilding;

class ExtensionMap$OnIndoorStateChangeListener$1 implements GoogleMap.OnIndoorStateChangeListener {
final ExtensionMap.OnIndoorStateChangeListener listener;

ExtensionMap$OnIndoorStateChangeListener$1(ExtensionMap.OnIndoorStateChangeListener onIndoorStateChangeListener) {
    this.listener = onIndoorStateChangeListener;
}

public void onIndoorBuildingFocused() {
    this.listener.onIndoorBuildingFocused();
}

public void onIndoorLevelActivated(IndoorBuilding indoorBuilding) {
    // Null stays null; otherwise the Google building goes in the first constructor slot and the
    // Huawei slot is null.
    this.listener.onIndoorLevelActivated(indoorBuilding != null ? new org.xms.g.maps.model.IndoorBuilding(indoorBuilding, null) : null);
}
}
