/*
 * Caches a summary row's time, duration, leg-icon and disruption-banner views so recycled rows
 * skip findViewById.
 */
package fr.ixsator.android_v3.journeydetail;

import android.widget.LinearLayout;
import android.widget.TextView;

class JourneySynthesisHolder {
	public TextView departureView;
	public TextView arrivalView;
	public TextView durationView;
	public LinearLayout modesLayout;
	public LinearLayout disruptionsLayout;
	public TextView disruptionsText;
}
