/*
 * Shows a time-only chooser over a copy of the caller's JourneyDateTime. show binds the
 * TimePicker, radio buttons and buttons to listener classes that all work on the shared request
 * field, holding ignoreTimeChanges true during setup. refreshDialog redraws the widgets after the
 * Now button resets the request, and only the OK listener passes the copy to the callback.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TimePicker;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.home.JourneyDateTime;
import fr.ixsator.android_v3.home.JourneyDirection;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeChooserDialog {
	private Context context;
	private Calendar minTime;
	JourneyDateTime request;
	TimeChooserCallback callback;
	TimePicker.OnTimeChangedListener timeListener;
	/**
	 * True only while show initialises the picker; TimeChooserChangeListener skips callbacks while
	 * it is set.
	 */
	boolean ignoreTimeChanges;

	public TimeChooserDialog(Context context, Calendar minTime, TimeChooserCallback callback) {
		this.context = context;
		this.minTime = minTime;
		this.callback = callback;
	}
	
	/**
	 * Pushes request into the widgets: title, picker hour and minute, then the matching radio
	 * button.
	 */
	final void refreshDialog(Dialog dialog, TimePicker timeController, RadioButton goRadio, RadioButton arriveRadio) {
		Calendar calendar = request.getDateTime();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		// initialisation du titre
		dialog.setTitle(dialogTitle(request));

		// configuration du controller d'heure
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

	final String dialogTitle(JourneyDateTime request) {
			// Now label when the direction is GO and the request is not after the current instant,
			// otherwise the time format resource applied to request; an ARRIVE request always
			// shows a formatted time.
			return request.getDirection()==JourneyDirection.GO && request.getDateTime().compareTo(Calendar.getInstance())<=0
					? context.getResources().getString(StringRes.home_activity_now)
					: new SimpleDateFormat(context.getString(StringRes.home_activity_time_format_lollipop))
						.format(this.request.getDateTime().getTime());
	}

	public void show(JourneyDateTime request) {
		// Raised first so the setCurrentHour and setCurrentMinute calls below, which can fire the
		// listener attached just before them, do not overwrite request or clear now mode.
		this.ignoreTimeChanges = true;
		this.request = new JourneyDateTime(this.context);
		this.request.setSyncEnabled(false);
		// Cloned so picker changes do not alter the caller's Calendar unless OK is pressed.
		this.request.setDateTime((Calendar)request.getDateTime().clone());
		this.request.setDirection(request.getDirection());
		this.request.setNowMode(request.isNowMode());
		// déclaration de la fenêtre de saisie
		final Dialog dialog = new Dialog(this.context);
		dialog.setContentView(LayoutIds.popup_choose_time);

		// initialisation du titre
		dialog.setTitle(dialogTitle(this.request));

		// configuration du controller d'heure
		final TimePicker timeController = (TimePicker) dialog.findViewById(IdResources.home_time_picker);
		// The 12 or 24 hour display follows the device setting.
		timeController.setIs24HourView(DateFormat.is24HourFormat(this.context));
		timeController.setOnTimeChangedListener(this.timeListener = new TimeChooserChangeListener(this, dialog));
		timeController.setCurrentHour(this.request.getDateTime().get(Calendar.HOUR_OF_DAY));
		timeController.setCurrentMinute(this.request.getDateTime().get(Calendar.MINUTE));

		// Initialisation des radioButton heure d'arrivée / heure de départ
		final RadioButton arriveRadio = (RadioButton) dialog.findViewById(IdResources.home_time_arrive_radio_button);
		arriveRadio.setOnCheckedChangeListener(new TimeChooserArriveListener(this, dialog));
		// Listener attached first, so checking ARRIVE here may run TimeChooserArriveListener and
		// clear now mode.
		arriveRadio.setChecked(this.request.getDirection() == JourneyDirection.ARRIVE);

		final RadioButton goRadio = (RadioButton) dialog.findViewById(IdResources.home_time_go_radio_button);
		goRadio.setOnCheckedChangeListener(new TimeChooserGoListener(this));
		goRadio.setChecked(this.request.getDirection() == JourneyDirection.GO);

		// Initialisation des boutons
		Button okButton = (Button) dialog.findViewById(IdResources.home_time_ok);
		okButton.setOnClickListener(new TimeChooserOkListener(this, dialog));

		Button cancelButton = (Button) dialog.findViewById(IdResources.home_time_cancel);
		cancelButton.setOnClickListener(new TimeChooserCancelListener(this, dialog));

		// initialisation du bouton NOW
		final Button nowButton = (Button) dialog.findViewById(IdResources.home_time_now_button);
		nowButton.setOnClickListener(new TimeChooserNowListener(this, timeController, dialog, goRadio, arriveRadio));

		this.ignoreTimeChanges = false;
		dialog.show();
	}
}
