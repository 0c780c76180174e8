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
		
		journeySection2.setMail(wizardState.getMail());
		journeySection2.setStreetId(wizardState.getStreetId());
		journeySection2.setStreetNumber(wizardState.getStreetNumber());

		ArrayList<Integer> commitmentTypes = wizardState.getCommitmentTypes();
		// An empty list leaves the section's commitment types as they were instead of overwriting
		// them with an empty list.
		if (commitmentTypes.size() > 0)
			journeySection2.setCommitmentTypes(commitmentTypes);
		
		journeySection2.setCarsAndMeType(wizardState.getCarsAndMeType());
		journeySection2.setCarpoolingAndMeType(wizardState.getCarpoolingAndMeType());
		journeySection2.setBikesAndMeType(wizardState.getBikesAndMeType());
		journeySection2.setWalkingAndMeType(wizardState.getWalkingAndMeType());
		journeySection2.setAbnId(wizardState.getAbnId());
		journeySection2.setWaitTime(wizardState.getWaitTime());
		journeySection2.setPhoneNumber(wizardState.getPhoneNumber());
		journeySection2.setCarpoolingPartnerId(wizardState.getCarpoolingPartnerId());
		
		// The update has no WHERE and changes nothing while the User table is empty (first run),
		// so the row is inserted then.
		if (database.updateUser(journeySection2) == 0)
			database.insertUser(journeySection2);
	}
}
