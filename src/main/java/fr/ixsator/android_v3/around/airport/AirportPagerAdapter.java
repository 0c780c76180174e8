/*
 * Supplies the board's tabs. Position 0 creates the departures fragment and position 1 the
 * arrivals fragment, each told its role by a boolean argument. Any other position gets an empty
 * Fragment, and the titles come from the array passed in.
 */
package fr.ixsator.android_v3.around.airport;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import fr.ixsator.android_v3.around.TitledFragmentPagerAdapter;

public class AirportPagerAdapter extends TitledFragmentPagerAdapter {

	public AirportPagerAdapter(Context context, FragmentManager manager,
			String[] titles) {
		super(context, manager, titles);
	}

	/** @see TitledFragmentPagerAdapter#getNewFragment(int) */
	@Override
	protected Fragment getNewFragment(int position) {

		switch (position) {
		case 0:
			return StationPassingTimesFragment.newInstance(true /*isDeparture*/);

		case 1:
			return StationPassingTimesFragment.newInstance(false /*isDeparture*/);

		default:
			return new Fragment();
		}
	}
}
