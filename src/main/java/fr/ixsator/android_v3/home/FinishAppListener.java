/*
 * Dismisses the clicked dialog, when there is one, and finishes the app through the home activity.
 */
package fr.ixsator.android_v3.home;

import android.content.DialogInterface;

class FinishAppListener implements DialogInterface.OnClickListener {
	final HomeActivity owner;

	FinishAppListener(HomeActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// The null check lets this listener also be called directly with no dialog.
		if (dialog != null) dialog.dismiss();
		this.owner.finishApp();
	};
}
