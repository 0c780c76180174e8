/*
 * Dialog button listener that dismisses the dialog and then moves the activity's wizard pager one
 * page forward from its current item.
 */
package fr.ixsator.android_v3.wizardpager;

import android.content.DialogInterface;

class DismissAndNextListener implements DialogInterface.OnClickListener {
	final UserWizardPagerActivity activity;
	DismissAndNextListener(UserWizardPagerActivity activity)
	{
		this.activity = activity;
	}
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
		activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
    }
}
