/*
 * Logs a connection failure of the fragment's location client under the "location" tag and takes
 * no other action; the ConnectionResult is not inspected.
 */
package fr.ixsator.android_v3.around;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import fr.ixsator.android_v3.logging.LoggerFactory;

class LocationConnectionFailedListener implements GooglePlayServicesClient.OnConnectionFailedListener {
    final AroundMapFragment fragment;

    LocationConnectionFailedListener(AroundMapFragment by) {
        this.fragment = by;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        LoggerFactory.createNullLogger().log("Location Client failed", "location");
    }
}
