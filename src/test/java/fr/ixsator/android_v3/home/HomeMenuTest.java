/*
 * Drives the home screen under Robolectric after a launcher start through the boot splash. Each
 * test clicks fields, menu items or mode buttons, then checks the intents the activity started,
 * the dialogs it showed or the screens it opened. Started intents are read from the activity's
 * shadow queues, so each read consumes one intent and the next read sees only what came after it.
 * Mode buttons are looked up by their exact label through the button helper rather than by id.
 */
package fr.ixsator.android_v3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import fr.ixsator.android_v3.AppDriver;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.around.parkingstation.bike.BikeAroundActivity;
import fr.ixsator.android_v3.around.parkingstation.car.CarAroundActivity;
import fr.ixsator.android_v3.around.publictransport.PublicTransportAroundActivity;
import fr.ixsator.android_v3.around.trainstation.StationAroundActivity;
import fr.ixsator.android_v3.boot.BootSplashActivity;
import fr.ixsator.android_v3.journey.JourneySelectActivity;
import fr.ixsator.android_v3.overflow.AboutActivity;
import fr.ixsator.android_v3.overflow.LegalPoliciesActivity;
import fr.ixsator.android_v3.settings.SettingsUserProfileActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

	/**
	 * Set by up before every test; JUnit creates a new test object for each test method, so no
	 * test sees another's home screen.
	 */
	private HomeActivity home;

	@Before
	public void up() throws Exception {
		AppDriver.boot();
		AppDriver.installed("a@b.fr");
		Activity splash = AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN));
		// Two follow calls take the splash to a second screen and that screen to the home screen;
		// if the chain ends anywhere else, the cast throws ClassCastException and setup fails.
		home = (HomeActivity) AppDriver.follow(AppDriver.follow(splash, 10000), 10000);
		AppDriver.run(600);
	}

	@After
	public void down() {
		// Runs after every test, failing ones included, so StandInServer is stopped before the
		// next test's boot.
		standin.StandInServer.stop();
	}

	/** Origin and destination open the place picker for their side; the date chooser sets an arrival date shown on its button. */
	@Test
	public void homeInputs() throws Exception {
		home.findViewById(IdResources.home_textView_proximity).performClick();
		// Reading the next started-for-result intent removes it from the shadow queue, so the
		// destination check below reads only the intent started by the destination click.
		ShadowActivity.IntentForResult origin = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(JourneySelectActivity.class.getName(), origin.intent.getComponent().getClassName());
		// The -1 default makes a missing type extra fail this check instead of passing as 0.
		assertEquals(0, origin.intent.getIntExtra("type", -1));
		home.findViewById(IdResources.home_textView_destination).performClick();
		assertEquals(1, shadowOf(home).getNextStartedActivityForResult().intent.getIntExtra("type", -1));

		TextView dateButton = (TextView) home.findViewById(IdResources.home_button_date_picker_dialog);
		dateButton.performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		// Calendar.add rolls over month and year ends, so tomorrow is valid on a month's last day;
		// DatePicker months are zero-based like Calendar.MONTH, so the values pass through
		// unchanged.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		((DatePicker) chooser.findViewById(IdResources.home_date_picker)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
				tomorrow.get(Calendar.DAY_OF_MONTH));
		// Arrival is chosen before OK so the button shows the arrival prefix; only the text's two
		// ends are checked, the prefix and the dd/MM/yyyy date, leaving what sits between them
		// free.
		chooser.findViewById(IdResources.home_time_arrive_radio_button).performClick();
		chooser.findViewById(IdResources.home_time_ok).performClick();
		String shown = dateButton.getText().toString();
		assertTrue(shown, shown.startsWith(home.getString(StringRes.journeysynthesis_activity_arrival_prefix)));
		assertTrue(shown, shown.endsWith(new SimpleDateFormat("dd/MM/yyyy").format(tomorrow.getTime())));
	}

	/** The menu opens settings, about (app and database versions), legal policies and the feedback mail. */
	@Test
	public void menuOpensItsScreens() throws Exception {
		shadowOf(home).clickMenuItem(IdResources.menu_home_activity_settings);
		// Settings is checked only by the class name of the started intent; that activity is never
		// launched here.
		assertEquals(SettingsUserProfileActivity.class.getName(), AppDriver.nextStarted(home).getComponent().getClassName());

		shadowOf(home).clickMenuItem(IdResources.menu_home_activity_about);
		// About and legal policies are followed into real activities so their views can be read;
		// the next menu click still goes through home.
		Activity about = AppDriver.follow(home, 3000);
		assertTrue(about instanceof AboutActivity);
		// The app version must read exactly 1.0, and the database version must equal
		// SampleNetwork.networkVersion.
		assertEquals("1.0", ((TextView) about.findViewById(IdResources.activity__about_app_version_text_view)).getText().toString());
		assertEquals(standin.SampleNetwork.networkVersion,
				((TextView) about.findViewById(IdResources.activity__about_database_version_text_view)).getText().toString());

		shadowOf(home).clickMenuItem(IdResources.menu_home_activity_legal_policies);
		Activity legal = AppDriver.follow(home, 3000);
		assertTrue(legal instanceof LegalPoliciesActivity);
		assertEquals(legal.getString(StringRes.activity__legal_policies_title), legal.getActionBar().getTitle().toString());

		shadowOf(home).clickMenuItem(IdResources.menu_home_activity_contact);
		Intent chooser = AppDriver.nextStarted(home);
		// The mail intent is wrapped in a chooser, so the SENDTO intent is read from the chooser's
		// EXTRA_INTENT; only the mailto address and the start of the subject query are checked.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getDataString(), mail.getDataString().startsWith("mailto:" + home.getString(StringRes.settings_contact_us_email) + "?subject="));
	}

	/** The around modes open their screens while location is on; with location off, the app asks to turn it on instead. */
	@Test
	public void aroundModes() throws Exception {
		// Each row pairs an exact button label with the activity it must start; the accented Vélo
		// must match the Button text character for character.
		String[][] modes = { { "Bus", PublicTransportAroundActivity.class.getName() }, { "Vélo", BikeAroundActivity.class.getName() },
				{ "Voiture", CarAroundActivity.class.getName() }, { "Train", StationAroundActivity.class.getName() } };
		for (String[] mode : modes) {
			button(home.findViewById(IdResources.home_activity_main_layout), mode[0]).performClick();
			assertEquals(mode[1], AppDriver.nextStarted(home).getComponent().getClassName());
		}
		LocationManager location = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		// Both the GPS and the network provider are switched off before the second Bus click.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		button(home.findViewById(IdResources.home_activity_main_layout), "Bus").performClick();
		// With location off, the Bus click starts nothing, so nextStarted returns null, and the
		// latest alert dialog must carry the location_enable_message text.
		assertNull(AppDriver.nextStarted(home));
		assertEquals(home.getString(StringRes.location_enable_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Depth-first search from view for the first Button whose text equals text exactly. It returns
	 * null when nothing matches, so a wrong label makes the caller's performClick throw
	 * NullPointerException.
	 */
	private static View button(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return view;
		}
		// The instanceof test in the loop condition makes leaf views skip the loop; children are
		// searched in index order and the first match wins, so of two buttons with one label the
		// earlier one is returned.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = button(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
