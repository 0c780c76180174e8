/*
 * Dialog button listener whose click only dismisses the dialog it belongs to, leaving pager
 * position and answers unchanged.
 */
package fr.ixsator.android_v3.wizardpager;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final UserWizardPagerActivity activity;
	DismissDialogListener(UserWizardPagerActivity activity)
	{
		this.activity = activity;
	}
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
