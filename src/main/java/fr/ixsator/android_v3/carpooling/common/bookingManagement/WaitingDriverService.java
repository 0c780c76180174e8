package fr.ixsator.android_v3.carpooling.common.bookingManagement;

import android.app.IntentService;
import android.content.Intent;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.carpooling.common.interactingWithRoueVerte.CarpoolingTools;
import fr.ixsator.android_v3.carpooling.presenter.JourneyPresenter;
import fr.ixsator.android_v3.carpooling.session.store.StatusResult;
import fr.ixsator.android_v3.carpooling.session.store.TripEntry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.json.HttpPoster;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.ContactDetails;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.Statistics;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import fr.ixsator.android_v3.tool.SettingsUtils;
import fr.ixsator.android_v3.tool.TransportTools;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Handles one intent at a time on a worker thread. Checks the passenger status at most once per
 * repeat interval and broadcasts the result to JourneyPresenter.
 */
public class WaitingDriverService extends IntentService {
	private DatabaseManager dataStore;
	private Journey2 journey;
	private Offer journeyDetailed;
	private TripEntry passengerStatus = null;
	private JourneySection2 userSession;

	public WaitingDriverService() {
		super(WaitingDriverService.class.getName());
	}

	/**
	 * Returns null when the response cannot be parsed. The code stays 0 unless the response flags
	 * an error, and callers treat code 0 as success.
	 */
	private StatusResult parseResponse(String response) {
		String message = null;
		int code = 0;
		boolean isError = false;
		try {
			org.json.JSONObject jsonResponse = new org.json.JSONObject(response);
			isError = jsonResponse.optBoolean("isError");
			if (!isError) {
				org.json.JSONObject result = jsonResponse.getJSONObject("result");
				message = result.optString("message");
			} else {
				message = jsonResponse.optString("errorMessage");
				code = jsonResponse.optInt("errorCode");
			}
		} catch (org.json.JSONException e) {
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(),
					"An error occurs", e);
			return null;
		}
		return new StatusResult(isError, code, message);
	}

	/**
	 * Keeps the flexicov mode in its own Statistics field, then posts the request. Never returns null: a
	 * failure becomes a network_issu or passenger_status_ko entry.
	 */
	private TripEntry requestPassengerStatus(String url,
			String tripRequestBody) {
		LoggerFactory.createNullLogger().log("WaitingDriverService",
				"FLEXICOV parameters=> " + tripRequestBody);

		Statistics stats = null;
		boolean flexicovActivate = SettingsUtils
				.isFlexicovEnabled(AppRegistry.main.context);
		boolean flexicovBooking = false;
		boolean flexicovNotification = false;

		// The booking and notification settings count only when flexicov itself is enabled.
		if (flexicovActivate) {
			flexicovBooking = SettingsUtils
					.isFlexicovBookingEnabled(AppRegistry.main.context);
			flexicovNotification = SettingsUtils
					.isFlexicovNotificationEnabled(AppRegistry.main.context);
		}

		if (dataStore != null && dataStore.databaseFileExists()) {
			boolean insert = false;
			stats = dataStore.getState();
			if (stats == null) {
				// si stats n'existe pas dans la base
				stats = new Statistics();
				insert = true;
			}

			// test flexicovEnabled
			if (flexicovActivate) {
				// Si flexicov est activé dans les préférences
				if (flexicovBooking) {
					stats.setFlexicovMode(1);
				} else {
					if (flexicovNotification) {
						stats.setFlexicovMode(2);
					} else {
						stats.setFlexicovMode(0);
					}
				}
			} else {
				// si flexicovEnabled == false
				stats.setFlexicovMode(0);
			}

			// Insert only when no row existed, otherwise update the existing one.
			if (insert)
				dataStore.insertState(stats);
			else
				dataStore.updateState(stats);

		} else {
			new TripEntry("network_issu", null);
		}

		TripEntry entry;
		try {
			String response = HttpPoster.postForm(url, tripRequestBody);
			StatusResult result = parseResponse(response);
			// A null result from an unparseable response and a non-zero error code both give
			// passenger_status_ko.
			if (result != null && result.getCode() == 0) {
				entry = new TripEntry("passenger_status_ok", result);
			} else {
				entry = new TripEntry("passenger_status_ko", result);
			}
		} catch (Exception cause) {
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(),
					"An error occurs", cause);
			entry = new TripEntry("network_issu", null);
		}
		return entry;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Read again on every intent. With no manager or no database file, the intent is dropped
		// without any check.
		dataStore = AppRegistry.main.getDatabase();
		// Time of the last status check, used to decide whether a new check is due
		ContactDetails quickContact = null;

		userSession = AppRegistry.main.getSettings();
		if (dataStore != null && dataStore.databaseFileExists()) {
			// A NullPointerException while reading the stored time ends this intent silently.
			try {
				quickContact = dataStore.getRecordedTime();
			} catch (NullPointerException e) {
				return;
			}

			boolean journey_stats = false;
			// The zip code field holds the last check time as text. With none stored a check is
			// due at once, otherwise only when isRepeatDue reports it for 9.
			if (quickContact == null || quickContact.getZipCode() == null) {
				journey_stats = true;
			} else {
				if (TransportTools.isRepeatDue(quickContact.getZipCode(), 9)) {
					journey_stats = true;
				}
			}
			if (journey_stats) {
				// We want to check the status of the driver once he was
				// selected to meet you
				LoggerFactory.createNullLogger().log("WaitingDriverservice",
						"FLEXICOV => je suis dans le waitingdriverservice");
				// Missing extras default to 0, and a 0 detailed id skips the whole check.
				int journeyId = intent.getIntExtra("journeyid", 0);
				// This extra carries the offer's sort order, as startWaitingDriver puts it.
				int journeyDetailedSortOrder = intent.getIntExtra(
						"journeyDetailedId", 0);
				// We have only the id so we shall proceed by
				// getting the object ready for plugging in parameter
				if (journeyDetailedSortOrder != 0) {
					journeyDetailed = dataStore
							.getJourneyDetailedById(journeyDetailedSortOrder);
					journey = dataStore.getJourneyById(journeyId);
					if (journeyDetailed != null && journey != null
							&& userSession != null) {
						// We seek for the desired journey section matching the
						// carpool mode
						JourneyLeg journeySection = dataStore
								.getJourneyDetailedSectionByMode(
										journeyDetailed.getId(),
										"CAR_POOL");
						// We can generate our request body from the section
						if (journeySection != null) {
							// The request uses the carpool leg's course code, its start date in
							// status format and the session's carpooling partner id.
							String dateToRetrieve = CarpoolingTools
									.formatLrvStatusDate(journeySection.getStartDate());
							String passengerStatusRequest = UrlBuilder
									.tripBody(journeySection.getCourseCode(),
											dateToRetrieve,
											userSession.getCarpoolingPartnerId());
							passengerStatus = requestPassengerStatus(
									getString(StringRes.url_passenger_status),
									passengerStatusRequest);
							if (passengerStatus != null) {
								String status = passengerStatus.getLabel();
								String message = "";

								// A network_issu entry has no result, so its message comes from
								// resources instead.
								if (status == "network_issu") {
									String network_marker = AppRegistry.main
											.getResources()
											.getString(
													StringRes.journeydetailed_carpooling_network_issu);
									message = network_marker;
								} else if (passengerStatus.getReference() != null) {
									message = passengerStatus
											.getReference().getMessage();
								}
								// This part deals with sending the result to
								// the broadcast receiver "JourneyPresenter".
								Intent dataintent = new Intent(this,
										JourneyPresenter.class);
								dataintent.putExtra("status", status);
								dataintent.putExtra("message", message);
								dataintent.putExtra("journeyid", journeyId);
								dataintent.putExtra("journeyDetailedId",
										journeyDetailedSortOrder);
								// JourneyPresenter gets the status, the message and both ids back
								// under this action.
								dataintent
										.setAction("from_service_passenger_status");
								android.support.v4.content.LocalBroadcastManager
										.getInstance(WaitingDriverService.this)
										.sendBroadcast(dataintent);
								// Record the time of this check
								if (dataStore != null
										&& dataStore.databaseFileExists()) {
									boolean insertTime = false;
									ContactDetails quickerContact = dataStore
											.getRecordedTime();
									if (quickerContact == null) {
										// no record yet, a new one is inserted
										quickerContact = new ContactDetails();
										insertTime = true;
									}
									// The time is stored after every posted request, network
									// failures included, so the next check waits a full interval.
									Date startDate = new Date();

									// The pattern is date_format + " : " + timeall_format. The
									// next run passes this same string to isRepeatDue.
									DateFormat formatterDate = new SimpleDateFormat(
											getString(StringRes.date_format)
													+ " : "
													+ getString(StringRes.timeall_format));

									quickerContact.setZipCode(formatterDate
											.format(startDate));
									if (insertTime)
										dataStore
												.insertRecordedTime(quickerContact);
									else
										dataStore
												.updateRecordedTime(quickerContact);
								}
							}
						}
					}
				}
			}
		}
	}
}
