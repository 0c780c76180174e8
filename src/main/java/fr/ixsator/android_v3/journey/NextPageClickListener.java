package fr.ixsator.android_v3.journey;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Callback listener for the button that brings the user to the next page.
 */
class NextPageClickListener implements View.OnClickListener {
	final JourneyMapActivity activity;

	private final ViewPager pager;

	NextPageClickListener(JourneyMapActivity activity, ViewPager pager) {
		this.activity = activity;
		this.pager = pager;
	}

	public void onClick(View v) {
		// ViewPager clamps the index, so on the last page this click leaves the page unchanged.
		pager.setCurrentItem(pager.getCurrentItem() + 1);
	}
}
