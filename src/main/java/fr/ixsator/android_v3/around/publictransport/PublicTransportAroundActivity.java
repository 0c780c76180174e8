/*
 * Supplies the around screen for public transport: its pager adapter is built on the public
 * transport tab titles, and it reports "BUS" as its mode key to the base activity.
 */
package fr.ixsator.android_v3.around.publictransport;

import fr.ixsator.android_v3.around.AroundActivity;
import fr.ixsator.android_v3.around.TitledFragmentPagerAdapter;
import fr.ixsator.android_v3.MiscIds;

public class PublicTransportAroundActivity extends AroundActivity {

	@Override
	protected TitledFragmentPagerAdapter getAroundFragmentPagerAdapter() {
		return new TimetableFragmentAdapter(this, getSupportFragmentManager(),
				getResources().getStringArray(MiscIds.around_public_transport_tabs));
	}

	@Override
	protected String getModeKey() {
		return "BUS";
	}
}
