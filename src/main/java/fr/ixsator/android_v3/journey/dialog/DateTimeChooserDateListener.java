/*
 * Applies a date picked in DateTimeChooserDialog to the owner's request, clears now mode,
 * refreshes the title, and recomputes the time picker's lower bounds, since the earliest allowed
 * hour and minute depend on whether the new day is minDate's day.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.widget.DatePicker;

import fr.ixsator.android_v3.home.IntervalTimePicker;

import java.util.Calendar;

class DateTimeChooserDateListener implements DatePicker.OnDateChangedListener {
	private final Dialog dialog;
	private final IntervalTimePicker timeController;
	final DateTimeChooserDialog owner;

	DateTimeChooserDateListener(DateTimeChooserDialog owner, Dialog dialog, IntervalTimePicker timeController) {
		this.owner = owner;
		this.dialog = dialog;
		this.timeController = timeController;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		// mise à jour de la date
		Calendar calendar = this.owner.request.getDateTime();
		// Months are zero-based in both DatePicker and Calendar, so month is stored as received.
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.YEAR, year);

		// calcul du bon label
		this.owner.request.setNowMode(false);

		// réinitialisation du titre
		this.dialog.setTitle(this.owner.dialogTitle(this.owner.request));

		// mise à jour des bornes de l'heure
		this.owner.updateMinTime(this.timeController, calendar);
	}
}
