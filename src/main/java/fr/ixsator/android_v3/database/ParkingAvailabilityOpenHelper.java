/*
 * Defines the parking availability schema: onCreate builds the single ParkingAvailabilitySec table
 * when the database file is first created, and onUpgrade leaves it unchanged.
 */
package fr.ixsator.android_v3.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class ParkingAvailabilityOpenHelper extends SQLiteOpenHelper {
	
	private final Context context;
	
	public ParkingAvailabilityOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuilder builder;
		//Table des ParkingAvailability
		builder = new StringBuilder();
		// No primary key or unique column is declared, so inserting the same parking id twice
		// keeps both rows. Free places and the three capacity counts are integers; status and time
		// are text.
		builder.append("CREATE TABLE ParkingAvailabilitySec ("
				+ "parkingavailabilitysecid INTEGER NULL, "
				+ "parkingavailabilitysectime TEXT NULL, "
				+ "parkingavailabilitysecreference INTEGER NULL, "
				+ "parkingavailabilitysecstatus TEXT NULL, "
				+ "parkingavailabilitysecfreeplaces INTEGER NULL, "
				+ "parkingavailabilitysecbikecapacity INTEGER NULL, "
				+ "parkingavailabilityseccarcapacity INTEGER NULL, "
				+ "parkingavailabilitysecmotorbikecapacity INTEGER NULL);");
		db.execSQL(builder.toString());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
