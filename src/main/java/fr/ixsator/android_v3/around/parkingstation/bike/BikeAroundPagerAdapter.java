/*
 * Supplies the three bike tabs: positions 0 and 1 are station lists that differ only in station
 * mode, and position 2 is the bike-path map.
 */
package fr.ixsator.android_v3.around.parkingstation.bike;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.around.TitledFragmentPagerAdapter;

public class BikeAroundPagerAdapter extends TitledFragmentPagerAdapter {

    public BikeAroundPagerAdapter(Context context, FragmentManager fm, String[] titles) {
        super(context, fm, titles);
    }

    @Override
    protected Fragment getNewFragment(int position) {
        Fragment fragment;
        switch (position) {
            case 0:
                // Both lists take their row limit from the same integer resource; the first
                // argument is the station mode that the adapter and markers read.
                fragment = new BikeStationFragment(0, mContext.getResources().getInteger(IntegerResources.around_bike_station_number_in_list));
                break;
            case 1:
                fragment = new BikeStationFragment(1, mContext.getResources().getInteger(IntegerResources.around_bike_station_number_in_list));
                break;
            case 2:
                fragment = new BikeMapFragment();
                break;
            // Any position beyond 2 gets a blank Fragment rather than an error.
            default:
                fragment = new Fragment();
                break;
        }
        return fragment;
    }
}
