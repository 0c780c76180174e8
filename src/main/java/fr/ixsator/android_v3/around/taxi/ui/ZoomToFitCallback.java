/*
 * Defers the first zoom-to-fit until the map has loaded. It then animates the camera to the held
 * bounds with 80 px of padding and marks the fragment, so that later fits animate at once.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;

class ZoomToFitCallback implements GoogleMap.OnMapLoadedCallback {

    /**
     * The builder is built only when the map loads, so points added to it before then are
     * included.
     */
    private final LatLngBounds.Builder bounds;
    final TaxiAroundFragment fragment;
    ZoomToFitCallback(TaxiAroundFragment fragment, LatLngBounds.Builder b) {
        this.fragment = fragment;
        this.bounds = b;
    }
    @Override 
    public void onMapLoaded() {
        // Set before animating, so that any later zoomToMarkers call animates directly instead of
        // queueing another load callback.
        fragment.cameraFitted = true;

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds.build(), 80);
        fragment.googleMap.animateCamera(cu);
    }
}
