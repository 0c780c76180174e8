/*
 * Turns battery broadcasts into a percentage, stores it as the battery field of the shared
 * ServiceMain state record, and sets the app-wide low-battery flag against
 * ServiceMain.lowBatteryLevel.
 */
package fr.ixsator.android_v3.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.model.Statistics;

class BatteryLevelReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        double scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The level stays -1 when either extra is missing or the scale is not positive; for
        // example, level 45 on scale 100 gives 0.45, then 45.
        double level = -1;
        
        if ( (rawlevel >= 0) && (scale > 0) )
        {
            level = rawlevel / scale;
        }
        
        if (level > 0)
        {
            level *= 100;
        }

        if ( (ServiceMain.database != null) && (ServiceMain.database.databaseFileExists()) )
        {
        	Statistics dataObject = ServiceMain.database.getState();
        	
        	if (dataObject != null)
        	{
        		dataObject.setBattery((int) level);
        		ServiceMain.database.updateState(dataObject);
        	}
        }
        
        // A level of 0 or an unknown level of -1 is never flagged as low.
        AppRegistry.main.isLowBattery = ((level > 0) && (level < ServiceMain.lowBatteryLevel));
    }
    
}
