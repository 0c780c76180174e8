/*
 * Overlay where only addPolylines draws, adding a full-size marker that also extends route and
 * bounds; addMarkers and addLabels keep the base no-ops.
 */
package fr.ixsator.android_v3.journey.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

import fr.ixsator.android_v3.model.Choice;

public class TransportOverlay extends AbstractJourneyOverlay {
    public TransportOverlay(Context context) {
        super(context);
    }

    @Override
    public void addPolylines(GoogleMap googleMap, Choice choice, MarkerType markerType) {
        addDefaultMarker(googleMap, choice, markerType);
    }
}
