package fr.ixsator.android_v3.around.publictransport;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

class MarkerCameraListener implements GoogleMap.OnCameraChangeListener {

    private Marker marker;

    private CameraPosition lastPosition;

    /**
     * Réference au Fragment de départ
     */
    final PublicTransportAroundFragment owner;

    public MarkerCameraListener(PublicTransportAroundFragment aOwner, Marker pMarker) {
        owner = aOwner;
        this.marker = pMarker;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // The first event seeds lastPosition, so the zoom comparison is zero on that call.
        if (lastPosition == null) {
            lastPosition = cameraPosition;
        }

        // Markers are refreshed when the marker's info window is not shown, when the visible bounds
        // no longer contain the marker, or when the zoom changed by any amount.
        if (!marker.isInfoWindowShown()
                || !owner.mMap.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition())
                || (Math.abs(lastPosition.zoom - cameraPosition.zoom) > 0)) {
            owner.setUpMarkersAndOverlays();
        }
        // Saved after the check so the next event compares against this one.
        lastPosition = cameraPosition;
    }

}
