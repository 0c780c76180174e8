/*
 * Handles the wizard's Next button. On the review position it walks every page's review items,
 * matches each item's page key and title against localized strings to fill answer fields on the
 * activity, and copies them into the shared wizard state. It then sets up the carpooling session
 * based on whether the partner app is installed and compatible, and opens the home screen. On any
 * other position it checks the phone answer when the taxi flag is on, and otherwise advances one
 * page or jumps to the review page in review mode.
 */
package fr.ixsator.android_v3.wizardpager;

import android.content.Intent;
import android.view.View;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.carpooling.common.flexicov.UuidStatus;
import fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.CarpoolingTools;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.settings.ItinerarySettings;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.wizardpager.wizard.pages.Page;
import fr.ixsator.android_v3.wizardpager.wizard.pages.ReviewItem;

import java.util.ArrayList;

class NextClickListener implements View.OnClickListener
{
	/**
	 * The wizard activity whose pager, page list and answer fields this listener reads and writes.
	 */
	final UserWizardPagerActivity activity;
	NextClickListener(UserWizardPagerActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {

		// Question pages occupy positions 0 to pages.size()-1 and the adapter serves the review
		// screen at position pages.size(), so this branch runs only when Next is pressed on the
		// review screen.
		if (activity.pager.getCurrentItem() == activity.pages.size())
		{
			for(Page pageRview : activity.pages)
			{
				// The review list is rebuilt for each page and passed to that page's
				// collectReviewItems to be filled.
				ArrayList<ReviewItem> reviewItems = new ArrayList<ReviewItem>();
				pageRview.collectReviewItems(reviewItems);
				// A fresh list is made per page, but it reaches activity.skippedPages only while
				// the commitments page is handled, so other pages never overwrite it.
				ArrayList<Integer> skippedTabs = new ArrayList<Integer>();
				for(fr.ixsator.android_v3.wizardpager.wizard.pages.ReviewItem pageItem : reviewItems)
				{
					// Only the part of the key before the first ':' is compared with the localized
					// page titles; a key without ':' is compared whole.
					String pageId = pageItem.getPageKey().split(":")[0];
					String answer = pageItem.getDisplayValue();
					String nextPage = pageItem.getTitle();
					// All matching uses displayed localized strings, so editing a string resource
					// changes which answer lands in which field.
					if(pageId.compareTo(activity.activity.getString(StringRes.wizard_general_informations)) == 0)
					{

						if(nextPage.equals(activity.getString(StringRes.wizard_label_email)))
						{
							activity.lastMail = answer;
						}
						else if(nextPage.equals(activity.getString(StringRes.wizard_label_address)))
						{
							// An empty address sets streetId 0 and streetNumber 1. Both are
							// saved later only when isReadyToFinish() returns true.
							if(answer == null || answer.length()<=0)
							{
								activity.streetId = 0;
								activity.streetNumber = 1;
							}
						}
					}
					else if(pageId.compareTo(activity.activity.getString(StringRes.wizard_general_informations_next)) == 0)
					{
						activity.lastPhoneNumber = answer;
					}
					else if (pageId.compareTo(activity.getString(StringRes.wizard_my_commitments)) == 0)
					{
						// Each selected subscription adds a fixed code in this order; for example
						// an answer containing both the public transport and the Velov labels
						// gives [0, 3].
						if(answer.contains(activity.getString(StringRes.wizard_subscribed_to_public_transports)))
						{
							skippedTabs.add(0);
						}
						if(answer.contains(activity.getString(StringRes.wizard_subscribed_to_Autolib)))
						{
							skippedTabs.add(1);
						}
						if(answer.contains(activity.getString(StringRes.wizard_subscribed_to_Bluely)))
						{
							skippedTabs.add(2);
						}
						if(answer.contains(activity.getString(StringRes.wizard_subscribed_to_Velov)))
						{
							skippedTabs.add(3);
						}
						if(answer.contains(activity.getString(StringRes.wizard_personnal_bike)))
						{
							skippedTabs.add(4);
						}
						if(answer.contains(activity.getString(StringRes.wizard_no_subscription)))
						{
							skippedTabs.add(5);
						}
						activity.skippedPages = skippedTabs;

					}
					else if(pageId.compareTo(activity.getString(StringRes.wizard_cars_and_me)) == 0)
					{
						// Only exact matches set a code from 0 to 4; an answer matching no option
						// leaves carsAndMeType at its previous value.
						if(answer.compareTo(activity.getString(StringRes.wizard_cars_mean_independency)) == 0)
						{
							activity.carsAndMeType = 0;
						}
						else if(answer.compareTo(activity.getString(StringRes.wizard_cars_a_necessity)) == 0)
						{
							activity.carsAndMeType = 1;
						}
						else if(answer.compareTo(activity.getString(StringRes.wizard_cars_open_to_alternatives)) == 0)
						{
							activity.carsAndMeType = 2;
						}
						else if(answer.compareTo(activity.getString(StringRes.wizard_cars_try_to_stop)) == 0)
						{
							activity.carsAndMeType = 3;
						}
						else if(answer.compareTo(activity.getString(StringRes.wizard_cars_no_car)) == 0)
						{
							activity.carsAndMeType = 4;
						}
					}
					else if(pageId.compareTo(activity.getString(StringRes.wizard_carpooling_and_me)) == 0)
					{
						if(answer.compareTo(activity.getString(StringRes.wizard_carpooling_motivated)) == 0)
						{
							activity.carpoolingAndMeType = 0;
						}
						else if(answer.compareTo(activity.getString(StringRes.wizard_carpooling_why_not)) == 0)
						{
							activity.carpoolingAndMeType = 1;
						}
						else if(answer.compareTo(activity.getString(StringRes.wizard_carpooling_never)) == 0)
						{
							activity.carpoolingAndMeType = 2;
						}
					}
					else if(pageId.compareTo(activity.getString(StringRes.wizard_bikes_and_me)) == 0)
					{
						if(answer.compareTo(activity.getString(StringRes.wizard_my_daily_sport)) == 0)
						{
							activity.bikesAndMeType = 0;
						}
						else if(answer.compareTo(activity.getString(StringRes.wizard_in_ballad)) == 0)
						{
							activity.bikesAndMeType = 1;
						}
						else if(answer.compareTo(activity.getString(StringRes.wizard_to_troubleshoot)) == 0)
						{
							activity.bikesAndMeType = 2;
						}
						else if(answer.compareTo(activity.getString(StringRes.wizard_i_am_allergic)) == 0)
						{
							activity.bikesAndMeType = 3;
						}
						// The speed index is written even when no option matched, using whatever
						// bikesAndMeType already holds.
						ItinerarySettings.setBikeTrafficSpeedIndex(activity.activity, activity.bikesAndMeType);
					}
					else if(pageId.compareTo(activity.getString(StringRes.wizard_walking_and_me)) == 0)
					{
						if(answer.compareTo(activity.getString(StringRes.wizard_a_pleasure)) == 0)
						{
							activity.walkingAndMeType = 0;
						}
						else if(answer.compareTo(activity.getString(StringRes.wizard_if_i_can_save_time)) == 0)
						{
							activity.walkingAndMeType = 1;
						}
						else if(answer.compareTo(activity.getString(StringRes.wizard_my_doctor_tells_me_to)) == 0)
						{
							activity.walkingAndMeType = 2;
						}
						else if(answer.compareTo(activity.getString(StringRes.wizard_as_little_as_possible)) == 0)
						{
							activity.walkingAndMeType = 3;
						}
						// As with bikes, the current walkingAndMeType is saved whether or not an
						// option matched.
						ItinerarySettings.setWalkSpeedIndex(activity.activity, activity.walkingAndMeType);
					}
				}
				// Second pass over the same page with items from addReviewItem; only the password
				// entry of the general information page is read from it.
				reviewItems = new ArrayList<ReviewItem>();
				pageRview.addReviewItem(reviewItems);
				for(fr.ixsator.android_v3.wizardpager.wizard.pages.ReviewItem page : reviewItems)
				{
					String pageId = page.getPageKey().split(":")[0];
					String answer = page.getDisplayValue();
					String reviewLabel = page.getTitle();
					if(pageId.compareTo(activity.activity.getString(StringRes.wizard_general_informations)) == 0)
					{
						if(reviewLabel.equals(activity.getString(StringRes.wizard_label_password)))
						{
							activity.lastPassword = answer;
						}
					}
				}
			}


			// The state object comes from AppRegistry.main, and every setter below writes into
			// that shared instance.
			activity.wizardState = AppRegistry.main.getWizardState();

			if(activity.lastMail!= null)
			{
				activity.wizardState.setMail(activity.lastMail);
			}
			// A null or empty phone number skips the setter, so the value already held by the
			// state is kept.
			if(activity.lastPhoneNumber!= null && !activity.lastPhoneNumber.isEmpty())
			{
				activity.wizardState.setPhoneNumber(activity.lastPhoneNumber);
			}
			// Street id and number are stored only when the activity reports it is ready to
			// finish.
			if(activity.isReadyToFinish())
			{
				activity.wizardState.setStreetId(activity.streetId);
				activity.wizardState.setStreetNumber(activity.streetNumber);
			}
			
			// Without the carpooling page the profile is -1. The later
			// setCarpoolingAndMeType call writes the same -1 again.
			if(!activity.activity.getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived))
			{
				activity.carpoolingAndMeType = -1;
				activity.wizardState.setCarpoolingAndMeType(activity.carpoolingAndMeType);
			}
			else
			{
				// A missing partner app sets the partner id to "UNKNOWN" with state
				// NO_FLEXICOV_APP; an installed but incompatible one does the same with
				// OLD_FLEXICOV_VERSION; only when both checks pass is resetSession called.
				boolean isOPtiWizInstalled = TransportTools.isOptiwizInstalled();
				boolean isCompatibleVersionInstalled = CarpoolingTools.isCompatibleVersionInstalled();
				if (! isOPtiWizInstalled)
				{
					//pas de FLEXICOV !!!
					LoggerFactory.createNullLogger().debug("wizard", "FLEXICOV => pas d'app");
					activity.wizardState.setCarpoolingPartnerId("UNKNOWN");
					AppMain.getCarpoolingSession().setState(UuidStatus.NO_FLEXICOV_APP);
				}
				else if(!isCompatibleVersionInstalled)
				{
					//pas la bonne version !!!
					LoggerFactory.createNullLogger().debug("wizard", "FLEXICOV => pas la bonne version");
					activity.wizardState.setCarpoolingPartnerId("UNKNOWN");
					AppMain.getCarpoolingSession().setState(UuidStatus.OLD_FLEXICOV_VERSION);
				}
				else
				{
					activity.resetSession();
					try {
						// Blocks the click handler's thread for 500 ms after resetSession; an
						// interrupt is only logged and the flow carries on.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						LoggerFactory.createLogger().error("ERROR", "An error occurs :" + e);
					}
				}
			}
			

			// These values are written with no checks, so a null password or commitment list is
			// passed through as it is.
			activity.wizardState.setCommitmentTypes(activity.skippedPages);
			activity.wizardState.setCarsAndMeType(activity.carsAndMeType);
			activity.wizardState.setCarpoolingAndMeType(activity.carpoolingAndMeType);
			activity.wizardState.setBikesAndMeType(activity.bikesAndMeType);
			activity.wizardState.setWalkingAndMeType(activity.walkingAndMeType);
			activity.wizardState.setPassword(activity.lastPassword);

			// Fixed values written on every finish, whatever the answers.
			activity.wizardState.setWaitTime(2);
			activity.wizardState.setAbnId(1);

			// Home is started before finish() so the wizard activity closes once the home screen
			// is launched, with the slide transition applied in between.
			Intent intent = new Intent(activity, HomeActivity.class);
			activity.startActivity(intent);
			ActivityTransitions.applySlideLeft(activity);
			activity.finish();
			return;
		}
		Page page = activity.pages.get(activity.pager.getCurrentItem());
		// In the taxi page list built by UserWizardPageSequence, index 1 is the phone number page;
		// the empty check runs first, so an empty answer gets its own dialog and never reaches
		// validation.
		if(activity.pager.getCurrentItem() == 1 && activity.getPhoneNumberAnswer().isEmpty() && AppRegistry.main.getResources().getBoolean(BoolIds.specific_project_display_taxi))
		{
			activity.showEmptyPhoneDialog();
		}
		else if(activity.pager.getCurrentItem() == 1 && !UserWizardPagerActivity.isValidPhoneNumber(activity.getPhoneNumberAnswer()) && AppRegistry.main.getResources().getBoolean(BoolIds.specific_project_display_taxi))
		{
			activity.showInvalidPhoneDialog();
		}
		else if (activity.reviewMode) {
			// getCount() - 1 is the review screen, since the adapter counts one slot after the
			// question pages.
			activity.pager.setCurrentItem(activity.pagerAdapter.getCount() - 1);
		} else {
			activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
		}
	}
}
