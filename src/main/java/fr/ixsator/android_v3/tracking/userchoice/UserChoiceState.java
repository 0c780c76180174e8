/*
 * Lists the outcomes of a tracking user choice. Each has a code from 1 to 4 in declaration order
 * and a message string resource, and only the message has a getter.
 */
package fr.ixsator.android_v3.tracking.userchoice;

import fr.ixsator.android_v3.StringRes;

public enum UserChoiceState {
	RECALCULATE_SUCCESS(1, StringRes.tracking_recalculate_success), 			 
	RECALCULATE_ERROR(2 , StringRes.tracking_recalculate_error), 
	TRACKING_CANCELLED(3, StringRes.tracking_cancel_chosen), 
	TRACKING_PURSUED(4, StringRes.tracking_pursue_chosen);
	
	
	private final int	stateCode;
	private final int	messageRes;

	private UserChoiceState(int stateCode, int messageRes) {
		this.stateCode = stateCode;
		this.messageRes = messageRes;
	}


	public int getMessageRes() {
		return messageRes;
	}
	
	/**
	 * Returns the constant's name, just as Enum does.
	 */
	@Override
	public String toString() {
		return super.toString();
	}

}
