/*
 * Resets DateChooserDialog to the current instant in GO direction with now mode on, then redraws
 * the dialog through refreshDialog.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;

import fr.ixsator.android_v3.home.JourneyDirection;

import java.util.Calendar;

class DateChooserNowListener implements View.OnClickListener {
	private final DatePicker dateController;
	private final Dialog dialog;
	private final RadioButton goRadio;
	private final RadioButton arriveRadio;
	final DateChooserDialog owner;

	DateChooserNowListener(DateChooserDialog owner, DatePicker dateController, Dialog dialog, RadioButton goRadio, RadioButton arriveRadio) {
		this.owner = owner;
		this.dateController = dateController;
		this.dialog = dialog;
		this.goRadio = goRadio;
		this.arriveRadio = arriveRadio;
	}
	
	@Override
	public void onClick(View view) {
		// modification du radio bouton
		this.owner.request.setDirection(JourneyDirection.GO);
		// mise à jour de la date
		this.owner.request.setDateTime(Calendar.getInstance());
		this.owner.request.setNowMode(true);
		// réinitialisation du dialog
		this.dateController.init(this.dateController.getYear(), this.dateController.getMonth(), this.dateController.getDayOfMonth(), null);
		this.owner.refreshDialog(this.dialog, this.dateController, this.goRadio, this.arriveRadio);
		// Same date again, now with the owner's stored listener restored so later manual picks are
		// tracked.
		this.dateController.init(this.dateController.getYear(), this.dateController.getMonth(), this.dateController.getDayOfMonth(), this.owner.dateListener);
	}
}
