/*
 * Builds the ordered list of wizard question pages from boolean and string resources. createPages
 * gathers the subscription options allowed by feature flags and builds the car page, whose options
 * depend on the free-version flag, plus the carpooling page. buildWizardPages then lays out the
 * fixed page order, inserting a phone page second when the taxi flag is on. The carpooling page is
 * appended last only when its own flag is on. Page titles are the localized strings that
 * NextClickListener later compares with review keys to read answers.
 */
package fr.ixsator.android_v3.wizardpager;

import android.content.Context;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.wizardpager.wizard.pages.AddressPage;
import fr.ixsator.android_v3.wizardpager.wizard.pages.SelectionPage;
import fr.ixsator.android_v3.wizardpager.wizard.pages.WizardPageBase;

import java.util.ArrayList;

public class UserWizardPageSequence extends WizardPageBase
{
	public UserWizardPageSequence(Context context)
	{
		super(context);
	}

	/**
	 * Both layouts run address, commitments, cars, bikes and walking; the taxi layout inserts the
	 * phone page at index 1, the position NextClickListener validates. The car page is built by
	 * the caller and placed as given.
	 */
	private fr.ixsator.android_v3.wizardpager.wizard.pages.PageList buildWizardPages(ArrayList<String> subscriptionsAnswers, SelectionPage carSelectionWizardPage)
	{
		fr.ixsator.android_v3.wizardpager.wizard.pages.PageList list;
		// In both lists the address and commitments pages are optional, while bikes and walking
		// are required and preselect the troubleshoot and doctor options, which map to codes 2 in
		// NextClickListener.
		if(!context.getResources().getBoolean(BoolIds.specific_project_display_taxi))
		{
			// IF TAXI SERVICE IS NOT INTEGRATED
			list = new fr.ixsator.android_v3.wizardpager.wizard.pages.PageList(
				new AddressPage(this, context.getString(StringRes.wizard_general_informations), context, true).setRequired(false),
				new fr.ixsator.android_v3.wizardpager.wizard.pages.MultiSelectionPage(this, context.getString(StringRes.wizard_my_commitments), context).addOptions(subscriptionsAnswers.toArray(new String[subscriptionsAnswers.size()])).setRequired(false),
				carSelectionWizardPage,
				new SelectionPage(this, context.getString(StringRes.wizard_bikes_and_me), context).addOptions(
						context.getString(StringRes.wizard_my_daily_sport), 
						context.getString(StringRes.wizard_in_ballad), 
						context.getString(StringRes.wizard_to_troubleshoot), 
						context.getString(StringRes.wizard_i_am_allergic)).setSelected(context.getString(StringRes.wizard_to_troubleshoot)).setRequired(true),
				new SelectionPage(this, context.getString(StringRes.wizard_walking_and_me), context).addOptions(
						context.getString(StringRes.wizard_a_pleasure),
						context.getString(StringRes.wizard_if_i_can_save_time), 
						context.getString(StringRes.wizard_my_doctor_tells_me_to), 
						context.getString(StringRes.wizard_as_little_as_possible)).setSelected(context.getString(StringRes.wizard_my_doctor_tells_me_to)).setRequired(true));
		}
		else
		{
			//IF TAXI SERVICE IS INTEGRATED
			list = new fr.ixsator.android_v3.wizardpager.wizard.pages.PageList(
				new AddressPage(this, context.getString(StringRes.wizard_general_informations), context, true).setRequired(false),
				new fr.ixsator.android_v3.wizardpager.wizard.pages.PhoneNumberPage(this, context.getString(StringRes.wizard_general_informations_next), context, true).setRequired(false),
				new fr.ixsator.android_v3.wizardpager.wizard.pages.MultiSelectionPage(this, context.getString(StringRes.wizard_my_commitments), context).addOptions(subscriptionsAnswers.toArray(new String[subscriptionsAnswers.size()])).setRequired(false),
				carSelectionWizardPage,
				new SelectionPage(this, context.getString(StringRes.wizard_bikes_and_me), context).addOptions(
						context.getString(StringRes.wizard_my_daily_sport), 
						context.getString(StringRes.wizard_in_ballad), 
						context.getString(StringRes.wizard_to_troubleshoot), 
						context.getString(StringRes.wizard_i_am_allergic)).setSelected(context.getString(StringRes.wizard_to_troubleshoot)).setRequired(true),
				new SelectionPage(this, context.getString(StringRes.wizard_walking_and_me), context).addOptions(
						context.getString(StringRes.wizard_a_pleasure),
						context.getString(StringRes.wizard_if_i_can_save_time), 
						context.getString(StringRes.wizard_my_doctor_tells_me_to), 
						context.getString(StringRes.wizard_as_little_as_possible)).setSelected(context.getString(StringRes.wizard_my_doctor_tells_me_to)).setRequired(true));
		}
		// The carpooling page is not in this list; createPages appends it after the walking page
		// when its flag allows.
		return list;
	}

