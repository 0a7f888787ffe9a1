/* Stand-in for Huawei Location Kit (com.huawei.hms.location), which no public registry serves: only the members this project calls; no location is ever delivered. */
package com.huawei.hms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) { }
    public void onLocationAvailability(LocationAvailability availability) { }
}
