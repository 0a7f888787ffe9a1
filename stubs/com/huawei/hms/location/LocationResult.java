/* Stand-in for Huawei Location Kit (com.huawei.hms.location), which no public registry serves: only the members this project calls; no location is ever delivered. */
package com.huawei.hms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationResult {
    private final List<Location> locations = new ArrayList<>();
    public List<Location> getLocations() { return locations; }
}
