/*
 * Books a carpool leg through the journey detail and the companion app, then checks what the app
 * records and notifies for each answer the server gives. setUp installs a user and registers a
 * PhoneIdResponder as the companion package, along with its launcher entry and permission.
 * bookAndPoll opens the detail of an offer, follows the leg's booking link and the confirm dialog,
 * and waits for both the companion page and the waiting-driver alarm. It then starts the alarm's
 * intent once by hand and reads the CAR_POOL leg back from the database. The tests change
 * standin.Carpooling.driverAnswerSeconds and whether the phone id was exchanged. tearDown stops
 * the server and clears the LocalBroadcastManager singleton.
 */
package fr.ixsator.android_v3.carpooling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lrv.optiwiz.webview.PhoneIdResponder;

import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import fr.ixsator.android_v3.AppDriver;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.carpooling.common.bookingManagement.BookingDialogActivity;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.boot.BootSplashActivity;
import fr.ixsator.android_v3.boot.DisplayHelper;
import fr.ixsator.android_v3.carpooling.common.flexicov.UuidService;
import fr.ixsator.android_v3.home.HomeActivity;
import fr.ixsator.android_v3.journey.JourneyDetailedV2Activity;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.Offer;

@RunWith(RobolectricTestRunner.class)
public class CarpoolingJobsTest {

	/**
	 * This is looked up once, when the class loads, and text reads notifications from it.
	 */
	static final NotificationManager NM = (NotificationManager) AppDriver.app().getSystemService(Context.NOTIFICATION_SERVICE);
	/**
	 * A new responder is registered in setUp before each test. exchangePhoneId compares its phone
	 * id with the one the app saved.
	 */
	PhoneIdResponder companion;

