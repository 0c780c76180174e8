/*
 * Service that, on each start, refreshes the favourite-line disruption list when the timestamp
 * stored in the ContactDetails record is missing or due. The request goes through
 * FavoriteDisruptionsCallback and is sent only while a current journey section has a positive abn
 * id. handleResponse parses the JSON reply and records each new disruption that touches a
 * favourite line or stop. It then posts one summary notification with the count and writes the
 * refresh time back. onError logs the exception, and onRequestFailure stops the service.
 */
package fr.ixsator.android_v3.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.ContactDetails;
import fr.ixsator.android_v3.model.DatedEntity;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.RouteOption;
import fr.ixsator.android_v3.model.TimedEntity;
import fr.ixsator.android_v3.journey.disruption.DisruptionActivity;
import fr.ixsator.android_v3.net.HttpAsyncJson;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import fr.ixsator.android_v3.settings.ItinerarySettings;
import fr.ixsator.android_v3.tool.NotificationHelper;
import fr.ixsator.android_v3.tool.TransportTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ServiceFavoriteDisruptions extends ServiceBase {
	private DatabaseManager dataManager;
	private Context context;

	private void checkFavorites(Intent intent) {
		this.dataManager = AppRegistry.main.getDatabase();
		this.context = AppRegistry.main.context;

		if((null != dataManager) && dataManager.databaseFileExists()) {
			ContactDetails contact;

			// If reading the record throws NullPointerException, the check ends without sending a
			// request.
			try {
				contact = dataManager.getRecordedTime();
			}
			catch(NullPointerException npe) {
				return;
			}

			// A request is sent when there is no record, when the record has no timestamp, or when
			// isRepeatDue, called with 7, says the stored time is due.
			if((null == contact) || (null == contact.getFavoriteDisruptionAvailabilityTime()) || TransportTools.isRepeatDue(contact.getFavoriteDisruptionAvailabilityTime(), 7)) {
				requestFavoriteDisruptions();
			}
		}
	}

	void onError(String[] id, Exception error) {
		if(null != error) {
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", error);
		}
	}

	void handleResponse(String[] id, String response) {
		// A null response changes nothing, not even the stored refresh time.
		if(null == response) {
			return;
		}

		java.text.DateFormat format = new SimpleDateFormat(getString(StringRes.url_member_get_favorite_disruptions_date_format_response));
		JSONObject dataObject;

		boolean isNotificationEnabled = ItinerarySettings.isNotificationsEnabled(this);
		ItinerarySettings.isNotificationsSoundEnabled(this);

		boolean hasMatchingNewFeed = false;
		int notificationCount = 0;

		try {
			dataObject = new JSONObject(response);

			// A missing or JSON-null "Data" member returns at once, so neither the notification
			// nor the timestamp is written.
			if(dataObject.isNull("Data")) {
				return;
			}

			JSONArray array = dataObject.getJSONArray("Data");

			for(int i = 0, length = array.length(); i < length; i++) {
				// Every element must have all the members read below. A missing one throws
				// JSONException, which skips the remaining elements. Entries saved before that
				// point stay saved, and the notification and timestamp steps still run.
				JSONObject disruptionObject = array.getJSONObject(i);
				RouteOption disruptionModel;

				disruptionModel = new RouteOption();
				disruptionModel.setBeginValidityDate(disruptionObject.getString("BeginValidityDateString"));
				disruptionModel.setEndValidityDate(disruptionObject.getString("EndValidityDateString"));
				disruptionModel.setName(disruptionObject.getString("Name"));
				disruptionModel.setDescription(disruptionObject.getString("Description"));
				disruptionModel.setDisruptionRef(disruptionObject.getInt("Id"));
				disruptionModel.setCauseId(disruptionObject.getJSONObject("Cause").getInt("Id"));
				disruptionModel.setTypeId(disruptionObject.getJSONObject("DisruptionType").getInt("Id"));

				JSONArray disruptedLinesArray = disruptionObject.getJSONArray("DisruptedLines");
				int disruptedLinesCount = disruptedLinesArray.length();
				int[] lineIds = new int[disruptedLinesCount];

				for(int j = 0; j < disruptedLinesCount; j++) {
					lineIds[j] = disruptedLinesArray.getJSONObject(j).getInt("LineId");
				}

				JSONArray disruptedStopPointsArray = disruptionObject.getJSONArray("DisruptedStopPoints");
				int disruptedStopPointsCount = disruptedStopPointsArray.length();
				int[] stopIds = new int[disruptedStopPointsCount];

				for(int j = 0; j < disruptedStopPointsCount; j++) {
					stopIds[j] = disruptedStopPointsArray.getJSONObject(j).getInt("StopPointId");
				}

				// A disruption counts only when notifications are on and at least one of its line
				// or stop ids is a favourite; with notifications off, the loop records nothing.
				if(!(isNotificationEnabled && dataManager.hasFavorites(lineIds, stopIds))) {
					continue;
				}

				// Each disruption ref is recorded once; only refs recorded on this call add to the
				// count shown in the notification.
				if(!dataManager.hasDisruptionNotification(disruptionModel.getDisruptionRef())) {
					DatedEntity datedEntityModel = new DatedEntity();

					datedEntityModel.setDate(new Date());

					datedEntityModel.save();

					TimedEntity timedEntityModel = new TimedEntity();

					timedEntityModel.setDisruptionRef(disruptionModel);

					timedEntityModel.setNotificationHistoryId(datedEntityModel);

					timedEntityModel.save();

					hasMatchingNewFeed = true;
					++notificationCount;
				}
			}
		}
		catch(JSONException je) {
			LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "Error parsing JSON", je);
		}

		if(hasMatchingNewFeed) {
			NotificationHelper helper = new NotificationHelper(this);
			String title = getString(StringRes.disruptions_alerts_activity_title);
			// One summary notification covers all new disruptions; with three of them, "3" is
			// formatted into the disruptions_new_disruptions_title string.
			helper.showActivityNotification(new Intent(this, DisruptionActivity.class), 30, 20, DrawableResources.notification_icon, DrawableResources.ic_launcher,
					title, title, getString(StringRes.disruptions_new_disruptions_title, String.valueOf(notificationCount)), System.currentTimeMillis(), ItinerarySettings.isNotificationsSoundEnabled(this));
		}

		// This also runs after a JSON error, because the catch falls through, so a partial parse
		// still counts as a refresh.
		if((null != dataManager) && dataManager.databaseFileExists()) {
			ContactDetails contactDetails = dataManager.getRecordedTime();
			// True when no record exists yet, which picks insert over update below.
			boolean isNotification = (null == contactDetails);

			if(isNotification) {
				contactDetails = new ContactDetails();
			}

			Date now = new Date();
			// The stored text joins the date and time resource formats with " : " and uses the
			// default locale.
			java.text.DateFormat dateFormat = new SimpleDateFormat(context.getString(StringRes.date_format) + " : " + context.getString(StringRes.timeall_format));

			contactDetails.setFavoriteDisruptionAvailabilityTime(dateFormat.format(now));

			if(isNotification) {
				dataManager.insertRecordedTime(contactDetails);
			} else {
				dataManager.updateRecordedTime(contactDetails);
			}
		}
	}

	final void onRequestSuccess(String[] id, String response) {}

	final void onRequestFailure(String[] id, String response) {
		// A failed request stops the service, while a successful one leaves the handling to
		// handleResponse.
		stopSelf();
	}

    /**
     * Sends nothing unless a profile is current and its abn id is above 0.
     */
    public void requestFavoriteDisruptions() {
		HttpAsyncJson callback = new FavoriteDisruptionsCallback(this);
		JourneySection2 selectedJourneySection = AppRegistry.main.getCurrentJourney();

        if ((null != selectedJourneySection) && (selectedJourneySection.getAbnId() > 0)) {
            callback.request(UrlBuilder.favoriteDisruptionsUrl(), 13, selectedJourneySection);
        }
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		checkFavorites(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int id) {
		checkFavorites(intent);
		return START_NOT_STICKY;
	}
}
