/*
 * Defines the dialogs the tracking screen can show for tablet events. Each has an id from 1 to 9
 * in declaration order, string resources for the title, message and buttons, and a confirmable
 * flag. TrackingPresenter maps websocket events onto some of these constants and passes them to
 * the view, which reads the resources through the getters.
 */
package fr.ixsator.android_v3.tracking.live.presentation;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.tracking.common.dialogs.TrackingDialog;
import fr.ixsator.android_v3.tracking.userchoice.UserChoiceState;

public enum TrackingDialogEvent implements TrackingDialog {
	/**
	 * The only constant with a neutral button, and the only one marked confirmable.
	 */
	USER_NEAR_HIS_CAR(1, StringRes.Info, StringRes.journeydetailed_vedecom_near_user_vehicle, StringRes.inside_car_confirm, StringRes.inside_car_not_confirmed, StringRes.inside_car_cancelled, true),
	NECESSITE_WIFI(2, StringRes.Info, StringRes.journeydetailed_vedecom_wifi_to_enable, StringRes.Ok, false),
	USER_WANT_TO_STOP(3, StringRes.Info, StringRes.journeydetailed_vedecom_stop_websocket, StringRes.inside_car_confirm, StringRes.stop_not_confirmed,false ) ,
 	/**
 	 * Its message is taken from UserChoiceState.TRACKING_CANCELLED, so changing that state's
 	 * message changes this dialog too.
 	 */
 	DRIVING_CANCEL(4, StringRes.Info, UserChoiceState.TRACKING_CANCELLED.getMessageRes(), StringRes.Ok,false), 
	CAR_TRIP_ONLY_FINISHED(5, StringRes.Info, StringRes.journeydetailed_vedecom_cartrip_only_finish_message, StringRes.Ok,false),
	CAR_TRIP_SECTION_FINISHED(6, StringRes.Info, StringRes.journeydetailed_vedecom_cartrip_section_finish_message, StringRes.Ok,false),
	CONNEXION_ERROR(7, StringRes.Info, StringRes.journeydetailed_vedecom_connexion_error, StringRes.inside_car_confirm, StringRes.stop_not_confirmed,false),
	DATA_ERROR(8, StringRes.Info, StringRes.journeydetailed_vedecom_data_error, StringRes.inside_car_confirm, StringRes.stop_not_confirmed,false),
	NOT_YET_CHOICE(9, StringRes.Info, StringRes.journeydetailed_vedecom_not_yet_choice, StringRes.Ok,false);

	private final int	eventId;
	private final int	titleRes;
	private final int	messageRes;
	private final int	positiveRes;
	private final int	negativeRes;
	/**
	 * Only the seven-argument constructor sets a nonzero value here. No getter reads it, and none
	 * reads eventId either.
	 */
	private final int	neutralRes;
	private final boolean confirmable;

	private TrackingDialogEvent(int eventId, int titleRes, int messageRes, int positiveRes, int negativeRes, int neutralRes, boolean confirmable) {
		this.eventId = eventId;
		this.confirmable = confirmable;
		this.titleRes = titleRes;
		this.messageRes = messageRes;
		this.positiveRes = positiveRes;
		this.negativeRes = negativeRes;
		this.neutralRes = neutralRes;
	}
	
	/**
	 * Two-button form: the neutral resource is fixed at 0.
	 */
	private TrackingDialogEvent(int eventId, int titleRes, int messageRes, int positiveRes, int negativeRes, boolean confirmable) {
		this.eventId = eventId;
		this.confirmable = confirmable;
		this.titleRes = titleRes;
		this.messageRes = messageRes;
		this.positiveRes = positiveRes;
		this.negativeRes = negativeRes;
		this.neutralRes = 0;
	}

	/**
	 * Single-button form: negative and neutral are 0, so getNegativeRes returns 0 for these
	 * constants and the view must treat 0 as no button.
	 */
	private TrackingDialogEvent(int eventId, int titleRes, int messageRes, int positiveRes,boolean confirmable) {
		this.eventId = eventId;
		this.confirmable = confirmable;
		this.titleRes = titleRes;
		this.messageRes = messageRes;
		this.positiveRes = positiveRes;
		this.negativeRes = 0;
		this.neutralRes = 0;
	}

	public boolean isConfirmable() {
		return confirmable;
	}

	
	public int getTitleRes() {
		return titleRes;
	}

	public int getMessageRes() {
		return messageRes;
	}

	public int getPositiveRes() {
		return positiveRes;
	}

	public int getNegativeRes() {
		return negativeRes;
	}
	
}
