/*
 * Sets mapReady when the first camera move toward the user's position ends, whether it finishes or
 * is cancelled, so camera changes start refreshing traffic.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import com.google.android.gms.maps.GoogleMap;

class MapReadyHandler implements GoogleMap.CancelableCallback {
    final TaxiAroundFragment fragment;
    MapReadyHandler(TaxiAroundFragment fragment) {this.fragment = fragment; }
    @Override public void onFinish() {
        fragment.mapReady = true;
    }
    @Override public void onCancel() {
        fragment.mapReady = true;
    }
}
