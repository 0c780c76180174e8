/*
 * Passes the owner's working request to the callback, then closes the dialog, so the callback runs
 * while the dialog is still showing.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.view.View;

class DateChooserOkListener implements View.OnClickListener {
	private final Dialog dialog;
	final DateChooserDialog owner;
		
	DateChooserOkListener(DateChooserDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.owner.callback.onRequestChosen(this.owner.request);
		this.dialog.dismiss();
	}
}
