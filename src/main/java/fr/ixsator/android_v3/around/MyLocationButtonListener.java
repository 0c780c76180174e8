/*
 * Handles taps on the map's my-location button by taking the map's current user location as the
 * fragment's reference. It then pans the camera there, re-sorts the POIs by distance from it and
 * resets the list adapter.
 */
package fr.ixsator.android_v3.around;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

class MyLocationButtonListener implements GoogleMap.OnMyLocationButtonClickListener {
    final AroundMapFragment fragment;

    MyLocationButtonListener(AroundMapFragment by) {
        this.fragment = by;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        if (this.fragment.mMap != null) {
            this.fragment.mReferenceLocation = this.fragment.mMap.getMyLocation();
            // getMyLocation gives null before any fix, and then neither the camera nor the list is
            // touched.
            if (this.fragment.mReferenceLocation != null) {
                this.fragment.mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(this.fragment.mReferenceLocation.getLatitude(), this.fragment.mReferenceLocation.getLongitude())));
                this.fragment.sortImportantPOIsByDistanceFromReferenceLocation();
                this.fragment.setPOIsAroundListAdapter();
            }
        }
        // Returning true consumes the click, so the map's default my-location behaviour is not
        // run.
        return true;
    }
}
