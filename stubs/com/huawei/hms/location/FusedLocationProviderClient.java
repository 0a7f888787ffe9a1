/* Stand-in for Huawei Location Kit (com.huawei.hms.location), which no public registry serves: only the members this project calls; no location is ever delivered. */
package com.huawei.hms.location;

import android.location.Location;
import android.os.Looper;

import com.huawei.hmf.tasks.Task;

public class FusedLocationProviderClient {
    public Task<Location> getLastLocation() { return new Task<Location>(null); }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return new Task<Void>(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) { return new Task<Void>(null); }
}
