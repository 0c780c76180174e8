/*
 * Keeps the action bar tab in step with the pager: each page swiped to selects the tab at the same
 * index, and reaching page 1 scrolls the stop list to its selected stop.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.support.v4.view.ViewPager;

class TimetablePageListener implements ViewPager.OnPageChangeListener {

	final PublicTransportTimetableActivity activity;

	TimetablePageListener(PublicTransportTimetableActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.actionBar.setSelectedNavigationItem(position);
		if (position == 1) {
			PublicTransportLinesStopsFragment.scrollToSelectedStop();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
