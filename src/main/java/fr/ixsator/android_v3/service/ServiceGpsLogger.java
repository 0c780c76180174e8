/*
 * Location-logging service that, on each start, writes the GPS and network provider states into
 * the stored Statistics row. Location updates are requested only while a real-time journey is
 * tracked or a carpooling tracking is pending. The GpsLocationListener is then registered on the
 * GPS provider and, if present, the network provider, with the service itself as GPS status
 * listener. Status events update the fix flag in Statistics and, in real-time mode, reach every
 * StateListener among the registry's service callbacks. minTime is static, so a start extra or
 * setMinTime changes it for the next registration.
 */
package fr.ixsator.android_v3.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.callback.event.EventTag;
import fr.ixsator.android_v3.callback.event.StateListener;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.Statistics;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class ServiceGpsLogger extends Service implements GpsStatus.Listener {
	/**
	 * These static values are shared by every instance. minTime is the update interval in
	 * milliseconds and minDistance is in metres, as passed to requestLocationUpdates.
	 */
	static long minTime = 2000;
	private static float minDistance = 0;
	private static float threshold = 5;
	static boolean isLogging = false;

	final DecimalFormat coordinateFormat;
	final SimpleDateFormat timestampFormat;
	int fixCount;
	private LocationListener locationListener;
	private LocationManager locationManager;
	int satelliteCount;
	private final IBinder binder = new GpsLoggerBinder(this);
	DatabaseManager dataManager;
	private boolean gpsFixed = false;

	public ServiceGpsLogger() {
		coordinateFormat = new DecimalFormat("0.#######");
		// Reads AppRegistry.main's context in the constructor, so it must be set before the system
		// creates this service; the pattern uses the default locale.
		timestampFormat = new SimpleDateFormat(AppRegistry.main.context.getResources().getString(StringRes.timestamp_format), Locale.getDefault());
		fixCount = 0;
		satelliteCount = 0;
	}

	private void startLocationUpdates() {
		dataManager = AppRegistry.main.getDatabase();

		locationManager = (LocationManager)getSystemService(LOCATION_SERVICE);

		boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// Provider flags are stored only when the database file exists and a Statistics row is
		// present.
		if((null != dataManager) && dataManager.databaseFileExists()) {
			Statistics statistics = dataManager.getState();

			if(null != statistics) {
				statistics.setGps(gpsEnabled ? 1 : 0);
				statistics.setNetwork(networkEnabled ? 1 : 0);

				dataManager.updateState(statistics);
			}
		}

		boolean isRealTime = ((null != AppRegistry.main.getTrackedJourney()) && AppRegistry.main.realTime);

		// If neither condition holds, this returns before stopLocationUpdates, so listeners
		// registered on an earlier start stay active.
		if(!(isRealTime || hasPendingCarpooling())) {
			return;
		}

		// Removes the previous registration first, so repeated start commands do not stack
		// listeners.
		stopLocationUpdates();

		locationListener = new GpsLocationListener(this);

		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, locationListener);

		// Enable Network provider to receive location updates
		if(null != locationManager.getProvider(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, locationListener);
		}

		//GPS status listener
		locationManager.addGpsStatusListener(this);
	}

	final boolean hasPendingCarpooling() {
		return ((null != dataManager) && (dataManager.countTrackings() > 0));
	}

	final void stopLocationUpdates() {
		// Does nothing before the first registration; the status listener is removed together with
		// the location listener because both are added together.
		if(null != locationListener) {
			locationManager.removeUpdates(locationListener);
			locationManager.removeGpsStatusListener(this);
		}
	}

	public static void setMinTime(long minimumTime) {
		minTime = minimumTime;
	}

	public List<StateListener> getCarpoolingLoggers() {
		List<StateListener> loggers = new ArrayList<StateListener>();

		for(EventTag callback : AppRegistry.getServiceCallbacks()) {
			if(callback instanceof StateListener) {
				loggers.add((StateListener)callback);
			}
		}

		return loggers;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopLocationUpdates();
	}

	@Override
	public void onGpsStatusChanged(int event) {
		// Other events, such as satellite status, leave gpsFixed unchanged but still rewrite
		// Statistics and still notify listeners.
		switch (event) {
			case GpsStatus.GPS_EVENT_STARTED:
				gpsFixed = true;
				break;
			case GpsStatus.GPS_EVENT_STOPPED:
				gpsFixed = false;
				break;
			case GpsStatus.GPS_EVENT_FIRST_FIX:
				gpsFixed = true;
				break;
		}

		// dataManager is set here because the status listener is added only in
		// startLocationUpdates, after that field is assigned.
		Statistics statistics = dataManager.getState();

		if(null != statistics) {
			statistics.setGpsStatus(gpsFixed ? 1 : 0);

			dataManager.updateState(statistics);
		}

		boolean isRealTime = AppRegistry.main.realTime;

		if(isRealTime) {
			for(StateListener callback : getCarpoolingLoggers()) {
				callback.onUpdate(gpsFixed, event);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		if(null != intent) {
			Bundle extras = intent.getExtras();

			if(null != extras) {
				// Extras without "minTime" keep the current interval.
				minTime = extras.getLong("minTime", minTime);
			}
		}

		startLocationUpdates();

		// After a kill the system restarts the service with a null intent, which keeps the current
		// minTime and registers again.
		return START_STICKY;
	}
}
