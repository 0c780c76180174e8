/*
 * Opens an SQLite file by path and reads its DBINFO table as network id, version and format, in
 * that column order; open must precede queryNetworkInfo and close.
 */
package fr.ixsator.android_v3.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbInfoReader {

	private SQLiteDatabase database;

	public void close() {
		database.close();
	}
	
	public void open(String databasePath) {
		database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	}


	public Cursor queryNetworkInfo() {
    	return database.query("DBINFO", new String[]{
    			"NETWORK_ID",
    			"NETWORK_VERSION",
    			"NETWORK_FORMAT"
    	},null, null, null, null, null);
    }
	
}
