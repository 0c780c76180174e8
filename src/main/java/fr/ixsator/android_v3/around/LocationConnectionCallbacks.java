/*
 * Handles the location client connection for an AroundMapFragment. On connect, it takes the last
 * known location, when there is one, as the reference location and stores it app-wide. It then
 * calls onLocationClientConnected. A disconnection is only logged.
 */
package fr.ixsator.android_v3.around;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.GooglePlayServicesClient;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;

class LocationConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks {
    final AroundMapFragment fragment;

    LocationConnectionCallbacks(AroundMapFragment by) {
        this.fragment = by;
    }

    @Override
    public void onConnected(Bundle data) {
        Location locationCli = this.fragment.mLocationClient.getLastLocation();
        // getLastLocation gives null when no fix is known; the reference location is then left as
        // it was.
        if (locationCli != null) {
            this.fragment.mReferenceLocation = locationCli;
            AppRegistry.main.setLastKnownLocation(locationCli);
        }
        this.fragment.onLocationClientConnected();
    }

    @Override
    public void onDisconnected() {
        LoggerFactory.createNullLogger().log("Location Client disconnected", "location");
    }
}
