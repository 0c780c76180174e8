package fr.ixsator.android_v3.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.CarParkCounters;
import fr.ixsator.android_v3.model.Parking;

import java.util.List;

public class ServiceParkingAvailibility extends ServiceBase {

    DatabaseManager database;
    Context context;

    private void startParkingCheck(Intent intent) {

        this.database = AppRegistry.main.getDatabase();
        this.context = AppRegistry.main.context;
        new ParkingAvailabilityTask(this).execute();

    }

    /**
     * True only when a counter whose reference is the parking's import id (short name) has more free places than the
     * parking has now. Example: import id "12", 3 free lots, counter reference 12 with 5 free places
     * gives true. Null entries are skipped.
     */
    final boolean matchesParking(List<CarParkCounters> counters, Parking parking) {
        if (counters == null || parking == null) return false;
        int fkDest = parseIntOrMinusOne(parking.getShortName());
        int pid = parking.getFreeLots();

        // An unparsable destination never matches.
        if (fkDest != -1) {
            for (CarParkCounters c : counters) {
                if (c != null && c.getReference() == fkDest && pid < c.getFreePlaces()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null or non-numeric text also returns -1, which cannot be told apart from a real "-1".
     */
    public Integer parseIntOrMinusOne(String pInt) {
        try {
            return Integer.parseInt(pInt);
        } catch (final NumberFormatException e) {
            return -1;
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
        this.startParkingCheck(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Each start runs a new task. Repeated alarms can overlap if a task outlives the interval.
        this.startParkingCheck(intent);
        return START_NOT_STICKY;
    }
}
