/*
 * Drives the user profile settings screen as a user would: openSettings walks from the splash
 * screen to HomeActivity and opens settings through its menu. The tests then edit fields, tick
 * commitment rows, pick dialog items and follow into the favourite lines screen. Profile fields
 * are stored when Back is pressed and the phone check passes, so each test reads the stored user
 * after onBackPressed and checks whether the activity is finishing. Favourite lines are removed as
 * soon as their switch is clicked.
 */
package fr.ixsator.android_v3.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.ixsator.android_v3.AppDriver;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.LineInfo;
import fr.ixsator.android_v3.boot.BootSplashActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@Before
	public void up() throws Exception {
		AppDriver.boot();
		AppDriver.installed("user@example.fr");
	}

	@After
	public void down() {
		standin.StandInServer.stop();
	}

	/** The settings screen as home's menu opens it. */
	private SettingsUserProfileActivity openSettings() throws Exception {
		Activity home = AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN));
		// The splash may pass through several activities; each follow waits up to 30000 for the
		// next one, until home is reached or follow returns null.
		while (home != null && !(home instanceof HomeActivity)) {
			home = AppDriver.follow(home, 30000);
		}
		shadowOf(home).clickMenuItem(IdResources.menu_home_activity_settings);
		// The activity started from home's settings menu item is cast to the settings screen, so
		// any other activity fails here with a ClassCastException.
		return (SettingsUserProfileActivity) AppDriver.follow(home, 5000);
	}

	/** The checkbox of the commitment row whose title is title. */
	private static CheckBox option(Activity settings, int title) {
		// Rows are found by comparing their title text with the string resource, not by position,
		// and null is returned when no row carries that title.
		ViewGroup rows = (ViewGroup) settings.findViewById(IdResources.settingsuserprofile_activity_mycommitements_items_section);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (((TextView) row.findViewById(IdResources.settings_option_title)).getText().toString().equals(settings.getString(title))) {
				return (CheckBox) row.findViewById(IdResources.settings_option_cb);
			}
		}
		return null;
	}

	@Test
	public void profileChangesSavedAndFavouriteLineRemoved() throws Exception {
		DatabaseManager db = AppRegistry.main.getDatabase();
		db.insertFavoriteLine(new LineInfo(10, "Gare Centrale - Parc Nord", "T1"));
		SettingsUserProfileActivity settings = openSettings();
		// Gives the screen 500 to settle before its rows are used.
		AppDriver.run(500);

		((EditText) settings.findViewById(IdResources.settingsuserprofile_activity_phonenumber_value)).setText("0612345678");
		option(settings, StringRes.wizard_subscribed_to_Velov).performClick();
		ViewGroup preferences = (ViewGroup) settings.findViewById(IdResources.settingsuserprofile_activity_mypreferences_items_section);
		// The last preferences row opens a choice dialog; item index 2 picked there is later read
		// back as walking type 2 and walk speed index 2.
		preferences.getChildAt(preferences.getChildCount() - 1).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);

		settings.findViewById(IdResources.settingsuserprofile_activity_myalerts_items_section).performClick();
		Activity favourites = AppDriver.follow(settings, 5000);
		assertTrue(favourites instanceof FavoritesLinesActivity);
		ListView list = (ListView) favourites.findViewById(IdResources.manage_alerts_list_view);
		AppDriver.run(200);
		// After 200 of running, the first row is the single favourite inserted above.
		View row = list.getChildAt(0);
		assertEquals("Gare Centrale - Parc Nord", ((TextView) row.findViewById(IdResources.favorite_line_row_line_name)).getText().toString());
		// Clicking the switch removes the favourite at once, before Back is pressed.
		row.findViewById(IdResources.favorite_line_row_line_name_switch).performClick();
		assertTrue(db.getFavoriteLines().isEmpty());

		// Back stores the profile, and the activity finishes only because the phone number passed
		// the check.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		JourneySection2 user = db.getUser();
		assertEquals("0612345678", user.getPhoneNumber());
		assertTrue(user.getCommitmentTypes().contains(SubscriptionType.VELOV.getSubscriptionId()));
		assertEquals(2, user.getWalkingAndMeType());
		assertEquals(2, ItinerarySettings.getWalkSpeedIndex(AppDriver.app()));
	}

	/** No favourite line: no alerts row. A phone number with spaces is refused on Back; an emptied one is saved. */
	@Test
	public void phoneNumberCheckedOnBack() throws Exception {
		SettingsUserProfileActivity settings = openSettings();
		// With no favourite stored, the alerts section is hidden and the no-alerts section is
		// shown instead.
		assertEquals(View.GONE, settings.findViewById(IdResources.settingsuserprofile_activity_myalerts_items_section).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(IdResources.settingsuserprofile_activity_no_alerts_items_section).getVisibility());
		EditText phone = (EditText) settings.findViewById(IdResources.settingsuserprofile_activity_phonenumber_value);
		// A number with spaces is refused: Back leaves the screen open, shows the not-valid dialog
		// and stores nothing, so the phone number is still null.
		phone.setText("06 12 34 56 78");
		settings.onBackPressed();
		assertFalse(settings.isFinishing());
		assertEquals(settings.getString(StringRes.taxi_user_phonenumber_not_valid_tittle),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(AppRegistry.main.getDatabase().getUser().getPhoneNumber());
		// An empty field is accepted and stored as an empty string, not as null.
		phone.setText("");
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		assertEquals("", AppRegistry.main.getDatabase().getUser().getPhoneNumber());
	}

	/** The home address comes back from the address picker; a house number that is no number is dropped, a street id 0 changes nothing. */
	@Test
	public void homeAddressFromPicker() throws Exception {
		final SettingsUserProfileActivity settings = openSettings();
		TextView home = (TextView) settings.findViewById(IdResources.settingsuserprofile_activity_myhome_value);
		home.performClick();
		final Intent[] picker = new Intent[1];
		// The picker intent is captured inside the poll through a one-element array, because the
		// lambda cannot assign a local variable.
		assertTrue(AppDriver.waitFor(() -> (picker[0] = shadowOf(settings).getNextStartedActivity()) != null, 3000));
		assertEquals(3, picker[0].getIntExtra("search_type", 0));
		// A result with id 7002 sets the label to name plus city in brackets; the house number
		// "12b" is stored as 0, as asserted below.
		shadowOf(settings).receiveResult(picker[0], 20, new Intent().putExtra("id", 7002).putExtra("sn", "12b")
				.putExtra("name", "Avenue Jean Jaures").putExtra("city_name", "Villeneuve"));
		assertEquals("Avenue Jean Jaures (Villeneuve)", home.getText().toString());
		// A result with street id 0 is ignored: the label keeps the earlier address and the stored
		// street id stays 7002.
		shadowOf(settings).receiveResult(picker[0], 20, new Intent().putExtra("id", 0).putExtra("name", "x").putExtra("city_name", "y"));
		assertEquals("Avenue Jean Jaures (Villeneuve)", home.getText().toString());
		settings.onBackPressed();
		JourneySection2 user = AppRegistry.main.getDatabase().getUser();
		assertEquals(7002, user.getStreetId());
		assertEquals(0, user.getStreetNumber());
		// A fresh activity rebuilt from the stored user shows the same label, so the address was
		// saved and not only displayed.
		SettingsUserProfileActivity again = AppDriver.launch(SettingsUserProfileActivity.class, new Intent(settings, SettingsUserProfileActivity.class));
		assertEquals("Avenue Jean Jaures (Villeneuve)",
				((TextView) again.findViewById(IdResources.settingsuserprofile_activity_myhome_value)).getText().toString());
	}
}
