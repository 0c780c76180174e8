/*
 * Handles the home screen's go button: it animates the button, checks that a journey selection
 * exists and that data is available, and validates both ends before launching the journey
 * synthesis screen. Each failing check shows one message dialog with a no-op listener and launches
 * nothing. On success, the selection id, the picker's date, direction and now mode travel in the
 * intent extras.
 */
package fr.ixsator.android_v3.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import fr.ixsator.android_v3.AnimationIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.journey.JourneySynthesisV2Activity;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.DialogUtils;
import fr.ixsator.android_v3.tool.Listeners;
import fr.ixsator.android_v3.tool.TransportTools;

import java.text.SimpleDateFormat;

class GoButtonListener implements View.OnClickListener {

	final HomeActivity owner;

	GoButtonListener(HomeActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

		// The click animation plays even when a check below ends the click early.
		view.startAnimation(AnimationUtils.loadAnimation(owner.getApplicationContext(), AnimationIds.button_clicked));

		// With no selection yet, the click does nothing further and shows no message.
		if (this.owner.journeySelection == null) {
			return;
		}

		// An unavailable result shows the data availability dialog and launches nothing.
		if (!this.owner.isDataAvailable()) {
			DialogUtils.showMessageDialog(this.owner.activity, this.owner.getString(StringRes.data_availability_enable), this.owner.getString(StringRes.data_availability_message),
					this.owner.getString(StringRes.Ok), 0, Listeners.noOpListener, true);
		}

		else if (this.owner.journeySelection.getStartName() != null && this.owner.journeySelection.getArrivalName() != null) {

			// Both names are set here, so only identical ends can still block the launch.
			if (this.owner.journeySelection.hasSameEnds()) {
				DialogUtils.showMessageDialog(this.owner.activity, this.owner.getString(StringRes.Warning), this.owner.getString(StringRes.journey_activity_error_start_and_arrival_are_same),
						this.owner.getString(StringRes.Ok), 0, Listeners.noOpListener, true);

				return;
			}

			// The analytics event is sent only after all checks pass, just before the launch.
			this.owner.getGAHelper().sendEvent("letsgo_pressed");

			Intent intent = TransportTools.buildComponentIntent(this.owner.context, JourneySynthesisV2Activity.class);
			
			// The cached "new_intent" is cleared so the synthesis screen does not pick up a stale
			// one.
			AppRegistry.putCached("new_intent", null);
			Bundle bundle = new Bundle();

			bundle.putInt("journey_id", this.owner.journeySelection.getId());
			SimpleDateFormat dateFormat = new SimpleDateFormat(this.owner.context.getString(StringRes.time_format_dialog));
			// The date is formatted with the same time_format_dialog pattern that JourneyDateTime
			// uses when persisting, so both sides share one text format.
			bundle.putString("journey_date", dateFormat.format(this.owner.dateTimePicker.getDateTime().getTime()));
			// The direction travels as the enum constant's name, either "GO" or "ARRIVE".
			bundle.putString("journey_direction", this.owner.dateTimePicker.getDirection().name());
			bundle.putBoolean("journey_now_mode", this.owner.dateTimePicker.isNowMode());

			intent.putExtras(bundle);

			this.owner.startActivityForResult(intent, 0);
			ActivityTransitions.applySlideLeft(this.owner.activity);
		} else {
			// At least one name is null here. When both are missing, only the no-departure message
			// shows, because this check comes first.
			if (this.owner.journeySelection.getStartName() == null) {
				DialogUtils.showMessageDialog(this.owner.activity, this.owner.getString(StringRes.Info), this.owner.getString(StringRes.journey_activity_no_departure), this.owner.getString(StringRes.Ok), 0,
						Listeners.noOpListener, true);
			} else if (this.owner.journeySelection.getArrivalName() == null) {
				DialogUtils.showMessageDialog(this.owner.activity, this.owner.getString(StringRes.Info), this.owner.getString(StringRes.journey_activity_no_arrival), this.owner.getString(StringRes.Ok),
						0, Listeners.noOpListener, true);
			} else if (this.owner.journeySelection.hasSameEnds()) {
				DialogUtils.showMessageDialog(this.owner.activity, this.owner.getString(StringRes.Warning), this.owner.getString(StringRes.journey_activity_error_start_and_arrival_are_same),
						this.owner.getString(StringRes.Ok), 0, Listeners.noOpListener, true);
			}
		}
	}
}
