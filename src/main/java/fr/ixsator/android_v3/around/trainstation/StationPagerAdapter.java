/*
 * Supplies the two pages of the station screen: position 0 builds a departures
 * StationHoursFragment and position 1 an arrivals one, while any other position gets a plain empty
 * Fragment.
 */
package fr.ixsator.android_v3.around.trainstation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import fr.ixsator.android_v3.around.TitledFragmentPagerAdapter;

public class StationPagerAdapter extends TitledFragmentPagerAdapter {

	public StationPagerAdapter(Context context,
			FragmentManager fragmentManager, String[] titles) {
		super(context, fragmentManager, titles);
	}

	@Override
	protected Fragment getNewFragment(int position) {
		switch (position) {
        case 0: return StationHoursFragment.newInstance(true);
        case 1: return StationHoursFragment.newInstance(false);
        default: return new Fragment();
		}
	}
}
