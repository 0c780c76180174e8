/*
 * Location callbacks for ServiceGpsLogger. Each fix is stamped with the service's timestamp
 * format, dropped if it comes too soon after the last stored position, and otherwise saved to a
 * position table kept near 100 rows by deleting the oldest. Carpooling listeners and journey
 * proximity tracking are then refreshed. Provider enable and disable events write 1 or 0 into the
 * gps or network field of the shared state record. Status changes are logged when the code differs
 * from the previous one, and toasts and text logs appear only while ServiceGpsLogger.isLogging is
 * set.
 */
package fr.ixsator.android_v3.service;

import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.widget.Toast;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.callback.event.StateListener;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.MapArea;
import fr.ixsator.android_v3.model.Statistics;
import fr.ixsator.android_v3.tool.TextLogger;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tracking.TrackingHelper;
import fr.ixsator.android_v3.tracking.gps.GpsStatus2;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;

public class GpsLocationListener implements LocationListener
{
    final ServiceGpsLogger service;
    
    public GpsLocationListener(ServiceGpsLogger service)
    {
        this.service = service;
    }
    
    @Override
    public void onLocationChanged(Location location)
    {
   		// Updates go on only while a journey is tracked with the app in the foreground, or while
   		// carpooling is pending; otherwise they are stopped, yet this fix is still processed
   		// below.
   		if ( 
   				( (AppRegistry.main.getTrackedJourney() != null) && (AppRegistry.main.isForeground) ) ||
   				(service.hasPendingCarpooling()) )
   		{
   			// Continue location.
   		}
        else
        {
        	service.stopLocationUpdates();
        }
    	


    	if (location != null)
        {
    		GregorianCalendar calendar = new GregorianCalendar();
    		calendar.getTimeZone();
    		
    		// satelliteCount goes up for each non-null fix, and the logging block at the end fires
    		// when it equals 5, then resets it to 0.
    		this.service.satelliteCount++;
    		
    		MapArea pointToSave = new MapArea();
    		
    		// The GMT timestamp is parsed back as the last fix time and used as the key for
    		// deletion.
    		pointToSave.setGmtTimestamp(this.service.timestampFormat.format(calendar.getTime()));
    		pointToSave.setLatitude(location.getLatitude());
    		pointToSave.setLongitude(location.getLongitude());
    		// Altitude, accuracy, speed and bearing are each -1 when the fix lacks that value.
    		pointToSave.setAltitude(location.hasAltitude() ? location.getAltitude() : -1);
    		pointToSave.setAccuracy(location.hasAccuracy() ? location.getAccuracy() : -1);
    		pointToSave.setSpeed(location.hasSpeed() ? location.getSpeed() : -1);
    		pointToSave.setBearing(location.hasBearing() ? location.getBearing() : -1);
    		
    		// Without the database file, nothing is counted, dropped, saved or notified; only the
    		// debug logging below can still run.
    		if ( (this.service.dataManager != null) && (this.service.dataManager.databaseFileExists()) )
	    	{
    			// 1 - Count database rows
	    		
    			int rowsCount = 0;
    			
    			// Only the row count is needed, so the cursor is closed straight after getCount.
    			Cursor cursor = this.service.dataManager.getPositionsCursor("ASC");
    			
    			if (cursor != null)
    			{
    				rowsCount = cursor.getCount();
    				
    				cursor.close();
    			}
    			
    		    // 2 - Skip locations received sooner than the minimum time

    			if (rowsCount > 0)
    			{
    				MapArea areaStored = null;
    				Date lastDatetimeLocation = null;
    				
    				// The time check runs only when rows exist, so the first position is always
    				// saved; a failure to parse the last stored timestamp is logged, and the fix
    				// is then saved without the check.
    				areaStored = AppRegistry.main.getLastKnownPosition();
    				
    				try
    				{
    					lastDatetimeLocation = this.service.timestampFormat.parse(areaStored.getGmtTimestamp());
    				}
    				catch (ParseException pex)
    				{
    					LoggerFactory.createNullLogger().error(getClass().getSimpleName(), "An error occurs", pex);
    				}
    				
    				if (lastDatetimeLocation != null)
    				{
    					// Difference between stored
    					// and now, with a margin
    					// of 10% added.
    					Date now = new Date();
    					long differenceMillis = (now.getTime() - lastDatetimeLocation.getTime());
    					
    					// Required milliseconds for
    					// location.
    					long requiredMillis = ServiceGpsLogger.minTime;
    					
    					// For example, with a required 10000 ms, a gap of 9000 ms becomes 9900 and
    					// the fix is dropped, while 9200 ms becomes 10120 and the fix is saved.
    					if ((long) (differenceMillis * 0.1 + differenceMillis) < requiredMillis)
    					{
    						return;
    					}
    				}
    			}

    			// 3 - Save position
    			
    			if (rowsCount == 0)
    			{
    				this.service.dataManager.insertPosition(pointToSave);
    			}
    			else if (rowsCount >= 100)
    			{
    				// case max rows exceeded
    				MapArea oldestMapArea = AppRegistry.main.getOldestMapArea();
    				MapArea newestMapArea = AppRegistry.main.getLastKnownPosition();
    				Location oldestLocation = new Location(""); 
    				
    				oldestLocation.setLatitude(newestMapArea.getLatitude());
    				oldestLocation.setLongitude(newestMapArea.getLongitude());
    				oldestLocation.setAltitude(newestMapArea.getAltitude());
    				oldestLocation.setAccuracy((float) newestMapArea.getAccuracy());
    				oldestLocation.setSpeed((float) newestMapArea.getSpeed());
    				oldestLocation.setBearing((float) newestMapArea.getBearing());
    				
    				// At 100 or more rows, the oldest row is deleted by its timestamp before
    				// inserting, so a table of 100 stays at 100; if no oldest area is found, the
    				// insert still happens.
    				if (oldestMapArea != null)
    				{
    					this.service.dataManager.deletePositionByTimestamp(oldestMapArea.getGmtTimestamp());
    				}
    				
    				this.service.dataManager.insertPosition(pointToSave);
    			}
    			else
    			{
    				this.service.dataManager.insertPosition(pointToSave);
    			}
    			
    			// 4 - Notify to listeners
    			
    			if (AppRegistry.main.isForeground)
    			{
    				// Listeners are told only about a saved fix, and only while the app is in the
    				// foreground.
    				for (StateListener stateListener : this.service.getCarpoolingLoggers())
    				{
    					stateListener.onRefresh();
    				}
    			}

    			// 5 - Refresh times
    			
    			Journey2 currentJourney = TrackingHelper.getCurrentJourney();
    			
    			// Proximity is tracked only when the current journey has a tracking journey, using
    			// that tracking journey's id.
    			if (currentJourney != null)
    			{
    				if (currentJourney.getTrackingJourney() != null)
    				{
    					TransportTools.trackProximity(currentJourney.getTrackingJourney().getId());
    				}
    			}
	    	}
    		
        // This block runs even without the database, but not when the fix was dropped as too soon.
        if (ServiceGpsLogger.isLogging)
        {
          if (this.service.satelliteCount == 5){
            StringBuilder message = new StringBuilder();
            
            message.append("Location stored: ");
            
            message.append("\nLat: ");
            message.append(this.service.coordinateFormat.format(location.getLatitude()));
            
            message.append(" \nLon: ");
            message.append(this.service.coordinateFormat.format(location.getLongitude()));
            
            message.append(" \nAlt: ");
            message.append(location.hasAltitude() ? location.getAltitude() + "m" : "?");
            
            message.append(" \nAcc: ");
            message.append(location.hasAccuracy() ? location.getAccuracy() + "m" : "?");
            
            message.append(" \nSpd: ");
            message.append(location.hasSpeed() ? location.getSpeed() + "m/s" : "?");
            
            message.append(" \nBrg: ");
            message.append(location.hasBearing() ? location.getBearing() : "?");
            
            TextLogger.logWithTimestamp("gpsstatus", message.toString());
            
            Toast.makeText(this.service.getBaseContext(), message.toString(), Toast.LENGTH_SHORT).show();
            this.service.satelliteCount = 0;
          }
        }
    }
  }
    
