/*
 * Listens to map camera moves and asks the traffic controller to refresh once the first camera
 * move has ended, besides storing the zoom that getPreviousZoomLevel later returns.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

/**
 * Records each camera change's zoom as previousZoomLevel.
 */
class CameraChangeHandler implements GoogleMap.OnCameraChangeListener {
    final TaxiAroundFragment fragment;
    CameraChangeHandler(TaxiAroundFragment fragment) {this.fragment = fragment; }
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Until MapReadyHandler sets mapReady, the changes from the initial animation only update
        // the zoom.
        if (fragment.mapReady )
            fragment.trafficController.loadingTrafficOnRefresh();

        fragment.previousZoomLevel = cameraPosition.zoom;
    }
}
