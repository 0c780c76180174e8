package fr.ixsator.android_v3.around.airport;

import android.view.View;

/** Opens the stop selection when the stop name is clicked */
class OnStopNameClickListener implements View.OnClickListener {

	final StationPassingTimesFragment fragment;

	/** Initializes a listener for the given fragment */
	OnStopNameClickListener(StationPassingTimesFragment fragment) {
		this.fragment = fragment;
	}

	/** @see View.OnClickListener */
	@Override
	public void onClick(View view) {

		// Cancels pending loads and opens the stop selection after the list has faded out.
		fragment.reload(true);
	}

}
