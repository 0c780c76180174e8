/*
 * Builds the car "around" screen by handing the base AroundActivity a pager adapter whose tab
 * titles come from one of two string arrays, picked by the taxi display flag. The free version
 * drops the last title. A reference to that adapter is kept so that onBackPressed can inspect the
 * taxi page at position 2. On that page, back reloads a trip fragment instead of leaving. The
 * activity also caches itself in AppRegistry under its class name when created.
 */
package fr.ixsator.android_v3.around.parkingstation.car;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.MiscIds;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.AroundActivity;
import fr.ixsator.android_v3.around.TitledFragmentPagerAdapter;
import fr.ixsator.android_v3.around.taxi.ui.TaxiAroundFragment;
import fr.ixsator.android_v3.around.taxi.ui.TaxiTripFragment;
import fr.ixsator.android_v3.model.JourneySection2;

public class CarAroundActivity extends AroundActivity {
	CarAroundFragmentPagerAdapter carAroundFragmentPagerAdapter;

	@Override
	protected TitledFragmentPagerAdapter getAroundFragmentPagerAdapter() {
		String[] displayedOptionsArray;
		
		// The taxi flag only picks which title array is used; the adapter checks the same flag
		// again when it builds page 2.
		if (AppRegistry.main.getResources().getBoolean(BoolIds.specific_project_display_taxi)) {
			/* Around Car Tabs */
			displayedOptionsArray = getResources().getStringArray(MiscIds.around_car_tabs);
		} else {
			/* Around Car Tabs without Around Taxi */
			displayedOptionsArray = getResources().getStringArray(MiscIds.around_car_tabs_without_taxi);
		}
		
		/* Around Car Tabs for Free version */
		int displayedOptionsArrayTabsNumber = displayedOptionsArray.length;
		// In the free version the last tab is cut off by copying one title fewer. For example,
		// three titles give a count of 2, and the arraycopy keeps titles 0 and 1.
		if (getResources().getBoolean(BoolIds.app_free_version)) {
			displayedOptionsArrayTabsNumber--;
		}
		String[] displayedOptionsArrayTabs = new String[displayedOptionsArrayTabsNumber];
		System.arraycopy(displayedOptionsArray, 0, displayedOptionsArrayTabs, 0, displayedOptionsArrayTabsNumber);
		
		// Kept in a field because onBackPressed later asks this same adapter for the fragment at
		// position 2.
		carAroundFragmentPagerAdapter = new CarAroundFragmentPagerAdapter(
				this, 
				getSupportFragmentManager(), 
				displayedOptionsArrayTabs
				);
		
		return carAroundFragmentPagerAdapter;
	}

	@Override
	protected String getModeKey() {
		return "VOITURE";
	}

	@Override
    public void onBackPressed() {
    	JourneySection2 journey = AppRegistry.main.getCurrentJourney();
    	
        // Position 2 is only special while the current journey has a non-empty phone number. That
        // is the same condition under which the adapter serves the swappable taxi fragment there.
        if(getViewPager().getCurrentItem() == 2 //Taxi is in 3rd position
        		&& journey != null 
        		&& journey.getPhoneNumber() != null
        		&& ! journey.getPhoneNumber().isEmpty()) {
        	// Under the phone-number condition just checked, the adapter's getItem returns its
        	// held taxiFragment rather than building a new page.
        	Fragment currentFragment = carAroundFragmentPagerAdapter.getItem(2);
        	// On a trip page, back reloads that page and the activity stays open. Around and
        	// car-taxi pages fall through to the normal back behaviour.
        	if (currentFragment instanceof TaxiTripFragment) {
        		((TaxiTripFragment)currentFragment).reload();
        	} else if (currentFragment instanceof TaxiAroundFragment || currentFragment instanceof CarTaxiFragment) {
        		super.onBackPressed();
            }
        } else {
        	super.onBackPressed();
        }

    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this instance in AppRegistry's cache under the fully qualified class name.
		AppRegistry.putCached(getClass().getName(), this);
	}
}
