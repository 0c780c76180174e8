/*
 * Shows a date-only chooser over a copy of the caller's JourneyDateTime. show binds the picker,
 * radio buttons and buttons to listener classes that all read and write the shared request field,
 * and dialogTitle recomputes the title after each change. refreshDialog pushes the request back
 * into the widgets after the Now button resets it, and only the OK listener hands the copy to the
 * callback.
 */
package fr.ixsator.android_v3.journey.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.home.JourneyDateTime;
import fr.ixsator.android_v3.home.JourneyDirection;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateChooserDialog {
	private Context context;
	private Calendar minDate;
	/**
	 * Working copy edited by every listener; replaced on each call to show.
	 */
	JourneyDateTime request;
	DateChooserCallback callback;
	/**
	 * Stored so DateChooserNowListener can reattach it after muting the picker.
	 */
	DatePicker.OnDateChangedListener dateListener;

	public DateChooserDialog(Context context, Calendar minDate, DateChooserCallback callback) {
		this.context = context;
		this.minDate = minDate;
		this.callback = callback;
	}
	
	/**
	 * Pushes request into the widgets: title, picker date, then the radio button matching the
	 * direction.
	 */
	final void refreshDialog(Dialog dialog, DatePicker dateController, RadioButton goRadio, RadioButton arriveRadio) {
		Calendar calendar = request.getDateTime();

		// initialisation du titre
		dialog.setTitle(dialogTitle(request));

		// configuration du controller de date
		dateController.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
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
			// Go-today label when the direction is GO and the chosen instant is not after now,
			// otherwise the date formatted with the date format resource; a GO request set an hour
			// ago gets the label, an ARRIVE request never does.
			return request.getDirection()==JourneyDirection.GO && request.getDateTime().compareTo(Calendar.getInstance())<=0
					? context.getResources().getString(StringRes.home_activity_go_today)
					: new SimpleDateFormat(context.getString(StringRes.home_activity_date_format_lollipop))
						.format(this.request.getDateTime().getTime());
	}

	public void show(JourneyDateTime request) {
		this.request = new JourneyDateTime(this.context);
		this.request.setSyncEnabled(false);
		// Cloned so picker changes do not reach the caller's Calendar.
		this.request.setDateTime((Calendar)request.getDateTime().clone());
		this.request.setDirection(request.getDirection());
		this.request.setNowMode(request.isNowMode());
		// déclaration de la fenêtre de saisie
		final Dialog dialog = new Dialog(this.context);
		dialog.setContentView(LayoutIds.popup_choose_date);

		// initialisation du titre
		dialog.setTitle(dialogTitle(this.request));

		// configuration du controller de date
		final DatePicker dateController = (DatePicker) dialog.findViewById(IdResources.home_date_picker);
		// The minimum is 1000 ms before minDate, so minDate lies strictly above the picker's
		// bound.
		dateController.setMinDate(minDate.getTimeInMillis()-1000);
		dateController.init(
				this.request.getDateTime().get(Calendar.YEAR), 
				this.request.getDateTime().get(Calendar.MONTH), 
				this.request.getDateTime().get(Calendar.DAY_OF_MONTH), 
				this.dateListener = new DateChooserChangeListener(this, dialog));

		// Initialisation des radioButton heure d'arrivée / heure de départ
		final RadioButton arriveRadio = (RadioButton) dialog.findViewById(IdResources.home_time_arrive_radio_button);
		arriveRadio.setOnCheckedChangeListener(new DateChooserArriveListener(this, dialog));
		// The listener is attached before setChecked, so checking ARRIVE here may run
		// DateChooserArriveListener and clear now mode.
		arriveRadio.setChecked(this.request.getDirection() == JourneyDirection.ARRIVE);

		final RadioButton goRadio = (RadioButton) dialog.findViewById(IdResources.home_time_go_radio_button);
		goRadio.setOnCheckedChangeListener(new DateChooserGoListener(this));
		goRadio.setChecked(this.request.getDirection() == JourneyDirection.GO);

		// Initialisation des boutons
		Button okButton = (Button) dialog.findViewById(IdResources.home_time_ok);
		okButton.setOnClickListener(new DateChooserOkListener(this, dialog));

		Button cancelButton = (Button) dialog.findViewById(IdResources.home_time_cancel);
		cancelButton.setOnClickListener(new DateChooserCancelListener(this, dialog));

		// initialisation du bouton NOW
		final Button nowButton = (Button) dialog.findViewById(IdResources.home_time_now_button);
		nowButton.setOnClickListener(new DateChooserNowListener(this, dateController, dialog, goRadio, arriveRadio));

		dialog.show();
	}
}
