/*
 * Refreshes stored car-park availability in the background, then stops the owning service.
 * doInBackground downloads a JSON feed and turns each "Data" entry into a CarParkCounters. It
 * writes them in one transaction to a separate staging database, then replaces the main database's
 * availability by attaching, importing and detaching that file. It records the refresh time that
 * throttles later runs, warns about low parkings at the ends of the tracked journey's legs, and
 * asks a visible CarAroundActivity to refresh. onPostExecute stops the service once doInBackground
 * returns.
 */
package fr.ixsator.android_v3.service;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.SparseArray;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.parkingstation.car.CarAroundActivity;
import fr.ixsator.android_v3.database.ParkingAvailabilityDb;
import fr.ixsator.android_v3.json.HttpGetRequest;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.CarParkCounters;
import fr.ixsator.android_v3.model.ContactDetails;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.Parking;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.tool.NotificationHelper;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tracking.TrackingHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class ParkingAvailabilityTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Supplies the database, context and helpers; a null database skips the throttle, the
	 * statistic and all storage.
	 */
	final ServiceParkingAvailibility service;

	ParkingAvailabilityTask(ServiceParkingAvailibility paramServiceParkingAvailibility) {
		service = paramServiceParkingAvailibility;
	}

	/**
	 * Always returns null; each early return just ends the update, and onPostExecute still stops
	 * the service.
	 */
	protected Void fetchParkingAvailability(Void[] paramArrayOfVoid)
	{
		// A refresh time is kept in the recorded-time row's parking availability time. If that row
		// has one and TransportTools.isRepeatDue with argument 3 says no refresh is due, the task
		// returns before any request is made.
		if((service.database != null) && (service.database.databaseFileExists()))
		{
			ContactDetails contactDetails;
			try
			{
				contactDetails = service.database.getRecordedTime();
			}
			catch(NullPointerException npe)
			{
				// A NullPointerException while reading the record ends the task before any request
				// is made.
				return null;
			}

			if((contactDetails != null) && (contactDetails.getParkingAvailabilityTime() != null) && (!TransportTools.isRepeatDue(contactDetails.getParkingAvailabilityTime(), 3)))
			{
				return null;
			}
		}

		// Holds the request delay from the fetch result, then is reused at the storage step as a
		// start timestamp.
		long startRequest = 0L;

		// Key 0 holds the response body and key 2 holds the request delay as a Long. Key 2 is
		// unboxed without a null check.
		SparseArray requestValues = HttpGetRequest.fetch(UrlBuilder.parkingAvailabilityUrl());
		String response = (String)requestValues.get(0);
		startRequest = ((Long)requestValues.get(2)).longValue();

		// A statistic is saved only for a positive start time, and only with a database.
		if ((startRequest > 0L) && (service.database != null))
			service.saveStatistic(startRequest);

		// With no body nothing is parsed, but the statistic above is already saved.
		if (response == null)
			return null;

		List<CarParkCounters> availabilityData = new ArrayList<>();

		List<CarParkCounters> parkings= new ArrayList<>();

		// This is read before the import below replaces the stored rows, so it holds the previous
		// availability that matchesParking later compares against.
		if (service.database != null)
			parkings = service.database.getParkingAvailabilities();

		try {
			JSONObject jsonRootObject = new JSONObject(response);

			// A missing "Data" array throws at once, so the list stays empty and storage is
			// skipped.
			JSONArray jsonArray = jsonRootObject.getJSONArray("Data");
			jsonArray.length();

			for(int i=0; i < jsonArray.length(); i++){

				JSONObject jsonInnerObject = jsonArray.getJSONObject(i);
				CarParkCounters carParkCounters = new CarParkCounters();

				// Optional keys are skipped when absent or when their text contains "null", since
				// a JSON null reads back as the string "null".
				if (jsonInnerObject.has("BikeCapacity") && !jsonInnerObject.getString("BikeCapacity").contains("null")){
					Integer BikeCapacity =  jsonInnerObject.getInt("BikeCapacity");
					carParkCounters.setBikeCapacity(BikeCapacity);
				}

				if (jsonInnerObject.has("CarCapacity") && !jsonInnerObject.getString("CarCapacity").contains("null")){
					Integer CarCapacity =  jsonInnerObject.getInt("CarCapacity");
					carParkCounters.setCarCapacity(CarCapacity);
				}

				// Unlike the other counters, free places is always set: it is -1 when the key is
				// missing or null.
				Integer FreePlaces = -1;
				if (jsonInnerObject.has("FreePlaces") && !jsonInnerObject.getString("FreePlaces").contains("null")){
					FreePlaces =  jsonInnerObject.getInt("FreePlaces");
				}
				carParkCounters.setFreePlaces(FreePlaces);

				if (jsonInnerObject.has("MotorbikeCapacity") && !jsonInnerObject.getString("MotorbikeCapacity").contains("null")){
					Integer MotorbikeCapacity =  jsonInnerObject.getInt("MotorbikeCapacity");
					carParkCounters.setMotorbikeCapacity(MotorbikeCapacity);
				}

				// These four keys are required. A missing one throws JSONException, which skips
				// the rest of the array but keeps the entries already parsed.
				Integer Id = jsonInnerObject.getInt("Id");
				carParkCounters.setId(Id);
				Integer ParkingRef = jsonInnerObject.getInt("ParkingRef");
				carParkCounters.setReference(ParkingRef);
				String ParkingStatus = jsonInnerObject.getString("ParkingStatus");
				carParkCounters.setStatus(ParkingStatus);
				String RecordedAtTimeString = jsonInnerObject.getString("RecordedAtTimeString");
				carParkCounters.setTime(RecordedAtTimeString);

				// Entries that are equal by CarParkCounters.equals are kept once.
				if (!availabilityData.contains(carParkCounters))
					availabilityData.add(carParkCounters);
			}
		}
		catch (JSONException e)
		{
			LoggerFactory.createNullLogger().log(this.getClass().getSimpleName(), "An error occurs", e);
		}

		// Storage needs an existing database file and at least one parsed entry; otherwise the
		// stored availability and the refresh time stay as they were.
		if((service.database != null) && (service.database.databaseFileExists()) && (availabilityData.size() > 0))
		{
			startRequest = new Date().getTime();
			String databaseName = AppRegistry.main.getString(StringRes.db_parking_availability_name);

			// New rows go to a separate database first, and the main one is changed only after
			// they are all committed there.
			ParkingAvailabilityDb parkingAvailabilityDb = new ParkingAvailabilityDb(AppRegistry.main.context, databaseName);
			parkingAvailabilityDb.openDatabase();
			if (parkingAvailabilityDb.getDatabase() == null)
				return null;
			// All inserts share one transaction, so the staging table gets every entry or none.
			parkingAvailabilityDb.beginTransaction();
			boolean inserted = false;
			try
			{
				for (CarParkCounters carParkCounters : availabilityData) {
					parkingAvailabilityDb.insertParkingAvailability(carParkCounters);
				}

				parkingAvailabilityDb.markTransactionSuccessful();
				inserted = true;
			}
			catch(Exception e)
			{
				// the transaction is ended below without being marked successful
				LoggerFactory.createNullLogger().log(this.getClass().getSimpleName(), "An error occurs", e);
			}
			finally
			{
				parkingAvailabilityDb.endTransaction();
			}

			// On a failed insert the refresh time is not updated, so the next run is not held back
			// by the throttle.
			if (!inserted)
			{
				parkingAvailabilityDb.close();
				return null;
			}

			// The current time goes into the parking availability time, which is the value the check
			// at the start reads back. The record is created if it does not exist yet.
			ContactDetails contactDetails = service.database.getRecordedTime();

			boolean create = false;
			if (contactDetails == null) {
				contactDetails = new ContactDetails();

				create = true;
			}

			Date now = new Date();
			// The stored time text is the date format and the time format resources joined by " :
			// ".
			String format = service.context.getString(StringRes.date_format) + " : " + service.context.getString(StringRes.timeall_format);
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			contactDetails.setParkingAvailabilityTime(sdf.format(now));

			if (create)
				service.database.insertRecordedTime(contactDetails);
			else {
				service.database.updateRecordedTime(contactDetails);
			}
			// Old rows are deleted before the import so the table holds only this run's entries;
			// the staging file is attached under databaseName, imported from, then detached.
			service.database.deleteParkingAvailability();

			service.database.attachDatabase(parkingAvailabilityDb.getDatabase().getPath(), databaseName);
			service.database.importParkingAvailabilities(databaseName);
			service.database.detachDatabase(databaseName);
			// The preloaded car parks hold the previous availability: the screens read the new one.
			AppRegistry.setAlerts(null);

			// Staging rows are removed after the import so the next run starts from an empty
			// staging table.
			parkingAvailabilityDb.deleteAllParkingAvailability();
			parkingAvailabilityDb.close();

			long nowt = new Date().getTime();
			long delay = nowt - startRequest;

			Journey2 currentJourney = TrackingHelper.getCurrentJourney();
			if (currentJourney != null)
			{
				Offer journey = currentJourney.getTrackingJourney();
				if (journey != null)
				{
					int ref = journey.getId();

					// For each detailed section of the tracked journey, a leg whose end type is 2
					// and whose end id names a parking triggers a notification when that parking
					// lacks enough free lots and matchesParking accepts it against the previous
					// availability.
					Cursor cursor = this.service.database.getJourneyDetailedSectionsCursorByJourney(ref);
					if((cursor != null) && (cursor.getCount() > 0))
					{
						if(cursor.moveToFirst())
						{
							do
							{
								JourneyLeg leg = service.database.readTrackingNotification(cursor);
								int type = leg.getEndType();
								int id = leg.getEndId();

								Parking parking = service.database.getParking(id);
								if ((type == 2) && (parking != null) && (!parking.hasEnoughFreeLots(service.context)) && (service.matchesParking(parkings, parking)))
								{
									NotificationHelper notificationHelper = new NotificationHelper(service.context);
									notificationHelper.notifyParkingAvailability(leg, parking, ref);
								}
							} while(cursor.moveToNext());
						}
					}
					// The cursor is closed whenever it was obtained, including when it is empty.
					if (cursor != null)
						cursor.close();
				}
			}

			// The car-park screen is refreshed only if it is cached and the app is in the
			// foreground; the refresh is posted to its UI thread because this code runs in the
			// background.
			CarAroundActivity activity = (CarAroundActivity)AppRegistry.getCached(CarAroundActivity.class.getName());
			if ((activity != null) && (AppRegistry.main.isForeground))
				activity.runOnUiThread(new RefreshCarAroundRunnable(this, activity));
		}
		return null;
	}

	/**
	 * Runs from onPostExecute on the main thread, so the service stops after every run that
	 * returns, whether it stored data, was throttled or returned early.
	 */
	protected void stopServiceAfterUpdate(Void paramVoid)
	{
		service.stopSelf();
	}
	@Override
	protected Void doInBackground(Void... paramArrayOfVoid)
	{
		return fetchParkingAvailability(paramArrayOfVoid);
	}
	@Override
	protected void onPostExecute(Void paramObject)
	{
		stopServiceAfterUpdate(paramObject);
	}
}