  /**
   * The gps and network state fields become 0 here and 1 in onProviderEnabled, so the record
   * follows the latest enable or disable event for each.
   */
  @Override
  public void onProviderDisabled(String provider)
  {
    // The toast and text log appear only when logging is on, while the state update below runs
    // either way.
    if (ServiceGpsLogger.isLogging)
    {
      Toast.makeText(this.service.getBaseContext(), "onProviderDisabled: " + provider, Toast.LENGTH_SHORT).show();
      TextLogger.logWithTimestamp("gpsstatus", "onProviderDisabled: " + provider);
    }

    if ( (this.service.dataManager != null) && (this.service.dataManager.databaseFileExists()))
    {
    	Statistics dataObject = this.service.dataManager.getState();
    	
    	if (dataObject != null)
    	{
	        // Only "gps" and "network" change a field. Any other provider still rewrites the
	        // unchanged state.
	        if (provider.compareTo("gps") == 0)
	        {
	        	dataObject.setGps(0);
	        }
	        else if (provider.compareTo("network") == 0)
	        {
	          dataObject.setNetwork(0);
	        }
	        
	        this.service.dataManager.updateState(dataObject);
    	}
    }
  }
    
  @Override
  public void onProviderEnabled(String provider)
  {
    if (ServiceGpsLogger.isLogging){
      Toast.makeText(this.service.getBaseContext(), "onProviderEnabled: " + provider, Toast.LENGTH_SHORT).show();
      TextLogger.logWithTimestamp("gpsstatus", "onProviderEnabled: " + provider);
    }

    if ( (this.service.dataManager != null) && (this.service.dataManager.databaseFileExists()))
    {
    	Statistics dataObject = this.service.dataManager.getState();
    	
    	if (dataObject != null)
    	{
	    	// Provider names are matched exactly, so a differently cased name changes no field.
	    	if (provider.compareTo("gps") == 0)
	        {
	    		dataObject.setGps(1);
	        }
	        else if (provider.compareTo("network") == 0)
	        {
	          dataObject.setNetwork(1);
	        }
	    	
	        this.service.dataManager.updateState(dataObject);
    	}
    }
  }
    
