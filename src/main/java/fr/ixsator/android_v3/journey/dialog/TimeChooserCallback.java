/*
 * Receives the edited working copy when the time chooser's OK button is pressed.
 */
package fr.ixsator.android_v3.journey.dialog;

import fr.ixsator.android_v3.home.JourneyDateTime;

public interface TimeChooserCallback {
	public void onRequestChosen(JourneyDateTime request);
}
