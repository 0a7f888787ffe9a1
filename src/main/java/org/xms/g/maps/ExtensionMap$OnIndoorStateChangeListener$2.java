/*
 * Bridges Huawei Maps indoor-state events to the wrapper's listener. A focus event is forwarded
 * directly; a level activation wraps the Huawei building first.
 */
package org.xms.g.maps;

import com.huawei.hms.maps.HuaweiMap;

class ExtensionMap$OnIndoorStateChangeListener$2 implements HuaweiMap.OnIndoorStateChangeListener {
final ExtensionMap.OnIndoorStateChangeListener listener;

ExtensionMap$OnIndoorStateChangeListener$2(ExtensionMap.OnIndoorStateChangeListener onIndoorStateChangeListener) {
    this.listener = onIndoorStateChangeListener;
}

public void onIndoorBuildingFocused() {
    this.listener.onIndoorBuildingFocused();
}

public void onIndoorLevelActivated(com.huawei.hms.maps.model.IndoorBuilding indoorBuilding) {
    // Null stays null; otherwise the Huawei building goes in the second constructor slot and the
    // first is null.
    this.listener.onIndoorLevelActivated(indoorBuilding != null ? new org.xms.g.maps.model.IndoorBuilding(null, indoorBuilding) : null);
}
}
