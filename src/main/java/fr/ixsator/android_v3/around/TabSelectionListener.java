package fr.ixsator.android_v3.around;

import android.app.ActionBar;
import android.app.FragmentTransaction;

/**
 * Keeps the pager on the chosen action bar tab. Tabs were added in page order.
 */
class TabSelectionListener implements ActionBar.TabListener {

	final AroundActivity activity;

	TabSelectionListener(AroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
		activity.getViewPager().setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
	}
}
