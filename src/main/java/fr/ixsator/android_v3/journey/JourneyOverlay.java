/*
 * Contract shared by the journey map overlays: each one is given its legs, draws markers,
 * polylines and labels on a map, and exposes its markers, bounds, center and origin. Because it
 * extends InfoWindowAdapter, JourneyOverlayManager can forward info window content requests to the
 * overlay that owns a marker, which it finds through getMarkers().
 */
package fr.ixsator.android_v3.journey;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.journey.map.MarkerType;
import fr.ixsator.android_v3.model.Choice;
import fr.ixsator.android_v3.model.JourneyLeg;

import java.util.Collection;

/**
 * Common interface implemented by all journey overlays.
 */
public interface JourneyOverlay extends com.google.android.gms.maps.GoogleMap.InfoWindowAdapter {

    public Class<? extends BaseActivity> getActivityClass(Bundle b);

    public void addToMap(com.google.android.gms.maps.GoogleMap map);

    public void addMarkers(com.google.android.gms.maps.GoogleMap map, Choice choice, MarkerType label);

    /**
     * JourneyOverlayManager calls this right after building an overlay and before storing it; its
     * three-argument createOverlay passes null as the next leg.
     */
    public void setLegs(JourneyLeg currentLeg, JourneyLeg previousLeg, JourneyLeg nextLeg);

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    public LatLngBounds getBounds();

    public Class<? extends BaseActivity> getDetailActivityClass(Bundle b);

    public void addPolylines(com.google.android.gms.maps.GoogleMap map, Choice choice, MarkerType label);

    public Collection<com.google.android.gms.maps.model.Marker> getMarkers();

    public boolean handleLegResult(int journeyId, int transportOverlayId, Intent data);

    public com.google.android.gms.maps.model.Polyline getPolyline();

    public LatLng getCenter();

    public void addLabels(com.google.android.gms.maps.GoogleMap map, Choice choice, MarkerType label);

    public LatLng getOrigin();
}
