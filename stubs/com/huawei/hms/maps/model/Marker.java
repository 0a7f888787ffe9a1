/* Stand-in for Huawei Map Kit (com.huawei.hms.maps), which no public registry serves: only the members this project calls, no map behind it. */
package com.huawei.hms.maps.model;

public class Marker {
    private final String id;
    private final LatLng position;
    public Marker(String id, LatLng position) { this.id = id; this.position = position; }
    public String getId() { return id; }
    public LatLng getPosition() { return position; }
}
