/*
 * Creates the schema for disruption events. onCreate builds DisruptionEventSec and
 * DisruptionEventCommentSec when the database file is first made, and onUpgrade does nothing. A
 * comment points to its event by storing that event's id, with no foreign key declared.
 */
package fr.ixsator.android_v3.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class DisruptionEventOpenHelper extends SQLiteOpenHelper {
	
	private final Context context;
	
	public DisruptionEventOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuilder builder;
		//Table des DisruptionEvent
		builder = new StringBuilder();
		// INTEGER PRIMARY KEY makes the id the rowid, so an insert without an id gets the next
		// free value. Coordinates and dates are kept as text, and the type and level columns read
		// 0 when an insert omits them.
		builder.append("CREATE TABLE DisruptionEventSec ("
				+ "disruptioneventsecid INTEGER PRIMARY KEY, "
				+ "disruptioneventsecidrecord TEXT NULL, "
				+ "disruptioneventsecvalue TEXT NULL, "
				+ "disruptioneventseclatitude TEXT NULL, "
				+ "disruptioneventseclongitude TEXT NULL, "
				+ "disruptioneventsecenddate TEXT NULL, "
				+ "disruptioneventsecstartdate TEXT NULL, "
				+ "disruptioneventsectypetypeid INTEGER DEFAULT 0, "
				+ "disruptioneventseclevel INTEGER DEFAULT 0);");
		db.execSQL(builder.toString());

		//Table des DisruptionEventComment
		builder = new StringBuilder();
		// Holds one row per comment and language. A comment is linked to an event only through the
		// eventid value.
		builder.append("CREATE TABLE DisruptionEventCommentSec ("
				+ "disruptioneventcommentsecid INTEGER PRIMARY KEY, "
				+ "disruptioneventcommentseceventid INTEGER NULL, "
				+ "disruptioneventcommentseccomment TEXT NULL, "
				+ "disruptioneventcommentseclang TEXT NULL);");
		db.execSQL(builder.toString());				

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
