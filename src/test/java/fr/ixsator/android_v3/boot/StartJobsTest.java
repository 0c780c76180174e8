/*
 * Runs the app's start from BootSplashActivity under Robolectric and checks where it ends up: the
 * database patch, the ad screen, the forced-update dialog, the retry after a failed download, the
 * splash's clickable area and the first-run profile wizard. Each test starts from AppDriver.boot()
 * and moves from one screen to the next with AppDriver.follow, which returns the activity that the
 * previous one started. Conditions that settle later are polled with AppDriver.waitFor and a time
 * limit. The versions on SampleNetwork and AppServices are static fields shared by all tests, so
 * down puts them back to "1.0" and stops StandInServer after each test.
 */
package fr.ixsator.android_v3.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.Callable;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.ixsator.android_v3.AppDriver;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.ads.AdvertisementActivity;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.wizardpager.UserWizardPagerActivity;
import standin.AppServices;
import standin.SampleNetwork;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	/**
	 * Runs before every test, so each test gets a freshly booted app.
	 */
	@Before
	public void up() throws Exception {
		AppDriver.boot();
	}

	/**
	 * Without this reset, a test that raised a version would change how the start behaves in every
	 * test that runs after it.
	 */
	@After
	public void down() {
		SampleNetwork.networkVersion = "1.0";
		AppServices.publishedAppVersion = "1.0";
		standin.StandInServer.stop();
	}

	/** A newer network version on the server → the splash fetches and runs the SQL patch, then goes home through the ad. */
	@Test
	public void startPatchesTheDatabaseAndGoesHome() throws Exception {
		// The tests that call installed with a mail end on home after the ad, while
		// firstRunWizardSavesTheUser skips it and lands on the profile wizard.
		AppDriver.installed("a@b.fr");
		final DatabaseManager db = AppRegistry.main.getDatabase();
		db.execRawSql("UPDATE Line SET linename = 'old' WHERE lineid = 10");
		// Raising the server's network version above the "1.0" that down restores is what makes
		// the splash fetch and run the patch.
		SampleNetwork.networkVersion = "1.1";
		Activity splash = AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		final NotificationManager notifications = (NotificationManager) splash.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing earlier notifications ensures that notification 10, which the test waits for,
		// was posted by this start.
		notifications.cancelAll();
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(notifications).getNotification(10) != null;
			}
		}, 20000));
		// The patch is judged by three results: the success title on notification 10, the stored
		// network version, and the rewritten line name.
		assertEquals(splash.getString(StringRes.database_update_success_title), shadowOf(shadowOf(notifications).getNotification(10)).getContentTitle());
		assertEquals("1.1", db.getDbInfo().getNetworkVersion());
		assertEquals("Gare Centrale - Parc Nord", db.getLineById(10).getShortName());
		Activity ad = AppDriver.follow(splash, 20000);
		assertTrue(ad instanceof AdvertisementActivity);
		Activity home = AppDriver.follow(ad, 20000);
		assertTrue(home instanceof HomeActivity);
	}

	/** The interstitial ad shows the stand-in's image, its tap opens the ad link, then the next screen starts. */
	@Test
	public void adShowsImageThenNextScreen() throws Exception {
		AppDriver.installed("a@b.fr");
		Activity splash = AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN));
		final Activity ad = AppDriver.follow(splash, 20000);
		assertTrue(ad instanceof AdvertisementActivity);
		final ImageView image = (ImageView) ad.findViewById(IdResources.ad_presentation_iv);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return image.getVisibility() == View.VISIBLE && image.getDrawable() != null;
			}
		}, 20000));
		// The tap on the image should start an ACTION_VIEW intent whose link begins with the local
		// server's ads path.
		image.performClick();
		Intent link = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertTrue(link.getDataString().startsWith("http://127.0.0.1:8089/ads/a"));
		// After 4000 of running, nothing new may have started, because the ad screen waits while
		// the link is open.
		AppDriver.run(4000);
		assertNull(AppDriver.nextStarted(ad));
		// back from the browser: the ad screen goes on to the next one
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(ad);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(ad);
		assertTrue(AppDriver.follow(ad, 10000) instanceof HomeActivity);
	}

	/** A newer published app version stops the start at a dialog that can't be dismissed; its button opens the store page. */
	@Test
	public void newerPublishedAppRequiresUpdate() throws Exception {
		// A published version above the app's makes the splash stop and show the update dialog.
		AppServices.publishedAppVersion = "1.1";
		Activity splash = AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN));
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		}, 10000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog must not be cancelable, so the user can only leave it through its button.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(splash.getString(StringRes.activity__boot_app_update_required_message), shadowOf(dialog).getMessage().toString());
		// The start is held by the dialog, so nothing may have started even after running for
		// 4000.
		AppDriver.run(4000);
		assertNull(AppDriver.nextStarted(splash));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.run(100);
		// The positive button opens the app's store page, and the splash finishes behind it.
		assertEquals("market://details?id=fr.ixsator.android_v3", AppDriver.nextStarted(splash).getDataString());
		assertTrue(splash.isFinishing());
	}

	/** The version check lets the start go on when it can't compare the published version with the app's. */
	@Test
	public void versionCheckGoesOnWhenItCannotCompare() throws Exception {
		// "1.0.2" has three parts, so the version check cannot compare it with the app's version.
		// The start must go on to the ad, and no dialog may be shown.
		AppServices.publishedAppVersion = "1.0.2";
		Activity splash = AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN));
		assertTrue(AppDriver.follow(splash, 10000) instanceof AdvertisementActivity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * Without the server, the version check and the ad let the start go on, and the failed database download
	 * leaves home on its retry screen; retry downloads it and shows home.
	 */
	@Test
	public void failedDownloadRetriesFromHome() throws Exception {
		// The user is inserted directly and the server is then stopped, so the start reaches home
		// but its database download fails.
		JourneySection2 user = new JourneySection2();
		user.setMail("a@b.fr");
		AppRegistry.main.getDatabase().insertUser(user);
		standin.StandInServer.stop();
		// The calls read inside out: splash, then ad, then home.
		final Activity home = AppDriver.follow(AppDriver.follow(AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN)), 10000), 10000);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.findViewById(IdResources.home_activity_retry_layout).getVisibility() == View.VISIBLE;
			}
		}, 20000));
		// The server is started again before the retry, so the new download can succeed.
		standin.StandInServer.start();
		// The retry layout's first Button child is the one tapped.
		button((ViewGroup) home.findViewById(IdResources.home_activity_retry_layout)).performClick();
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return home.findViewById(IdResources.home_activity_main_layout).getVisibility() == View.VISIBLE;
			}
		}, 30000));
		// At least one city row proves that the retried download filled the database.
		assertTrue(AppRegistry.main.getDatabase().getCitiesCursor().getCount() > 0);
	}

	/** A tap on the splash's clickable area opens its page in the browser and holds the start until the user comes back. */
	@Test
	public void splashAreaHoldsTheStartUntilBack() throws Exception {
		AppDriver.installed("a@b.fr");
		Activity splash = AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN));
		// The tap on the clickable area starts a view of the clickable_area_uri string. Then, as
		// in the ad test, the splash holds the start until a pause and a resume.
		splash.findViewById(IdResources.clickable_area).performClick();
		assertEquals(splash.getString(StringRes.clickable_area_uri), AppDriver.nextStarted(splash).getDataString());
		AppDriver.run(4000);
		assertNull(AppDriver.nextStarted(splash));
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(splash);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(splash);
		assertTrue(AppDriver.follow(splash, 10000) instanceof AdvertisementActivity);
	}

	/** Database downloaded, the profile wizard filled in as a user would, saved as the user. */
	@Test
	public void firstRunWizardSavesTheUser() throws Exception {
		// Nothing is installed, so after the ad the start lands on the profile wizard.
		Activity ad = AppDriver.follow(AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN)), 10000);
		final UserWizardPagerActivity wizard = (UserWizardPagerActivity) AppDriver.follow(ad, 10000);
		assertNotNull(wizard);
		((TextView) wizard.findViewById(IdResources.wizard_email)).setText("marie@example.org");
		next(wizard, 1);
		TextView phone = (TextView) wizard.findViewById(IdResources.wizard_phone_number);
		// "12345" is refused as a phone number: the pager stays on page 1 and an alert shows the
		// not-valid message.
		phone.setText("12345");
		wizard.findViewById(IdResources.next_button).performClick();
		AppDriver.run(200);
		assertEquals(1, ((ViewPager) wizard.findViewById(IdResources.pager)).getCurrentItem());
		assertEquals(wizard.getString(StringRes.taxi_user_phonenumber_not_valid), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The alert is dismissed before a valid number is entered, so the next step works.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		phone.setText("0612345678");
		next(wizard, 2);
		next(wizard, 3);
		// Choice 4 on the cars-and-me page and choice 2 on the carpooling page are the values read
		// back from the saved user at the end.
		pick(wizard, wizard.getString(StringRes.wizard_cars_and_me), 4);
		next(wizard, 4);
		next(wizard, 5);
		next(wizard, 6);
		pick(wizard, wizard.getString(StringRes.wizard_carpooling_and_me), 2);
		next(wizard, 7);
		// The last tap on next leaves the wizard instead of turning a page, so the pager is not
		// waited on here.
		wizard.findViewById(IdResources.next_button).performClick();
		assertTrue(AppDriver.follow(wizard, 10000) instanceof HomeActivity);
		// The user row is polled, because home can be shown before the row is saved.
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return AppRegistry.main.getDatabase().getUser() != null;
			}
		}, 30000));
		JourneySection2 user = AppRegistry.main.getDatabase().getUser();
		assertEquals("marie@example.org", user.getMail());
		assertEquals("0612345678", user.getPhoneNumber());
		assertEquals(4, user.getCarsAndMeType());
		assertEquals(2, user.getCarpoolingAndMeType());
	}

	/** The wizard turned with the device still asks for the password twice. */
	@Test
	public void turnedWizardStillAsksThePasswordTwice() throws Exception {
		final Activity ad = AppDriver.follow(AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN)), 10000);
		// The array works as a mutable cell, since the anonymous Callable can only capture final
		// locals.
		final Intent[] started = new Intent[1];
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = AppDriver.nextStarted(ad);
				return started[0] != null;
			}
		}, 10000));
		// The wizard is built from the intent that the ad screen started, rather than through
		// AppDriver, so its ActivityController can call recreate.
		ActivityController<UserWizardPagerActivity> wizard = Robolectric.buildActivity(UserWizardPagerActivity.class, started[0]).setup();
		assertEquals(View.VISIBLE, wizard.get().findViewById(IdResources.wizard_repeat_password).getVisibility());
		// recreate destroys and rebuilds the activity as a configuration change would. The
		// repeat-password field must still be visible afterwards.
		wizard.recreate();
		AppDriver.run(200);
		assertEquals(View.VISIBLE, wizard.get().findViewById(IdResources.wizard_repeat_password).getVisibility());
	}

	/**
	 * Taps next and fails unless the pager reaches the given page within 3000. A page refused by
	 * validation therefore fails the test here.
	 */
	private static void next(Activity wizard, final int page) throws Exception {
		wizard.findViewById(IdResources.next_button).performClick();
		final ViewPager pager = (ViewPager) wizard.findViewById(IdResources.pager);
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pager.getCurrentItem() == page;
			}
		}, 3000));
	}

	/** Taps choice n of the shown wizard page titled title. */
	private static void pick(Activity wizard, String title, int n) throws Exception {
		// The pager can hold several pages as children, so the page is found by matching its
		// android.R.id.title text against title.
		ViewGroup pager = (ViewGroup) wizard.findViewById(IdResources.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView pageTitle = (TextView) pager.getChildAt(i).findViewById(android.R.id.title);
			if (pageTitle != null && title.equals(pageTitle.getText().toString())) {
				ListView list = (ListView) pager.getChildAt(i).findViewById(android.R.id.list);
				// n is used both as a child index and as an adapter position, which agree only
				// while the list shows its first item at the top.
				list.performItemClick(list.getChildAt(n), n, list.getItemIdAtPosition(n));
				AppDriver.run(100);
				return;
			}
		}
		// Reached when no page child has the given title.
		throw new AssertionError("no page " + title);
	}

	/**
	 * Returns the first child that is a Button. The loop has no other exit, so the layout must
	 * contain one.
	 */
	private static View button(ViewGroup layout) {
		for (int i = 0;; i++) {
			if (layout.getChildAt(i) instanceof android.widget.Button) {
				return layout.getChildAt(i);
			}
		}
	}
}
