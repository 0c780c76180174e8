/*
 * Shows the home screen's carpooling prompt page, then dismisses the clicked dialog.
 */
package fr.ixsator.android_v3.home;

import android.content.DialogInterface;

class ResetDialogListener implements DialogInterface.OnClickListener {
	final HomeActivity owner;

	ResetDialogListener(HomeActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.carpoolingPrompt.showPage();
		dialog.dismiss();
	}
};
