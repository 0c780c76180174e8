/*
 * Bike variant of the around screen: it builds the tab pager from the bike tab title array,
 * returns "VELO" as its mode key, and on creation stores itself in the AppRegistry cache keyed by
 * its class name.
 */
package fr.ixsator.android_v3.around.parkingstation.bike;

import android.os.Bundle;

import fr.ixsator.android_v3.MiscIds;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.AroundActivity;
import fr.ixsator.android_v3.around.TitledFragmentPagerAdapter;

/**
 * BikeAroundActivity for displaying bike stations in around adapter
 */
public class BikeAroundActivity extends AroundActivity {

    @Override
    protected TitledFragmentPagerAdapter getAroundFragmentPagerAdapter() {
        return new BikeAroundPagerAdapter(BikeAroundActivity.this, getSupportFragmentManager(),getResources().getStringArray(MiscIds.around_bike_tabs));
    }

    @Override
    protected String getModeKey() {
        return "VELO";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cache key is the runtime class name, so a subclass would be stored under its own
        // name.
        AppRegistry.putCached(getClass().getName(), this);
    }
}
