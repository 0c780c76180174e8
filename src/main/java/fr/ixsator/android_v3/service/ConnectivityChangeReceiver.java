/*
 * Reacts to connectivity broadcasts by reading the active network, then either scheduling the five
 * ServiceMain refresh alarms or cancelling them, and records the connection kind in the shared
 * state record.
 */
package fr.ixsator.android_v3.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.Statistics;

class ConnectivityChangeReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The connectivity manager comes from the application context kept in AppRegistry.main,
        // not from the receiver's context parameter.
        ConnectivityManager connectivityManager = (ConnectivityManager)AppRegistry.main.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        State state = null;
        int type = -1;
        
        // With no active network, state stays null and type stays -1, so the broadcast is handled
        // as a disconnection below.
        if (networkInfo != null)
        {
            state = networkInfo.getState();
            type = networkInfo.getType();
        }
        
        // Without the state database nothing happens at all, so alarms are neither scheduled nor
        // cancelled.
        if ( (ServiceMain.database != null) && (ServiceMain.database.databaseFileExists()) )
        {
        	Statistics dataObject = ServiceMain.database.getState();
        	
        	if (dataObject != null)
        	{
	            // Only CONNECTED counts; CONNECTING, SUSPENDED and every other state cancel the
	            // alarms, just as a missing network does.
	            if ( (state != null) && (state == State.CONNECTED) )
	            {
	                ServiceMain.scheduleBikeStation();
	                ServiceMain.scheduleParking();
	                ServiceMain.scheduleDisruption();
	                ServiceMain.scheduleDisruptionEvents();
	                ServiceMain.scheduleFavoriteDisruptions();
	                
	                // The data state is 2 for Wi-Fi, 1 for other connected networks and 0 when
	                // disconnected.
	                if (type == ConnectivityManager.TYPE_WIFI)
	                {
	                    dataObject.setData(2);
	                }
	                else
	                {
	                    dataObject.setData(1);
	                }
	            }
	            else
	            {
	                ServiceMain.cancelBikeStationAlarm();
	                ServiceMain.cancelParkingAlarm();
	                ServiceMain.cancelDisruptionAlarm();
	                ServiceMain.cancelDisruptionEventAlarm();
	                ServiceMain.cancelFavoriteDisruptionsAlarm();
	                
	                dataObject.setData(0);
	            }
	            
	            // The state record is written back once, after whichever branch changed its data
	            // value.
	            ServiceMain.database.updateState(dataObject);
		    }
        }
    }
    
}
