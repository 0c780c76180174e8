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

	@Override
	public void run() {
		DbInfoReader dbInfoReader = new DbInfoReader();
		DatabaseManager databaseManager = AppRegistry.main
				.getDatabaseManager();

		LoggerFactory.createNullLogger().debug("testmemory" , "avant open ");
		dbInfoReader.open(task.databasePath);

		Resources res = task.context.getResources();
		// The source file must be attached before any import below reads from it. It stays
		// attached until detachDatabase near the end.
		databaseManager.attachDatabase(task.databasePath, task.language);

		String message = task.context.getString(StringRes.database_update_activity_updating);
		task.sendProgress(message);

		// Each type is imported, then translated into task.language, then counted for the progress
		// message.
		databaseManager.importCities();
		databaseManager.translateCities(task.language);
		Cursor cursor = databaseManager.queryCities();
		int count = cursor.getCount();
		cursor.close();

		// Each message repeats all earlier lines joined with "\r\n". After cities it reads, for
		// example, "Updating\r\n120 cities…".
		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_cities_success);
		task.sendProgress(message);
		databaseManager.importStops();
		databaseManager.translateStops(task.language);
		databaseManager.translateStopPoints(task.language);
		cursor = databaseManager.queryStops();
		count = cursor.getCount();
		cursor.close();

		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_stops_success);
		task.sendProgress(message);

		databaseManager.importPlaceTypes();
		databaseManager.translatePlaceTypes(task.language);
		databaseManager.importPlaces();
		databaseManager.translatePlaces(task.language);
		cursor = databaseManager.queryPlaces();
		count = cursor.getCount();
		cursor.close();

		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_places_success);
		task.sendProgress(message);

		databaseManager.importLines();
		databaseManager.translateLines(task.language);
		databaseManager.importLineDetails();
		databaseManager.translateLineDetails(task.language);
		databaseManager.importLineModes();
		databaseManager.translateLineModes(task.language);
		cursor = databaseManager.queryLines();
		count = cursor.getCount();
		cursor.close();

		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_lines_success);
		task.sendProgress(message);
		databaseManager.importTransportTypes();
		databaseManager.translateTransportTypes(task.language);
		databaseManager.importTransports();
		databaseManager.translateTransports(task.language);
		cursor = databaseManager.queryTransports();
		count = cursor.getCount();
		cursor.close();

		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_transports_success);
		task.sendProgress(message);

		databaseManager.importNetworks();
		databaseManager.translateNetworks(task.language);
		cursor = databaseManager.queryNetworks();
		count = cursor.getCount();
		cursor.close();

		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_networks_success);
		task.sendProgress(message);

		databaseManager.importStreets();
		databaseManager.translateStreets(task.language);
		cursor = databaseManager.queryStreets();
		count = cursor.getCount();
		cursor.close();
		
		message += "\r\n"+count+" "+task.context.getString(StringRes.database_update_activity_streets_success);
		task.sendProgress(message);
		
		// DBINFO rows are read through a separate connection on the same file. When it has rows,
		// existing info is deleted and one row is inserted per DBINFO row. A given versionInfo is
		// inserted once per row in place of the values read.
		cursor = dbInfoReader.queryNetworkInfo();
		if(cursor != null && cursor.getCount()>0){
			databaseManager.deleteDatabaseInfo();
			if (cursor.moveToFirst()) {

				do {
					if(task.versionInfo == null){
						ServiceAlert info = new ServiceAlert();
						info.setNetworkId(cursor.getString(0));
						info.setNetworkVersion(cursor.getString(1));
						info.setNetworkFormat(cursor.getString(2));
						info.setUpdateDate(new Date());
						try {
							info.setAppVersion(task.context.getPackageManager().getPackageInfo(task.context.getPackageName(), 0 ).versionName);
						} catch (PackageManager.NameNotFoundException e) {
							LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
						}
						databaseManager.insertDatabaseInfo(info);
					}else{
						databaseManager.insertDatabaseInfo(task.versionInfo);
					}
				} while (cursor.moveToNext());
			}
		}
		cursor.close();



		message += "\r\n"+task.context.getString(StringRes.database_update_activity_computation_pending);
		task.sendProgress(message);

		SQLiteDatabase db = databaseManager.getDatabase();
		// Marks as within the perimeter every stop whose city has at least one street. This runs
		// before DatabaseHelper.updateStopsWithinPerimeter.
		db.execSQL("UPDATE Stop SET stopwithinperimeter=1 WHERE stopcityid IN "
						+ "(SELECT cityid FROM City INNER JOIN Street ON cityid=streetcityid GROUP BY cityid);");
		DatabaseHelper.updateStopsWithinPerimeter(db, task.context);

		// Detaching comes after the perimeter update, and the reader is closed only once the
		// imports are done.
		databaseManager.detachDatabase(task.language);
		dbInfoReader.close();
		
		
		if(task.context.getResources().getBoolean(BoolIds.specific_project_login_actived)){
			databaseManager.initLoginAccounts();
			databaseManager.initLoginProfiles();
			databaseManager.initLoginFavoriteStops();
			databaseManager.initLoginFavoriteLines();
			databaseManager.initLoginFavoritePlaces();
			databaseManager.initLoginFavoriteJourneys();
			databaseManager.initLoginAlerts();
			databaseManager.initLoginAlertLines();
			databaseManager.initLoginAlertStops();
			databaseManager.initLoginSubscriptions();
			databaseManager.initLoginTickets();
			databaseManager.initLoginPreferences();
			databaseManager.initLoginHistory();
			databaseManager.initLoginNotifications();
			databaseManager.initLoginSettings();
			databaseManager.initLoginSessions();
		}
		
		// onComplete runs on the looper that the task handler was created on, not on this thread.
		task.post(task.onComplete);

	}
}
