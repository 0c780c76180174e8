/*
 * Creates the disruption database schema of three tables: DisruptionSec for disruptions, plus
 * DisruptionLineSec and DisruptionStopSec, whose disruption id columns hold a DisruptionSec id by
 * value. onCreate runs only when the file is first created and onUpgrade makes no changes, so
 * schema edits here reach only newly created files.
 */
package fr.ixsator.android_v3.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DisruptionOpenHelper extends SQLiteOpenHelper {
	
	private final Context context;
	
	public DisruptionOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuilder builder;
		//Table des Disruption
		builder = new StringBuilder();
		// AUTOINCREMENT never reuses an id, even after deleteDisruptions empties the table. An
		// explicit id supplied on insert is stored as given if it is free.
		builder.append("CREATE TABLE DisruptionSec ("
				+ "disruptionsecid INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "disruptionsecref INTEGER NULL, "
				+ "disruptionseccause INTEGER NULL, "
				+ "disruptionsecname TEXT NULL, "
				+ "disruptionsecdescription TEXT NULL, "
				+ "disruptionsectype INTEGER NULL, "
				+ "disruptionsecbeginvaliditydate TEXT NULL, "
				+ "disruptionsecendvaliditydate TEXT NULL); ");
		db.execSQL(builder.toString());

		//Table des DisruptionsLines
		builder = new StringBuilder();
		// There is no FOREIGN KEY clause, so line and stop rows survive the deletion of their
		// disruption.
		builder.append("CREATE TABLE DisruptionLineSec ("
				+ "disruptionlinesecid INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "disruptionlinesecdisruptionid INTEGER NULL, "
				+ "disruptionlineseclineid INTEGER NULL, "
				+ "disruptionlinesecservicelevelid INTEGER NULL, "
				+ "disruptionlinesecservicelevelname TEXT NULL); ");
		db.execSQL(builder.toString());

		//Table des DisruptionStop
		builder = new StringBuilder();
		builder.append("CREATE TABLE DisruptionStopSec ("
				+ "disruptionstopsecid INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "disruptionstopsecdisruptionid INTEGER NULL, "
				+ "disruptionstopsecstopid INTEGER NULL, "
				+ "disruptionstopsecservicelevelid INTEGER NULL, "
				+ "disruptionstopsecservicelevelname TEXT NULL); ");
		db.execSQL(builder.toString());

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
