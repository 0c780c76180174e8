/*
 * Runs a multi-page wizard about the user in a ViewPager, with a step strip and previous and next
 * buttons. onCreate builds password rules from integer resources and loads localized error
 * messages. It then creates the page sequence, restored from the saved "model" bundle, wires the
 * pager, strip and buttons, and calls refreshPages. Model changes arrive through onPageChanged,
 * which moves the adapter's page limit to the first page that is completed but invalid and then
 * redraws the buttons. A UuidReceiver, registered from onResume to onPause, writes a carpooling
 * partner id into the shared wizard state.
 */
package fr.ixsator.android_v3.wizardpager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.MiscResourceIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.StyleIds;
import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.carpooling.common.flexicov.UuidStatus;
import fr.ixsator.android_v3.interapp.client.receiver.UuidListener;
import fr.ixsator.android_v3.interapp.client.receiver.UuidReceiver;
import fr.ixsator.android_v3.interapp.client.request.PhoneIdRequester;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.wizardpager.wizard.pages.Page;
import fr.ixsator.android_v3.wizardpager.wizard.pages.PageChangeListener;
import fr.ixsator.android_v3.wizardpager.wizard.pages.ReviewItem;
import fr.ixsator.android_v3.wizardpager.wizard.pages.WizardPageBase;
import fr.ixsator.android_v3.wizardpager.wizard.pages.data.WizardState;
import fr.ixsator.android_v3.wizardpager.wizard.ui.FragmentCallbacks;
import fr.ixsator.android_v3.wizardpager.wizard.ui.PageCallbacks;
import fr.ixsator.android_v3.wizardpager.wizard.ui.StepPagerStrip;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserWizardPagerActivity extends FragmentActivity implements FragmentCallbacks, PageCallbacks, PageChangeListener, UuidListener {

	/**
	 * Set by onItemSelected. While true, the next button reads review instead of next.
	 */
	boolean reviewMode = false;

	/**
	 * In this class, these are read only by isReadyToFinish.
	 */
	int streetNumber = 0;
	int streetId = 0;

	Context activity;

	/**
	 * matches() requires the whole string to fit. The optional prefix is "+" and 3 or 4 digits
	 * from 1 to 9, or "0" and four such digits, or "00" and three, with an optional "-" after it;
	 * then come 8 to 20 digits. For example "0612345678" matches as a bare run of digits, while
	 * "06 12 34 56 78" fails on the spaces. A null number throws.
	 */
	public static boolean isValidPhoneNumber(String number) {
		Pattern phoneNumberPattern = null;
		// Indicatif optionnel suivi de 8 à 20 chiffres.
		phoneNumberPattern = Pattern.compile("((\\+[1-9]{3,4}|0[1-9]{4}|00[1-9]{3})\\-?)?\\d{8,20}");
		Matcher matcher = phoneNumberPattern.matcher(number);
		return matcher.matches();
	}

	/**
	 * Ready only with street id 0 and street number exactly 1. A street number of 2 is not
	 * ready.
	 */
	final boolean isReadyToFinish() {
		return (streetId == 0) && (1 == streetNumber);
	}

	boolean jumpToReview = false;
	private UuidReceiver smsReceiver;

	final void updateNavigationButtons() {
		int position = pager.getCurrentItem();

		// Position pages.size() is one past the last page, the extra step the strip counts in
		// refreshPages. On that step the button becomes Finish.
		if (position == pages.size()) {
			nextButton.setText(StringRes.finish);
			nextButton.setBackgroundResource(DrawableResources.finish_background);
			nextButton.setTextAppearance(this, StyleIds.TextAppearanceFinish);

		} else {
			nextButton.setText(reviewMode ? StringRes.review : StringRes.next);

			nextButton.setBackgroundResource(DrawableResources.selectable_item_background);
			TypedValue v = new TypedValue();
			getTheme().resolveAttribute(android.R.attr.textAppearanceMedium, v, true);
			nextButton.setTextAppearance(this, v.resourceId);
			// Next is disabled on the page that equals the adapter's page limit. For example, with
			// 5 pages and page 2 completed but invalid, the limit is 2, so on page 2 the user
			// cannot go on.
			nextButton.setEnabled(!(position == pagerAdapter.getPageLimit()));
		}

		// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift on the
		// first page.
		prevButton.setVisibility(position <= 0 ? View.INVISIBLE : View.VISIBLE);
	}

	List<Page>						pages;
	ViewPager						pager;
	WizardPagerAdapter				pagerAdapter;
	ArrayList<Integer>				skippedPages;
	StepPagerStrip					pageStrip;

	String							lastMail	= null;
	String							lastPassword;
	String							lastPhoneNumber;

	WizardState						wizardState;
	private Button					prevButton;
	private Button					nextButton;

	private WizardPageBase			wizardModel;

	private com.c.a.a.a.a.a.a_2	phoneUtil;

	private edu.vt.middleware.password.PasswordValidator	passwordValidator;

	int	carsAndMeType	= 0;
	int	carpoolingAndMeType	= 0;
	int	bikesAndMeType		= 0;
	int	walkingAndMeType		= 0;

	private boolean jumpToFirstIncompleteStep() {
		boolean result = false;
		// When no page blocks, the limit is pages.size() + 1, past the final step, so no position
		// disables next.
		int incompleteIndex = pages.size() + 1;

		for (int i = 0; i < pages.size(); i++) {
			Page page = pages.get(i);
			// Only a page that is completed yet invalid blocks; pages not yet completed are passed
			// over.
			if (page.isCompleted() && !page.isValid()) {
				incompleteIndex = i;
				break;
			}
		}
		// Returns true only when the limit changed, so callers refresh only then. For example, if
		// the limit is already 1 and page 1 is still invalid, the result is false.
		if (this.pagerAdapter.getPageLimit() != incompleteIndex) {
			this.pagerAdapter.setPageLimit(incompleteIndex);
			result = true;
		}
		return result;
	}

	/**
	 * The reply to the phone id request comes back through smsReceiver to onUuidReceived. That
	 * only happens while the receiver is registered, between onResume and onPause.
	 */
	final void resetSession() {
		smsReceiver.setListener(this);
		PhoneIdRequester.sendPhoneIdRequest(activity);
	}

	protected void showInvalidPhoneDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, StyleIds.DialogTheme));

		// Strings come from AppRegistry.main's resources, not from this activity's.
		builder.setTitle(AppRegistry.main.getResources().getString(StringRes.taxi_user_phonenumber_not_valid_tittle));
		builder.setMessage(AppRegistry.main.getResources().getString(StringRes.taxi_user_phonenumber_not_valid));

		builder.setPositiveButton(AppRegistry.main.getResources().getString(StringRes.Ok), new DismissDialogListener(this)).create().show();
	}

	@Override
	public void onPageChanged(Page page) {
		// Pages that are not completed never move the limit. The adapter and buttons refresh only
		// when jumpToFirstIncompleteStep changed it.
		if (page.isCompleted() && jumpToFirstIncompleteStep()) {
			pagerAdapter.notifyDataSetChanged();
			updateNavigationButtons();
		}
	}

	public void onUuidReceived(String uuidTemp) {
		// Null is tested first, so compareTo and isEmpty never run on null. Null, empty and
		// "UNKNOWN" all store "UNKNOWN" and set the session to UUID_UNKNOW.
		if ((uuidTemp == null) || (uuidTemp.compareTo("UNKNOWN") == 0) || uuidTemp.isEmpty()) {
			LoggerFactory.createNullLogger().log("wizard", "FLEXICOV => unknow uuid");
			wizardState.setCarpoolingPartnerId("UNKNOWN");
			AppMain.getCarpoolingSession().setState(UuidStatus.UUID_UNKNOW);
		} else {
			wizardState.setCarpoolingPartnerId(uuidTemp);
			AppMain.getCarpoolingSession().setState(UuidStatus.UUID_OK);
			LoggerFactory.createNullLogger().log("wizard", "FLEXICOV => ok uuid" + uuidTemp);
		}
	}

	protected void showEmptyPhoneDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, StyleIds.DialogTheme));
		builder.setTitle(AppRegistry.main.getResources().getString(StringRes.Info));
		builder.setMessage(AppRegistry.main.getResources().getString(StringRes.taxi_user_phonenumber_empty));

		builder.setPositiveButton(AppRegistry.main.getResources().getString(StringRes.taxi_user_phonenumber_next), new DismissAndNextListener(this))
				.setNegativeButton(AppRegistry.main.getResources().getString(StringRes.taxi_user_phonenumber_enter), new DismissAlertDialogListener(this)).create()
				.show();

	}

	/**
	 * Returns the display value of the first review item whose page key, up to the first ':', equals
	 * the wizard_general_informations_next string. The search stops at that item even if its value
	 * is null. Returns "" in that case or when no item matches.
	 */
	protected String getPhoneNumberAnswer() {
		String answer = "";
		for (Page page : this.pages) {
			ArrayList<ReviewItem> reviewItems = new ArrayList<ReviewItem>();
			page.collectReviewItems(reviewItems);
			new ArrayList<String>();
			for (ReviewItem reviewItem : reviewItems) {
				// A key without ':' is compared whole. Otherwise only the part before the first
				// ':' counts, so "x:1" and "x:2" both match "x".
				String reviewItemTitle = reviewItem.getPageKey().split(":")[0];
				if (reviewItemTitle.compareTo(this.activity.getString(StringRes.wizard_general_informations_next)) == 0) {
					if (reviewItem.getDisplayValue() != null) {
						answer = reviewItem.getDisplayValue();
					}
					return answer;
				}
			}
		}
		return answer;
	}

	@Override
	public void onItemSelected(String key) {
		// The scan runs backward from the last page, so if two pages share a full key the later
		// one is selected.
		for (int i = pages.size() - 1; i >= 0; i--) {
			if (pages.get(i).getFullKey().equals(key)) {
				jumpToReview = true;
				reviewMode = true;
				this.pager.setCurrentItem(i);
				updateNavigationButtons();
				break;
			}
		}
	}

	@Override
	public Page getPage(String key) {
		// Builds a sequence when none exists yet; onCreate assigns its own sequence in any case.
		if (this.wizardModel == null) {
			this.wizardModel = new UserWizardPageSequence(this);
		}
		return this.wizardModel.findPage(key);
	}

	public void refreshPages() {
		pages = this.wizardModel.getAllPages();
		// Its result is not checked, because the adapter and buttons are refreshed below anyway.
		// The strip gets one more step than there are pages, which matches the Finish position in
		// updateNavigationButtons.
		jumpToFirstIncompleteStep();
		pageStrip.setPageCount(pages.size() + 1);
		pagerAdapter.notifyDataSetChanged();
		updateNavigationButtons();
	}

	@Override
	public WizardPageBase getWizardModel() {
		return this.wizardModel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.wizard_activity);

		setProgressBarIndeterminateVisibility(false);

		activity = this;
		wizardState = AppRegistry.main.getWizardState();
		// Stores this activity in the registry cache under its class name.
		AppRegistry.putCached(getClass().getName(), this);

		setTitle(getString(StringRes.wizard_speak_about_yourself));

		Resources res = activity.getResources();

		smsReceiver = new UuidReceiver();

		this.phoneUtil = new com.c.a.a.a.a.a.a_2(activity);

		// Character rules come first, if there are any, then the length and repeat rules.
		List passwordStrengthRules = new ArrayList<>();

		// Given password rule settings, construct a set of PasswordData.Rule
		final edu.vt.middleware.password.LengthRule lengthRule = new edu.vt.middleware.password.LengthRule(res.getInteger(IntegerResources.password_min), res.getInteger(IntegerResources.password_max));

		final edu.vt.middleware.password.RepeatCharacterRegexRule repeatRule = new edu.vt.middleware.password.RepeatCharacterRegexRule();

		final edu.vt.middleware.password.CharacterCharacteristicsRule characterRule = new edu.vt.middleware.password.CharacterCharacteristicsRule();
		final int nbDigits = res.getInteger(IntegerResources.password_min_numerical_chars);
		// Each character rule is added only when its configured minimum is positive, so a 0 in
		// resources turns that check off.
		if (nbDigits > 0) {
			characterRule.getRules().add(new edu.vt.middleware.password.DigitCharacterRule(nbDigits));
		}
		final int nbSpecial = res.getInteger(IntegerResources.password_min_special_chars);
		if (nbSpecial > 0) {
			characterRule.getRules().add(new edu.vt.middleware.password.NonAlphanumericCharacterRule(nbSpecial));
		}
		final int nbUpper = res.getInteger(IntegerResources.password_min_upper_alpha_chars);
		if (nbUpper > 0) {
			characterRule.getRules().add(new edu.vt.middleware.password.UppercaseCharacterRule(nbUpper));
		}

		final int nbLower = res.getInteger(IntegerResources.password_min_lower_alpha_chars);
		if (nbLower > 0) {
			characterRule.getRules().add(new edu.vt.middleware.password.LowercaseCharacterRule(nbLower));
		}

		final int nbCharacterRules = characterRule.getRules().size();
		if (nbCharacterRules > 0) {
			// Requiring as many characteristics as there are rules makes every configured rule
			// mandatory. For example, digits 1 and upper 1 give 2 rules, and both are needed. With
			// none configured, the character rule is left out.
			characterRule.setNumberOfCharacteristics(nbCharacterRules);
			passwordStrengthRules.add(characterRule);
		}

		passwordStrengthRules.add(lengthRule);
		passwordStrengthRules.add(repeatRule);

		Properties props = null;

		try {
			// The language code picks a localized file; for example "fr" gives
			// password_error_messages_fr. getIdentifier returns 0 when no such file exists, and
			// then the default raw file is used.
			int errorFileId = activity.getResources().getIdentifier("password_error_messages_"
					+ Locale.getDefault().getLanguage().substring(0, 2).toLowerCase(), "raw", activity.getPackageName());
			props = new Properties();
			InputStream in;
			if (errorFileId > 0) {
				in = activity.getResources().openRawResource(errorFileId);
			} else {
				in = activity.getResources().openRawResource(MiscResourceIds.password_error_messages);
			}
			try {
				props.load(in);
			} finally {
				// The stream is closed even when load throws.
				in.close();
			}
		} catch (FileNotFoundException e) {
			LoggerFactory.createNullLogger().log(this.getClass().getSimpleName(), "An error occurs", e);
			props = null;
		} catch (IOException e) {
			LoggerFactory.createNullLogger().log(this.getClass().getSimpleName(), "An error occurs", e);
			props = null;
		}
		// If loading failed, props is null and the validator is built without a message resolver.
		if (props != null) {
			final edu.vt.middleware.password.MessageResolver resolver = new edu.vt.middleware.password.MessageResolver(props);
			this.passwordValidator = new edu.vt.middleware.password.PasswordValidator(resolver, passwordStrengthRules);
		} else {
			this.passwordValidator = new edu.vt.middleware.password.PasswordValidator(passwordStrengthRules);
		}

		LoggerFactory.createNullLogger().log("TR__ Create Wizard Model");
		this.wizardModel = new UserWizardPageSequence(this);
		// The model is restored from the bundle that onSaveInstanceState saved under "model".
		if (savedInstanceState != null) {
			this.wizardModel.restoreState(savedInstanceState.getBundle("model"));
		}
		// Subscribes to onPageChanged; onDestroy removes this listener.
		this.wizardModel.addListener(this);
		this.pagerAdapter = new WizardPagerAdapter(this, getSupportFragmentManager());
		this.pager = (ViewPager) findViewById(IdResources.pager);
		this.pager.setAdapter(this.pagerAdapter);
		this.pageStrip = (StepPagerStrip) findViewById(IdResources.strip);
		this.pageStrip.setOnPageSelectedListener(new WizardPageSetter(this));
		this.nextButton = (Button) findViewById(IdResources.next_button);
		this.prevButton = (Button) findViewById(IdResources.prev_button);

		this.pager.setOnPageChangeListener(new WizardPageChangeListener(this));

		this.nextButton.setOnClickListener(new NextClickListener(this));
		this.prevButton.setOnClickListener(new PreviousClickListener(this));
		// refreshPages already updates the buttons, so the call after it repeats that work.
		refreshPages();
		updateNavigationButtons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.wizardModel.removeListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back always finishes the wizard and reports the key as handled, so the default back
		// handling never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AppRegistry.main.getRecordCount();
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The listener is cleared and the receiver unregistered, undoing the registration made in
		// onResume.
		this.smsReceiver.clearListener();
		this.unregisterReceiver(smsReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only broadcasts from senders holding the SEND_PHONEID permission are delivered. The
		// listener is set first, so a reply arriving before Finish is kept too.
		this.smsReceiver.setListener(this);
		this.registerReceiver(this.smsReceiver, new IntentFilter("com.flexicov-app.send_phoneid"), "com.laroueverte.permission.SEND_PHONEID", null);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same "model" key that onCreate reads back.
		outState.putBundle("model", this.wizardModel.saveState());
	}

}