	@Override
	protected fr.ixsator.android_v3.wizardpager.wizard.pages.PageList createPages()
	{
		// Commitment options follow flag order; for example with only the public transport and
		// bike sharing flags on, the options are the public transports label then the Velov label.
		ArrayList<String> subscriptionsAnswers = new ArrayList<String>();
		//On rempli un tableau avec les questions qui seront présentées selon les fonctionnalités présentes ou non
		if(context.getResources().getBoolean(BoolIds.specific_project_userprofile_settings_ptsubscriber_actived))
		{
			subscriptionsAnswers.add(context.getString(StringRes.wizard_subscribed_to_public_transports));
		}
		if(context.getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carsharing_actived))
		{
			// The car sharing flag adds two options at once.
			subscriptionsAnswers.add(context.getString(StringRes.wizard_subscribed_to_Autolib));
			subscriptionsAnswers.add(context.getString(StringRes.wizard_subscribed_to_Bluely));
		}

		if(context.getResources().getBoolean(BoolIds.specific_project_userprofile_settings_bikesharing_actived))
		{
			subscriptionsAnswers.add(context.getString(StringRes.wizard_subscribed_to_Velov));
		}

		// The personal bike option needs its flag on and the free-version flag off.
		if(context.getResources().getBoolean(BoolIds.specific_project_userprofile_settings_personnalbike_actived) && !context.getResources().getBoolean(BoolIds.app_free_version))
		{
			subscriptionsAnswers.add(context.getString(StringRes.wizard_personnal_bike));
		}
		SelectionPage carSelectionWizardPage = new SelectionPage(this, context.getString(StringRes.wizard_cars_and_me), context);
		// The free version omits the no-car option, so carsAndMeType 4 can only be chosen from the
		// full list.
		if(context.getResources().getBoolean(BoolIds.app_free_version))
		{
			carSelectionWizardPage.addOptions(context.getString(StringRes.wizard_cars_mean_independency),
					context.getString(StringRes.wizard_cars_a_necessity),
					context.getString(StringRes.wizard_cars_open_to_alternatives),
					context.getString(StringRes.wizard_cars_try_to_stop));

		}
		else
		{
			carSelectionWizardPage.addOptions(context.getString(StringRes.wizard_cars_mean_independency),
					context.getString(StringRes.wizard_cars_a_necessity),
					context.getString(StringRes.wizard_cars_open_to_alternatives),
					context.getString(StringRes.wizard_cars_try_to_stop),
					context.getString(StringRes.wizard_cars_no_car));
		}
		// Preselects the necessity option, which NextClickListener maps to carsAndMeType 1.
		carSelectionWizardPage.setSelected(context.getString(StringRes.wizard_cars_a_necessity)).setRequired(true);
		SelectionPage carpoolingSelectionWizardPage = new SelectionPage(this, context.getString(StringRes.wizard_carpooling_and_me), context);
		// Built on every call but added only under the flag checked below; the motivated option is
		// preselected, mapping to code 0.
		carpoolingSelectionWizardPage.addOptions(
				context.getString(StringRes.wizard_carpooling_motivated),
				context.getString(StringRes.wizard_carpooling_why_not),
				context.getString(StringRes.wizard_carpooling_never)

		).setSelected(context.getString(StringRes.wizard_carpooling_motivated)).setRequired(true);

		fr.ixsator.android_v3.wizardpager.wizard.pages.PageList page = buildWizardPages(subscriptionsAnswers, carSelectionWizardPage);
		
		// When added, carpooling becomes the last question page, right before the review screen;
		// when the flag is off, NextClickListener writes -1 as the carpooling profile.
		if(context.getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived))
			page.add(carpoolingSelectionWizardPage);
		return page;
	}
}
