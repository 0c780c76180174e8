/*
 * Defines the schema of the bike station availability database: onCreate builds the single
 * BikeStationAvailabilitySec table the first time the file is created, and onUpgrade leaves it as
 * it is.
 */
package fr.ixsator.android_v3.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class BikeStationAvailabilityOpenHelper extends SQLiteOpenHelper {
	
	private final Context context;
	
	public BikeStationAvailabilityOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuilder builder;
		//Table des BikeStationAvailability
		builder = new StringBuilder();
		// No primary key or unique column is declared, so the same id may appear on several rows.
		// Rows are told apart only by SQLite's hidden rowid.
		builder.append("CREATE TABLE BikeStationAvailabilitySec ("
				+ "bikestationavailabilitysecid INTEGER NULL, "
				+ "bikestationavailabilitysectime TEXT NULL, "
				+ "bikestationavailabilitysecreference INTEGER NULL, "
				+ "bikestationavailabilitysecstatus TEXT NULL, "
				+ "bikestationavailabilitysecfreebikes INTEGER NULL, "
				+ "bikestationavailabilitysecfreeplaces INTEGER NULL);");
		db.execSQL(builder.toString());

	}

	/**
	 * The body is empty, so raising the version passed to the constructor changes the stored
	 * version number but no tables.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
