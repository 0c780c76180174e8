/*
 * Background thread that fills AppRegistry's three location lists from the database around the
 * last known position: nearby stops go to setStops, nearby bike stations to setLines and nearby
 * parkings to setAlerts. It does nothing when there is no last position or no database. Any
 * exception is caught and logged twice, so the thread ends normally and lists set before the
 * failure stay in place.
 */
package fr.ixsator.android_v3.app;

import android.location.Location;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.MapArea;

import java.util.Date;
import java.util.List;

class StopsPreloadThread extends Thread
{
    final AppMain appMain;

    StopsPreloadThread(AppMain appMain)
    {
        this.appMain = appMain;
    }

    public void run()
    {
        try
        {
            Location location = new Location("");
            MapArea mapArea = AppRegistry.main.getLastKnownPosition();
            if(mapArea != null)
            {
                if(AppRegistry.main.getDatabase() != null)
                {
                    // The query point is the last known position.
                    location.setLatitude(mapArea.getLatitude());
                    location.setLongitude(mapArea.getLongitude());
                    // The raw List goes unchecked into setStops; were it null, setStops would
                    // store null and isEmpty below would throw into the catch.
                    List stops = AppRegistry.main.getDatabase().getNearbyStops(location);
                    AppRegistry.setStops(stops);
                    AppRegistry.setLines(AppRegistry.main.getDatabase().getNearbyBikeStations(location));
                    AppRegistry.setAlerts(AppRegistry.main.getDatabase().getNearbyParkings(location));

                    // Only the logged wording differs between an empty and a filled result.
                    if(stops.isEmpty())
                    {
                        LoggerFactory.createNullLogger().info("TestPreload","setAllStopsTC:" + new Date() + " - 0 object");
                    }
                    else
                    {
                        LoggerFactory.createNullLogger().info("TestPreload","setAllStopsTC:" + new Date() + " - " + stops.size() + " objects");
                    }
                }
            }
        }
        catch(Exception e)
        {
            LoggerFactory.createNullLogger().error("TestError","TC : " + e.toString(),e);
            LoggerFactory.createNullLogger().error(getClass().getSimpleName(),"An error occurs",e);
        }
    }
}
