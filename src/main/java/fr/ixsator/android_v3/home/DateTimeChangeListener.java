/*
 * Copies a date-time selection into the home screen's picker and refreshes the time button with
 * the picker's combined display text.
 */
package fr.ixsator.android_v3.home;

import fr.ixsator.android_v3.journey.dialog.SelectionListener;

import java.util.Calendar;

class DateTimeChangeListener implements SelectionListener {

	final HomeActivity owner;

	DateTimeChangeListener(HomeActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onSelected(JourneyDateTime selection) {
		// The calendar is cloned so later edits to the selection cannot change the picker.
		// setNowMode runs last because passing true replaces this date with the current time.
		this.owner.dateTimePicker.setDateTime((Calendar) selection.getDateTime().clone());
		this.owner.dateTimePicker.setDirection(selection.getDirection());
		this.owner.dateTimePicker.setNowMode(selection.isNowMode());

		this.owner.timeButton.setText(this.owner.dateTimePicker.getDisplayText());
	}

}
