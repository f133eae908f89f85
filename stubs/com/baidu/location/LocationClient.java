// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: once started,
// it reports the device's location from Android's LocationManager (the last known fix of each
// enabled provider, then every update) to the registered listeners on the main thread, until
// stopped. Without the location permission it reports nothing, as the SDK does.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        try {
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
                final Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            report(last);
                        }
                    });
                }
            }
        } catch (SecurityException e) {
            // no location permission
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
        manager.removeUpdates(updates);
    }

    private void report(Location location) {
        if (!started) return;
        for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(new BDLocation(location));
    }
}
