/*
 * Overlay where addMarkers and addPolylines both add full-size markers. addLabels instead adds the
 * position to route and bounds with no marker, so labelled points never count for getCenter or
 * getOrigin.
 */
package fr.ixsator.android_v3.journey.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

import fr.ixsator.android_v3.model.Choice;

public class StopOverlay extends AbstractJourneyOverlay {
    public StopOverlay(Context context) {
        super(context);
    }

    @Override
    public void addMarkers(GoogleMap map, Choice choice, MarkerType markerType) {
        this.addDefaultMarker(map, choice, markerType);
    }

    @Override
    public void addPolylines(GoogleMap map, Choice choice, MarkerType markerType) {
        this.addDefaultMarker(map, choice, markerType);
    }

    @Override
    public void addLabels(GoogleMap map, Choice choice, MarkerType markerType) {
        this.addPoint(map, choice);
    }
    
}
