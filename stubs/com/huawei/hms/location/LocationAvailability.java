/* Stand-in for Huawei Location Kit (com.huawei.hms.location), which no public registry serves: only the members this project calls; no location is ever delivered. */
package com.huawei.hms.location;

public class LocationAvailability {
    public boolean isLocationAvailable() { return false; }
}
