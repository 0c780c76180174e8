/*
 * Keeps one SQLite database holding the BikeStationAvailabilitySec table. open() builds a
 * BikeStationAvailabilityOpenHelper on demand and stores its writable database, and every insert,
 * delete and transaction method then acts on that stored handle. Callers must call open() first
 * and close() last. If opening fails, the handle stays null and each later call throws
 * NullPointerException. Rows are copied field by field from a Tariff object.
 */
package fr.ixsator.android_v3.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Tariff;

public class BikeStationAvailabilityDao {
	
	/**
	 * Null until open() succeeds and null again after a failed open; every other public method
	 * dereferences it.
	 */
	private SQLiteDatabase database;
	private BikeStationAvailabilityOpenHelper helper;
	private Context context;
	private String databaseName;
	
	public BikeStationAvailabilityDao() { }
	
	public BikeStationAvailabilityDao(Context context, String databaseName) {
		this.context = context;
		this.databaseName = databaseName;
	}
	
	/**
	 * Casts data to Tariff, so any other type throws ClassCastException before a row exists. The
	 * six getters fill the six table columns in order, from getCode() into the id column through
	 * getMaxValue() into the free places column.
	 */
	private ContentValues toBikeStationAvailabilityValues(Object data) {
		ContentValues values = new ContentValues();
		Tariff bikestationavailability = (Tariff) data;
		values.put("bikestationavailabilitysecid", bikestationavailability.getCode());
		values.put("bikestationavailabilitysectime", bikestationavailability.getUnit());
		values.put("bikestationavailabilitysecreference", bikestationavailability.getLabel());
		values.put("bikestationavailabilitysecstatus", bikestationavailability.getShortLabel());
		values.put("bikestationavailabilitysecfreebikes", bikestationavailability.getMinValue());
		values.put("bikestationavailabilitysecfreeplaces", bikestationavailability.getMaxValue());
		return values;
	}

	/**
	 * Returns the new rowid, or -1 when SQLite rejects the row.
	 */
	public long insertBikeStationAvailability(Object bikestationavailability) {
		return database.insert("BikeStationAvailabilitySec", null, toBikeStationAvailabilityValues(bikestationavailability));
	}

	public void createHelper() {
		// The version is fixed at 1. A databaseName of "bikes" opens the file bikes.db.
		helper = new BikeStationAvailabilityOpenHelper(context, databaseName + ".db", null, 1);
	}

	public void open() {
		try {
			// Reuses an existing helper, so repeated open() calls share one SQLiteOpenHelper.
			if(helper == null)
				createHelper();
			if( null != helper )
				database = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			LoggerFactory.createNullLogger().log(getClass().getSimpleName(),"An error occurs",e);
			// Cleared so that a failed reopen does not leave an earlier handle in place.
			database = null;
		}
	}
	
	/**
	 * Pair with setTransactionSuccessful and endTransaction. Ending without marking success rolls
	 * back every insert and delete made since the begin.
	 */
	public void beginTransaction() {
		database.beginTransaction();
	}
	
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}
	
	public void endTransaction() {
		database.endTransaction();
	}

	public void close() {
		database.close();
	}
	
	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * A null where clause removes every row. The return value is how many rows were removed.
	 */
	public int deleteBikeStationAvailabilities() {
		return database.delete("BikeStationAvailabilitySec", null, null);
	}
	
}
