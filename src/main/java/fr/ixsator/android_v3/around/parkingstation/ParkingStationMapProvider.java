/*
 * Gives access to a map view and the previous zoom level.
 */
package fr.ixsator.android_v3.around.parkingstation;

import com.google.android.gms.maps.MapView;

public interface ParkingStationMapProvider {

    public float getPreviousZoomLevel();

    public MapView getMapView();
}
