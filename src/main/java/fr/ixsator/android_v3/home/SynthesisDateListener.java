/*
 * Applies a time chosen in the time dialog to the home screen's picker, then refreshes the time
 * and date buttons.
 */
package fr.ixsator.android_v3.home;

import fr.ixsator.android_v3.journey.dialog.TimeChooserCallback;

import java.util.Calendar;

class SynthesisDateListener implements TimeChooserCallback {

	final HomeActivity owner;

	SynthesisDateListener(HomeActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onRequestChosen(JourneyDateTime dateTime) {
		// The clone keeps the dialog's calendar separate; setNowMode goes last because true resets
		// the date to now.
		this.owner.dateTimePicker.setDateTime((Calendar) dateTime.getDateTime().clone());
		this.owner.dateTimePicker.setDirection(dateTime.getDirection());
		this.owner.dateTimePicker.setNowMode(dateTime.isNowMode());

		this.owner.timeButton.setText(this.owner.dateTimePicker.getTimeText());
		this.owner.dateButton.setText(this.owner.dateTimePicker.getDateText());
	}
}
