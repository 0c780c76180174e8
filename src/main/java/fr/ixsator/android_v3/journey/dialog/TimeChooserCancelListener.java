/*
 * Closes the time chooser without invoking its callback, so the edits held in the owner's working
 * copy never reach the caller.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.view.View;

class TimeChooserCancelListener implements View.OnClickListener{
	private final Dialog dialog;
	final TimeChooserDialog owner;
			
	TimeChooserCancelListener(TimeChooserDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