  /**
   * Maps the provider status code to display text; codes other than the three LocationProvider
   * constants leave the text null.
   */
  @Override
  public void onStatusChanged(String provider, int status, Bundle extras)
  {
    GpsStatus2 serviceStatus = null;
    String statusText = null;
    
    TransportTools.isWebsocketConnected();
    
    serviceStatus = GpsStatus2.AVAILABLE;
    
    AppRegistry.getProvider();
    
    if (status == LocationProvider.AVAILABLE)
    {
      statusText = "Available";
    }
    
    if (status == LocationProvider.TEMPORARILY_UNAVAILABLE)
    {
      serviceStatus = GpsStatus2.TEMPORARILY_UNAVAILABLE;
      statusText = "Temporarily Unavailable";
    }
    
    if (status == LocationProvider.OUT_OF_SERVICE)
    {
      serviceStatus = GpsStatus2.OUT_OF_SERVICE;
      statusText = "Out of Service";
    }
    
    // fixCount holds the last status code seen, so a repeated status is logged once; the first
    // call compares against fixCount's starting value.
    if (status != this.service.fixCount)
    {
      if (ServiceGpsLogger.isLogging)
      {
        TextLogger.logWithTimestamp("gpsstatus", "status changed for" + statusText);
        Toast.makeText(this.service.getBaseContext(),
            "new status: " + statusText,
            Toast.LENGTH_SHORT).show();
      }
    }
    
    // Stored every time, so the next call compares against this status.
    this.service.fixCount = status;
  }
    
}
