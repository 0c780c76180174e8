/*
 * Holds a user choice state together with the journey offer it concerns. Both are fixed at
 * construction.
 */
package fr.ixsator.android_v3.tracking.userchoice;

import fr.ixsator.android_v3.model.Offer;

/**
 * Immutable pairing of a user choice state and its journey.
 */
public class UserChoiceResponse {
	private final UserChoiceState userChoiceState;
	private final  Offer journeyDetailed; 
	
	public UserChoiceResponse(UserChoiceState userChoiceState, Offer journeyDetailed) {
		super();
		this.userChoiceState = userChoiceState;
		this.journeyDetailed = journeyDetailed;
	}

	public UserChoiceState getUserChoiceState() {
		return userChoiceState;
	}

	public Offer getJourneyDetailed() {
		return journeyDetailed;
	}

	/**
	 * Prints both fields, and relies on the toString of the state and of Offer.
	 */
	@Override
	public String toString() {
		return "UserChoiceResponse [userChoiceState=" + userChoiceState + ", journeyDetailed=" + journeyDetailed + "]";
	}

}
