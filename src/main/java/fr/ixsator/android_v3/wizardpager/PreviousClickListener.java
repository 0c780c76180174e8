/*
 * Moves the wizard pager one position back from its current item when the previous button is
 * clicked.
 */
package fr.ixsator.android_v3.wizardpager;

import android.view.View;

class PreviousClickListener implements View.OnClickListener
{
	final UserWizardPagerActivity activity;
	PreviousClickListener(UserWizardPagerActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.pager.setCurrentItem(activity.pager.getCurrentItem() - 1);
	}
}
