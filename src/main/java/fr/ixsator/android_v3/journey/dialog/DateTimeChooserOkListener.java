/*
 * Sends the owner's working request to the SelectionListener through onSelected, then closes the
 * dialog while the callback's work is already done.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.view.View;

class DateTimeChooserOkListener implements View.OnClickListener{
	private final Dialog dialog;
	final DateTimeChooserDialog owner;
		
	DateTimeChooserOkListener(DateTimeChooserDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.owner.callback.onSelected(this.owner.request);
		this.dialog.dismiss();
	}
}
