/*
 * On each page selection moves the strip indicator; a pending jumpToReview flag is consumed once,
 * otherwise review mode ends and the navigation buttons refresh.
 */
package fr.ixsator.android_v3.wizardpager;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;

class WizardPageChangeListener extends SimpleOnPageChangeListener
{
	final UserWizardPagerActivity activity;
	WizardPageChangeListener(UserWizardPagerActivity activity)
	{
		this.activity = activity;
	}

	// Called when a page becomes selected
	@Override
	public void onPageSelected(int position) {
		activity.pageStrip.setCurrentPage(position);
		if(activity.jumpToReview)
		{
			activity.jumpToReview = false;
		}
		else
		{
			activity.reviewMode = false;
			activity.updateNavigationButtons();
		}
	}
}
