/*
 * The constructor does all the work: it checks the permission and then scans the providers, and
 * the getters only read what it found. Without the fine location permission it returns right after
 * asking, so canGetLocation stays false and both coordinates read 0.0. The grant arrives later
 * through the activity, and this instance never updates, so a new GpsTracker has to be made. The
 * position is a cached last known fix, and no fresh fix is requested.
 */
package utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The device's last known position, from GPS or else the network provider. Without the location
 * permission it asks for it (request code 0) and reports that no location can be had.
 */
public class GpsTracker {
    private final Activity activity;
    private boolean canGetLocation;
    private Location location;

    @SuppressLint("MissingPermission")
    public GpsTracker(Activity activity) {
        this.activity = activity;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            return;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        // GPS is tried first; the network provider's fix is used only when GPS gave none.
        // canGetLocation turns true when any provider is enabled, even if both have no cached fix,
        // and then the coordinates read 0.0.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                canGetLocation = true;
                if (location == null) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * Reads 0.0 when no fix was found; the same goes for the longitude.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /** Offers the location settings screen. */
    public void showSettingsAlert() {
        // Settings opens the system's location source screen; the tracker does not re-read
        // providers when the user returns.
        new AlertDialog.Builder(activity)
                .setTitle("Location Disabled")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", (dialog, which) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("Cancel", (dialog, which) -> dialog.cancel())
                .show();
    }
}
