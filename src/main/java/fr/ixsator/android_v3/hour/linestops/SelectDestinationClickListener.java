/*
 * Click listener that asks the fragment to pick a destination, marking the request as coming from
 * the timetable.
 */
package fr.ixsator.android_v3.hour.linestops;

import android.view.View;

class SelectDestinationClickListener implements View.OnClickListener {
	final HourLineTimetableFragment fragment;

	SelectDestinationClickListener(HourLineTimetableFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.selectDestination(true);
	}
}
