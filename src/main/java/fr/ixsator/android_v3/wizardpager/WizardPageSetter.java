/*
 * Moves the pager to an index received through IndexCallback, capping it at the adapter's last
 * item and skipping the call when already there.
 */
package fr.ixsator.android_v3.wizardpager;

import fr.ixsator.android_v3.wizardpager.wizard.ui.IndexCallback;

class WizardPageSetter implements IndexCallback
{
	final UserWizardPagerActivity activity;
	WizardPageSetter(UserWizardPagerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int index) {
		int itemIndex = Math.min(activity.pagerAdapter.getCount() - 1, index);
		if (activity.pager.getCurrentItem() != itemIndex) {
			activity.pager.setCurrentItem(itemIndex);
		}
	}
}
