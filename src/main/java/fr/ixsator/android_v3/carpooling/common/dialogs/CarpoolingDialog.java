/*
 * Lists the carpooling, booking and taxi dialogs, each as a fixed bundle of an int code, string
 * resource ids for title, message and buttons, and a cancelable flag. DialogHelper reads these
 * getters to fill an AlertDialog builder, so an entry decides only which texts appear and whether
 * the dialog can be closed without pressing a button. Entries built with the five-argument
 * constructor have one button, and their negative id is 0.
 */
package fr.ixsator.android_v3.carpooling.common.dialogs;

import fr.ixsator.android_v3.StringRes;

public enum CarpoolingDialog {


	/**
	 * Built with the six-argument constructor, so it carries a negative button label and fits the
	 * helpers that add a second button.
	 */
	MY_CARPOOLING_UNREGISTRATION(1,
			StringRes.carpooling_transfer_dialog_from_settings_title,
			StringRes.carpooling_transfer_dialog_from_settings_message,
			StringRes.carpooling_transfer_dialog_from_settings_unregistration,
			StringRes.carpooling_transfer_dialog_from_settings_changeAccount,
			true),

	CARPOOLING_TRANSFERRED_STATE(2, 
			StringRes.Info,
			StringRes.carpooling_transferred_state,
			StringRes.Ok,
			true),
	
	CARPOOLING_TRANSFERRING_STATE(3,
			StringRes.Info,
			StringRes.carpooling_transferring_state,
			StringRes.Ok,
			true),
			
	CARPOOLING_NOTTRANSFERRED_STATE(4,
			StringRes.Info,
			StringRes.carpooling_not_transferred_state,
			StringRes.Ok,
			true),
			
	CARPOOLING_ERRORTRANSFER_STATE(5,
			StringRes.Info,
			StringRes.carpooling_error_transfer_state,
			StringRes.Ok,
			true),

	CARPOOLING_APP_NOT_FIND(6,
			StringRes.Info,
			StringRes.carpooling_app_not_find,
			StringRes.Ok,
			true),
			
	CARPOOLING_SETTINGS_CHOICE_NEVER(7,	
			StringRes.Info,
			StringRes.setting_carpooling_choice_never,
			StringRes.Ok,
			true),
	
	CARPOOLING_SETTINGS_CHOICE_NOT_NEVER(8,	
			StringRes.Info,
			StringRes.setting_carpooling_choice_not_never,
			StringRes.Ok,
			true),
	
	/**
	 * Not cancelable: back presses and outside touches do not close it, so the user has to choose
	 * one of its two buttons.
	 */
	MY_CARPOOLING_REGISTRATION(9,
			StringRes.home_activity_carpooling_title,
			StringRes.home_activity_carpooling_message,
			StringRes.home_activity_carpooling_yesButton,
			StringRes.home_activity_carpooling_noButton, false),
	
	INFO_PLACE_TO_ACTIVATE_CARPOOLIN(10,
			StringRes.Info,
			StringRes.info_place_to_activate_carpooling,
			StringRes.Ok,
			true),
	CARPOOLING_CONFIRM_UNREGISTRATION(11,
			StringRes.Info,
			StringRes.setting_carpooling_confirm_unregistration,
			StringRes.Ok,
			true),
			
	/**
	 * Has a single button yet is not cancelable, so that one button is the only way to close it.
	 */
	CARPOOLING_BOOKING_ASKED(12,
			StringRes.Info,
			StringRes.journeydetailed_carpooling_booking_asked_message,
			StringRes.Ok,
			false),
			
	CARPOOLING_BOOKING_ALREADY_ASKED(13,
			StringRes.Info,
			StringRes.journeydetailed_carpooling_booking_already_asked_message,
			StringRes.Ok,
			true),
			
	
	CARPOOLING_BOOKING_STOPPED(14,
			StringRes.Info,
			StringRes.journeydetailed_carpooling_booking_stopped_message,
			StringRes.Ok,
			true),
			
	CARPOOLING_BOOKING_ISRUNNING(15,
			StringRes.Info,
			StringRes.journeydetailed_carpooling_booking_before_tracking,
			StringRes.Ok,
			true),
	
	/**
	 * Yes and no labels with cancelable false, so the user has to choose between the two buttons.
	 */
	CARPOOLING_BOOKING_CANCELLED(16,
			StringRes.Info,
			StringRes.journeydetailed_carpooling_booking_cancelled,
			StringRes.yes,
			StringRes.no,
			false),
	FLEXICOV_APP_NOT_INSTALLED (17,
			StringRes.Info,
			StringRes.journeydetailedSection_carpooling_Flexicov_not_installed,
			StringRes.Ok,
			true),
	
	CARPOOLING_BOOKING_IS_NECESSARY(18,
			StringRes.Info,
			StringRes.journeydetailed_carpooling_booking_is_necessary,
			StringRes.Ok,
			true),
	
	
	INFORM_USER_BOOKING_ON_FLEXICOV(19,
			StringRes.Info,
			StringRes.journeydetailed_carpooling_booking_inform_user,
			StringRes.Ok,
			true),
	
	CARPOOLING_TRIP_IS_ALREADY_TRACKED(20,
			StringRes.Info,
			StringRes.journeydetailed_carpooling_trip_already_tracked,
			StringRes.Ok,
			true),
	
	TAXI_HAIL_MEETING_POINT(21, 
			StringRes.taxi_confirm_tittle,
			StringRes.taxi_meeting_point_value,
			StringRes.taxi_confirm,
			StringRes.taxi_modify,
			true),
	
	CARPOOLING_APP_OLD_VERSION(22,
			StringRes.Info,
			StringRes.carpooling_app_not_old_version,
			StringRes.Ok,
			true),
	
	CARPOOLING_APP_UUID_ERROR(23,
			StringRes.Info,
			StringRes.carpooling_app_uuid_unknown,
			StringRes.Ok,
			true)
	
	;

	/**
	 * Numeric id of the entry, running from 1 to 23 in declaration order with no value repeated.
	 */
	private final int code;
	private final boolean cancelable;
	/**
	 * Android string resource ids. negativeButtonRes is 0 when the entry has no second button.
	 */
	private final int titleRes, messageRes, positiveButtonRes, negativeButtonRes;

	CarpoolingDialog(int code, int titleRes, int messageRes, int positiveButtonRes, int negativeButtonRes, boolean cancelable) {
		this.code = code;
		this.cancelable = cancelable;
		this.titleRes = titleRes;
		this.messageRes = messageRes;
		this.positiveButtonRes = positiveButtonRes;
		this.negativeButtonRes = negativeButtonRes;
	}
	
	/**
	 * Single-button form: it stores 0 as the negative id, the value Android uses for no resource.
	 */
	CarpoolingDialog(int code, int titleRes, int messageRes, int positiveButtonRes, boolean cancelable) {
		this.code = code;
		this.cancelable = cancelable;
		this.titleRes = titleRes;
		this.messageRes = messageRes;
		this.positiveButtonRes = positiveButtonRes;
		this.negativeButtonRes = 0;
	}
	
	/**
	 * Passed to AlertDialog.Builder.setCancelable. A false value stops back presses and outside
	 * touches from closing the dialog.
	 */
	public boolean isCancelable() {
		return cancelable;
	}
	
	public int getTitleRes() {
		return titleRes;
	}

	public int getMessageRes() {
		return messageRes;
	}

	public int getPositiveButtonRes() {
		return positiveButtonRes;
	}

	/**
	 * Returns 0 for entries made with the single-button constructor.
	 */
	public int getNegativeButtonRes() {
		return negativeButtonRes;
	}
}
