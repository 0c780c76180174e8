package fr.ixsator.android_v3.home;

import android.content.Context;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the TimePicker of a layout (timePicker): its minute spinner lists only multiples of minuteInterval from minMinute upward.
 * The spinner's value is an index into that list, not a minute.
 */
public class IntervalTimePicker extends TimePicker {
	private TimePicker timePicker;
	private NumberPicker minuteSpinner;
	private NumberPicker hourSpinner;

	// Number of minutes in displayed interval.
	private int minuteInterval = 1;

	// Minimum number shown for hour spinner.
	private int minHour = 0;
	// Minimum number shown for minute spinner.
	private int minMinute = 0;

	public IntervalTimePicker(Context context, TimePicker timePicker) {
		super(context);
		this.timePicker = timePicker;
		minuteInterval = context.getResources().getInteger(IntegerResources.time_picker_minutes_interval);
		initialize();
	}

	/**
	 * Uses reflection to find the hour and minute spinner inside the TimePicker.
	 */
	private void findSpinners() {
		// Fields are looked up only while minuteSpinner is null. Two names are checked for each
		// spinner because the private field name differs between platform versions.
		if (minuteSpinner == null) try {
			for (Field f : TimePicker.class.getDeclaredFields()) {
				f.getName();
				if (f.getName().equals("mMinuteSpinner") || f.getName().equals("mMinutePicker")) {
					f.setAccessible(true);
					minuteSpinner = (NumberPicker) f.get(timePicker);
					// Index 0 maps to the first displayed value.
					minuteSpinner.setMinValue(0);
				} else if (f.getName().equals("mHourSpinner") || f.getName().equals("mHourPicker")) {
					f.setAccessible(true);
					hourSpinner = (NumberPicker) f.get(timePicker);
				}
			}
		} catch (IllegalArgumentException e) {
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
		} catch (IllegalAccessException e) {
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
		}

	}

	/**
	 * Sets up the NumberPicker which handles minutes.
	 */
	private void updateDisplayedMinutes() {
		// Set up value list.
		boolean moreValues = false;// Whether there are more values than before
		List<String> displayedValues = new ArrayList<String>();
		// The start rounds minMinute down to the interval: minMinute 17 with interval 15 gives 15,
		// 30, 45.
		for (int i = minMinute - minMinute % minuteInterval; i < 60; i += minuteInterval) {
			displayedValues.add(String.format("%02d", i));
		}
		// When the interval divides 60 this matches the list size: 60/15 - 17/15 = 4 - 1 = 3.
		int valueCount = 60 / minuteInterval - minMinute / minuteInterval;

		String[] values = displayedValues.toArray(new String[0]);
		// The order keeps the spinner range within the value array: a longer list is set before
		// max is raised, and otherwise max is lowered first.
		if (minuteSpinner.getDisplayedValues() != null && displayedValues.size() > minuteSpinner.getDisplayedValues().length)
			moreValues = true;
		if (moreValues) {
			minuteSpinner.setDisplayedValues(values);
			minuteSpinner.setMaxValue(valueCount - 1);
		} else {
			minuteSpinner.setMaxValue(valueCount - 1);
			minuteSpinner.setDisplayedValues(values);
		}
	}

	/**
	 * Sets the lower limit for the hour picker.
	 */
	private void applyMinHourLimit() {
		hourSpinner.setMinValue(minHour);
	}

	/**
	 * Sets up the IntervalTimePicker.
	 */
	private void initialize() {
		findSpinners();
		updateDisplayedMinutes();
		applyMinHourLimit();
	}

	/**
	 * Returns the current minute.
	 */
	@Override
	public Integer getCurrentMinute() {
		// Maps index to minute. With interval 15 and minMinute 17, index 1 gives (1 + 1) * 15 =
		// 30. The zero check avoids dividing by zero.
		return minuteInterval == 0 ? timePicker.getCurrentMinute() : (Integer) ((timePicker.getCurrentMinute() + (minMinute / minuteInterval)) * minuteInterval) ;
	}

	@Override
	public Integer getCurrentHour() {
		return timePicker.getCurrentHour();
	}

	@Override
	public void setCurrentHour(Integer hour) {
		timePicker.setCurrentHour(hour);
	}

	@Override
	public void setIs24HourView(Boolean is24HourView) {
		timePicker.setIs24HourView(is24HourView);
	}

	@Override
	public void setOnTimeChangedListener(OnTimeChangedListener listener) {
		timePicker.setOnTimeChangedListener(listener);
	}

	public int getMinHour() {
		return minHour;
	}

	public int getMinMinute() {
		return minMinute;
	}

	@Override
	public void setCurrentMinute(Integer minute) {
		// Inverse of getCurrentMinute: 30/15 - 17/15 = 1. Minutes off the interval round down, and
		// with interval 0 the call is ignored.
		if (minuteInterval != 0) timePicker.setCurrentMinute(minute / minuteInterval - (minMinute / minuteInterval));
	}

	public void setMinHour(int hour) {
		if (hour != minHour) {
			minHour = hour;
			// The hour is raised before the limit is applied, so the current value is never below
			// the minimum.
			if (getCurrentHour() < hour) {
				setCurrentHour(hour);
			}
			applyMinHourLimit();
		}
	}

	public void setMinMinute(int minute) {
		if (minute != minMinute) {
			// Read before minMinute changes, because the index-to-minute mapping depends on it.
			int minutes = getCurrentMinute();
			minMinute = minute;
			updateDisplayedMinutes();
			// A minute below the new minimum moves to it: 10 with minimum 17 becomes index 17/15 -
			// 1 = 0, shown as 15.
			if (minutes < minute) {
				setCurrentMinute(minute);
			} else {
				setCurrentMinute(minutes);
			}
		}
	}
}
