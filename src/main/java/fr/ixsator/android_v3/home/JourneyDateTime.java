/*
 * Holds the date, time, direction and "now" flag of a journey request and formats them for the
 * home screen's buttons. When sync is enabled, each change to the date or direction is written to
 * the current journey section in AppRegistry. Switching now mode on replaces the date with the
 * current time, so callers set the date first and the mode last.
 */
package fr.ixsator.android_v3.home;

import android.content.Context;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.JourneySection2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class JourneyDateTime {
	/**
	 * Stays null until set; any value other than GO is stored and displayed as arrival.
	 */
	private JourneyDirection direction;
	private boolean nowMode = false;
	/**
	 * When false, persist writes nothing, so changes stay local to this object.
	 */
	private boolean syncEnabled = false;
	private Calendar dateTime;
	private Context context;

	public JourneyDateTime(Context context) {
		this.context = context;
	}
	
	/**
	 * Writes the departure text and direction into the current journey and saves it. It does
	 * nothing while sync is off or no current journey exists.
	 */
	private void persist() {
		if (!this.syncEnabled) return;
		
		JourneySection2 section = AppRegistry.main.getCurrentJourney();
		
		if (section == null) return;

		Date date = getDateTime().getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(StringRes.time_format_dialog));
		section.setDepartureTimeText(dateFormat.format(date));
		// The direction is stored as 0 for GO, and 1 for ARRIVE or no direction.
		section.setDirection(direction == JourneyDirection.GO ? 0 : 1);

		AppRegistry.main.saveCurrentJourney(section);
	}

	public JourneyDirection getDirection() {
		return direction;
	}

	public void setDirection(JourneyDirection direction) {
		this.direction = direction;
		persist();
	}

	public void setDateTime(Calendar dateTime) {
		this.dateTime = dateTime;
		persist();
	}

	/**
	 * Returns whether the flag flipped, using XOR: false to true gives true, and true to true
	 * gives false. Turning the flag on always resets the date to now, which also persists when
	 * sync is on. Turning it off keeps the previous date.
	 */
	public boolean setNowMode(boolean mCurrentMode) {
		boolean change = this.nowMode ^ mCurrentMode;
		this.nowMode = mCurrentMode;
		if (this.nowMode) {
			Calendar c = Calendar.getInstance();
			setDateTime(c);
		}
		return change;
	}

	public Calendar getDateTime() {
		return this.dateTime;
	}

	/**
	 * Only a real change persists; enabling sync writes the current values at once.
	 */
	public void setSyncEnabled(boolean syncEnabled) {
		if (this.syncEnabled != syncEnabled) {
			this.syncEnabled = syncEnabled;
			persist();
		}
	}

	public boolean isNowMode() {
		return this.nowMode;
	}

	/**
	 * Returns the localized "now" text in now mode. Otherwise it returns prefix, date, around text
	 * and time joined by spaces. For example, prefix P, date D, around A and time T give "P D A
	 * T". An empty prefix adds no leading space, giving "D A T".
	 */
	public String getDisplayText() {
		String result;
		if (nowMode) {
			result = context.getString(StringRes.home_activity_go_now);
		} else {
			String prefix = context.getString(this.getDirection() == JourneyDirection.GO ? StringRes.journeysynthesis_activity_departure_prefix : StringRes.journeysynthesis_activity_arrival_prefix);
			SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(StringRes.journeysynthesis_activity_date_format));
			SimpleDateFormat timeFormat = new SimpleDateFormat(context.getString(StringRes.journeysynthesis_activity_time_format));
			String aroundTime = context.getString(StringRes.journeysynthesis_activity_around_time);

			Date date = getDateTime().getTime();

			result = ((prefix.length() > 0) ? prefix + " " : prefix) + dateFormat.format(date) + " " + aroundTime + " " + timeFormat.format(date);
		}
		return result;
	}

	/**
	 * Returns the localized "now" text in now mode, otherwise only the formatted time.
	 */
	public String getTimeText() {
		String result;
		if (nowMode) {
			result = context.getString(StringRes.home_activity_now);
		} else {
			SimpleDateFormat timeFormat = new SimpleDateFormat(context.getString(StringRes.journeysynthesis_activity_time_format));
			result = timeFormat.format(getDateTime().getTime());
		}
		return result;
	}

	/**
	 * Returns the "today" text in now mode, otherwise the direction prefix followed by a
	 * default-locale date. As in getDisplayText, an empty prefix adds no space.
	 */
	public String getDateText() {
		String result;
		if (nowMode) {
			result = context.getString(StringRes.home_activity_go_today);
		} else {
			String prefix = context.getString(this.getDirection() == JourneyDirection.GO ? StringRes.journeysynthesis_activity_departure_prefix : StringRes.journeysynthesis_activity_arrival_prefix);
			SimpleDateFormat dateFormat;
			dateFormat = new SimpleDateFormat(context.getString(StringRes.home_activity_date_format_lollipop), Locale.getDefault());
			Date date = getDateTime().getTime();

			result = ((prefix.length() > 0) ? prefix + " " : prefix) + dateFormat.format(date);
		}
		return result;
	}
}
