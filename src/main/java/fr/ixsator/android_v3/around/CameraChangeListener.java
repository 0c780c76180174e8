/*
 * Redraws the fragment's markers and overlays on each camera move once cameraInitialized is set,
 * and records the new zoom either way.
 */
package fr.ixsator.android_v3.around;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
    final AroundMapFragment fragment;

    CameraChangeListener(AroundMapFragment by) {
        this.fragment = by;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Moves made before the first camera animation ends do not trigger a redraw.
        if (this.fragment.cameraInitialized) {
            this.fragment.setUpMarkersAndOverlays();
        }
        this.fragment.mPreviousZoomLevel = cameraPosition.zoom;
    }
}
