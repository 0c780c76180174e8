package fr.ixsator.android_v3.tracking.userchoice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.result.task.Task;
import fr.ixsator.android_v3.tracking.TrackingAlertDialogActivity;
import fr.ixsator.android_v3.tracking.websocket.WebSocketResponse;

/**
 * Task that opens TrackingAlertDialogActivity from the user choice carried by a WebSocket
 * response. All three constructor arguments are used without checks when it runs.
 */
public class TrackingAlertAction implements Task {

	private final Context	context;
	private final WebSocketResponse	trackingState;
	private final Offer	journeyDetailed;

	public TrackingAlertAction(Context context, WebSocketResponse trackingState, Offer journeyDetailed) {
		super();
		this.context = context;
		this.trackingState = trackingState;
		this.journeyDetailed = journeyDetailed;
	}

	/**
	 * Lance la pop-up d'alerte avec les informations reçues par le WebSocket
	 */
	private void showBlockingAlert() {
		// lance la pop-up en fonction du type de l'event reçu par le WebSocket
		
		int choice = this.trackingState.getUserChoice();
		Bundle arguments = new Bundle();
        // Le mode recalcul : trajet initial
		arguments.putInt(TrackingAlertDialogActivity.RECALCULATE_MODE_EXTRA, this.journeyDetailed.getModeId());
		// From this task the dialog is always opened in project mode.
		arguments.putBoolean(TrackingAlertDialogActivity.PROJECT_VEDECOM_MODE_EXTRA, true);
		// le choix de l'utilisateur à partir de l'onglet tracking 16
		arguments.putInt(TrackingAlertDialogActivity.USER_CHOICE_FROM_VEDECOM_TAB_EXTRA, choice);
		Intent alertDialogintent = new Intent(this.context, TrackingAlertDialogActivity.class);
		alertDialogintent.putExtras(arguments);
		// The context may not be an Activity, and starting an activity from a non-Activity context
		// fails without this flag.
		alertDialogintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 

		context.startActivity(alertDialogintent);

		
		LoggerFactory.createLogger().debug("ManageBlockingEventUseCase", "start alert Activity ");
	
	}

	/**
	 * A user choice of 1000 opens nothing. Every other value opens the alert, including 0 and
	 * negative values.
	 */
	@Override
	public void run() {	
		LoggerFactory.createLogger().debug("Service WS", "event 16 ");
		
		
		int eventCode = this.trackingState.getUserChoice();
		if (eventCode != 1000){
			showBlockingAlert();
		}

	}
}
