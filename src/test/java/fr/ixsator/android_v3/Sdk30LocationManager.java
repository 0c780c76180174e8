package fr.ixsator.android_v3;

import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

/** The location manager as the app sees it at its target SDK 30, where GpsStatus listeners are still allowed. */
@Implements(LocationManager.class)
public class Sdk30LocationManager extends ShadowLocationManager {
	@Implementation
	@Override
	protected boolean addGpsStatusListener(android.location.GpsStatus.Listener listener) {
		return true;
	}

	@Implementation
	@Override
	protected void removeGpsStatusListener(android.location.GpsStatus.Listener listener) {
	}
}
