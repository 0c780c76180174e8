/*
 * Handles the arrive radio button: once it becomes checked, the owner's working request switches
 * to ARRIVE and leaves now mode, and the dialog title is rebuilt only when setNowMode reports
 * true.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.widget.CompoundButton;

import fr.ixsator.android_v3.home.JourneyDirection;

class TimeChooserArriveListener implements CompoundButton.OnCheckedChangeListener {
	private final Dialog dialog;
	final TimeChooserDialog owner;
		
	TimeChooserArriveListener(TimeChooserDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
		
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked) {
			this.owner.request.setDirection(JourneyDirection.ARRIVE);
			if(this.owner.request.setNowMode(false)) {
				// réinitialisation du titre
				this.dialog.setTitle(this.owner.dialogTitle(this.owner.request));
			}
		}
	}
}
