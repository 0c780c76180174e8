package fr.ixsator.android_v3.journey;

import android.view.View;

/**
 * Listener for clicks on the toggle button in the journey map.
 */
class ToggleClickListener implements View.OnClickListener {
	final JourneyMapActivity activity;
	ToggleClickListener(JourneyMapActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Passes the current compactMode value as it is, not its negation.
		activity.setFullscreenMap(activity.compactMode);
	}
}
