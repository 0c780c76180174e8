package fr.ixsator.android_v3.service;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.SparseArray;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.parkingstation.bike.BikeAroundActivity;
import fr.ixsator.android_v3.database.BikeStationAvailabilityDao;
import fr.ixsator.android_v3.json.HttpGetRequest;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.ContactDetails;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.Tariff;
import fr.ixsator.android_v3.tool.NotificationHelper;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tracking.TrackingHelper;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Task that downloads and stores the availability of bike stations.
 * After storing, it notifies the user about the stations of the tracked journey and refreshes the bike around screen.
 */
class BikeStationAvailabilityTask extends AsyncTask<Void, Void, Void>
{
    
    final ServiceBikeStationAvailibility service;
    BikeStationAvailabilityTask(
            ServiceBikeStationAvailibility service)
    {
        this.service = service;
    }

	/**
	 * Runs on the background thread through doInBackground. The bike-station availability
	 * time of the recorded-time row holds the last fetch time. A fetch happens only when that
	 * field is missing or has expired for isExpired with argument 4.
	 */
	protected Void loadBikeStations(Void... params)
	{
		if (service.dataManager != null && service.dataManager.databaseFileExists())
		{ 
			ContactDetails recData=null;
			try
           	{
				recData = service.dataManager.getRecordedTime();
           	}
           	catch(NullPointerException e)
           	{
           		// A NullPointerException while reading the row ends the task without fetching.
           		return null;
           	}
         
       		//Checking the expiration of data       		
           	if(recData == null || recData.getBikeStationAvailabilityTime()== null || TransportTools.isRepeatDue(recData.getBikeStationAvailabilityTime(), 4))
           	{    	            	
	            //Fetch the bike station availability
				SparseArray<Object> sparseObj = HttpGetRequest.fetch(UrlBuilder.bikestationAvailabilityUrl()); 
				
				// Index 0 holds the body, or null when there is none. Index 2 holds the time
				// spent, which is saved only when positive.
				String responseString = (String)sparseObj.get(0);
				long time = (Long)sparseObj.get(2);	
				
				if (time > 0)
				{
					service.saveStatistic(time);
				}
				
				if (responseString != null) 
				{
					List<Tariff> bikeStations = new ArrayList<Tariff>();

					try {
						JSONObject json = new JSONObject(responseString);

						JSONArray companies = json.getJSONArray("Data");

						int companyCount = companies.length();
						for (int i = 0; i < companyCount; i++)
						{
							JSONObject company = companies.getJSONObject(i);
							Tariff bikeStation = new Tariff();

							bikeStation.setCode(company.optInt("Id"));

							//The BikeStationRef field is used t identify the bike station.
							bikeStation.setLabel(company.getString("BikeStationRef"));

							//Bike station status
							if (company.has("BikeStationStatus") && ! company.getString("BikeStationStatus").contains("null") )
								bikeStation.setShortLabel(company.getString("BikeStationStatus"));

							//Number of bikes currently at the bike station.
							if (company.has("FreeBikes") && ! company.getString("FreeBikes").contains("null") )
								bikeStation.setMinValue(company.optInt("FreeBikes"));

							//Number of Free Places currently at the bike station.
							if (company.has("FreePlaces") && ! company.getString("FreePlaces").contains("null") )
								bikeStation.setMaxValue(company.optInt("FreePlaces"));

							//Last update of information in date/time format
							bikeStation.setUnit(company.getString("RecordedAtTimeString"));

							// Duplicates are dropped according to Tariff.equals.
							if (!bikeStations.contains(bikeStation))
								bikeStations.add(bikeStation);
						}
					} catch (JSONException e) {
						// A parse error keeps the stations read before it, and those are still
						// stored.
						LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", e);
					}
										
					// With no stations parsed, the stored data and the fetch stamp stay unchanged,
					// so the next run fetches again.
					if (service.dataManager != null && service.dataManager.databaseFileExists() && bikeStations.size() > 0)
					{
						long min;
						long max = new Date().getTime();
						
						//store the BikeStations in the parralel database
						min = max;
						final String idStorage = AppRegistry.main.getString(StringRes.db_bikestation_availability_name);
						BikeStationAvailabilityDao dao = new BikeStationAvailabilityDao(AppRegistry.main.context, idStorage);
						dao.open();
						if (dao.getDatabase() == null)
							return null;
						// Inserts go into a separate database in one transaction. If
						// setTransactionSuccessful is not reached, endTransaction rolls them back.
						dao.beginTransaction();
						boolean saved = false;
						try
						{							
							for (Tariff ba : bikeStations) 
							{
								dao.insertBikeStationAvailability(ba);							
							}							
							dao.setTransactionSuccessful();
							saved = true;
						}
						catch (Exception e)
						{
						}
						finally
						{
							dao.endTransaction();
						}

						// A rolled-back batch leaves the stored availability and the fetch stamp as
						// they are, so the next run fetches again.
						if (!saved)
						{
							dao.close();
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
                        SimpleDateFormat sdf = new SimpleDateFormat(service.context.getString(StringRes.date_format) + " : " + service.context.getString(StringRes.timeall_format));
                        stringDate = sdf.format(currentDate);
                        recordedData.setBikeStationAvailabilityTime(stringDate);

                        if (isInsert)
                        {
                        	service.dataManager.insertRecordedTime(recordedData);
                        }
                        else
                        {
                        	service.dataManager.updateRecordedTime(recordedData);
                        }	
						
						// Order matters: clear the main table, attach the separate database, copy
						// its rows, then detach. Emptying the separate table afterwards keeps rows
						// from piling up under this fixed name on the next run.
						service.dataManager.deleteBikeStationAvailability();
						service.dataManager.attachDatabase(dao.getDatabase().getPath(),idStorage);						
						service.dataManager.insertStopsVirtualFromDb(idStorage);
						service.dataManager.detachDatabase(idStorage);
						// The preloaded stations hold the previous availability: the screens read the new one.
						AppRegistry.setLines(null);
						dao.deleteBikeStationAvailabilities();
						dao.close();
						long delta = new Date().getTime() - min;
						LoggerFactory.createNullLogger().debug("DataBaseTimer", "Bikestation " + delta + "ms");

						//Alerting user of the number of available bikes and the stations becoming full if he uses one of the network's station						 
						Journey2 journey = TrackingHelper.getCurrentJourney();					 
						if (journey != null)	
						{        	
							Offer offer = journey.getTrackingJourney();
							if( offer != null)
							{
								int sortOrder = offer.getId(); 
								Cursor journeyDetailedCursor = service.dataManager.getJourneyDetailedSectionsCursorByJourney(sortOrder);
								if(journeyDetailedCursor != null && journeyDetailedCursor.getCount()>0 && journeyDetailedCursor.moveToFirst())
								{
									do
									{ 
										JourneyLeg step = service.dataManager.readTrackingNotification(journeyDetailedCursor);
										int toType = step.getEndType();
										int fromType = step.getStartType();;
										int fromId = step.getStartId();
										int toId = step.getEndId();
										String transMode = step.getTransportMode();
	
										// A non-bicycle leg that ends at a bike station: bikes are
										// checked at that station. A threshold of -1
										// turns the alert off; otherwise the alert fires when the
										// count is at or below the threshold.
										if (toType == 2 && service.dataManager.getBikeStation(toId) != null && ! transMode.equals( "BICYCLE" ))
										{
											//Get the station where we will take a bike
											BikeStation bikeStation = service.dataManager.getBikeStation(toId);
											if (bikeStation != null )
											{
												double nbMinBikesSetting = bikeStation.getTakenLotsThreshold(service.context);
												double nbBikes = bikeStation.getTakenLots();
	
												if (nbMinBikesSetting != -1) 
												{
													if (nbBikes <= nbMinBikesSetting )
													{
														//Notifying the user that the station lacks bikes
														NotificationHelper notificationHelperStation = new NotificationHelper(service.context);
														// 	Send bike notification	
														notificationHelperStation.notifyBikeStationAlert(step, bikeStation, sortOrder, true);
													}
												}
											}
										} 
	
										// A bicycle leg between two stations: free places are
										// checked at the drop-off station against the same
										// threshold.
										if (toType == 2 && service.dataManager.getBikeStation(toId) != null && fromType == 2 && service.dataManager.getBikeStation(fromId) != null && transMode.equals( "BICYCLE" ))
										{
											//Get the station where we will drop the bike
											BikeStation bikeStation = service.dataManager.getBikeStation(toId);
											if (bikeStation != null) 
											{
												double nbMinBikesSetting = bikeStation.getTakenLotsThreshold(service.context);
												double nbBikes = bikeStation.getFreeLots();
	
												if (nbMinBikesSetting != -1) 
												{
													if (nbBikes <= nbMinBikesSetting )
													{
														//Notifying the user that the station lacks free places
														NotificationHelper notificationHelperStation = new NotificationHelper(service.context);
														// 	Send bike notification	
														notificationHelperStation.notifyBikeStationAlert(step, bikeStation, sortOrder, false);
													}
												}
											}
										}
									}
									while(journeyDetailedCursor.moveToNext());
								}
								if (journeyDetailedCursor != null)
									journeyDetailedCursor.close();
							}
						}
						
						//Refresh the around list
						BikeAroundActivity baa = (BikeAroundActivity) AppRegistry.getCached(BikeAroundActivity.class.getName());            		
						if (baa != null && AppRegistry.main.isForeground)
						{	
							// The activity is touched from this background thread only through
							// runOnUiThread.
							baa.runOnUiThread(new BikeRefreshRunnable(this,baa));   
						}					
					}
				}      
           	}
		}
		return null;
	}
	
	/**
	 * Called on the UI thread after the run; stops the service like the sibling tasks.
	 */
	protected void onResult(Void result) {
		service.stopSelf();
	}

    @Override
    protected Void doInBackground(Void... params)
    {
        return this.loadBikeStations(params);
    }

    @Override
     protected void onPostExecute(Void result)
     {
         this.onResult(result);
     }	
 }
