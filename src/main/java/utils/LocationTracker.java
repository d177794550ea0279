package utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

/**
 * Keeps the device's location providers fed with fresh fixes, so that GpsTracker's last known
 * location is current when a survey is submitted. Does nothing without the location permission.
 */
public class LocationTracker implements LocationListener {
    private static final LocationTracker instance = new LocationTracker();
    private static final long MIN_TIME_MS = 60_000;
    private static final float MIN_DISTANCE_M = 10;
    private Context context;
    private LocationManager locationManager;

    public static LocationTracker getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean permitted() {
        return locationManager != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Continuous updates from every enabled provider. */
    @SuppressLint("MissingPermission")
    public void startTracking() {
        if (!permitted()) return;
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
        }
    }

    /** One fresh fix from every enabled provider. */
    @SuppressLint("MissingPermission")
    public void requestLocation() {
        if (!permitted()) return;
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
    }
}
