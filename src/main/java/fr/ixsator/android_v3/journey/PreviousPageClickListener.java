/*
 * Moves the ViewPager one page back on click; the pager clamps the index, so on the first page
 * nothing changes.
 */
package fr.ixsator.android_v3.journey;

import android.support.v4.view.ViewPager;
import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {
	final JourneyMapActivity activity;

	private final ViewPager pager;

	PreviousPageClickListener(JourneyMapActivity activity, ViewPager pager) {
		this.activity = activity;
		this.pager = pager;
	}

	public void onClick(View v) {
		pager.setCurrentItem(pager.getCurrentItem() - 1);
	}
}
