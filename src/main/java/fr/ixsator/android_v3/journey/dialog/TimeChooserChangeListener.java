/*
 * Copies a picked hour and minute into the TimeChooserDialog request, clears now mode and
 * refreshes the title; callbacks are ignored while the owner's ignoreTimeChanges flag is set
 * during show.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.widget.TimePicker;

import java.util.Calendar;

class TimeChooserChangeListener implements TimePicker.OnTimeChangedListener {
	private final Dialog dialog;
	final TimeChooserDialog owner;
	
	TimeChooserChangeListener(TimeChooserDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onTimeChanged(TimePicker view, int hour, int minute) {
		if(!this.owner.ignoreTimeChanges) {
			// mise à jour de l'heure
			Calendar calendar = this.owner.request.getDateTime();
			// HOUR_OF_DAY takes the 0 to 23 value the picker reports, whatever the 12 or 24 hour
			// display.
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			
			// calcul du bon label
			this.owner.request.setNowMode(false);
			
			// réinitialisation du titre
			this.dialog.setTitle(this.owner.dialogTitle(this.owner.request));
		}
	}
}
