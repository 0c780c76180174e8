/*
 * Shows a combined date and time chooser over a copy of the caller's JourneyDateTime. show wires a
 * DatePicker and an IntervalTimePicker wrapper to listener classes that share the request field,
 * and updateMinTime keeps the time bounds in line with minDate for the picked day.
 * ignoreTimeChanges stays true while show sets the widgets up, and the OK listener passes the copy
 * to the SelectionListener.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TimePicker;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.home.IntervalTimePicker;
import fr.ixsator.android_v3.home.JourneyDateTime;
import fr.ixsator.android_v3.home.JourneyDirection;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeChooserDialog {
	private Context context;
	private Calendar minDate;
	/**
	 * Working copy read and written by every listener; replaced on each call to show.
	 */
	JourneyDateTime request;
	SelectionListener callback;
	DatePicker.OnDateChangedListener dateListener;
	TimePicker.OnTimeChangedListener timeListener;
	/**
	 * True while show initialises the widgets; DateTimeChooserTimeListener ignores time callbacks
	 * while it is set.
	 */
	boolean ignoreTimeChanges;

	public DateTimeChooserDialog(Context context, Calendar minDate, SelectionListener callback) {
		this.context = context;
		this.minDate = minDate;
		this.callback = callback;
	}
	
	/**
	 * Writes request back into the widgets: title, picker date, hour and minute, then the radio
	 * button for the direction.
	 */
	final void refreshDialog(Dialog dialog, DatePicker dateController, TimePicker timeController, RadioButton goRadio, RadioButton arriveRadio) {
		Calendar calendar = request.getDateTime();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// initialisation du titre
		dialog.setTitle(dialogTitle(request));

		// configuration du controller de date
		dateController.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		
		// configuration du controller d'heure
		Integer.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
		timeController.setCurrentHour(hour);
		timeController.setCurrentMinute(minute);
		switch (request.getDirection()) {
		case GO:
			goRadio.setChecked(true);
			break;
		case ARRIVE:
			arriveRadio.setChecked(true);
			break;
		}
	}
	
	/**
	 * Sets the time picker's lower bounds from minDate for the given day. On minDate's own day the
	 * minimum hour is minDate's hour, and the minimum minute is minDate's minute only when
	 * calendar is in that same hour: with minDate at 14:35, a 14:10 selection gives bounds 14 and
	 * 35, a 16:10 selection gives 14 and 0. Any other day gives 0 and 0.
	 */
	void updateMinTime(IntervalTimePicker timeController, Calendar calendar) {
		if(minDate.get(Calendar.DAY_OF_MONTH)==calendar.get(Calendar.DAY_OF_MONTH) && minDate.get(Calendar.MONTH)==calendar.get(Calendar.MONTH) && minDate.get(Calendar.YEAR)==calendar.get(Calendar.YEAR)) {
			timeController.setMinHour(minDate.get(Calendar.HOUR_OF_DAY));
			if(minDate.get(Calendar.HOUR_OF_DAY)==calendar.get(Calendar.HOUR_OF_DAY)) {
				timeController.setMinMinute(minDate.get(Calendar.MINUTE));
			} else {
				timeController.setMinMinute(0);
			}
		} else {
			timeController.setMinHour(0);
			timeController.setMinMinute(0);
		}
	}

	/**
	 * Always delegates with haveToReturnNow false, so the title is always the formatted time.
	 */
	final String dialogTitle(JourneyDateTime request) {
		return formatTitle(request, false);
	}
	
	private String formatTitle(JourneyDateTime request, boolean haveToReturnNow) {
		// The go-now label is chosen only when haveToReturnNow is true, the direction is GO and
		// the request is not after now; otherwise the pattern is the time format resource with the
		// around string substituted by String.format, formatted in the default locale.
		return !haveToReturnNow || request.getDirection()!=JourneyDirection.GO || request.getDateTime().compareTo(Calendar.getInstance())>0
				? new SimpleDateFormat(String.format(context.getString(StringRes.home_activity_time_format), context.getString(StringRes.around)), Locale.getDefault()).format(this.request.getDateTime().getTime())
				: context.getResources().getString(StringRes.home_activity_go_now);
	}
	
	public void show(JourneyDateTime request) {
		// Raised before any widget is touched and lowered only after setup, so callbacks from
		// setCurrentHour and setCurrentMinute leave request and now mode alone.
		this.ignoreTimeChanges = true;
		this.request = new JourneyDateTime(this.context);
		this.request.setSyncEnabled(false);
		// Cloned so picker edits stay off the caller's Calendar until OK.
		this.request.setDateTime((Calendar)request.getDateTime().clone());
		this.request.setDirection(request.getDirection());
		this.request.setNowMode(request.isNowMode());
		final Dialog dialog = new Dialog(this.context);
		dialog.setContentView(LayoutIds.popup_choose_time);
		final Dialog dialogDate = new Dialog(this.context);
		dialogDate.setContentView(LayoutIds.popup_choose_date);
	
		dialog.setTitle(dialogTitle(this.request));
		dialogDate.setTitle(dialogTitle(this.request));

		// initialisation du controller de date
		final DatePicker dateController = (DatePicker) dialog.findViewById(IdResources.home_date_picker);
		final TimePicker timeController = (TimePicker) dialog.findViewById(IdResources.home_time_picker);
		final IntervalTimePicker customTimeController = new IntervalTimePicker(this.context, timeController);
		
		// masquage du sélecteur d'année
		try {
			// Hides the year selector by reading private fields through reflection;
			// getDeclaredFields lists only the runtime class's own fields, and the three caught
			// exception types are logged.
			for(Field field : dateController.getClass().getDeclaredFields()) {
			    if(field.getName().equals("mYearSpinner") || field.getName().equals("mYearPicker")){
			        field.setAccessible(true);
			        new Object();
					((View)field.get(dateController)).setVisibility(View.GONE);
			    }
			}
		} catch (SecurityException e) {
			LoggerFactory.createNullLogger().log("ERROR", e.getMessage());
		} catch (IllegalArgumentException e) {
			LoggerFactory.createNullLogger().log("ERROR", e.getMessage());
		} catch (IllegalAccessException e) {
			LoggerFactory.createNullLogger().log("ERROR", e.getMessage());
		}
		
		// The minimum is 1000 ms before minDate, so minDate lies strictly above the picker's
		// bound.
		dateController.setMinDate(minDate.getTimeInMillis()-1000);
		dateController.init(
			this.request.getDateTime().get(Calendar.YEAR), 
			this.request.getDateTime().get(Calendar.MONTH), 
			this.request.getDateTime().get(Calendar.DAY_OF_MONTH), 
			this.dateListener = new DateTimeChooserDateListener(this, dialog, customTimeController));

		customTimeController.setIs24HourView(DateFormat.is24HourFormat(this.context));
		customTimeController.setOnTimeChangedListener(this.timeListener = new DateTimeChooserTimeListener(this, dialog, customTimeController));
		// Bounds are applied for the request's day before the current hour and minute are pushed.
		updateMinTime(customTimeController, this.request.getDateTime());
		customTimeController.setCurrentHour(this.request.getDateTime().get(Calendar.HOUR_OF_DAY));
		customTimeController.setCurrentMinute(this.request.getDateTime().get(Calendar.MINUTE));
		
		// Initialisation des radioButton heure d'arrivée / heure de départ
		final RadioButton arriveRadio = (RadioButton) dialog.findViewById(IdResources.home_time_arrive_radio_button);
		arriveRadio.setOnCheckedChangeListener(new DateTimeChooserArriveListener(this, dialog));
		// Each radio listener is attached before setChecked, so checking ARRIVE here may run
		// DateTimeChooserArriveListener and clear now mode.
		arriveRadio.setChecked(this.request.getDirection() == JourneyDirection.ARRIVE);

		final RadioButton goRadio = (RadioButton) dialog.findViewById(IdResources.home_time_go_radio_button);
		goRadio.setOnCheckedChangeListener(new DateTimeChooserGoListener(this));
		goRadio.setChecked(this.request.getDirection() == JourneyDirection.GO);

		// Initialisation des boutons
		Button okButton = (Button) dialog.findViewById(IdResources.home_time_ok);
		okButton.setOnClickListener(new DateTimeChooserOkListener(this, dialog));

		Button cancelButton = (Button) dialog.findViewById(IdResources.home_time_cancel);
		cancelButton.setOnClickListener(new DismissClickListener(this, dialog));

		// initialisation du bouton NOW
		final Button nowButton = (Button) dialog.findViewById(IdResources.home_time_now_button);
		nowButton.setOnClickListener(new DateTimeConfirmListener(this, dateController, customTimeController, dialog, goRadio, arriveRadio));

		this.ignoreTimeChanges = false;
		dialog.show();
	}
}
