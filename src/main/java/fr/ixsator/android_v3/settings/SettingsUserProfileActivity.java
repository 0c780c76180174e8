/*
 * Shows and edits the user's profile settings: home address, phone number, subscription options, a
 * carpooling link, preference choices, the current tracked journey and favorite-line alerts.
 * buildSections assembles a HeaderSection for each layout block present, and boolean resources
 * decide which items go in. ChoiceFragment and OptionFragment items call back into this activity,
 * which reads and writes the profile loaded lazily by getUserProfile. Each edit sets
 * didSettingsChange, which survives recreation and is returned as a result extra on finishing.
 * onPause saves the profile, onBackPressed validates and stores the phone number before finishing,
 * and carpooling transfer updates reach onStatusChanged only between onResume and onPause.
 */
package fr.ixsator.android_v3.settings;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.StyleIds;
import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.carpooling.common.dialogs.CarpoolingDialog;
import fr.ixsator.android_v3.carpooling.common.dialogs.DialogHelper;
import fr.ixsator.android_v3.carpooling.common.transfer.TransferStatus;
import fr.ixsator.android_v3.carpooling.common.transfer.TransferStatusListener;
import fr.ixsator.android_v3.carpooling.presenter.SettingPresenter;
import fr.ixsator.android_v3.carpooling.presenter.SettingView;
import fr.ixsator.android_v3.carpooling.presenter.TrackingPresenter;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Journey;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.LineInfo;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.Street;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.Listeners;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tracking.TrackingHelper;
import fr.ixsator.android_v3.tracking.toggle.TrackingAlertController;
import fr.ixsator.android_v3.tracking.toggle.TrackingViewCallbacks;
import fr.ixsator.android_v3.tracking.events.DefaultJourneyScheduler;
import fr.ixsator.android_v3.tracking.events.JourneyDetailsClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @class SettingsUserProfileActivity.java 
 * @brief activity for the settings of user profile
 */
