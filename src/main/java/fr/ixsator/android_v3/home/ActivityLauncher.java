/*
 * Starts the given activity class from the home screen once location is reported unavailable; an
 * available location does nothing. Before starting, it clears the cached "new_intent" entry, then
 * launches for result with request code 0 and a slide-left transition.
 */
package fr.ixsator.android_v3.home;

import android.content.Intent;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.location.status.LocationStatusListener;
import fr.ixsator.android_v3.tool.ActivityTransitions;

class ActivityLauncher implements LocationStatusListener {

	final HomeActivity owner;

	private final Class activityClass;

	ActivityLauncher(HomeActivity owner, Class activityClass) {
		this.owner = owner;
		this.activityClass = activityClass;
	}

	@Override
	public void onLocationAvailable() {
	}

	@Override
	public void onLocationUnavailable() {
		// Clearing "new_intent" first keeps a stale cached intent from reaching the started
		// screen.
		AppRegistry.putCached("new_intent", null);
		Intent intent = new Intent(this.owner, activityClass);
		this.owner.startActivityForResult(intent, 0);

		ActivityTransitions.applySlideLeft(this.owner.activity);
	}

}
