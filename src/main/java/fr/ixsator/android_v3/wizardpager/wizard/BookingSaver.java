package fr.ixsator.android_v3.wizardpager.wizard;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.wizardpager.wizard.pages.data.WizardState;

import java.util.ArrayList;

public class BookingSaver 
{
	public void saveBooking(WizardState wizardState)
	{
		// newJourney runs first, so the section fetched next is the one filled and saved below.
		AppRegistry.main.newJourney();
		JourneySection2 journeySection2 = AppRegistry.main.getCurrentJourney();
		DatabaseManager database = AppRegistry.main.getDatabase();
		
		journeySection2.setMail(wizardState.getTitle());
		journeySection2.setStreetId(wizardState.getStreetId());
		journeySection2.setStreetNumber(wizardState.getStreetNumber());

		ArrayList<Integer> stopIds = wizardState.getStopIds();
		// An empty list leaves the section's commitment types as they were instead of overwriting
		// them with an empty list.
		if (stopIds.size() > 0)
			journeySection2.setCommitmentTypes(stopIds);
		
		journeySection2.setCarsAndMeType(wizardState.getSequence());
		journeySection2.setCarpoolingAndMeType(wizardState.getCapacity());
		journeySection2.setBikesAndMeType(wizardState.getDurationSeconds());
		journeySection2.setWalkingAndMeType(wizardState.getPassengerCount());
		journeySection2.setAbnId(wizardState.getChangeCount());
		journeySection2.setWaitTime(wizardState.getWaitTime());
		journeySection2.setPhoneNumber(wizardState.getNote());
		journeySection2.setCarpoolingPartnerId(wizardState.getArrivalStop());
		
		// The update has no WHERE and changes nothing while the User table is empty (first run),
		// so the row is inserted then.
		if (database.updateUser(journeySection2) == 0)
			database.insertUser(journeySection2);
	}
}
