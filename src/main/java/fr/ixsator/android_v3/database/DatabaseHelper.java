/*
 * Defines and migrates the app's SQLite schema through Android's SQLiteOpenHelper, and exposes the
 * column lists that callers use as query projections. SQLiteOpenHelper calls onCreate once for a
 * new database file. onCreate issues every CREATE TABLE, seeds DisruptionEventType through
 * DisruptionEventTypeSeeder, then adds that table's situation column. For an existing file with a
 * lower stored version it calls onUpgrade, which applies, in ascending order, each migration step
 * whose threshold is above the old version, then hands off to the seeder. The schema built by
 * onCreate and the schema reached through the migrations must end up column-for-column alike, so a
 * change to one needs the matching change to the other.
 */
package fr.ixsator.android_v3.database;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import java.util.Collections;
import org.apache.commons.lang3.ArrayUtils;
import fr.ixsator.android_v3.MiscIds;
import fr.ixsator.android_v3.logging.LoggerFactory;

/**
 * Construction touches no database; the schema work in onCreate or onUpgrade runs when
 * getWritableDatabase or getReadableDatabase first opens the file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {


    /**
     * Kept from the constructor; the static updateStopsWithinPerimeter cannot reach it and takes
     * its own Context instead.
     */
    private final Context context;

    /**
     * SQLiteOpenHelper compares version with the number stored in the file: a missing file leads
     * to onCreate, and a lower stored number leads to onUpgrade with the stored and requested
     * numbers.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }
    
    /**
     * Each array names every column of the table it mirrors, so a query with one as its projection
     * returns all columns, and the cursor's column order follows the array order rather than the
     * CREATE TABLE order.
     */
    public static final String[] dbColumns = {"dbnetworkname", "dbnetworkversion", "dbnetworkformat", "dbupdatedate", "dbappversion"};
    public static final String[] cityColumns = {"cityid", "cityname", "citycodeinsee", "cityadd", "citynamephonetic"};
    public static final String[] stopColumns = {"stopid", "stopcityid", "stoplogicalid", "stoptransportid", "stopname", "stoplatitude", "stoplongitude", "stoplogicalname",
    	"stopnamephonetic", "stoplogicalnamephonetic", "stopwithinperimeter",
    	"stopvirtual"};
    public static final String[] placeColumns = {"placeid", "placecityid", "placename", "placelatitude", "placelongitude", "placelpimportid"
    	, "placecategorytype", "placenamephonetic"};
    public static final String[] lineColumns = {"lineid", "linenetworkid", "linetransportmodeid", "linetransportid", "linename", "linenumber", "linepicture"
	, "linemapurl"};
    public static final String[] transportModeColumns = {"transportmodeid", "transportmodename", "transportmodetext"};
    public static final String[] streetColumns = {"streetid", "streetname", "streetcityid","streetadd", "streetstartnumber", "streetendnumber"
	, "streetnamephonetic"};
    /**
     * Lists all 25 Journey columns in table order; journeyplantripresponse is a BLOB, so readers
     * must fetch it with getBlob rather than as text.
     */
    public static final String[] journeyColumns = {"journeyid","journeytype", "journeydatetime", "journeymodeid", "journeymodesid", "journeystartid", "journeystarttype","journeystartlongitude"
    	, "journeystartlatitude", "journeystartname", "journeystartcityid", "journeystartcityname", "journeyarrivalid", "journeyarrivaltype"
    	, "journeyarrivallongitude", "journeyarrivallatitude", "journeyarrivalname", "journeyarrivalcityid", "journeyarrivalcityname"
    	, "journeyplantripresponse", "journeysavedbyuser", "journeytrackingparentjourneyid", "journeystartnumber"
    	, "journeyarrivalnumber", "journeyistracked"
    };
    public static final String[] journeyDetailedColumns = {"journeydetailedid", "journeydetailedjourneyid","journeydetaileddeparturedate",  "journeydetailedarrivaldate", 
    	"journeydetailedduration", "journeydetailedchange", "journeydetaileddistance", "journeydetailedmodeid", "journeydetailedprice"
    	, "journeydetailedisplanned"
    	, "journeydetailedistracked", "journeydetaileddatetime",  "journeydetailedcarpoolingBooking",  "journeydetailedplantripresponse"
    };
    /**
     * Same 26 columns as JourneyDetailedSection but in a different order (distance before
     * duration, the date-type columns after lineid), so code must look columns up by name, not by
     * table position.
     */
    public static final String[] journeyDetailedSectionColumns = {"journeydetailedsectionid", "journeydetailedsectionjourneydetailedid","journeydetailedsectiontransportmode",
    	"journeydetailedsectiondistance", "journeydetailedsectionduration", "journeydetailedsectionstartid", "journeydetailedsectionstarttype", "journeydetailedsectionstartdate", "journeydetailedsectionendid"
    	,"journeydetailedsectionendtype", "journeydetailedsectionenddate", "journeydetailedsectionlineid"
    	, "journeydetailedsectionstartdatetype"
    	, "journeydetailedsectionenddatetype"
    	, "journeydetailedsectionvehiclejourneyref", "journeydetailedsectionislastvehiclejourney", "journeydetailedsectionprice"
    	, "journeydetailedsectiondirection", "journeydetailedsectionlaststopid"
    	, "journeydetailedsectioncoursecode", "journeydetailedsectiontransportid", "journeydetailedsectionoptistopdepartureid", "journeydetailedsectionoptistoparrivalid",
    	"journeydetailedsectionpassengerstatus", "journeydetailedsectionpassengerstatusmessage",
    	"journeydetailedsectiondestination"
    };
    /**
     * Duration and distance are swapped relative to the JourneyDetailedStep table, another case
     * where only name lookup gives the right cursor index.
     */
    public static final String[] journeyDetailedStepColumns = {"journeydetailedstepid", "journeydetailedstepjourneydetailedsectionid", "journeydetailedstepdistance"
    	, "journeydetailedstepduration", "journeydetailedstepstartid", "journeydetailedstepstarttype", "journeydetailedstepstartdate"
    	,"journeydetailedstepstartlatitude", "journeydetailedstepstartlongitude", "journeydetailedstependid", "journeydetailedstependtype"
    	, "journeydetailedstependdate", "journeydetailedstependlatitude", "journeydetailedstependlongitude", "journeydetailedstepstartdatetype"
    	, "journeydetailedstependdatetype", "journeydetailedstepstartname"
    	, "journeydetailedstependname", "journeydetailedstepstartcityname", "journeydetailedstependcityname", "journeydetailedstepmagneticdirection"
    	, "journeydetailedsteprelativedirection", "journeydetailedstepstreetsectionid", "journeydetailedstepgeometry", "journeydetailedsteppathtype","journeydetailedstepdirection"
    };
    /**
     * The order here differs from DisruptionEvent's table order for latitude, idrecord, value and
     * the two dates; all nine columns are present.
     */
    public static final String[] disruptionEventColumns = {"disruptioneventid", "disruptioneventidrecord", "disruptioneventvalue"
    	, "disruptioneventlatitude", "disruptioneventlongitude", "disruptioneventstartdate", "disruptioneventenddate"
    	, "disruptioneventtypetypeid", "disruptioneventlevel"
    };
    public static final String[] trackingColumns = {"trackingid", "trackingjourneyid", "trackingjourneydetailedid", "trackinginitialdeparturedate", "trackinginitialarrivaldate"
	, "trackinglastdeparturetoolatedate", "trackinglastarrivaltoolatedate", "trackinglastmissedconnectiondate", "trackingended", "trackingpursued"};
    public static final String[] trackingNotificationColumns = {"trackingnotificationid", "trackingnotificationtrackingid", "trackingnotificationdatetime",
    "trackingnotificationtitle", "trackingnotificationmessage", "trackingnotificationdelay", "trackingnotificationtype"}; 
    /**
     * Written in camel case while most other names are lower case; SQLite compares column names
     * without regard to case, so these still match the Booking table.
     */
    public static final String[] bookingColumns = {"bookingId", "bookingTripId", "bookingJourneyDetailedSectionId", "bookingDepartureStopId", "bookingArrivalStopId", "bookingDriverId", 
    												"bookingDepartureDatetime", "bookingArrivalDateTime", "bookingJourneyDetailedDepartureDate", "bookingConfirmed"};  
    public static final String[] odHistoryColumns = {"odhistoryid", "odhistoryodid", "odhistoryodtype", "odhistorycount", "odhistorytimestamp"};
    public static final String[] adTaskColumns = {"adtaskid", "adtasktaskid", "adtasksetid", "adtasksetversion", "adtaskstate", "adtasktimestamp"};

    	
    /**
     * Runs only when the file has no schema yet, inside the transaction SQLiteOpenHelper opens, so
     * a failing statement leaves no partial schema and the version number is not stored.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
	
        db.execSQL("CREATE TABLE Db (dbnetworkname TEXT NULL, dbnetworkversion TEXT NULL, dbnetworkformat TEXT NULL, dbupdatedate TEXT NULL, dbappversion TEXT NULL);");
        // INTEGER PRIMARY KEY makes cityid an alias of the rowid, so an id supplied on insert is
        // kept as given and an insert without one gets the next free rowid.
        db.execSQL("CREATE TABLE City (cityid INTEGER PRIMARY KEY, cityname TEXT NULL, citycodeinsee TEXT NULL, cityadd INTEGER DEFAULT 0, citynamephonetic TEXT NULL);");
        // stopwithinperimeter starts at 0 for every stop and is set to 1 only by
        // updateStopsWithinPerimeter; latitude and longitude are stored as TEXT, unlike the REAL
        // coordinates of Position.
        db.execSQL("CREATE TABLE Stop (stopid INTEGER PRIMARY KEY, stopcityid INTEGER NULL, stoplogicalid INTEGER NULL, stoptransportid INTEGER NULL, stopname TEXT NULL, stoplatitude TEXT NULL, stoplongitude TEXT NULL, stoplogicalname TEXT NULL,"
		+"stopnamephonetic TEXT NULL,stoplogicalnamephonetic TEXT NULL, stopwithinperimeter INTEGER DEFAULT 0, stopvirtual INTEGER DEFAULT 0);");
        
        // addCarpoolingSchema drops Place and recreates it with this exact statement, so both
        // copies must change together.
        db.execSQL("CREATE TABLE Place (placeid INTEGER PRIMARY KEY, placecityid INTEGER NULL, placename TEXT NULL, placelatitude TEXT NULL, placelongitude TEXT NULL, placelpimportid TEXT NULL, placecategorytype INTEGER DEFAULT 0"
		+",placenamephonetic TEXT NULL);");
        db.execSQL("CREATE TABLE CategoryPlace (categoryplaceid INTEGER NULL, categoryplacetype INTEGER NULL);");
        
        db.execSQL("CREATE TABLE Line (lineid INTEGER PRIMARY KEY, linenetworkid INTEGER NULL, linetransportmodeid INTEGER NULL, linetransportid INTEGER NULL, linename TEXT NULL, linenumber TEXT NULL, linepicture BLOB NULL"
		+", linemapurl TEXT NULL);");
        // LineStop and LineSens declare no primary or foreign key; SQLite does not enforce any
        // link between their id columns and Line or Stop rows.
        db.execSQL("CREATE TABLE LineStop (linestoplineid INTEGER NULL, linestopstopid INTEGER NULL, linestoporder INTEGER NULL, linestopdirection INTEGER NULL, linestopfirst INTEGER NULL);");
        db.execSQL("CREATE TABLE LineSens (linesenslineid INTEGER NULL, linesenssens INTEGER NULL, linesensname TEXT NULL);");
        
        db.execSQL("CREATE TABLE TransportMode (transportmodeid INTEGER PRIMARY KEY, transportmodename TEXT NULL, transportmodetext TEXT NULL);");
        
        db.execSQL("CREATE TABLE Network (networkid INTEGER PRIMARY KEY, networkname TEXT NULL, networkpicture BLOB NULL);");
        
        db.execSQL("CREATE TABLE Transport (transportid INTEGER PRIMARY KEY, transportname TEXT NULL, transportpicture BLOB NULL);");
        
        db.execSQL("CREATE TABLE Street (streetid INTEGER PRIMARY KEY, streetname TEXT NULL, streetcityid INTEGER NULL, streetadd INTEGER DEFAULT 0, streetstartnumber INTEGER NULL, streetendnumber INTEGER NULL,"
		+" streetnamephonetic TEXT NULL);");
        
        // usermail is the only NOT NULL column, so an insert without it fails;
        // usercarpoolingsandmetype, usercarpoolingpartnerid and phonenumber are also added by the
        // migrations for older files.
        db.execSQL("CREATE TABLE User (usermail TEXT NOT NULL, userstreetid INTEGER, userstreetnumber INTEGER, userpassword TEXT, userjourneyhour TEXT, userjourneytype INTEGER, userjourneymode INTEGER,"
        		+" userhourhour TEXT, userhourtype INTEGER, useradd INTEGER DEFAULT 0, userabnid INTEGER DEFAULT 0, usertimedelta INTEGER DEFAULT 0, userlasttimeuse TEXT NULL, usercarsandmetype INTEGER DEFAULT 0, "
        		+"usercarpoolingsandmetype INTEGER DEFAULT 0, " 
        		+"userbikesandmetype INTEGER DEFAULT 0, userwalkingandmetype INTEGER DEFAULT 0, usercommitmenttypes TEXT NULL,usercarpoolingpartnerid TEXT NULL, phonenumber TEXT NULL);");
        
        // Position and DriverPosition share the same seven-column shape, with the timestamp as
        // VARCHAR and every measurement as REAL.
        db.execSQL("CREATE TABLE Position (positiongmttimestamp VARCHAR, positionlatitude REAL, positionlongitude REAL, positionaltitude REAL, positionaccuracy REAL, positionspeed REAL, positionbearing REAL);");
        // All five State columns are NOT NULL without a default, so every insert has to supply
        // each of them.
        db.execSQL("CREATE TABLE State (statedata INTEGER NOT NULL, stategps INTEGER NOT NULL, stategpsstatus INTEGER NOT NULL, statenetwork INTEGER NOT NULL, statebattery INTEGER NOT NULL);");
        
        // The road-events and carpooling-booking columns also reach older files through
        // addVersion5Columns.
        db.execSQL("CREATE TABLE RecordedTime (recordedtimebikestationavailability TEXT NULL, recordedtimeparkingavailability TEXT NULL"
    	+", recordedtimedisruptionavailability TEXT NULL, recordedtimedisruptioneventsavailability TEXT NULL, recordedtimefavoritedisruptionavailability TEXT NULL"
    	+", recordedtimetrackingavailability TEXT NULL, recordedtimeroadeventsavailability TEXT NULL, recordedtimecarpoolingbookingavailability TEXT NULL);");

        // AUTOINCREMENT stops SQLite from reusing the id of a deleted journey, which a plain
        // INTEGER PRIMARY KEY could do after the highest row is removed.
        db.execSQL("CREATE TABLE Journey (journeyid INTEGER PRIMARY KEY AUTOINCREMENT, journeytype INTEGER NULL, journeydatetime TEXT NULL, journeymodeid INTEGER NULL, journeymodesid INTEGER NULL, journeystartid INTEGER NULL,"
        		+" journeystarttype INTEGER NULL, journeystartlongitude TEXT NULL, journeystartlatitude TEXT NULL, journeystartname TEXT NULL, journeystartcityid INTEGER NULL, journeystartcityname TEXT NULL"
        		+", journeyarrivalid INTEGER NULL, journeyarrivaltype INTEGER NULL, journeyarrivallongitude TEXT NULL, journeyarrivallatitude TEXT NULL, journeyarrivalname TEXT NULL"
		+", journeyarrivalcityid INTEGER NULL, journeyarrivalcityname TEXT NULL, journeyplantripresponse BLOB NULL, journeysavedbyuser INTEGER DEFAULT 0,"
		+"journeytrackingparentjourneyid INTEGER DEFAULT 0, journeystartnumber TEXT NULL, journeyarrivalnumber TEXT NULL, journeyistracked INTEGER DEFAULT 0 );");
        db.execSQL("CREATE TABLE Modes (modesid INTEGER NULL, modestransportmodeid INTEGER NULL);");
        
        db.execSQL("CREATE TABLE FavoriteStop (favoritestopid INTEGER PRIMARY KEY AUTOINCREMENT, favoritestopname TEXT NULL,favoritestoplineid INTEGER NULL,favoritestoplinesens INTEGER NULL);");
        db.execSQL("CREATE TABLE FavoriteLine (favoritelineid INTEGER PRIMARY KEY AUTOINCREMENT, favoritelinename TEXT NULL, favoritelinenumber TEXT NULL);");
        
        db.execSQL("CREATE TABLE BikeStationAvailability (bikestationavailabilityid INTEGER NULL, bikestationavailabilitytime TEXT NULL, bikestationavailabilityreference TEXT NULL, bikestationavailabilitystatus TEXT NULL"
		+", bikestationavailabilityfreebikes INTEGER NULL, bikestationavailabilityfreeplaces INTEGER NULL);");
        db.execSQL("CREATE TABLE ParkingAvailability (parkingavailabilityid INTEGER NULL, parkingavailabilitytime TEXT NULL, parkingavailabilityreference INTEGER NULL"
		+", parkingavailabilitystatus TEXT NULL, parkingavailabilityfreeplaces INTEGER NULL, parkingavailabilitybikecapacity INTEGER NULL"
		+", parkingavailabilitycarcapacity INTEGER NULL, parkingavailabilitymotorbikecapacity INTEGER NULL);");
        
        // The carpoolingBooking and plantripresponse columns are also added by addCarpoolingSchema
        // and addVersion5Columns respectively.
        db.execSQL("CREATE TABLE JourneyDetailed (journeydetailedid INTEGER PRIMARY KEY AUTOINCREMENT, journeydetailedjourneyid INTEGER NULL, journeydetaileddeparturedate TEXT NULL, journeydetailedarrivaldate TEXT NULL"
		+", journeydetailedduration INTEGER NULL, journeydetailedchange INTEGER NULL, journeydetaileddistance INTEGER NULL, journeydetailedmodeid INTEGER NULL, journeydetailedprice TEXT NULL"
		+", journeydetailedisplanned INTEGER DEFAULT 0"
		+", journeydetailedistracked INTEGER DEFAULT 0, journeydetaileddatetime TEXT NULL"
		+", journeydetailedcarpoolingBooking INTEGER DEFAULT 0, journeydetailedplantripresponse BLOB NULL );");
        // The transport id, the two opti stop ids and the passenger status and destination columns
        // are also added by the migrations; a new column here needs a matching ALTER there.
        db.execSQL("CREATE TABLE JourneyDetailedSection (journeydetailedsectionid INTEGER PRIMARY KEY AUTOINCREMENT, journeydetailedsectionjourneydetailedid INTEGER NULL, journeydetailedsectiontransportmode TEXT NULL"
		+", journeydetailedsectionduration INTEGER NULL, journeydetailedsectiondistance INTEGER NULL, journeydetailedsectionstartid INTEGER NULL, journeydetailedsectionstarttype INTEGER NULL, journeydetailedsectionstartdate TEXT NULL,"
		+" journeydetailedsectionstartdatetype INTEGER DEFAULT 0,"
		+" journeydetailedsectionendid INTEGER NULL, journeydetailedsectionendtype INTEGER NULL, journeydetailedsectionenddate TEXT NULL"
		+", journeydetailedsectionenddatetype INTEGER DEFAULT 0,"
		+" journeydetailedsectionlineid INTEGER NULL"
		+", journeydetailedsectionvehiclejourneyref INTEGER DEFAULT 0, journeydetailedsectionislastvehiclejourney INTEGER DEFAULT 0, journeydetailedsectionprice TEXT NULL"
		+", journeydetailedsectiondirection INTEGER DEFAULT 0, journeydetailedsectionlaststopid INTEGER DEFAULT 0"
		+", journeydetailedsectioncoursecode TEXT NULL, journeydetailedsectiontransportid TEXT NULL, journeydetailedsectionoptistopdepartureid TEXT NULL, journeydetailedsectionoptistoparrivalid TEXT NULL"
		+", journeydetailedsectionpassengerstatus INTEGER DEFAULT 0, journeydetailedsectionpassengerstatusmessage TEXT NULL"
		+", journeydetailedsectiondestination TEXT NULL);");
        // The two direction columns and the street-section, geometry, path-type and direction
        // columns are also added by the migrations.
        db.execSQL("CREATE TABLE JourneyDetailedStep (journeydetailedstepid INTEGER PRIMARY KEY AUTOINCREMENT"
		+", journeydetailedstepjourneydetailedsectionid INTEGER NULL, journeydetailedstepduration INTEGER NULL"
		+", journeydetailedstepdistance INTEGER NULL, journeydetailedstepstartid INTEGER NULL, journeydetailedstepstarttype INTEGER NULL"
		+", journeydetailedstepstartdate TEXT NULL, journeydetailedstepstartlatitude TEXT NULL, journeydetailedstepstartlongitude TEXT NULL"
		+", journeydetailedstependid INTEGER NULL, journeydetailedstependtype INTEGER NULL, journeydetailedstependdate TEXT NULL"
		+", journeydetailedstependlatitude TEXT NULL, journeydetailedstependlongitude TEXT NULL, journeydetailedstepstartdatetype INTEGER DEFAULT 0,"
		+" journeydetailedstependdatetype INTEGER DEFAULT 0, journeydetailedstepstartname TEXT NULL, journeydetailedstependname TEXT NULL, journeydetailedstepstartcityname TEXT NULL,"
		+" journeydetailedstependcityname TEXT NULL"
		+", journeydetailedstepmagneticdirection INTEGER DEFAULT 0, journeydetailedsteprelativedirection INTEGER DEFAULT 0"
		+", journeydetailedstepstreetsectionid TEXT NULL, journeydetailedstepgeometry TEXT NULL, journeydetailedsteppathtype TEXT NULL"
		+", journeydetailedstepdirection INTEGER NULL);");
        
        // Each Favorite table except FavoriteStop and FavoriteLine holds only an autoincrement id
        // column.
        db.execSQL("CREATE TABLE FavoriteJourney (favoritejourneyid INTEGER PRIMARY KEY AUTOINCREMENT); ");
        db.execSQL("CREATE TABLE FavoriteBikeStation (favoritebikestationid INTEGER PRIMARY KEY AUTOINCREMENT); ");
        db.execSQL("CREATE TABLE FavoriteParking (favoriteparkingid INTEGER PRIMARY KEY AUTOINCREMENT); ");
        db.execSQL("CREATE TABLE FavoritePlace (favoriteplaceid INTEGER PRIMARY KEY AUTOINCREMENT); ");
        db.execSQL("CREATE TABLE FavoriteStreet (favoritestreetid INTEGER PRIMARY KEY AUTOINCREMENT); ");
        
        db.execSQL("CREATE TABLE Disruption (disruptionid INTEGER PRIMARY KEY AUTOINCREMENT, disruptionref INTEGER NULL"
		+", disruptioncause INTEGER NULL, disruptionname TEXT NULL, disruptiondescription TEXT NULL, disruptiontype INTEGER NULL"
		+", disruptionbeginvaliditydate TEXT NULL, disruptionendvaliditydate TEXT NULL); ");
        
        db.execSQL("CREATE TABLE DisruptionLine (disruptionlineid INTEGER PRIMARY KEY AUTOINCREMENT, disruptionlinedisruptionid INTEGER NULL"
		+", disruptionlinelineid INTEGER NULL, disruptionlineservicelevelid INTEGER NULL, disruptionlineservicelevelname TEXT NULL); ");
        db.execSQL("CREATE TABLE DisruptionStop (disruptionstopid INTEGER PRIMARY KEY AUTOINCREMENT, disruptionstopdisruptionid INTEGER NULL"
        		+", disruptionstopstopid INTEGER NULL, disruptionstopservicelevelid INTEGER NULL, disruptionstopservicelevelname TEXT NULL); ");
        
        
        db.execSQL("CREATE TABLE ServiceLog (servicelogid INTEGER PRIMARY KEY, servicelogname TEXT NULL, servicelogdate TEXT NULL, servicelogbandwidthconsumption INTEGER NULL);");

        // The Synchronize tables have no primary key, and every column defaults to 0, so an insert
        // that omits a column stores 0 rather than NULL.
        db.execSQL("CREATE TABLE SynchronizeFavoriteLine (synchronizefavoritelineid INTEGER DEFAULT 0, synchronizefavoritelinedirection INTEGER DEFAULT 0, synchronizefavoritelineadd INTEGER DEFAULT 0);");
        db.execSQL("CREATE TABLE SynchronizeFavoriteStop (synchronizefavoritestopid INTEGER DEFAULT 0, synchronizefavoritestopadd INTEGER DEFAULT 0);");
        db.execSQL("CREATE TABLE SynchronizeFavoritePlace (synchronizefavoriteplaceid INTEGER DEFAULT 0, synchronizefavoriteplaceadd INTEGER DEFAULT 0);");
        db.execSQL("CREATE TABLE SynchronizeFavoriteStreet (synchronizefavoritestreetid INTEGER DEFAULT 0, synchronizefavoritestreetnumber INTEGER DEFAULT 0,"
        		+" synchronizefavoritestreetadd INTEGER DEFAULT 0);");
        
        // disruptioneventidrecord and disruptioneventvalue also reach older files through
        // addVersion5Columns.
        db.execSQL("CREATE TABLE DisruptionEvent (disruptioneventid INTEGER PRIMARY KEY, disruptioneventlatitude TEXT NULL, disruptioneventidrecord TEXT NULL, disruptioneventvalue TEXT NULL, "
        		+"disruptioneventlongitude TEXT NULL, disruptioneventenddate TEXT NULL"
		+", disruptioneventstartdate TEXT NULL, disruptioneventtypetypeid INTEGER DEFAULT 0"
		+", disruptioneventlevel INTEGER DEFAULT 0);");
        db.execSQL("CREATE TABLE DisruptionEventComment (disruptioneventcommentid INTEGER PRIMARY KEY, disruptioneventcommenteventid INTEGER NULL"
		+", disruptioneventcommentcomment TEXT NULL, disruptioneventcommentlang TEXT NULL);");
        // The situation column is left out of this statement; onCreate adds it by ALTER after
        // seeding, and onUpgrade adds it the same way.
        db.execSQL("CREATE TABLE DisruptionEventType (disruptioneventtypeid INTEGER PRIMARY KEY, disruptioneventtypeattributtype TEXT NULL"
		+", disruptioneventtypequalification TEXT NULL, disruptioneventtypeispretrip INTEGER DEFAULT 0, disruptioneventtypeislevel1 INTEGER DEFAULT 0, disruptioneventtypeislevel2 INTEGER DEFAULT 0); ");
        
        db.execSQL("CREATE TABLE NotificationHistory (notificationhistoryid INTEGER PRIMARY KEY, notificationhistorynotifieddate TEXT NULL); ");
        db.execSQL("CREATE TABLE NotificationDisruptionHistory (notificationdisruptionhistoryid INTEGER PRIMARY KEY, notificationdisruptionhistorynotificationhistoryid INTEGER DEFAULT 0"
		+", notificationdisruptionhistorydisruptionref INTEGER DEFAULT 0, notificationdisruptionhistorylineid INTEGER DEFAULT 0, notificationdisruptionhistorystopid INTEGER DEFAULT 0"
		+", notificationdisruptionhistoryviewed INTEGER DEFAULT 0); ");
        
        db.execSQL("CREATE TABLE SynchronizeFavoriteJourney (synchronizefavoritejourneyjourneyid INTEGER DEFAULT 0, synchronizefavoritejourneyplantripid INTEGER DEFAULT 0, synchronizefavoritejourneysubscriptionid INTEGER DEFAULT 0"
		+", synchronizefavoritejourneyistracked INTEGER DEFAULT 0, synchronizefavoritejourneyadd INTEGER DEFAULT 0, synchronizefavoritetrackedtripid INTEGER DEFAULT 0"
		+", synchronizefavoritejourneyjourneydetailedid INTEGER DEFAULT 0, synchronizefavoritejourneychildjourneydetailedid INTEGER DEFAULT 0);");

        // TripPoint has no primary key and defaults its numeric columns to 0.
        db.execSQL("CREATE TABLE TripPoint(trippointid INTEGER DEFAULT 0, trippointtype INTEGER DEFAULT 0, trippointname TEXT NULL, trippointlocalityid INTEGER DEFAULT 0, trippointphonetic TEXT NULL, "
        		+"trippointlongitude TEXT NULL, trippointlatitude TEXT NULL, trippointstartnumroad INTEGER DEFAULT 0, trippointendnumroad INTEGER DEFAULT 0"
        		+", trippointroadlength INTEGER DEFAULT 0, trippointcategorytype INTEGER DEFAULT 0, trippointlocalitycost INTEGER DEFAULT 0, trippointtransportcost INTEGER DEFAULT 0"
        		+", trippointusercost INTEGER DEFAULT 0, trippointtypeorder INTEGER DEFAULT 0 );");
        db.execSQL("CREATE TABLE Tracking (trackingid INTEGER PRIMARY KEY, trackingjourneyid INTEGER DEFAULT 0, trackingjourneydetailedid INTEGER DEFAULT 0, trackinginitialdeparturedate TEXT NULL"
		+", trackinginitialarrivaldate TEXT NULL, trackinglastdeparturetoolatedate TEXT NULL, trackinglastarrivaltoolatedate TEXT NULL, trackinglastmissedconnectiondate TEXT NULL"
		+", trackingended INTEGER DEFAULT 0, trackingpursued INTEGER DEFAULT 0 );");
        
        db.execSQL("CREATE TABLE ODHistory (odhistoryid INTEGER PRIMARY KEY AUTOINCREMENT, odhistoryodid INTEGER NULL, odhistoryodtype INTEGER NULL, odhistorycount INTEGER NULL, odhistorytimestamp INTEGER NULL);");
                
        // Identical to the statement in createAdTaskTable, which builds the same table for files
        // older than version 3.
        db.execSQL("CREATE TABLE adtask (adtaskid INTEGER PRIMARY KEY AUTOINCREMENT, adtasktaskid TEXT NULL, adtasksetid TEXT NULL, adtasksetversion INTEGER DEFAULT 0, adtaskstate TEXT NULL, adtasktimestamp INTEGER DEFAULT 0);");
        
        // Identical to the Booking statement in addCarpoolingSchema.
        db.execSQL("CREATE TABLE Booking("+
        			"bookingId INTEGER PRIMARY KEY, "+
    				"bookingTripId TEXT NULL, "+
    				"bookingJourneyDetailedSectionId INTEGER DEFAULT 0, "+
    				"bookingDepartureStopId TEXT NULL, "+
    				"bookingArrivalStopId TEXT NULL, "+
    				"bookingDriverId TEXT NULL, "+
    				"bookingDepartureDatetime TEXT NULL, "+
    				"bookingArrivalDateTime TEXT NULL, "+
    				"bookingJourneyDetailedDepartureDate TEXT NULL, "+
    				"bookingConfirmed INTEGER DEFAULT 0 "+
    				");");
        
        // Also created by addCarpoolingSchema with the same definition.
        db.execSQL("CREATE TABLE DriverPosition (driverpositiongmttimestamp VARCHAR, driverpositionlatitude REAL, driverpositionlongitude REAL, driverpositionaltitude REAL, driverpositionaccuracy REAL, driverpositionspeed REAL, driverpositionbearing REAL);");
        
        // Also created by addCarpoolingSchema with the same definition.
        db.execSQL("CREATE TABLE TrackingNotification ("
    			+"trackingnotificationid INTEGER PRIMARY KEY AUTOINCREMENT, trackingnotificationtrackingid INTEGER DEFAULT 0,"
				+" trackingnotificationdatetime TEXT NULL,trackingnotificationtitle TEXT NULL,"
				+"trackingnotificationmessage TEXT NULL, trackingnotificationdelay INTEGER DEFAULT 0, trackingnotificationtype TEXT NULL "
				+");");
        
        // Seeds DisruptionEventType on the newly created table; onUpgrade calls the seeder's
        // upgradeEventTypes with both version numbers instead.
        DisruptionEventTypeSeeder.populateEventTypes(db);
        // Added after the positional seeding; getDisruptionEventTypeIdBySituation filters on it.
        db.execSQL("ALTER TABLE DisruptionEventType ADD COLUMN disruptioneventtypeidsituation TEXT NULL;");
    }

    /**
     * The version checks have no else, so every step whose threshold is above oldVersion runs,
     * oldest first. Example: oldVersion 3 to newVersion 5 skips the first two steps, then runs
     * addCarpoolingSchema and addVersion5Columns. SQLiteOpenHelper runs this in one transaction,
     * so any plain execSQL that throws rolls back the whole upgrade and the stored version stays
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	LoggerFactory.createNullLogger().log("DBSqlLite", "Upgrading DB from version "+oldVersion+" to "+newVersion);
	// Without braces only the next line depends on this check.
	if(oldVersion<2)
	    addTrackingPursuedColumn(db);
	if(oldVersion<3){
	    createAdTaskTable(db);
	}
	if(oldVersion<4){
	    addCarpoolingSchema(db);
	}
	if(oldVersion < 5) {
		addVersion5Columns(db);
	}
	// Runs for every upgrade, whatever the old version.
	DisruptionEventTypeSeeder.upgradeEventTypes(db, oldVersion, newVersion);
	// Runs on every upgrade; executeSafely swallows the error SQLite raises when the column
	// already exists, so a repeat does not abort the transaction.
	executeSafely(db, "ALTER TABLE DisruptionEventType ADD COLUMN disruptioneventtypeidsituation TEXT NULL;");
    }
    
    /**
     * Only reached for files below version 2; onCreate already declares trackingpursued.
     */
    private void addTrackingPursuedColumn(SQLiteDatabase db) {
	db.execSQL("ALTER TABLE Tracking ADD COLUMN trackingpursued INTEGER DEFAULT 0;");
    }
    
    /**
     * Sets the column "stopwithinperimeter" to 1 for the stops of the specific cities configured with the proximity option.
     */
    public static void updateStopsWithinPerimeter(SQLiteDatabase db, Context context){
    	// Reads an integer array resource; the update runs only when it holds at least one city
    	// id.
    	Resources r = context.getResources();
    	if(r.getIntArray(MiscIds.specific_cities_proximity).length>0){
			int[] cityIds = r.getIntArray(MiscIds.specific_cities_proximity);
			// Builds one placeholder per id and binds the ids as boxed Integers. Example: ids {12,
			// 40, 7} give "stopcityid IN (?,?,?)" with arguments 12, 40, 7. Stops in other cities
			// keep their current value, because nothing resets them to 0.
			db.execSQL("UPDATE Stop SET stopwithinperimeter=1 WHERE stopcityid IN (" + TextUtils.join(",", Collections.nCopies(cityIds.length, "?")) + ");", ArrayUtils.toObject(cityIds));
		}
    }

	/**
	 * Runs one statement and discards any exception, so the caller cannot tell whether the
	 * statement ran or failed.
	 */
	private void executeSafely(SQLiteDatabase db, String sql) {
		try{
			db.execSQL(sql);
		} catch (Exception exc){
			// failures are ignored
		}
	}

	/**
	 * Same definition as the adtask statement in onCreate, applied to files older than version 3.
	 */
	private void createAdTaskTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE adtask (adtaskid INTEGER PRIMARY KEY AUTOINCREMENT, adtasktaskid TEXT NULL, adtasksetid TEXT NULL, adtasksetversion INTEGER DEFAULT 0, adtaskstate TEXT NULL, adtasktimestamp INTEGER DEFAULT 0);");
	}

    /**
     * Every statement uses plain execSQL, so any failure, such as a column that already exists,
     * aborts the whole upgrade.
     */
    private void addCarpoolingSchema(SQLiteDatabase db) {
	// The three ALTERs here add the User and JourneyDetailed columns that onCreate declares
	// inline.
	db.execSQL("ALTER TABLE User ADD COLUMN usercarpoolingsandmetype INTEGER DEFAULT 0;");
		db.execSQL("ALTER TABLE User ADD COLUMN usercarpoolingpartnerid TEXT NULL;");
		db.execSQL("ALTER TABLE JourneyDetailed ADD COLUMN journeydetailedcarpoolingBooking INTEGER DEFAULT 0;");
		
		
		// Same definition as the Booking statement in onCreate.
		db.execSQL("CREATE TABLE Booking("+
    			"bookingId INTEGER PRIMARY KEY, "+
				"bookingTripId TEXT NULL, "+
				"bookingJourneyDetailedSectionId INTEGER DEFAULT 0, "+
				"bookingDepartureStopId TEXT NULL, "+
				"bookingArrivalStopId TEXT NULL, "+
				"bookingDriverId TEXT NULL, "+
				"bookingDepartureDatetime TEXT NULL, "+
				"bookingArrivalDateTime TEXT NULL, "+
				"bookingJourneyDetailedDepartureDate TEXT NULL, "+
				"bookingConfirmed INTEGER DEFAULT 0 "+
				");");
		
		// Adds the section's transport id column that onCreate declares for new files.
		db.execSQL("ALTER TABLE JourneyDetailedSection ADD COLUMN journeydetailedsectiontransportid TEXT NULL;");
		// DriverPosition and TrackingNotification match their onCreate definitions.
		db.execSQL("CREATE TABLE DriverPosition (driverpositiongmttimestamp VARCHAR, driverpositionlatitude REAL, driverpositionlongitude REAL, driverpositionaltitude REAL, driverpositionaccuracy REAL, driverpositionspeed REAL, driverpositionbearing REAL);");
        
        
		db.execSQL("CREATE TABLE TrackingNotification ("
    			+"trackingnotificationid INTEGER PRIMARY KEY AUTOINCREMENT, trackingnotificationtrackingid INTEGER DEFAULT 0,"
				+" trackingnotificationdatetime TEXT NULL,trackingnotificationtitle TEXT NULL,"
				+"trackingnotificationmessage TEXT NULL, trackingnotificationdelay INTEGER DEFAULT 0, trackingnotificationtype TEXT NULL "
				+");");
		
		// The two step direction columns default to 0 for existing steps.
		db.execSQL("ALTER TABLE JourneyDetailedStep ADD COLUMN journeydetailedstepmagneticdirection INTEGER DEFAULT 0;");
		db.execSQL("ALTER TABLE JourneyDetailedStep ADD COLUMN journeydetailedsteprelativedirection INTEGER DEFAULT 0;");
		
		// Existing sections get NULL for both opti stop id columns.
		db.execSQL("ALTER TABLE JourneyDetailedSection ADD COLUMN journeydetailedsectionoptistopdepartureid TEXT NULL;");
		db.execSQL("ALTER TABLE JourneyDetailedSection ADD COLUMN journeydetailedsectionoptistoparrivalid TEXT NULL;");

		// Dropping and recreating replaces the table's schema with the onCreate definition and
		// discards every row it held.
		db.execSQL("DROP TABLE BikeStationAvailability");
		db.execSQL("CREATE TABLE BikeStationAvailability (bikestationavailabilityid INTEGER NULL, bikestationavailabilitytime TEXT NULL, bikestationavailabilityreference TEXT NULL, bikestationavailabilitystatus TEXT NULL"
		+", bikestationavailabilityfreebikes INTEGER NULL, bikestationavailabilityfreeplaces INTEGER NULL);");
	
		// Place is rebuilt the same way, so all stored places are lost and must be reloaded.
		db.execSQL("DROP TABLE Place");
		 db.execSQL("CREATE TABLE Place (placeid INTEGER PRIMARY KEY, placecityid INTEGER NULL, placename TEXT NULL, placelatitude TEXT NULL, placelongitude TEXT NULL, placelpimportid TEXT NULL, placecategorytype INTEGER DEFAULT 0"
			+",placenamephonetic TEXT NULL);");
	
	}
    
    /**
     * Only the first five ALTERs go through executeSafely, so those may fail silently; the
     * remaining ones use plain execSQL and must succeed, or the whole upgrade rolls back.
     */
    private void addVersion5Columns(SQLiteDatabase db) {
		// Passenger status, its message and the destination are added to JourneyDetailedSection,
		// matching onCreate.
		executeSafely(db, "ALTER TABLE JourneyDetailedSection ADD COLUMN journeydetailedsectionpassengerstatus INTEGER DEFAULT 0;");
		executeSafely(db, "ALTER TABLE JourneyDetailedSection ADD COLUMN journeydetailedsectionpassengerstatusmessage TEXT NULL;");
		executeSafely(db, "ALTER TABLE JourneyDetailedSection ADD COLUMN journeydetailedsectiondestination TEXT NULL;");
		executeSafely(db, "ALTER TABLE User ADD COLUMN phonenumber TEXT NULL;");

		
		// The road-events timestamp column is tolerated if already present.
		executeSafely(db, "ALTER TABLE RecordedTime ADD COLUMN recordedtimeroadeventsavailability TEXT NULL;");
		
		// This and the following ALTERs need their columns absent; a file that already has one of
		// them fails the upgrade.
		db.execSQL("ALTER TABLE JourneyDetailed ADD COLUMN journeydetailedplantripresponse BLOB NULL;");
		db.execSQL("ALTER TABLE DisruptionEvent ADD COLUMN disruptioneventidrecord TEXT NULL;");
		db.execSQL("ALTER TABLE DisruptionEvent ADD COLUMN disruptioneventvalue TEXT NULL;");	
		db.execSQL("ALTER TABLE JourneyDetailedStep ADD COLUMN journeydetailedstepstreetsectionid TEXT NULL;");
		db.execSQL("ALTER TABLE JourneyDetailedStep ADD COLUMN journeydetailedstepgeometry TEXT NULL;");
		db.execSQL("ALTER TABLE JourneyDetailedStep ADD COLUMN journeydetailedsteppathtype TEXT NULL;");	
		db.execSQL("ALTER TABLE JourneyDetailedStep ADD COLUMN journeydetailedstepdirection INTEGER NULL;");
		
		// Adds the carpooling-booking timestamp column, the last one onCreate declares for
		// RecordedTime.
		db.execSQL("ALTER TABLE RecordedTime ADD COLUMN recordedtimecarpoolingbookingavailability TEXT NULL;");
		
	}

  
}
