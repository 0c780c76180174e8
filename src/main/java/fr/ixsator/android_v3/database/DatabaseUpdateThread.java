/*
 * Performs a database refresh off the main thread. It opens a downloaded SQLite file by path and
 * attaches it to the app database. For each data family it deletes the current rows, imports them
 * from the attached copy, counts them, and sends a growing progress text through the task. It then
 * copies the file's network version rows into the info table, flags stops, detaches and closes in
 * reverse order, optionally clears user data and posts the task's onComplete runnable.
 */
package fr.ixsator.android_v3.database;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.ServiceAlert;

import java.util.Date;

class DatabaseUpdateThread extends Thread {


	final DatabaseUpdateTask task;

	DatabaseUpdateThread(DatabaseUpdateTask task) {
		super();
		this.task = task;
	}

	/**
	 * A failing import sets task.error and posts the task's onFinish, which reports the error.
	 */
	@Override
	public void run() {
		try {
			update();
		} catch (RuntimeException e) {
			task.error = e;
			// This line is reached only when update threw a RuntimeException, so onComplete is not
			// posted for this run. The error is stored before posting, so the posted runnable can
			// read it.
			task.post(task.progressTask);
		}
	}

	private void update() {
		DbInfoReader dbInfoReader = new DbInfoReader();
		DatabaseManager databaseManager = AppRegistry.main
				.getDatabase();

		LoggerFactory.createNullLogger().debug("testmemory" , "avant open ");
		// Open and attach each happen before their own try, so close and detach run only for
		// resources actually acquired. The finally blocks release them in reverse order even when
		// an import throws.
		dbInfoReader.open(task.databasePath);
		try {

		Resources res = task.context.getResources();
		databaseManager.attachDatabase(task.databasePath, task.language);
		try {

		String message = task.context.getString(StringRes.database_update_activity_updating);
		// The message grows with each family. With 120 cities imported, the next send is the first
		// text, a CRLF, "120 " and the cities label, and later sends append further lines.
		task.sendProgress(message);

		// Each family's rows are deleted before its import, so no row from the previous data
		// survives next to the new ones.
		databaseManager.deleteCities();
		databaseManager.importCitiesFromDb(task.language);
		Cursor cursor = databaseManager.getCitiesCursor();
		int count = cursor.getCount();
		cursor.close();

		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_cities_success);
		task.sendProgress(message);
		databaseManager.deleteStops();
		databaseManager.importStopsFromDb(task.language);
		databaseManager.insertVirtualsFromDb(task.language);
		// The reported stop count comes from the located-stops cursor, read after virtual stops
		// were inserted.
		cursor = databaseManager.getLocatedStopsCursor();
		count = cursor.getCount();
		cursor.close();

		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_stops_success);
		task.sendProgress(message);

		databaseManager.deleteCategoryPlaces();
		databaseManager.importCategoryPlaces(task.language);
		databaseManager.deletePlaces();
		databaseManager.importPlacesFromDb(task.language);
		cursor = databaseManager.getPlacesCursor();
		count = cursor.getCount();
		cursor.close();

		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_places_success);
		task.sendProgress(message);

		databaseManager.deleteLines();
		databaseManager.importLines(task.language);
		databaseManager.deleteLineStops();
		databaseManager.importLineStops(task.language);
		databaseManager.deleteLineSens();
		databaseManager.importLineSens(task.language);
		cursor = databaseManager.getLinesCursor();
		count = cursor.getCount();
		cursor.close();

		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_lines_success);
		task.sendProgress(message);
		databaseManager.deleteTransportModes();
		databaseManager.importTransportModes(task.language);
		databaseManager.deleteTransports();
		databaseManager.importTransports(task.language);
		cursor = databaseManager.getTransportsCursor();
		count = cursor.getCount();
		cursor.close();

		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_transports_success);
		task.sendProgress(message);

		databaseManager.deleteNetworks();
		databaseManager.importNetworks(task.language);
		cursor = databaseManager.getNetworksCursor();
		count = cursor.getCount();
		cursor.close();

		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_networks_success);
		task.sendProgress(message);

		databaseManager.deleteStreets();
		databaseManager.importStreets(task.language);
		cursor = databaseManager.getStreetsCursor();
		count = cursor.getCount();
		cursor.close();
		
		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_streets_success);
		task.sendProgress(message);
		
		// Existing info rows are removed only when the file's DBINFO query returns at least one
		// row; a null or empty result keeps them. Each row gives one insert. Without versionInfo,
		// a record is built from the three columns, the current date and the app's versionName,
		// which stays unset if the package lookup fails. With versionInfo, that same object is
		// inserted once per row.
		cursor = dbInfoReader.queryNetworkInfo();
		if(cursor != null && cursor.getCount()>0){
			databaseManager.deleteDbInfo();
			if (cursor.moveToFirst()) {

				do {
					if(task.versionInfo == null){
						ServiceAlert info = new ServiceAlert();
						info.setNetworkName(cursor.getString(0));
						info.setNetworkVersion(cursor.getString(1));
						info.setNetworkFormat(cursor.getString(2));
						info.setDate(new Date());
						try {
							info.setAppVersion(task.context.getPackageManager().getPackageInfo(task.context.getPackageName(), 0 ).versionName);
						} catch (PackageManager.NameNotFoundException e) {
							LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
						}
						databaseManager.insertDbInfo(info);
					}else{
						databaseManager.insertDbInfo(task.versionInfo);
					}
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) {
			cursor.close();
		}



		message += "\r\n"+task.context.getString(StringRes.database_update_activity_computation_pending);
		task.sendProgress(message);

		// Every stop whose city has at least one street gets stopwithinperimeter=1 before
		// DatabaseHelper.updateStopsWithinPerimeter runs on the same database. GROUP BY lists each
		// city id once.
		SQLiteDatabase db = databaseManager.getDatabase();
		db.execSQL("UPDATE Stop SET stopwithinperimeter=1 WHERE stopcityid IN "
						+ "(SELECT cityid FROM City INNER JOIN Street ON cityid=streetcityid GROUP BY cityid);");
		DatabaseHelper.updateStopsWithinPerimeter(db, task.context);

		} finally {
			databaseManager.detachDatabase(task.language);
		}
		} finally {
			dbInfoReader.close();
		}
		
		
		// This block runs after detach and close, outside both try blocks. When the login resource
		// flag is true, users, favourites, synchronisation records, trackings and journeys are all
		// deleted.
		if(task.context.getResources().getBoolean(BoolIds.specific_project_login_actived)){
			databaseManager.deleteUsers();
			databaseManager.deleteFavoriteStreets();
			databaseManager.deleteFavoriteStops();
			databaseManager.deleteFavoriteLines();
			databaseManager.deleteFavoritePlaces();
			databaseManager.deleteFavoriteJourneys();
			databaseManager.deleteFavoriteParkings();
			databaseManager.deleteSynchronizeFavoriteLines();
			databaseManager.deleteSynchronizeFavoriteStops();
			databaseManager.deleteFavoriteBikeStations();
			databaseManager.deleteSynchronizeFavoritePlaces();
			databaseManager.deleteSynchronizeFavoriteStreets();
			databaseManager.deleteSynchronizeFavoriteJourneys();
			databaseManager.deleteTrackingNotifications();
			databaseManager.deleteTrackings();
			databaseManager.deleteJourneys();
		}
		
		// The runnable is posted through the task's Handler, so onComplete runs on the task's
		// Looper thread rather than on this worker.
		task.post(task.onComplete);

	}
}
