/*
 * A map marker for a disruption event: supplies its layout, the image view inside that layout, and
 * an icon taken from the event's own picto resource.
 */
package fr.ixsator.android_v3.around.parkingstation.car;

import android.content.Context;
import android.view.ViewGroup;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.around.POIMarker;
import fr.ixsator.android_v3.model.DisruptionEvent;
import fr.ixsator.android_v3.model.LocationHolder;

public class DisruptionEventMarker extends POIMarker {

	public DisruptionEventMarker(Context aContext,
			LocationHolder aLocationHolder, ViewGroup aViewGroup) {
		super(aContext, aLocationHolder, aViewGroup);
	}

	@Override
	protected int getLayoutResId() {
		return LayoutIds.disruption_event_marker;
	}

	@Override
	protected int getIconImageViewResId() {
		return IdResources.marker_IV;
	}

	/**
	 * Casts the held POI to DisruptionEvent, so this marker must be built on a DisruptionEvent.
	 * Any other type throws ClassCastException here.
	 */
	@Override
	public int getIconResId(Context activity) {
		return ((DisruptionEvent)mPOI).getPictoResId();
	}
	
}