public class SettingsUserProfileActivity extends BaseActivity implements SettingView,
		TransferStatusListener, ChoiceFragmentListener, OptionFragmentListener,
		TrackingViewCallbacks {

	/**
	 * Cleared and refilled on every buildSections call; hideSections and onActivityResult fade
	 * these views out and in, and onStart refreshes their visibility.
	 */
	private List<HeaderSection> sections = new ArrayList<HeaderSection>();
	/**
	 * Set by onChoiceSelected, onOptionChanged and a successful home address pick; saved under
	 * "did_changes_occur" across recreation and returned as "extra_did_settings_change".
	 */
	private boolean didSettingsChange;
	TextView myHomeValueView;
	/**
	 * Loaded on first call to getUserProfile; getHomeAddressParts, onStatusChanged and onPause
	 * read it directly and so depend on that first call having happened, which onCreate does when
	 * building the presenter.
	 */
	JourneySection2 userProfile;
	TrackingPresenter carpoolingRegistration;
	private Switch trackingSwitch;
	private LinearLayout trackingLayout;
	private LinearLayout noTrackingLayout;
	private LinearLayout myAlertsLayout;
	private LinearLayout noAlertsLayout;
	private TextView carpoolingPartnerView;
	/**
	 * Set when the object is constructed, before onCreate runs.
	 */
	private DatabaseManager dataManager = AppRegistry.main.getDatabase();
	private EditText phoneNumberInput;

	/**
	 * add/erase the {@code stopId} in the favorites of that user
	 * @param stopId Id of the stop
	 * @param selected boolean to know if the favorite was selected on not
	 */
	private void setFavoriteSelected(int stopId, boolean selected) {

		// The profile's commitment list is changed in place and then written back through
		// setCommitmentTypes.
		ArrayList<Integer> ids = getUserProfile().getCommitmentTypes();

		// The Integer cast makes remove delete the value stopId rather than the element at index
		// stopId.
		if (selected)
			ids.add(stopId);
		else
			ids.remove((Integer)stopId);

		getUserProfile().setCommitmentTypes(ids);
	}
	/**
	 * set the home Address with number and city name
	 * @param streetNumber sting representing the number
	 * @param streetName string representing the street name
	 * @param cityName string representing the city name
	 */
	private void setHomeAddress(String streetNumber, String streetName, String cityName) {

		// For example ("12", "Main St", "Town") gives "12, Main St (Town)", while an empty or null
		// number gives "Main St (Town)".
		String housenumber = TextUtils.isEmpty(streetNumber) ? ""
				: streetNumber + ", ";

		String homeAddress = housenumber + streetName + " (" + cityName + ")";

		myHomeValueView.setText(homeAddress);
	}

	/**
	 * check if the subscription type is handled by this activity
	 * @param subscriptionType enum representing a usable option for the user
	 * @return boolean to know if it is handled or not
	 */
	private boolean isSupportedOption(SubscriptionType subscriptionType) {
		// These are the five types buildSections can add to the commitment section;
		// onOptionChanged and isOptionChecked throw for any other type.
		return subscriptionType.equals(SubscriptionType.PUBLIC_TRANSPORT)
				|| subscriptionType.equals(SubscriptionType.AUTOLIB)
				|| subscriptionType.equals(SubscriptionType.VELOV)
				|| subscriptionType.equals(SubscriptionType.PERSONNAL_BIKE)
				|| subscriptionType.equals(SubscriptionType.BLUELY);
	}

	/**
	 * Verify if the number is valid: an optional international or area prefix
	 * (optionally followed by a dash) and then 8 to 20 digits.
	 * @param phone String representing the user phone
	 * @return boolean to know if it can be used or not
	 */
	public static boolean isValidPhoneNumber(String phone) {
		// matches() must cover the whole string. For example "+33612345678" matches: the prefix
		// backtracks from four digits to "+336", leaving the eight digits "12345678". "0612345678"
		// matches with no prefix, and "12345" fails because it has fewer than 8 digits.
		final String regex= "((\\+[1-9]{3,4}|0[1-9]{4}|00[1-9]{3})\\-?)?\\d{8,20}";
		Pattern pattern=Pattern.compile(regex);
		Matcher matcher=pattern.matcher(phone);
		return matcher.matches();
	}

	/**
	 * Called from onCreate, with animations only on a fresh launch, and again from every onResume
	 * with animations off. Each block is skipped when its layout is missing from the inflated
	 * view.
	 */
	private void buildSections(boolean useAnimations) {
		sections.clear();
		HeaderSection section;

		// UI widgets references.
		View layout;

		// Home address section setup.-----------------------------------------------------------------------------------------
		layout = findViewById(IdResources.settingsuserprofile_activity_ll_myhome);
		if (layout != null) {
			// Every section below follows the same pattern: create the HeaderSection, fill its
			// widgets, commit, then add it to sections.
			section = new HeaderSection(this, layout, IdResources.settingsuserprofile_activity_myhome_items_section, StringRes.settingsuserprofile_activity_myhome_title);

			LoggerFactory.createNullLogger().debug("SettingsUserProfileActivity", "user address: "+ getUserProfile().getStreetId() + " - number: "  + getUserProfile().getStreetNumber());
			myHomeValueView = (TextView) layout.findViewById(IdResources.settingsuserprofile_activity_myhome_value);
			myHomeValueView.setOnClickListener(new UserProfileClickListener(this));

			// Initializing view with current home address.
			String[] homeAddressParts = getHomeAddressParts();
			// A null result, meaning no valid home street, leaves the text view as inflated.
			if (homeAddressParts != null) setHomeAddress (homeAddressParts[0], homeAddressParts[1], homeAddressParts[2]);
			// Entering view.
			section.commit();
			sections.add(section);
		}

		//Phone number section SetUp---------------------------------------------------------------------------------------------------
		layout = findViewById(IdResources.settingsuserprofile_activity_ll_phonenumber);
		if (layout != null) {
			section = new HeaderSection(this, layout, IdResources.settingsuserprofile_activity_phonenumber_items_section, StringRes.settingsuserprofile_activity_phonenumber_title);

			this.phoneNumberInput = (EditText) layout.findViewById(IdResources.settingsuserprofile_activity_phonenumber_value);
			// The stored phone number is shown. A null or empty phone number leaves the field
			// as inflated.
			if(getUserProfile().getPhoneNumber() != null && !getUserProfile().getPhoneNumber().isEmpty())
				this.phoneNumberInput.setText(getUserProfile().getPhoneNumber());

			section.commit();
			sections.add(section);
		}
		// Favorite subscription options section setup.------------------------------------------------------------------------------
		layout = findViewById(IdResources.settingsuserprofile_activity_ll_mycommitements);
		if (layout != null) {
			section = new HeaderSection(this, layout, IdResources.settingsuserprofile_activity_mycommitements_items_section, StringRes.settingsuserprofile_activity_mycommitments_title);

			// Adding items to commitment section based on resources.
			if (getResources().getBoolean(BoolIds.specific_project_userprofile_settings_ptsubscriber_actived))
				section.addFragment(OptionFragment.newInstance(SubscriptionType.PUBLIC_TRANSPORT), useAnimations);
			if (getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carsharing_actived)) {
				section.addFragment(OptionFragment.newInstance(SubscriptionType.AUTOLIB), useAnimations);
				section.addFragment(OptionFragment.newInstance(SubscriptionType.BLUELY), useAnimations);
			}
			if (getResources().getBoolean(BoolIds.specific_project_userprofile_settings_bikesharing_actived))
				section.addFragment(OptionFragment.newInstance(SubscriptionType.VELOV), useAnimations);
			if (getResources().getBoolean(BoolIds.specific_project_userprofile_settings_personnalbike_actived)
					&& !getResources().getBoolean(BoolIds.app_free_version))
				section.addFragment(OptionFragment.newInstance(SubscriptionType.PERSONNAL_BIKE), useAnimations);

			// Entering view.
			section.commit();
			sections.add(section);
		}

		//Carpooling section SetUp-----------------------------------------------------------------------------------------------

		if(!getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived)
				&& (layout = findViewById(IdResources.settingsuserprofile_activity_ll_mycarpooling)) != null){
			layout.setVisibility(View.GONE);
		}else if((layout = findViewById(IdResources.settingsuserprofile_activity_ll_mycarpooling)) != null
				&& getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived)){

			section = new HeaderSection(this, layout, IdResources.settingsuserprofile_activity_mycarpooling_items_section, StringRes.settingsuserprofile_activity_mycarpooling_title);

			// Looked up on the whole activity rather than inside the section layout.
			carpoolingPartnerView = (TextView) findViewById(IdResources.settings_carpooling_partner);

			// carpoolingPartnerView must be assigned before this call, since setupCarpoolingLink
			// writes into it.
			setupCarpoolingLink();

			// Entering view.
			section.commit();
			sections.add(section);
		}
		// Favorite settings options section setup.--------------------------------------------------------------------------------------------
		layout = findViewById(IdResources.settingsuserprofile_activity_ll_mypreferences);
		if (layout != null) {
			section = new HeaderSection(this, layout, IdResources.settingsuserprofile_activity_mypreferences_items_section, StringRes.settingsuserprofile_activity_mypreferences_title);

			// Adding items to preference section based on resources.
			if (getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carandme_actived))
				section.addFragment(ChoiceFragment.newInstance(UserProfile.CAR_AND_ME), useAnimations);
			if (getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived))
				section.addFragment(ChoiceFragment.newInstance(UserProfile.CARPOOLING_AND_ME), useAnimations);
			if (getResources().getBoolean(BoolIds.specific_project_userprofile_settings_bikeandme_actived))
				section.addFragment(ChoiceFragment.newInstance(UserProfile.BIKE_AND_ME), useAnimations);
			if (getResources().getBoolean(BoolIds.specific_project_userprofile_settings_walkandme_actived))
				section.addFragment(ChoiceFragment.newInstance(UserProfile.WALK_AND_ME), useAnimations);

			// Entereing view.
			section.commit();
			sections.add(section);
		}

		// Tracking section setup.-----------------------------------------------------------------------------
		layout = findViewById(IdResources.settingsuserprofile_activity_ll_mytracking);
		if (layout != null) {
			section = new HeaderSection(this, layout, IdResources.settingsuserprofile_activity_mytracking_items_section, StringRes.settingsuserprofile_activity_mytracking_title);

			trackingLayout = (LinearLayout) findViewById(IdResources.settingsuserprofile_activity_mytracking_layout);
			noTrackingLayout = (LinearLayout) findViewById(IdResources.settingsuserprofile_activity_no_tracking_layout);
			trackingSwitch = (Switch) findViewById(IdResources.settingsuserprofile_activity_sw_tracking_switch);

			TextView startTv = (TextView) findViewById(IdResources.settings_activity_tv_start);
			TextView arrivalTv = (TextView) findViewById(IdResources.settings_activity_tv_arrival);

			//show Journey Details Layout
			DefaultJourneyScheduler js = new DefaultJourneyScheduler(this.getBaseContext(), AppRegistry.main.getDatabase());
			Journey2 currentJourney = TrackingHelper.getCurrentJourney();

			//CARPOOLING
			// get last JourneyLeg of type carpooling
			JourneyLeg currentCarpoolingLeg = this.dataManager.getLastPassengerSection(3);

			// An active journey takes priority; only when there is none does the last tracked
			// journey fill the section.
			if (currentJourney == null) currentJourney = TrackingHelper.getLastTrackedJourney();

			// There are three outcomes. A journey shows its endpoints with the switch checked.
			// Otherwise a carpooling leg, with the flag on and both its offer and journey found,
			// shows the carpooling texts with the switch hidden. Anything else falls back to
			// showNoTracking.
			if (currentJourney != null) {
				Offer cyJourney = currentJourney.getTrackingJourney();

				startTv.setText(String.format(getString(StringRes.settings_activity_from), currentJourney.getStartName()));
				arrivalTv.setText(String.format(getString(StringRes.settings_activity_to), currentJourney.getArrivalName()));

				// The switch is checked before the new listener is attached, so that listener does
				// not react to this initial state.
				this.trackingSwitch.setChecked(true);
				this.trackingSwitch.setOnCheckedChangeListener(new TrackingAlertController(this, cyJourney, this, js, currentJourney, false, 0));
                this.trackingLayout.setOnClickListener(new JourneyDetailsClickListener(this, cyJourney));
                this.trackingLayout.setVisibility(View.VISIBLE);
				this.noTrackingLayout.setVisibility(View.GONE);
			}else if(currentCarpoolingLeg != null && getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived)){


				Offer offerCarpooling = this.dataManager.getJourneyDetailedById(currentCarpoolingLeg.getJourneyDetailedId());

				if(offerCarpooling != null){
					Journey2 journey = this.dataManager.getJourneyById(offerCarpooling.getJourneyId());

					if(journey != null){
						// The carpooling format strings take two arguments each: the leg's start
						// date and the journey's start name, then the journey's arrival name and
						// the leg's transport id.
						startTv.setText(String.format(getString(StringRes.settings_activity_carpooling_from), currentCarpoolingLeg.getStartDate(), journey.getStartName()));
						arrivalTv.setText(String.format(getString(StringRes.settings_activity_carpooling_to), journey.getArrivalName(), currentCarpoolingLeg.getTransportId()));

						this.trackingSwitch.setVisibility(View.GONE);
						this.trackingSwitch.setOnCheckedChangeListener(new TrackingAlertController(this, offerCarpooling, this, js, journey, false, 0));
						this.trackingLayout.setOnClickListener(new JourneyDetailsClickListener(this, offerCarpooling));
                        this.trackingLayout.setVisibility(View.VISIBLE);
						this.noTrackingLayout.setVisibility(View.GONE);
					}else{
						this.showNoTracking();
					}

				}else{
					this.showNoTracking();
				}

			} else {
				this.showNoTracking();
			}
			// Entering view.
			section.commit();
			sections.add(section);
		}

		//Alerts section SetUp---------------------------------------------------------------------------------------------------
		layout = findViewById(IdResources.settingsuserprofile_activity_ll_myalerts);
		if (layout != null) {
			section = new HeaderSection(this, layout, IdResources.settingsuserprofile_activity_myalerts_items_section, StringRes.settingsuserprofile_activity_myalerts_title);

			// This is the same view id the HeaderSection above was given as its items section.
			this.myAlertsLayout = (LinearLayout)findViewById(IdResources.settingsuserprofile_activity_myalerts_items_section);
			this.noAlertsLayout = (LinearLayout)findViewById(IdResources.settingsuserprofile_activity_no_alerts_items_section);

			List<LineInfo> favoriteLines = this.dataManager.getFavoriteLines();

			// The alerts entry is shown only when at least one favorite line exists; an empty list
			// shows the no-alerts block instead.
			if(favoriteLines.size() > 0){

				this.myAlertsLayout.setOnClickListener(new OpenFavoritesClickListener(this));
				this.myAlertsLayout.setVisibility(View.VISIBLE);
				this.noAlertsLayout.setVisibility(View.GONE);
			}else{
				this.myAlertsLayout.setVisibility(View.GONE);
				this.noAlertsLayout.setVisibility(View.VISIBLE);
			}

			// Entering view.
			section.commit();
			sections.add(section);
		}

	}

	// Utility Methods_______________________________________________________________________________________________________

	/**
	 * user saved settings, loaded on first use
	 */
	final JourneySection2 getUserProfile() {
		// The settings object is fetched once and then reused, so every edit on this screen
		// changes that same instance until onPause saves it.
		if (this.userProfile == null) {
			this.userProfile = AppRegistry.main.getSettings();
		}
		return this.userProfile;
	}

	/**
	 * Retrieves, from user settings, the home address parts (number, street, city).
	 * @return An array of home address parst, or null if the user settings don't cotain a valid street (no id).
	 */
	private String[] getHomeAddressParts() {
		// The street id is stored with setStreetId and the house number with setStreetNumber (see
		// onActivityResult). An id of 0 or below means no home is set; a number of 0 or below is
		// shown as no number.
		int streetId = this.userProfile.getStreetId();
		// A house number of 0 or below becomes an empty string, and a missing city becomes an
		// empty city name, so setHomeAddress still gets three non-null parts.
		if (streetId > 0) {
			Street userHomeStreet = AppRegistry.main.getDatabase().getStreetById(streetId);
			if (userHomeStreet != null) {
				int streetNumber = this.userProfile.getStreetNumber();
				String numberStr = streetNumber > 0 ? String.valueOf(streetNumber) : "";
				String cityName = userHomeStreet.getCity() != null ? userHomeStreet.getCity().getName() : "";
				return new String[] { numberStr, userHomeStreet.getName(), cityName };
			}
		}
		return null;
	}

	/**
	 * Relies on the tracking section's views having been found in buildSections; it is called from
	 * there and from onSwitchOff.
	 */
	private void showNoTracking(){
		TextView noTrackingTv = (TextView) findViewById(IdResources.settingsuserprofile_activity_no_tracking_tv);

		//Without carpooling, use the message that doesn't mention it
        if(!getResources().getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived)){
            // When carpooling is on, the text view keeps its inflated text.
            noTrackingTv.setText(StringRes.settings_activity_no_tracking_information_without_carpooling);
        }

        this.trackingLayout.setVisibility(View.GONE);
        this.noTrackingLayout.setVisibility(View.VISIBLE);
        this.trackingSwitch.setChecked(false);
	}
	
	final void hideSections() {
		// The duration comes from a string resource and must parse as a long. The launcher runs
		// after that same delay, so it starts once the fade-out has finished; onActivityResult
		// fades the sections back in.
		long dur = Long.parseLong(getString(StringRes.Animation_Hide_Duration));
		for (HeaderSection sec : sections) TransportTools.fadeOut(sec.getView(), dur);
		Handler handler = new Handler();
		handler.postDelayed(new JourneySelectLauncher(this), dur); 
	}

	private void showInvalidPhoneDialog() {

		// The dialog is the only outcome of an invalid number; onBackPressed returns without
		// finishing, so the user stays on the screen to correct it.
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, StyleIds.DialogTheme));

		builder.setTitle(AppRegistry.main.getResources().getString(StringRes.taxi_user_phonenumber_not_valid_tittle));
		builder.setMessage(AppRegistry.main.getResources().getString(StringRes.taxi_user_phonenumber_not_valid));

		builder.setPositiveButton(AppRegistry.main.getResources().getString(StringRes.Ok),new DismissClickListener2(this))
		.create()
		.show();
	}

	/**
	 * set the default state for carpooling
	 */
	private void setCarpoolingStateDefault(){
		// Puts the shared carpooling status back to DEFAULT, which onStatusChanged ignores.
		AppMain.getCarpoolingEntities().setStatus(TransferStatus.DEFAULT);
	}

	private void setupCarpoolingLink(){
		// The span covers only the appended 8-character name. For example, if the resource text is
		// "abc", baseText is "abc " with length 4, so the span runs from 4 to 12.
		String baseText = this.getString(StringRes.setting_carpooling_see_my_carpooling_booking) + " ";
		int beginSpan = baseText.length();
		int endSpan = beginSpan + "Flexicov".length();
		baseText += "Flexicov";

		// Set links for specific parts.
		SpannableString specifiedTermsText = new SpannableString(baseText);

		// Initialize behavior of item.
		specifiedTermsText.setSpan(new ProfileLinkSpan(this), beginSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		this.carpoolingPartnerView.setText(specifiedTermsText);
		// LinkMovementMethod is what lets clickable spans in a TextView respond to taps.
		this.carpoolingPartnerView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	final void showTransferError() {
		DialogHelper.showDialog(this, CarpoolingDialog.CARPOOLING_ERRORTRANSFER_STATE,
                0, Listeners.noOpListener);
	}

	//-------------------------------------------------------------------------------------------------------------------
	// Settings items fragment callbacks._____________________________________________________________________________________

	@Override
	public CharSequence getChoiceLabel(ChoiceFragment choiceFragment) {

		// Each profile reads the field its onChoiceSelected branch writes: CAR_AND_ME with
		// carsAndMeType, CARPOOLING_AND_ME with carpoolingAndMeType, BIKE_AND_ME with
		// bikesAndMeType, WALK_AND_ME with walkingAndMeType. Keep both methods in step.
		int carpoolingCapacityIndex = 0;

		if(choiceFragment.getProfile().equals(UserProfile.CAR_AND_ME)){
			carpoolingCapacityIndex = getUserProfile().getCarsAndMeType();
		}else if(choiceFragment.getProfile().equals(UserProfile.CARPOOLING_AND_ME)){
			carpoolingCapacityIndex = getUserProfile().getCarpoolingAndMeType();
		}else if(choiceFragment.getProfile().equals(UserProfile.BIKE_AND_ME)){
			carpoolingCapacityIndex = getUserProfile().getBikesAndMeType();
		}else if(choiceFragment.getProfile().equals(UserProfile.WALK_AND_ME)){
			carpoolingCapacityIndex = getUserProfile().getWalkingAndMeType();
		}else{
			throw new RuntimeException("Unhandled SettingsItemChoiceFragment");
		}

		// Initializing choices based on current value.
		// Get choices resources array.
		String[] choices = getResources().getStringArray(choiceFragment.getProfile().getValuesResId());

		// The stored value is used as an index into the profile's resource array, so it must stay
		// within that array's length. For example, a stored 2 yields the third label, and a
		// never-changed 0 yields the first.
		return choices[carpoolingCapacityIndex];
	}

	/**
	 * set the result intent of this activity and finish it
	 */
	public void finishWithResult() {
		// Result code 230 carries the change flag. When this activity is embedded in a parent, the
		// parent's result is set instead.
		AppRegistry.removeCached(this.getClass().getName());
		Intent intent = new Intent();

		Bundle bundle = new Bundle();
		bundle.putBoolean("extra_did_settings_change", didSettingsChange);
		LoggerFactory.createNullLogger().debug("SettingsUserProfileActivity", "Did changes occcur: " + didSettingsChange);
		intent.putExtras(bundle);

		if (this.getParent() == null) {
			this.setResult(230, intent);
		} else {
			this.getParent().setResult(230, intent);
		}
		this.finish();
		ActivityTransitions.applySlideRight(this);
	}

	@Override
	public void showConflictDialog(DialogInterface.OnClickListener onCancel,
			Journey itinerary, Journey2 current) {

	}

	@Override
	public void showNoJourneyDialog() {

	}

	@Override
	public void onChoice(CarpoolingDialog dialog, int choice) {

		// Only the registration dialog uses the choice. Choice 0 and choice 1 each pick a reason
		// string, any other choice leaves the reason empty, and the dialog gets confirm and reset
		// listeners. All other dialogs are shown with a no-op listener.
		if (dialog == CarpoolingDialog.MY_CARPOOLING_REGISTRATION) {

			String reason = "";

			switch (choice) {

			case 0:
				reason = getString(StringRes.wizard_carpooling_motivated);
				break;
			case 1:
				reason = getString(StringRes.wizard_carpooling_why_not);
				break;
			default:
				break;
			}

			DialogHelper.showDialogWithMessageArg(this, dialog, reason, 0, new ConfirmClickListener2(this),
                    new ResetClickListener(this));
		}
		else {
			DialogHelper.showDialog(this, dialog, 0, Listeners.noOpListener);
		}
	}

	@Override
	public void onStatusChanged(TransferStatus transfer) {

		// Each final status (NOT_TRANSFERRED, ERROR, TRANSFERRED) shows its dialog and then resets
		// the shared status to DEFAULT. TRANSFERRING only shows a toast, and DEFAULT does nothing.
		switch(transfer){

		case NOT_TRANSFERRED:
			DialogHelper.showDialog(this, CarpoolingDialog.CARPOOLING_NOTTRANSFERRED_STATE,
                    0, Listeners.noOpListener);

			this.setCarpoolingStateDefault();
			break;
		case TRANSFERRING:
			Toast.makeText(this, "en cours de transfer", Toast.LENGTH_LONG).show();
			break;
		case ERROR:
			DialogHelper.showDialog(this, CarpoolingDialog.CARPOOLING_ERRORTRANSFER_STATE,
                    0, Listeners.noOpListener);

			this.setCarpoolingStateDefault();
			break;
		case TRANSFERRED:

			// Reads the field directly, relying on onCreate having loaded it through
			// getUserProfile. An empty carpooling partner id selects the unregistration message
			// instead of the transferred one.
			if(userProfile.getCarpoolingPartnerId().equals(""))
				DialogHelper.showDialog(this, CarpoolingDialog.CARPOOLING_CONFIRM_UNREGISTRATION,
                        0, Listeners.noOpListener);

			else
				DialogHelper.showDialog(this, CarpoolingDialog.CARPOOLING_TRANSFERRED_STATE,
                        0, Listeners.noOpListener);

			this.setCarpoolingStateDefault();
			break;
		case DEFAULT:
			break;
		default:
			break;

		}
	}

	@Override
	public void showNearbyDialog() {

	}

	@Override
	public void showTooLateDialog() {

	}

	@Override
	public void showCarpoolBusy() {

	}

	@Override
	public void onChoiceSelected(ChoiceFragment choiceFragment, int index) {

		// The flag is set before the profile check, so it stays true even when the method throws
		// for an unknown profile.
		didSettingsChange = true;

		// Updating model.
		getResources().getStringArray(choiceFragment.getProfile().getValuesResId());

		// Each branch writes the field that getChoiceLabel reads for the same profile. The bike
		// and walk branches also store the index in ItinerarySettings.
		if (choiceFragment.getProfile().equals(UserProfile.CAR_AND_ME)) {

			getUserProfile().setCarsAndMeType(index);

		} else if(choiceFragment.getProfile().equals(UserProfile.CARPOOLING_AND_ME)){

			// The presenter is created in onCreate before any section is built, so it exists here.
			// Both the presenter and the stored profile get the new carpooling-and-me type.
			carpoolingRegistration.onSettingChoice(index);
			getUserProfile().setCarpoolingAndMeType(index) ;

		} else if(choiceFragment.getProfile().equals(UserProfile.BIKE_AND_ME)){

			getUserProfile().setBikesAndMeType(index) ;

			//update real settings used in calculation
			ItinerarySettings.setBikeTrafficSpeedIndex(this.getApplicationContext(), index);

		} else if(choiceFragment.getProfile().equals(UserProfile.WALK_AND_ME)){

			getUserProfile().setWalkingAndMeType(index) ;

			//update real settings used in calculation
			ItinerarySettings.setWalkSpeedIndex(this.getApplicationContext(), index);

		} else
			throw new RuntimeException("Unhandled SettingsItemChoiceFragment");
	}

	//-------------------------------------------------------------------------------------------------------------------
	// Settings options fragment callbacks._____________________________________________________________________________________

	@Override
	public void onOptionChanged(OptionFragment optionFragment, boolean checkState) {

		// The option's subscription id is what gets added to or removed from the profile's
		// commitment list, and isOptionChecked looks up that same id.
		didSettingsChange = true;
		if (!isSupportedOption(optionFragment.getProfile())) throw new RuntimeException("Unhandled SettingsItemOptionFragment");
		setFavoriteSelected(optionFragment.getProfile().getSubscriptionId(), checkState);
	}

	@Override
	public boolean isOptionChecked(OptionFragment optionFragment) {

		if (!isSupportedOption(optionFragment.getProfile())) throw new RuntimeException("Unhandled SettingsItemOptionFragment");
		return getUserProfile().getCommitmentTypes().contains(optionFragment.getProfile().getSubscriptionId());
	}

	@Override
	public void showNoAccountDialog() {

	}

	@Override
	public void showMissingData() {

	}

	@Override
	public void showJourneyEnded() {

	}

	@Override
	public void showNotAvailable() {

	}
	
	@Override
	public void onSwitchOff() {
		// Also resets the switch to unchecked through showNoTracking.
		showNoTracking();
	}

	@Override
	public void setTrackingSwitchChecked(boolean checked) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Sections fade back in on every result, whatever the request, to undo hideSections.
		long dur = Long.parseLong(getString(StringRes.Animation_Hide_Duration));
		for (HeaderSection sec : sections) TransportTools.fadeIn(sec.getView(), dur);

		// User selected his home address.----------------------------------------------------------------------
		if (requestCode == 0) {
			// Only request 0 with result 20 updates the address; any other result code for request
			// 0 is just logged.
			if (resultCode == 20) {

				Bundle extras = data.getExtras();

				// A street id of 0 or below leaves the profile and the display unchanged.
				int streetId = extras.getInt("id");
				if (streetId > 0) {
					String houseNumberStr = extras.getString("sn");
					getUserProfile().setStreetId(streetId);

					// House number parsing.
					if (!TextUtils.isEmpty(houseNumberStr)) {
						// For example, "12" stores 12 and displays "12, ...". "12b" fails to
						// parse, so 0 is stored and no number is shown. An empty number also
						// stores 0.
						try {
							int houseNumber = Integer.valueOf(houseNumberStr);
							getUserProfile().setStreetNumber(houseNumber);
						} catch (NumberFormatException nfe) {
							LoggerFactory.createNullLogger().log("SettingsUserProfileActivity", "!!", nfe);
							houseNumberStr = null;
						}
					} else houseNumberStr = null;
					if (houseNumberStr == null) getUserProfile().setStreetNumber(0);
					didSettingsChange = true;

					String newHomeAddress = extras.getString("name");
					String cityName = extras.getString("city_name");
					setHomeAddress(houseNumberStr, newHomeAddress, cityName);
				}
				
			} else LoggerFactory.createNullLogger().debug("SettingsUserProfileActivity", "UNEXPECTED resultCode = " + resultCode);
		}
	}

	@Override
	public void onBackPressed() {
		// An empty field or a number accepted by isValidPhoneNumber is written to the profile and
		// stored with updateUser before finishing; an invalid one shows the dialog and keeps the
		// screen open.
		if(this.phoneNumberInput != null && this.phoneNumberInput.getText() != null){
			String phoneNumberTxT = String.valueOf(this.phoneNumberInput.getText());

			//Only an empty or valid phone number is saved
			if(phoneNumberTxT == null || phoneNumberTxT.isEmpty() || this.isValidPhoneNumber(phoneNumberTxT)){
				JourneySection2 userJourney = this.getUserProfile();
				userJourney.setPhoneNumber(phoneNumberTxT);
				AppRegistry.main.getDatabase().updateUser(userJourney);
			}else{
				this.showInvalidPhoneDialog();
				return;
			}
		}
		AppRegistry.removeCached(this.getClass().getName());
		this.finishWithResult();
	}

	//-------------------------------------------------------------------------------------------------------------------
	// Activity callbacks._____________________________________________________________________________________-

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.settings__user_profile_activity);
		
		AppRegistry.putCached(this.getClass().getName(), this);

		// Add "<- Home" button and set title.
		ActionBar actionBar = this.getActionBar();
		actionBar.setTitle(StringRes.settingsuserprofile_activity_title);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Created before buildSections because onChoiceSelected calls this presenter; building it
		// also loads userProfile through getUserProfile.
		carpoolingRegistration = new SettingPresenter(this, this, getUserProfile());

		// Restoring the change flag.
		didSettingsChange = savedInstanceState == null ? false : savedInstanceState.getBoolean("did_changes_occur");

		// Building sections and checking subscription type features.
		buildSections(savedInstanceState == null);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with addListener in onResume, so transfer status updates are handled only while
		// this screen is in the foreground.
		AppMain.getCarpoolingEntities().removeListener(this);

		// Stored modified settings if needed.
		if (userProfile != null) AppRegistry.main.saveCurrentJourney(userProfile);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppMain.getCarpoolingEntities().addListener(this);

		// Rebuilding sections.
		buildSections(false);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save state.
		outState.putBoolean("did_changes_occur", didSettingsChange);
	}

	@Override
	public void onStart() {
		super.onStart();
		LoggerFactory.createNullLogger().log("SUPA", "onStart() -- Sections : " + sections.toString());
		// On a fresh launch onStart runs between the build in onCreate and the rebuild in
		// onResume.
		for (HeaderSection sec : sections) sec.updateVisibility();
	}

	@Override
	public void showCarpoolRemoval() {
		
	}
	
	@Override
	public void showCarpoolingStopped() {
		// The cancelled-booking dialog gets two listeners, a dismiss one and a confirm one.
		DialogHelper.showDialogWithNegative(this, 
                CarpoolingDialog.CARPOOLING_BOOKING_CANCELLED, 0,
				new DismissClickListener(this), new ConfirmClickListener(this));
	}

	@Override
	public void refreshUi() {
		
	}
}
