/*
 * Service that, on each start, takes the database and context from the app registry, builds
 * dateFormat from the datetime_format resource, and runs a DisruptionFetchTask for itself. It is
 * not restarted after a kill and cannot be bound.
 */
package fr.ixsator.android_v3.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;

import java.text.SimpleDateFormat;

public class ServiceDisruptionEvent extends ServiceBase {

	DatabaseManager dataManager;
	Context context;
	/**
	 * Null until the first start; it uses the default locale because no Locale is passed.
	 */
	public SimpleDateFormat dateFormat = null;

	private void refreshEvents(Intent intent) {

		dataManager = AppRegistry.main.getDatabase();

		context = AppRegistry.main.context;

		dateFormat = new SimpleDateFormat(context.getString(StringRes.datetime_format));

		new DisruptionFetchTask(this).execute();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		refreshEvents(intent);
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
	public int onStartCommand(Intent intent, int flags, int startId) {
		refreshEvents(intent);
		return START_NOT_STICKY;
	}
}
