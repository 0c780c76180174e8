/*
 * Runs the periodic check of the tracked journey. When the tracking stamp in the recorded-time row
 * shows a check is due, it starts a worker to refresh the journey times and, if the project
 * enables it, a road-events check. It then stamps both check times and plans the next run. The
 * static checking flag is shared between the service and its workers and stops checks from
 * overlapping. It is set before TrackingStartTask starts and cleared by onTrackingUpdated or
 * stopChecking. onTrackingUpdated then notifies the user and refreshes cached journey screens.
 */
package fr.ixsator.android_v3.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journey.JourneyDetailedV2Activity;
import fr.ixsator.android_v3.journey.JourneyMapActivity;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.ContactDetails;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.tool.TextLogger;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tracking.TrackingHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ServiceTracking extends ServiceBase
{    
	/**
	 * This is static and read or written only through the synchronized static accessors, so every
	 * instance and worker thread sees one value.
	 */
	private static boolean checking;
    /**
     * Only read here, through isComputing.
     */
    private static boolean computing;
    /**
     * Reassigned on each refresh from the app registry.
     */
    private DatabaseManager dataStore;	

	@Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
	public void onDestroy() 
	{	    	
		super.onDestroy();
	}
    
    @Override
    public void onStart(Intent intent, int startId) 
    {
    	// onStart and onStartCommand both lead to the same refresh.
    	refreshTracking(intent);
    }
    
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{    	
		refreshTracking(intent);
		// Requests the service is not restarted if it is destroyed
		return START_NOT_STICKY;
	}
	
	/**
	 * In the recorded-time row, the tracking availability time holds the last tracking check and
	 * the country field the last road events check.
	 */
	private void refreshTracking(Intent intent)
	{
		dataStore = AppRegistry.main.getDatabase();       
 		LoggerFactory.createNullLogger().debug("TimerTracking","ServiceTracking 1");
			
        if (dataStore != null && dataStore.databaseFileExists())
        {          	            
        	ContactDetails recData=null;
        	try
            {
        		recData = dataStore.getRecordedTime();
            }
            catch(NullPointerException e)
            {
        		LoggerFactory.createNullLogger().debug("TimerTracking","Problem 1");				
				return;            	
            }
        	
    		// If the check is not yet due, the next run is planned and nothing else happens. A
    		// missing row or stamp counts as due.
    		if(recData != null && recData.getTrackingAvailabilityTime() != null && !TransportTools.isRepeatDue(recData.getTrackingAvailabilityTime(), 8))
    		{    	            	
			    //Planning next check of data
			    ServiceMain.scheduleTracking();
				LoggerFactory.createNullLogger().debug("TimerTracking","Problem 2 : "+recData.getTrackingAvailabilityTime());
    			return;            	
    		}	    	        	

            // With no country stamp, the empty string goes to isRoadDetailsDue.
            String timeSvcRoadEvent = "";
            if (recData != null && recData.getCountry()!=null)
            	timeSvcRoadEvent = recData.getCountry();
   								    	                        
	        TextLogger.logWithTimestamp("tracking","isChecking() :" + isChecking());
	        TextLogger.logWithTimestamp("tracking","isComputing() :" + isComputing());	        
	        
	        Journey2 journey = TrackingHelper.getCurrentJourney();
	        
	        if (journey != null)	
	        {	        	
	        	if (journey.getTrackingJourney() != null) 
		        {
	          		LoggerFactory.createNullLogger().debug("TimerTracking","ServiceTracking 2");

	        	    // Times are refreshed by the TrackingStartTask worker below, off the main thread.
		        }				        	
		    }	
	        
            // Tracking               
            if (!isChecking() && !isComputing() && journey != null) 
            { 
            	setChecking(true);
            	
				new TrackingStartTask(this,journey).startWorker();				
		
				LoggerFactory.createNullLogger().debug("RoadEvents", "ROAD lastTimeSvcRoadEvent " + timeSvcRoadEvent);
 
				// Road events are checked only when the project enables them and a check is due
				if(AppRegistry.main.context.getResources().getBoolean(
						BoolIds.specific_project_roads_events)
						&& TransportTools.isRoadDetailsDue(timeSvcRoadEvent))
				{
					LoggerFactory.createNullLogger().debug("RoadEvents", "ROAD checkRoad");
					
					// The road check is started before its stamp is written.
					new TrackingCheckTask(this, journey).start();					

					boolean isInsertRoad = false;
					ContactDetails recData2 = dataStore.getRecordedTime();
					if (recData2 == null) {
						recData2 = new ContactDetails();
						isInsertRoad = true;
					}

					// Storing road events check time
					Date currentDate = new Date();
					SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.date_format)
							+ " : "
							+ AppRegistry.main.context.getString(StringRes.timeall_format),
							Locale.getDefault());
					// The country field holds the road-events check time.
					recData2.setCountry(sdf.format(currentDate));
					if (isInsertRoad)
						dataStore.insertRecordedTime(recData2);
					else
						dataStore.updateRecordedTime(recData2);
				}
				
				boolean isInsertTracking = false;
				// The row is read again so the country stamp written just above is kept when the
				// tracking stamp is updated.
				ContactDetails recData3 = dataStore.getRecordedTime();
				if (recData3 == null) {
					recData3 = new ContactDetails();
					isInsertTracking = true;
				}

				// Storing tracking check time
				Date currentDate = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.date_format)
						+ " : "
						+ AppRegistry.main.context.getString(StringRes.timeall_format),
						Locale.getDefault());
				recData3.setTrackingAvailabilityTime(sdf.format(currentDate));
				if (isInsertTracking)
					dataStore.insertRecordedTime(recData3);
				else
					dataStore.updateRecordedTime(recData3);
				
				if (journey != null)
				{
				    //Planning next check of data
				    ServiceMain.scheduleTracking();
				}				
			}
		} 
		else 
		{
			// Without a database nothing is scheduled, so no further run is planned from here.
			LoggerFactory.createNullLogger().debug("TimerTracking","Problem 3");
		}
    }	
	
	protected void onTrackingStopped()
	{		
	}		

	protected void onTrackingComputed(Journey2 journey)
	{
	}
	
	/*UI*/
	public void onTrackingUpdated(Journey2 journey, boolean result)
	{
		if(result == true && journey != null)
		{
			Context context = AppRegistry.main.context;
			 
			journey.clearTrackingJourney();
			TrackingHelper.notifyTracking(context, journey.getTrackingJourney(), context.getString(StringRes.tracking_hours_updated), false, false);

			/* UI */
			JourneyDetailedV2Activity jda = (JourneyDetailedV2Activity) AppRegistry.getCached(JourneyDetailedV2Activity.class.getName());
			// Screens are refreshed only when they are cached and the app is in the foreground.
			if (jda != null && AppRegistry.main.isForeground)
				jda.prepareAllPages();

			JourneyMapActivity jmap = (JourneyMapActivity) AppRegistry.getCached(JourneyMapActivity.class.getName());
			if (jmap != null && AppRegistry.main.isForeground)
				jmap.refreshPages();
		}

		// The flag is cleared on every outcome, including a failed update or a null journey, so
		// the next refresh can start a new check.
		setChecking(false);
	}
	
	public void stopChecking()
	{
		setChecking(false);
	}	
	    
    /**
     * Being synchronized and static, the accessors lock on the class, keeping writes from workers
     * and reads in refreshTracking consistent.
     */
    public synchronized static void setChecking(boolean checking) 
    {
        ServiceTracking.checking = checking;
    }
    
    public synchronized static boolean isChecking()
    {
        return checking;
    }	
    
    public synchronized static boolean isComputing()
    {
        return computing;
    }

}
