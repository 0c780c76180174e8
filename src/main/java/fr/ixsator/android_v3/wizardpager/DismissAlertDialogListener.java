/*
 * Dialog button listener that dismisses the clicked dialog and does nothing else, so the wizard
 * page stays where it is.
 */
package fr.ixsator.android_v3.wizardpager;

import android.content.DialogInterface;

class DismissAlertDialogListener implements DialogInterface.OnClickListener {
	final UserWizardPagerActivity activity;
	DismissAlertDialogListener(UserWizardPagerActivity activity)
	{
		this.activity = activity;
	}
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
