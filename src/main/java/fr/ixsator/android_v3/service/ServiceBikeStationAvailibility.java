/*
 * Service that, on each start, takes the database and context from the app registry and runs a
 * BikeStationAvailabilityTask for itself; it is not restarted after being killed and cannot be
 * bound.
 */
package fr.ixsator.android_v3.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;

public class ServiceBikeStationAvailibility extends ServiceBase {

	DatabaseManager dataManager;
	Context context;

	private void refreshBikeStations(Intent intent) {

		dataManager = AppRegistry.main.getDatabase();

		context = AppRegistry.main.context;
		new BikeStationAvailabilityTask(this).execute();

	}

  @Override
  public int onStartCommand(Intent intent, int flags, int startIdd) {
    refreshBikeStations(intent);
    return START_NOT_STICKY;
  }

	/**
	 * The overridden onStartCommand does not call super, so the framework does not reach this
	 * method and each start refreshes once.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		refreshBikeStations(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
