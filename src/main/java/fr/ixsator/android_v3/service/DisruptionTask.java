/*
 * Downloads service disruptions in the background when the stored fetch stamp says a fetch is due,
 * and turns each JSON entry into one disruption record plus line and stop rows tied to it by a
 * local id. The rows are written in one transaction into a separate staging database. The main
 * database's disruption tables are then cleared and refilled from that staging database through
 * attach and detach, after the recorded-time row gets the new fetch stamp.
 * service.notifyNewDisruptions runs after every due fetch that gets past opening the staging
 * database, and onPostExecute stops the service.
 */
package fr.ixsator.android_v3.service;

import android.os.AsyncTask;
import android.util.SparseArray;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DisruptionDao;
import fr.ixsator.android_v3.json.HttpGetRequest;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.ContactDetails;
import fr.ixsator.android_v3.model.JourneyStep;
import fr.ixsator.android_v3.model.RouteOption;
import fr.ixsator.android_v3.model.TransportSegment;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Task class to fetch disruptions from the server
 * 
 */
class DisruptionTask extends AsyncTask<Void, Void, Void>
{
	final ServiceDisruption service;

	DisruptionTask(
			ServiceDisruption service)
	{
		this.service = service;
	}

	/**
	 * The disruption availability time of the recorded-time row holds the last fetch time. A
	 * fetch happens when that field is missing or has expired for isExpired with argument 5.
	 */
	@Override
	protected Void doInBackground(Void... params)
	{
		// Without a data manager or database file nothing is fetched, and onPostExecute still
		// stops the service.
		if (service.dataManager != null && service.dataManager.databaseFileExists())
		{           
			ContactDetails recData=null;
			try
           	{
				recData = service.dataManager.getRecordedTime();
           	}
           	catch(NullPointerException e)
           	{
           		// A null pointer while reading the recorded-time row ends the task without
           		// fetching or notifying.
           		return null;
           	}
         
       		//Checking the expiration of data       		
           	if(recData == null || recData.getDisruptionAvailabilityTime()== null || TransportTools.isRepeatDue(recData.getDisruptionAvailabilityTime(), 5))
           	{    	            	
				SparseArray<Object> sparseObj = HttpGetRequest.fetch(UrlBuilder.disruptionUrl());

				String disruptionString = (String)sparseObj.get(0);
				// Slot 2 is unboxed from Long, so it must hold a value even when the body in slot
				// 0 is null.
				long time = (Long)sparseObj.get(2);

				if (time > 0)
				{
					service.saveStatistic(time);
				}

				if (disruptionString != null) 
				{
					List<RouteOption> disruptions = new ArrayList<RouteOption>();
					List<JourneyStep> disruptionLines = new ArrayList<JourneyStep>();
					List<TransportSegment> disruptionStops = new ArrayList<TransportSegment>();

					// New local ids continue after the latest stored disruption. For example, a
					// getId() of 41 makes the first new id 42.
					int disruptionId=1;

					// Validity dates from the JSON are parsed and then re-formatted into the app's
					// own date-time pattern before storage.
					SimpleDateFormat sdf = new SimpleDateFormat(service.context.getString(StringRes.datetimeall_format));

					if (service.dataManager != null && service.dataManager.databaseFileExists())
					{
						RouteOption lastDisruption = service.dataManager.getLatestDisruption();
						if (lastDisruption != null ) 
						{
							disruptionId = 1 + lastDisruption.getId();
						}
					}

					// A JSONException stops the parse at the failing entry, but entries already
					// parsed stay in the lists and are still stored below.
					try {
						RouteOption nearby;

						JSONObject json = new JSONObject(disruptionString);

						JSONArray disruptionsJson = json.getJSONArray("Data");

						int disruptionCount = disruptionsJson.length();
						for (int i = 0; i < disruptionCount; i++)
						{
							JSONObject disruption = disruptionsJson.getJSONObject(i);

							nearby = new RouteOption();
							nearby.setId(disruptionId);

							// getString throws when the key is absent, which ends the whole parse.
							// A date that parseJsonDate cannot read leaves the field unset.
							String startDateStr = disruption.getString("BeginValidityDate");
							if (startDateStr != null && startDateStr.length() > 0) {
								Date temp = TransportTools.parseJsonDate(startDateStr);
								if (temp != null){
									nearby.setBeginValidityDate(sdf.format(temp));
								}
							}

							String endDateStr = disruption.getString("EndValidityDate");
							if (endDateStr != null && endDateStr.length() > 0) {
								Date temp2 = TransportTools.parseJsonDate(endDateStr);
								if (temp2 != null){
									nearby.setEndValidityDate(sdf.format(temp2));
								}
							}

							nearby.setName(disruption.getString("Name"));
							nearby.setDescription(disruption.getString("Description"));
							nearby.setDisruptionRef(disruption.optInt("Id"));
							if (!disruption.isNull("Cause")){
								JSONObject cause = disruption.getJSONObject("Cause");
								if (!cause.isNull("Id")){
									nearby.setCauseId(cause.getInt("Id"));
								}
							}
							if (!disruption.isNull("DisruptionType")){
								JSONObject type = disruption.getJSONObject("DisruptionType");
								if (!type.isNull("Id")){
									nearby.setTypeId(type.getInt("Id"));
								}
							}

							// Entries with the same positive Id are merged. The later entry's own
							// fields are dropped, and its lines and stops attach to the first
							// record's id. For example, Id 7 at positions 0 and 3 gives position 3
							// the id of position 0, and disruptionId does not advance. An Id of 0,
							// which optInt returns when it is missing, never matches, so such
							// entries are always added.
							boolean containDisruption = false;
							for (RouteOption nearbyInner : disruptions)
							{
								if (nearbyInner.getDisruptionRef() > 0 && nearby.getDisruptionRef() > 0 && nearbyInner.getDisruptionRef() == nearby.getDisruptionRef())
								{
									containDisruption = true;
									nearby = nearbyInner;
									break;
								}
							}
							if (!containDisruption){
								disruptions.add(nearby);
								disruptionId++;
							}			

							//Search all the disrupted transport mode
							JSONArray disruptedLines = disruption.optJSONArray("DisruptedLines");

							// A missing DisruptedLines array gives a zero-length array and no line
							// rows.
							int [] DisruptedLineId = new int[disruptedLines != null ? disruptedLines.length() : 0];
							for (int j = 0; disruptedLines != null && j < disruptedLines.length(); j++)
							{
								JSONObject disruptedLine = disruptedLines.getJSONObject(j);
								DisruptedLineId[j] = disruptedLine.optInt("LineId");

								//Add Disruption Lines in the database
								JourneyStep disruptionLine = new JourneyStep();
								// Lines and stops are tied to their disruption through
								// nearby.getId().
								disruptionLine.setRouteOptionId(nearby.getId());
								// The line id is carried in the duration-minutes field. The
								// service level id and name go in the walk-minutes and label
								// fields.
								disruptionLine.setDurationMinutes(DisruptedLineId[j]);

								//Service Level
								if (!disruptedLine.isNull("ServiceLevel")){
									JSONObject type = disruptedLine.optJSONObject("ServiceLevel");
									if (type!=null){
										disruptionLine.setWalkMinutes(type.optInt("Id"));
										disruptionLine.setLabel(type.optString("Name", ""));
									}
								}
								disruptionLines.add(disruptionLine);
							}

							//Search all the disruption stops
							JSONArray disruptedStops = disruption.optJSONArray("DisruptedStops");

							int [] DisruptedStopId = new int[disruptedStops != null ? disruptedStops.length() : 0];
							if( disruptedStops != null)
							{
								for (int j = 0; j < disruptedStops.length(); j++)
								{
									JSONObject disruptedStop = disruptedStops.getJSONObject(j);
									DisruptedStopId[j] = disruptedStop.optInt("StopId");

									//Add Disruption Stops in the database
									TransportSegment disruptionStop = new TransportSegment();
									disruptionStop.setId(nearby.getId());
									// The stop row's id is the disruption id, the start stop index
									// holds the stop id, and the end stop index holds the service
									// level id.
									disruptionStop.setStartStopIndex(DisruptedStopId[j]);

									//Service Level
									if (!disruptedStop.isNull("ServiceLevel")){
										JSONObject type = disruptedStop.optJSONObject("ServiceLevel");
										disruptionStop.setEndStopIndex(type.optInt("Id"));
										disruptionStop.setName(type.getString("Name"));
									}
									disruptionStops.add(disruptionStop);
								}
							}							
						} 
					} catch (JSONException e) {
						LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
					}

					// When no disruption was parsed, nothing is stored and the fetch stamp is left
					// as it is, so the next run fetches again. Notification still happens further
					// down.
					if (service.dataManager != null && service.dataManager.databaseFileExists() && disruptions.size() > 0)
					{
						long max = new Date().getTime();

						// Appending the current milliseconds gives each run its own staging
						// database name, which is also the attach alias.
						String idStorage = AppRegistry.main.getString(StringRes.db_disruption_name)+new Date().getTime();
						DisruptionDao dao = new DisruptionDao(AppRegistry.main.context, idStorage);
						dao.open();
						// If the staging database cannot be opened, the task ends here without
						// notifying.
						if (dao.getDatabase() == null)
							return null;
						dao.beginTransaction();
						boolean saved = false;
						try
						{
							for (RouteOption disruption : disruptions ) 
							{
								dao.insertDisruption(disruption);
							}

							for (JourneyStep disruptionLine : disruptionLines ) 
							{
								dao.insertDisruptionLine(disruptionLine);
							}
							
							for (TransportSegment disruptionStop : disruptionStops ) 
							{
								dao.insertDisruptionStop(disruptionStop);
							}
							dao.setTransactionSuccessful();
							saved = true;
						}
						catch (Exception e)
						{
							LoggerFactory.createNullLogger().error("ServiceDisruption", getClass().getSimpleName(), e);
						}
						finally
						{
							dao.endTransaction();
						}

						// A rolled-back batch leaves the stored disruptions and the fetch stamp as
						// they are, so the next run fetches again.
						if (!saved)
						{
							dao.close();
							service.notifyNewDisruptions();
							return null;
						}

						boolean isInsert = false;					

						String stringDate;
						ContactDetails recordedData = service.dataManager.getRecordedTime();
						if (recordedData == null)
						{
							recordedData = new ContactDetails();
							isInsert = true;
						}  
						Date currentDate = new Date();
						// The stamp is the date and time patterns joined by " : ". This is the
						// value isRepeatDue reads on the next run.
						SimpleDateFormat formater = new SimpleDateFormat(service.context.getString(StringRes.date_format) + " : " + service.context.getString(StringRes.timeall_format));
						stringDate = formater.format(currentDate);
						recordedData.setDisruptionAvailabilityTime(stringDate);

						if (isInsert)
						{
							service.dataManager.insertRecordedTime(recordedData);
						}
						else
						{
							service.dataManager.updateRecordedTime(recordedData);
						}	

						// All three main tables are emptied before the copy, so they end up
						// holding only this run's disruptions.
						service.dataManager.deleteDisruptions();
						service.dataManager.deleteDisruptionLines();
						service.dataManager.deleteDisruptionStops();
						service.dataManager.attachDatabase(dao.getDatabase().getPath(),idStorage);
						service.dataManager.insertDisruptionsFromDbAll(idStorage);
						service.dataManager.detachDatabase(idStorage);
						// Only the staging rows are removed here; the staging database itself is
						// closed, not deleted.
						dao.deleteDisruptions();
						dao.deleteDisruptionLines();
						dao.deleteDisruptionStops();
						dao.close();						

						// The measured delay covers staging, stamping and copying, from the time
						// taken just before opening the staging database.
						long delta = new Date().getTime() - max;
						LoggerFactory.createNullLogger().debug("DataBaseTimer", "Disruption : " + delta + "ms");
					}
				}

				// This is reached on every due fetch, including one with a null body or no parsed
				// disruptions.
				service.notifyNewDisruptions();
           	}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{	
		service.stopSelf();
	}
}
