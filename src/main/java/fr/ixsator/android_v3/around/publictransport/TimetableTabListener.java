/*
 * Moves the activity's pager to the page matching the selected action bar tab, and scrolls the
 * stop list to its selected stop when tab 1 is chosen. Reselecting or leaving a tab does nothing.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.app.ActionBar;
import android.app.FragmentTransaction;

class TimetableTabListener implements ActionBar.TabListener {

	final PublicTransportTimetableActivity activity;

	TimetableTabListener(PublicTransportTimetableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
		activity.pager.setCurrentItem(tab.getPosition());
		if (tab.getPosition() == 1) {
			PublicTransportLinesStopsFragment.scrollToSelectedStop();
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}
}
