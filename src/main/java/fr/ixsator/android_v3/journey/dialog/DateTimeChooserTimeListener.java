/*
 * Applies a time picked in DateTimeChooserDialog to the owner's request unless the owner is still
 * initialising, then clears now mode, refreshes the title and recomputes the time bounds, because
 * moving into or out of minDate's hour changes the minimum minute.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.widget.TimePicker;

import fr.ixsator.android_v3.home.IntervalTimePicker;

import java.util.Calendar;

class DateTimeChooserTimeListener implements TimePicker.OnTimeChangedListener {
	private final Dialog dialog;
	private final IntervalTimePicker timeController;
	final DateTimeChooserDialog owner;
	
	DateTimeChooserTimeListener(DateTimeChooserDialog owner, Dialog dialog, IntervalTimePicker timeController) {
		this.owner = owner;
		this.dialog = dialog;
		this.timeController = timeController;
	}
	
	@Override
	public void onTimeChanged(TimePicker view, int hour, int minute) {
		// Callbacks fired while show sets the pickers up are skipped here.
		if(!this.owner.ignoreTimeChanges) {
			// mise à jour de l'heure
			Calendar calendar = this.owner.request.getDateTime();
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minute);
			
			// calcul du bon label
			this.owner.request.setNowMode(false);
			
			// réinitialisation du titre
			this.dialog.setTitle(this.owner.dialogTitle(this.owner.request));
			
			// mise à jour des bornes de l'heure
			this.owner.updateMinTime(this.timeController, calendar);
		}
	}
}