	@Before
	public void setUp() throws Exception {
		AppDriver.boot();
		AppDriver.installed("user@example.fr");
		new DisplayHelper().storeScreenSize((WindowManager) AppDriver.app().getSystemService(Context.WINDOW_SERVICE));
		new DisplayHelper().setAppForeground(true);
		// The companion app installed, answering the phone-id request.
		shadowOf(AppDriver.app().getPackageManager()).installPackage(PhoneIdResponder.packageInfo());
		// A launcher entry is added for the companion package, so a launcher intent aimed at that
		// package resolves.
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = PhoneIdResponder.PACKAGE;
		launcher.activityInfo.name = PhoneIdResponder.PACKAGE + ".MainActivity";
		shadowOf(AppDriver.app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PhoneIdResponder.PACKAGE), launcher);
		companion = PhoneIdResponder.register(AppDriver.app(), new PhoneIdResponder());
		shadowOf(AppDriver.app()).grantPermissions(PhoneIdResponder.PERMISSION);
	}

	@After
	public void tearDown() throws Exception {
		standin.StandInServer.stop();
		// The support library's LocalBroadcastManager is a process singleton: drop it with the app of this test.
		java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** A carpool trip from a stop, whose leg the detail offers to book. */
	static Offer planCarpool(Date when) {
		// Plans a trip through TrackingJobsTest.plan, with both its departure and its arrival
		// given as BOARDING_POSITION.
		return fr.ixsator.android_v3.tracking.TrackingJobsTest.plan(9, "&DepId=101&DepType=BOARDING_POSITION", "&ArrId=107&ArrType=BOARDING_POSITION", when);
	}

	/**
	 * Scans every scheduled alarm and returns the saved intent of the first one whose component
	 * class name ends with WaitingDriverService, or null if there is none. It serves both as the
	 * wait condition and as the intent that is run by hand.
	 */
	static Intent waitingDriverAlarm() {
		AlarmManager am = (AlarmManager) AppDriver.app().getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(am).getScheduledAlarms()) {
			Intent intent = shadowOf(scheduled.operation).getSavedIntent();
			if (intent.getComponent() != null && intent.getComponent().getClassName().endsWith("WaitingDriverService")) {
				return intent;
			}
		}
		return null;
	}

	/** The phone id asked of the companion app, as Home does while it is unknown. */
	void exchangePhoneId() throws Exception {
		// Starts UuidService directly and waits until the settings hold the companion's phone id
		// as the carpooling partner id.
		AppDriver.app().startService(new Intent(AppDriver.app(), UuidService.class));
		assertTrue(AppDriver.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				JourneySection2 user = AppRegistry.main.getSettings();
				return user != null && companion.getPhoneId().equals(user.getCarpoolingPartnerId());
			}
		}, 10000));
	}

	/** The link of the carpool leg's row in the detail's steps, once they are built. */
	static ClickableSpan bookingLink(View view) {
		// Searches depth first. A TextView with Spanned text gives its first ClickableSpan or
		// null, without looking further. A ViewGroup tries its children in order until one of them
		// gives a link, and any other view gives null.
		if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
			ClickableSpan[] links = ((Spanned) ((TextView) view).getText()).getSpans(0, ((TextView) view).length(), ClickableSpan.class);
			return links.length > 0 ? links[0] : null;
		}
		ClickableSpan link = null;
		for (int i = 0; link == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			link = bookingLink(((ViewGroup) view).getChildAt(i));
		}
		return link;
	}

	/**
	 * A carpool trip leaving in two hours, booked from its detail as the results open it: the "Flexicov" link of
	 * its carpool leg, OK, the companion app's booking page; then one poll of the waiting-driver alarm.
	 */
	JourneyLeg bookAndPoll(final Offer offer) throws Exception {
		Intent intent = new Intent(AppDriver.app(), JourneyDetailedV2Activity.class);
		intent.putExtra("journeydetailed_id", offer.getId());
		final ListView steps = (ListView) AppDriver.launch(JourneyDetailedV2Activity.class, intent).findViewById(IdResources.journeydetailed_fragment_lv_steps);
		final ClickableSpan[] link = new ClickableSpan[1];
		// Each poll builds the rows anew with getView(i, null, steps) and stops at the first row
		// that has a link. A link found on an earlier poll is kept in link[0].
		assertTrue(AppDriver.waitFor(() -> {
			for (int i = 0; link[0] == null && i < steps.getAdapter().getCount(); i++) {
				link[0] = bookingLink(steps.getAdapter().getView(i, null, steps));
			}
			return link[0] != null;
		}, 10000));
		link[0].onClick(steps);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final Intent[] page = new Intent[1];
		// Once the companion page is found it is kept, so later polls that are only waiting for
		// the alarm do not look for it again. Both must hold within 10000.
		assertTrue(AppDriver.waitFor(() -> (page[0] != null || (page[0] = AppDriver.nextStarted(null)) != null) && waitingDriverAlarm() != null, 10000));
		assertEquals(PhoneIdResponder.PACKAGE, page[0].getPackage());
		assertEquals("display_ad_for_booking", page[0].getStringExtra("screen"));
		// Starting the alarm's intent as a service counts as one poll of the waiting-driver check.
		AppDriver.app().startService(waitingDriverAlarm());
		// This result is not asserted: when no booking appears, the leg that is read back shows
		// the state the server left.
		AppDriver.waitFor(() -> AppRegistry.main.getDatabase().countBookings() > 0, 10000);
		AppDriver.run(500);
		return AppRegistry.main.getDatabase().getJourneyDetailedSectionByMode(offer.getId(), "CAR_POOL");
	}

	static String text(int id) {
		Notification n = shadowOf(NM).getNotification(id);
		// "android.text" is the key for the notification's main text. A missing notification gives
		// null.
		return n == null ? null : String.valueOf(n.extras.getCharSequence("android.text"));
	}

	@Test
	public void bookingAcceptedByTheDriverIsNotifiedAndItsTrackingScheduled() throws Exception {
		exchangePhoneId();
		// A zero answer delay makes the driver accept at once, so the leg gets passenger status 3
		// and notification 60 says "acceptée".
		standin.Carpooling.driverAnswerSeconds = 0;
		Offer offer = planCarpool(new Date(System.currentTimeMillis() + 2 * 3600000L));
		JourneyLeg leg = bookAndPoll(offer);
		assertEquals(3, leg.getPassengerStatus());
		assertTrue(text(60).contains("acceptée"));
		// The tracking is scheduled five seconds after the confirmation, without holding the main thread.
		AppDriver.waitFor(() -> text(30) != null, 10000);
		assertTrue(text(30).contains(AppDriver.app().getString(StringRes.tracking_scheduled_scheduled).trim()));
		assertEquals(1, AppRegistry.main.getDatabase().countTrackings());
		assertTrue(AppRegistry.main.getDatabase().getBookingForSection(leg.getJourneyId()).isBookingConfirmed());
	}

	@Test
	public void bookingAwaitingTheDriverIsConfirmedInTheDialogAndOpensTheCompanionBookings() throws Exception {
		exchangePhoneId();
		// A 30-second answer delay leaves the booking waiting at the poll: status 4, no
		// notification 60 and no tracking.
		standin.Carpooling.driverAnswerSeconds = 30;
		Offer offer = planCarpool(new Date(System.currentTimeMillis() + 2 * 3600000L));
		JourneyLeg leg = bookAndPoll(offer);
		assertEquals(4, leg.getPassengerStatus());
		assertTrue(leg.getPassengerStatusMessage().endsWith("attente de la réponse du conducteur..."));
		assertEquals(null, text(60));
		assertEquals(0, AppRegistry.main.getDatabase().countTrackings());
		// Back home, the check-status notification; tapped, the confirm dialog.
		AppDriver.launch(HomeActivity.class, new Intent(AppDriver.app(), HomeActivity.class));
		// Notification 90's content intent is used to launch the confirm dialog, as a tap would.
		BookingDialogActivity dialog = AppDriver.launch(BookingDialogActivity.class, shadowOf(shadowOf(NM).getNotification(90).contentIntent).getSavedIntent());
		dialog.findViewById(IdResources.booking_dialog_activity_btn_yes).performClick();
		Intent page = null;
		// Runs in steps of 200 until an intent has started or 8000 milliseconds of real time have
		// passed.
		for (long end = System.currentTimeMillis() + 8000; page == null && System.currentTimeMillis() < end;) {
			AppDriver.run(200);
			page = AppDriver.nextStarted(null);
		}
		assertEquals(PhoneIdResponder.PACKAGE, page.getPackage());
		assertEquals("display_bookings", page.getStringExtra("screen"));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void bookingWithoutAPhoneIdIsRefusedByTheServerAndReset() throws Exception {
		// No phone-id exchange: the server does not know the passenger.
		Offer offer = planCarpool(new Date(System.currentTimeMillis() + 2 * 3600000L));
		JourneyLeg leg = bookAndPoll(offer);
		assertEquals(0, leg.getPassengerStatus());
		assertEquals(null, text(60));
		assertEquals(0, AppRegistry.main.getDatabase().countTrackings());
		assertEquals("Passager inconnu", leg.getPassengerStatusMessage());
	}

	/** A companion app whose version name has three parts still gives its phone id at the start. */
	@Test
	public void companionWithAThreePartVersionGivesItsPhoneIdAtTheStart() throws Exception {
		PackageInfo companionPackage = PhoneIdResponder.packageInfo();
		// A three-part version name installed over the package from setUp must not stop the
		// phone-id exchange that launching the splash triggers.
		companionPackage.versionName = "1.2.1";
		shadowOf(AppDriver.app().getPackageManager()).installPackage(companionPackage);
		AppDriver.launch(BootSplashActivity.class, new Intent(Intent.ACTION_MAIN));
		assertTrue(AppDriver.waitFor(() -> companion.getPhoneId().equals(AppRegistry.main.getSettings().getCarpoolingPartnerId()), 10000));
	}
}
