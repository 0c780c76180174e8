/*
 * Resets TimeChooserDialog to the current instant in GO direction with now mode on, and redraws
 * the dialog through refreshDialog.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TimePicker;

import fr.ixsator.android_v3.home.JourneyDirection;

import java.util.Calendar;

class TimeChooserNowListener implements View.OnClickListener{
	private final TimePicker timeController;
	private final Dialog dialog;
	private final RadioButton goRadio;
	private final RadioButton arriveRadio;
	final TimeChooserDialog owner;

	TimeChooserNowListener(TimeChooserDialog owner, TimePicker timeController, Dialog dialog, RadioButton goRadio, RadioButton arriveRadio) {
		this.owner = owner;
		this.timeController = timeController;
		this.dialog = dialog;
		this.goRadio = goRadio;
		this.arriveRadio = arriveRadio;
	}
	
	public void onClick(View view) {
		// modification du radio bouton
		this.owner.request.setDirection(JourneyDirection.GO);
		// mise à jour de l'heure
		this.owner.request.setDateTime(Calendar.getInstance());
		this.owner.request.setNowMode(true);
		// réinitialisation du dialog
		this.timeController.setOnTimeChangedListener(null);
		this.owner.refreshDialog(this.dialog, this.timeController, this.goRadio, this.arriveRadio);
		this.timeController.setOnTimeChangedListener(this.owner.timeListener);
	}
}
