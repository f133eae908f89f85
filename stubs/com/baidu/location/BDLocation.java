// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: one fix, as
// Android's LocationManager gave it.
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }
}
