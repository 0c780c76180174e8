package fr.ixsator.android_v3.tracking.userchoice;

import fr.ixsator.android_v3.model.Offer;

/**
 * Immutable pairing of a user choice state and its journey. There are no getters, so only toString
 * exposes the values.
 */
public class UserChoiceResponse {
	private final UserChoiceState userChoiceState;
	private final  Offer journeyDetailed; 
	
	public UserChoiceResponse(UserChoiceState userChoiceState, Offer journeyDetailed) {
		super();
		this.userChoiceState = userChoiceState;
		this.journeyDetailed = journeyDetailed;
	}

	@Override
	public String toString() {
		return "UserChoiceResponse [userChoiceState=" + userChoiceState + ", journeyDetailed=" + journeyDetailed + "]";
	}

}
