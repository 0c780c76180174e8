/*
 * Builds one fragment per journey leg plus one final fragment, all created up front in the
 * constructor and kept in a list that getCount and getItem read. Each leg page is created with
 * that leg's journey id and the value 2; the last page gets the journeyId argument and the value
 * 3.
 */
package fr.ixsator.android_v3.journeydetail;

import android.support.v4.app.Fragment;

import fr.ixsator.android_v3.journey.JourneySectionFragment;
import fr.ixsator.android_v3.model.JourneyLeg;

import java.util.ArrayList;
import java.util.List;

public class JourneyPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	public JourneyPagerAdapter(android.support.v4.app.FragmentManager fm, List<JourneyLeg> steps, int journeyId)
	{
		super(fm);
		for (JourneyLeg step : steps)
		{
			JourneySectionFragment frag = JourneySectionFragment.newInstance(step.getJourneyId(), 2);
			fragments.add(frag);
		}
		JourneySectionFragment frag = JourneySectionFragment.newInstance(journeyId, 3);
		fragments.add(frag);
	}
	
	List<JourneySectionFragment> fragments = new ArrayList<JourneySectionFragment>();
	
	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

}
