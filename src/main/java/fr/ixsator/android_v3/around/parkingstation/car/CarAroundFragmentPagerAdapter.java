package fr.ixsator.android_v3.around.parkingstation.car;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.api.rest.model.Taxi;
import fr.ixsator.android_v3.around.TitledFragmentPagerAdapter;
import fr.ixsator.android_v3.around.taxi.ui.TaxiAroundFragment;
import fr.ixsator.android_v3.around.taxi.ui.TaxiSwitchListener;
import fr.ixsator.android_v3.around.taxi.ui.TaxiTripFragment;
import fr.ixsator.android_v3.model.JourneySection2;

/**
 * Pager adapter whose page at position 2 is swapped between taxi fragments at runtime. This
 * happens only while taxis are enabled and the current journey has a non-empty phone number.
 */
public class CarAroundFragmentPagerAdapter extends TitledFragmentPagerAdapter {

	/**
	 * Switch callback handed to the taxi fragments. It replaces the fragment held for position 2
	 * and makes the pager rebuild that page.
	 */
	final class FirstPageListener implements TaxiSwitchListener {
		final CarAroundFragmentPagerAdapter adapter;

		FirstPageListener(CarAroundFragmentPagerAdapter adapter) {
			super();
			this.adapter = adapter;
		}

		@Override
		public void onSwitchToNextFragment(Taxi taxi, Intent intent, boolean backToHome) {
			// As an inner class, taxiFragment here is the adapter's own field. The old fragment is
			// removed before its replacement is assigned, with the panel that an around page adds to
			// the same manager.
			Fragment panel = adapter.mFragmentManager.findFragmentById(IdResources.taxi_current_or_taxi_list_fragment);
			if (panel != null)
				adapter.mFragmentManager.beginTransaction().remove(panel).commit();
			adapter.mFragmentManager.beginTransaction().remove(taxiFragment).commit();

			// backToHome returns to the plain CarTaxiFragment. Otherwise an around page leads to a
			// trip page, and anything else leads to an around page.
			if (backToHome) {

				adapter.taxiFragment = new CarTaxiFragment();
			} else {
				if (taxiFragment instanceof TaxiAroundFragment)
					adapter.taxiFragment = new TaxiTripFragment(listener, taxi);
				else
					adapter.taxiFragment = new TaxiAroundFragment(listener, taxi, intent);
			}
			// Triggers getItemPosition, which reports POSITION_NONE for the replaced fragment so
			// the pager drops it.
			adapter.notifyDataSetChanged();
		}

	}

	FirstPageListener listener = new FirstPageListener(this);
	Fragment taxiFragment = null;

	FragmentManager mFragmentManager;

	public CarAroundFragmentPagerAdapter(Context pContext, FragmentManager pFragmentManager, String[] pTitlesValues) {
		super(pContext, pFragmentManager, pTitlesValues);
		mFragmentManager = pFragmentManager;
		// The taxi pages rebuilt by the system notify this adapter, not the one of the screen before.
		TaxiAroundFragment.switchListener = listener;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object page = super.instantiateItem(container, position);
		// After a rebuild the pager reattaches the restored taxi page without getItem, so it becomes
		// the one the listener replaces.
		if (position == 2 && taxiFragment == null && (page instanceof TaxiAroundFragment || page instanceof TaxiTripFragment)) {
			taxiFragment = (Fragment) page;
		}
		return page;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment result = null;
		
		JourneySection2 cachedJourneySection = AppRegistry.main.getCurrentJourney();
		
		if (cachedJourneySection != null &&
				cachedJourneySection.getPhoneNumber() != null && 
				!cachedJourneySection.getPhoneNumber().isEmpty() &&
				position == 2 &&
				AppRegistry.main.getResources().getBoolean(BoolIds.specific_project_display_taxi)
				) {
			
			// Created lazily and reused, so the instance the pager shows is the one the listener
			// replaces.
			if (taxiFragment == null) {
				taxiFragment = new TaxiAroundFragment(listener, null, null);
			}
			result = taxiFragment;
		} else {
			result = super.getItem(position);
		}
		
		return result; 
	}
	
	@Override
	public int getItemPosition(Object object) {
		int result = POSITION_UNCHANGED;
		
		// Only the four listed transitions force a rebuild. Every other fragment stays
		// POSITION_UNCHANGED and keeps its page.
		if (AppRegistry.main.getResources().getBoolean(BoolIds.specific_project_display_taxi)) {
			
			JourneySection2 cachedJourneySection = AppRegistry.main.getCurrentJourney();
			if (cachedJourneySection != null &&
					cachedJourneySection.getPhoneNumber() != null &&
					!cachedJourneySection.getPhoneNumber().isEmpty() &&
					(object instanceof TaxiAroundFragment && taxiFragment instanceof TaxiTripFragment ||
							object instanceof TaxiTripFragment && taxiFragment instanceof TaxiAroundFragment ||
							object instanceof TaxiAroundFragment && taxiFragment instanceof CarTaxiFragment ||
							object instanceof TaxiTripFragment && taxiFragment instanceof CarTaxiFragment)
					) {
				result = POSITION_NONE;
			}			
		}
				
		return result;
	}

	@Override
	protected Fragment getNewFragment(int position) {

		Fragment f = null;
		switch (position) {
		case 0:
			f = new CarTrafficFragment();
			break;
		case 1:
			f = new CarParksFragment(1, mContext.getResources().getInteger(IntegerResources.around_car_parks_number_in_list));
			break;
			
		case 2:
			if(AppRegistry.main.getResources().getBoolean(BoolIds.specific_project_display_taxi)
					)
			{
				JourneySection2 cachedJourneySection = AppRegistry.main.getCurrentJourney();
				// Same phone-number test as getItem. Without a phone number, the page is a
				// fresh CarTaxiFragment.
				if (cachedJourneySection != null && cachedJourneySection.getPhoneNumber() != null && !cachedJourneySection.getPhoneNumber().isEmpty()) {							
					if (taxiFragment == null) {
						taxiFragment = new TaxiAroundFragment(listener, null, null);
					}
					f = taxiFragment;
					
				} else {
					
					f = new CarTaxiFragment();	
				}
				break;
			}
			// Without taxis the third page falls through to the traffic page
		default:
			f = new CarTrafficFragment();
			break;
		}
		return f;
	}
}
