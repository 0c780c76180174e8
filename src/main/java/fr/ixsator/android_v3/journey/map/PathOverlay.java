/*
 * Overlay where both addMarkers and addPolylines add a full-size marker, so each call also extends
 * the route line and bounds; addLabels keeps the base no-op.
 */
package fr.ixsator.android_v3.journey.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

import fr.ixsator.android_v3.model.Choice;

public class PathOverlay extends AbstractJourneyOverlay {
    public PathOverlay(Context context) {
        super(context);
    }

    @Override
    public void addMarkers(GoogleMap map, Choice choice, MarkerType markerType) {
        addDefaultMarker(map, choice, markerType);
    }

    @Override
    public void addPolylines(GoogleMap map, Choice choice, MarkerType markerType) {
        addDefaultMarker(map, choice, markerType);
    }
}
