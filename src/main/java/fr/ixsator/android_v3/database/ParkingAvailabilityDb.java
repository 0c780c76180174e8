/*
 * Writes parking availability snapshots, one CarParkCounters per row, to ParkingAvailabilitySec in
 * a separate SQLite file named dbName plus ".db". openDatabase must run first. Inserts can be
 * grouped between beginTransaction, markTransactionSuccessful and endTransaction, and
 * deleteAllParkingAvailability clears the table.
 */
package fr.ixsator.android_v3.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.CarParkCounters;

public class ParkingAvailabilityDb {

	private SQLiteDatabase database;
	private ParkingAvailabilityOpenHelper helper;
	private Context context;
	private String dbName;

	public ParkingAvailabilityDb(){
		//nothing to do
	}

	public ParkingAvailabilityDb(Context context, String dbName){
		this.context = context;
		this.dbName = dbName;
	}
	/**
	 * Casts to CarParkCounters, so any other type throws ClassCastException. The model's own id is
	 * written into parkingavailabilitysecid.
	 */
	private ContentValues parkingValues(Object obj) {

		ContentValues values = new ContentValues();
		CarParkCounters parkingAvailability = (CarParkCounters)obj;
        values.put("parkingavailabilitysecid",parkingAvailability.getId());
        values.put("parkingavailabilitysectime",parkingAvailability.getTime());
        values.put("parkingavailabilitysecreference",parkingAvailability.getReference());
        
        values.put("parkingavailabilitysecstatus",parkingAvailability.getStatus());
        values.put("parkingavailabilitysecfreeplaces",parkingAvailability.getFreePlaces());
        values.put("parkingavailabilitysecbikecapacity",parkingAvailability.getBikeCapacity());
        values.put("parkingavailabilityseccarcapacity",parkingAvailability.getCarCapacity());
        values.put("parkingavailabilitysecmotorbikecapacity",parkingAvailability.getMotorbikeCapacity());

        return values;

	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public long insertParkingAvailability(Object obj) {

		ContentValues values = parkingValues(obj);
        return database.insert("ParkingAvailabilitySec",null,values);

	}

	public void createHelper() {
		this.helper = new ParkingAvailabilityOpenHelper(context, dbName+".db" , null, 1);
	}

	/**
	 * The helper is created once. A SQLiteException is logged and leaves database null, which the
	 * other methods do not check.
	 */
	public void openDatabase(){
		try{
			if(this.helper==null)
				createHelper();
			if(this.helper!=null)
				this.database = this.helper.getWritableDatabase();
		}catch(SQLiteException e){
			LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
			this.database = null;
		}
	}

	/**
	 * endTransaction rolls back unless markTransactionSuccessful was called after
	 * beginTransaction.
	 */
	public void beginTransaction() {
		database.beginTransaction();
	}
	public void markTransactionSuccessful() {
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
	 * Deletes every row and returns how many were removed.
	 */
	public int deleteAllParkingAvailability() {

		return database.delete("ParkingAvailabilitySec", null, null);

	}
}
