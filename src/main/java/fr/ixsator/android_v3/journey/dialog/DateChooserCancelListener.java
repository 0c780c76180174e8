/*
 * Closes the date chooser without invoking its callback, so the edits held in the owner's working
 * copy never reach the caller.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.view.View;

class DateChooserCancelListener implements View.OnClickListener {
	private final Dialog dialog;
	final DateChooserDialog owner;
			
	DateChooserCancelListener(DateChooserDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
