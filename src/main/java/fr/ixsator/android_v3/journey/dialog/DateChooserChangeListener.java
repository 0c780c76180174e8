/*
 * Copies each date picked in the DateChooserDialog picker into the owner's working request, leaves
 * now mode, and refreshes the dialog title from the updated request.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DateChooserChangeListener implements DatePicker.OnDateChangedListener {
	private final Dialog dialog;
	final DateChooserDialog owner;
	
	DateChooserChangeListener(DateChooserDialog owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		// mise à jour de la date
		Calendar calendar = this.owner.request.getDateTime();
		// DatePicker and Calendar both count months from zero, so month is stored exactly as
		// received (0 is January).
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.YEAR, year);
		
		// calcul du bon label
		this.owner.request.setNowMode(false);
		
		// réinitialisation du titre
		this.dialog.setTitle(this.owner.dialogTitle(this.owner.request));
	}
}
