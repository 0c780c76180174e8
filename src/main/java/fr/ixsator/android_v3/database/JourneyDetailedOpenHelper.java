/*
 * Creates the schema for saved detailed journeys as a three-level tree. Each journey is one
 * JourneyDetailedSec row. JourneyDetailedSectionSec rows point to a journey through
 * journeydetailedsectionsecjourneydetailedid, and JourneyDetailedStepSec rows point to a section
 * through journeydetailedstepsecjourneydetailedsectionid. These links are plain integer columns
 * without foreign keys, so inserting or deleting a whole journey means handling each level.
 * onCreate builds all three tables when the file is first made.
 */
package fr.ixsator.android_v3.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class JourneyDetailedOpenHelper extends SQLiteOpenHelper {
	
	
	private final Context context;
	
	public JourneyDetailedOpenHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		StringBuilder builder;
		//Table des JourneyDetailedBDD
		builder = new StringBuilder();
		// isplanned, istracked and carpoolingBooking read 0 when an insert omits them.
		// journeydetailedplantripresponse is a BLOB for raw bytes, while dates and price are
		// stored as text and so compare as strings in SQL.
		builder.append("CREATE TABLE JourneyDetailedSec ("
				+ "journeydetailedsecid INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "journeydetailedsecjourneyid INTEGER NULL, "
				+ "journeydetailedsecdeparturedate TEXT NULL, "
				+ "journeydetailedsecarrivaldate TEXT NULL, "
				+ "journeydetailedsecduration INTEGER NULL, "
				+ "journeydetailedsecchange INTEGER NULL, "
				+ "journeydetailedsecdistance INTEGER NULL, "
				+ "journeydetailedsecmodeid INTEGER NULL, "
				+ "journeydetailedsecprice TEXT NULL, "
				+ "journeydetailedsecisplanned INTEGER DEFAULT 0, "
				+ "journeydetailedsecistracked INTEGER DEFAULT 0, "
				+ "journeydetailedsecdatetime TEXT NULL, "
				+ "journeydetailedcarpoolingBooking INTEGER DEFAULT 0, "
				+ "journeydetailedplantripresponse BLOB NULL "
				+ ");");
		db.execSQL(builder.toString());

		//Table des Sections
		builder = new StringBuilder();
		// Each section stores its start and end ids with a type value beside each. Dates are text,
		// each with a date type column that defaults to 0, and several stop and transport
		// identifiers are also text.
		builder.append("CREATE TABLE JourneyDetailedSectionSec ("
				+ "journeydetailedsectionsecid INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "journeydetailedsectionsecjourneydetailedid INTEGER NULL, "
				+ "journeydetailedsectionsectransportmode TEXT NULL, "
				+ "journeydetailedsectionsecduration INTEGER NULL, "
				+ "journeydetailedsectionsecdistance INTEGER NULL, "
				+ "journeydetailedsectionsecstartid INTEGER NULL, "
				+ "journeydetailedsectionsecstarttype INTEGER NULL, "
				+ "journeydetailedsectionsecstartdate TEXT NULL, "
				+ "journeydetailedsectionsecstartdatetype INTEGER DEFAULT 0, "
				+ "journeydetailedsectionsecendid INTEGER NULL, "
				+ "journeydetailedsectionsecendtype INTEGER NULL, "
				+ "journeydetailedsectionsecenddate TEXT NULL, "
				+ "journeydetailedsectionsecenddatetype INTEGER DEFAULT 0, "
				+ "journeydetailedsectionseclineid INTEGER NULL, "
				+ "journeydetailedsectionsecvehiclejourneyref INTEGER DEFAULT 0, "
				+ "journeydetailedsectionsecislastvehiclejourney INTEGER DEFAULT 0, "
				+ "journeydetailedsectionsecprice TEXT NULL, "
				+ "journeydetailedsectionsecdirection INTEGER DEFAULT 0, "
				+ "journeydetailedsectionseclaststopid INTEGER DEFAULT 0, "
				+ "journeydetailedsectionseccoursecode TEXT NULL, "
				+ "journeydetailedsectionsectransportid TEXT NULL, "
				+ "journeydetailedsectionsecoptistopdepartureid TEXT NULL, "
				+ "journeydetailedsectionsecoptistoparrivalid TEXT NULL, "
				+ "journeydetailedsectionsecpassengerstatus INTEGER DEFAULT 0, "
				+ "journeydetailedsectionsecpassengerstatusmessage TEXT NULL, "
				+ "journeydetailedsectionsecdestination TEXT NULL);");
		db.execSQL(builder.toString());

		//Table des Steps
		builder = new StringBuilder();
		// Each step holds start and end coordinates as text, names and city names for both ends,
		// two direction values that default to 0, and a geometry string.
		builder.append("CREATE TABLE JourneyDetailedStepSec ("
				+ "journeydetailedstepsecid INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "journeydetailedstepsecjourneydetailedsectionid INTEGER NULL, "
				+ "journeydetailedstepsecduration INTEGER NULL, "
				+ "journeydetailedstepsecdistance INTEGER NULL, "
				+ "journeydetailedstepsecstartid INTEGER NULL, "
				+ "journeydetailedstepsecstarttype INTEGER NULL, "
				+ "journeydetailedstepsecstartdate TEXT NULL, "
				+ "journeydetailedstepsecstartlatitude TEXT NULL, "
				+ "journeydetailedstepsecstartlongitude TEXT NULL, "
				+ "journeydetailedstepsecendid INTEGER NULL, "
				+ "journeydetailedstepsecendtype INTEGER NULL, "
				+ "journeydetailedstepsecenddate TEXT NULL, "
				+ "journeydetailedstepsecendlatitude TEXT NULL, "
				+ "journeydetailedstepsecendlongitude TEXT NULL, "
				+ "journeydetailedstepsecstartdatetype INTEGER DEFAULT 0, "
				+ "journeydetailedstepsecenddatetype INTEGER DEFAULT 0, "
				+ "journeydetailedstepsecstartname TEXT NULL, "
				+ "journeydetailedstepsecendname TEXT NULL, "
				+ "journeydetailedstepsecstartcityname TEXT NULL, "
				+ "journeydetailedstepsecendcityname TEXT NULL, "
				+ "journeydetailedstepsecmagneticdirection INTEGER DEFAULT 0, "
				+ "journeydetailedstepsecrelativedirection INTEGER DEFAULT 0, "
				+ "journeydetailedstepssectreetsectionid TEXT NULL, "
				+ "journeydetailedstepsecgeometry TEXT NULL, "
				+ "journeydetailedstepsecpathtype TEXT NULL, "
				+ "journeydetailedstepsecdirection INTEGER NULL);");
		db.execSQL(builder.toString());

	}

	/**
	 * The body is empty, so a higher version number leaves all three tables as they were created.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Holds the same 14 names, in the same order, as the JourneyDetailedSec columns. A cursor
	 * queried with this projection therefore has the id at index 0 and the BLOB at index 13. A
	 * column added to the table needs a matching entry here to be read.
	 */
	public static final String[] JOURNEY_DETAILED_COLUMNS = {"journeydetailedsecid",
															 "journeydetailedsecjourneyid",
															 "journeydetailedsecdeparturedate",
															 "journeydetailedsecarrivaldate",
															 "journeydetailedsecduration",
															 "journeydetailedsecchange",
															 "journeydetailedsecdistance",
															 "journeydetailedsecmodeid",
															 "journeydetailedsecprice",
															 "journeydetailedsecisplanned",
															 "journeydetailedsecistracked",
															 "journeydetailedsecdatetime",
															 "journeydetailedcarpoolingBooking",
															 "journeydetailedplantripresponse" };
}
