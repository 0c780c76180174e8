/*
 * Data-access layer over the app's SQLite database. Reference tables (networks, transports, lines,
 * stops, streets, cities, places, disruptions and availability counters) are filled from a second
 * database file attached under an alias, using one INSERT … SELECT statement per table; user,
 * journey and tracking state is written through the private ...ToValues builders at the end. Reads
 * run a query and then either pass the cursor to a readXOrNull helper, which maps the first row or
 * returns null and always closes the cursor, or loop a readX helper to build a list. Every
 * instance shares one static SQLiteDatabase handle, so openWritableDatabase must run before any
 * query. An alias must also be attached before an import or tableExists names it, and detached
 * afterwards. The search methods build LIKE clauses through SearchFilterUtils, combining a
 * phonetic name pattern, a city pattern and an accent variant.
 */
package fr.ixsator.android_v3.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.location.Location;
import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;

import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.DisruptionTypeMapping;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.JourneyRecord;
import fr.ixsator.android_v3.model.Alert;
import fr.ixsator.android_v3.model.Attachment;
import fr.ixsator.android_v3.model.Attachment2;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.CategoryPlace;
import fr.ixsator.android_v3.model.ContactDetails;
import fr.ixsator.android_v3.model.DisruptionComment;
import fr.ixsator.android_v3.model.DisruptionEvent;
import fr.ixsator.android_v3.model.JourneyStep;
import fr.ixsator.android_v3.model.DisruptionType;
import fr.ixsator.android_v3.model.BikeStationPoi;
import fr.ixsator.android_v3.model.LineInfo;
import fr.ixsator.android_v3.model.ServicePoi;
import fr.ixsator.android_v3.model.Journey;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyHours;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneySection;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.LineSens;
import fr.ixsator.android_v3.model.MapArea;
import fr.ixsator.android_v3.model.TimedEntity;
import fr.ixsator.android_v3.model.DatedEntity;
import fr.ixsator.android_v3.model.OdHistoryEntry;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.Parking;
import fr.ixsator.android_v3.model.CarParkCounters;
import fr.ixsator.android_v3.model.RouteOption;
import fr.ixsator.android_v3.model.ServiceAlert;
import fr.ixsator.android_v3.model.StationDetail;
import fr.ixsator.android_v3.model.Statistics;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.StopPoint;
import fr.ixsator.android_v3.model.Street;
import fr.ixsator.android_v3.model.Notification2;
import fr.ixsator.android_v3.model.TransportMode;
import fr.ixsator.android_v3.model.TripBooking;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.tool.ListUtils;
import fr.ixsator.android_v3.tool.SearchFilterUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseManager {

    /**
     * Static, so every DatabaseManager instance queries through the handle set by whichever
     * instance last ran openWritableDatabase. It stays null until then, and most methods use it
     * directly, so that call must come first; getUser is a read that tests it for null.
     */
    private static SQLiteDatabase database;
    private static final String logTag = DatabaseManager.class.getSimpleName();

    /**
     * Created when the class loads, from a pattern resource reached through
     * AppRegistry.main.context, so that context must exist before DatabaseManager is first
     * touched. It is shared by serviceLogToValues, dbInfoToValues, userToValues and the Db and
     * User readers, so dates are written and parsed with one pattern. SimpleDateFormat is not
     * thread-safe, so concurrent callers need outside synchronization.
     */
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeallmax_format), Locale.getDefault());

    /**
     * Built lazily by openDatabase; openWritableDatabase checks it for null to decide whether a
     * helper must be created first.
     */
    private DatabaseHelper dbHelper;
    private Context context;
    /**
     * Base file name without extension; openDatabase and databaseFileExists() both append ".db" to
     * it.
     */
    private String dbName;

    public DatabaseManager(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /**
     * Attaches the file at dbPath under the schema alias dbRef, so the import statements can read
     * tables as dbRef.TABLE. The existence check opens the file named after the alias in the app's
     * database directory, not dbPath, so the two must name the same file: for dbRef "sec" it
     * probes "<databases>/sec.db". An alias already in the list is not attached again; that case
     * is only logged.
     */
    public void attachDatabase(String dbPath, String dbRef) {
        if (databaseFileExists(dbRef) && !isDatabaseAttached(dbRef)) {
            // The path is bound as an argument, while the alias is concatenated because SQL cannot
            // bind an identifier; dbRef must therefore be a plain identifier.
            database.execSQL("attach database ? as " + dbRef, new String[]{dbPath});
            LoggerFactory.createLogger().debug("AttachDetach", "Attach : " + dbRef);
        } else {
            LoggerFactory.createLogger().debug("AttachDetach", "Attach error : " + dbRef);
        }
    }

    /**
     * Mirror of attachDatabase: it detaches only when the alias file opens and the alias is
     * currently listed, and otherwise logs and does nothing.
     */
    public void detachDatabase(String dbRef) {
        if (databaseFileExists(dbRef) && isDatabaseAttached(dbRef)) {
            database.execSQL("detach " + dbRef);
            LoggerFactory.createLogger().debug("AttachDetach", "Detach : " + dbRef);
        } else {
            LoggerFactory.createLogger().debug("AttachDetach", "Detach error : " + dbRef);
        }
    }

    /**
     * Checks whether the main database file named by dbName exists, for example
     * "<databases>/mydb.db" for dbName "mydb", without opening it.
     */
    public boolean databaseFileExists() {
        File dbFile = context.getDatabasePath(dbName + ".db");
        return dbFile.exists();
    }

    /**
     * A file counts as present only if SQLite can open it read-only. A missing or unreadable file
     * raises SQLiteException, which is logged and turned into false. The temporary handle is
     * closed at once and never replaces the shared handle.
     */
    private boolean databaseFileExists(String dbRef) {
        SQLiteDatabase dbTmp = null;
        try {

            String myPath = context.getDatabasePath(dbRef + ".db").getPath();

            dbTmp = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

            dbTmp.close();

            if (dbTmp != null) {
                return true;
            }

        } catch (SQLiteException e) {
            LoggerFactory.createLogger().error(logTag, "An error occurs : " + e.toString(), e);
        }

        return false;
    }

    // Reports whether dbRef is listed among the databases attached to the shared handle
    private boolean isDatabaseAttached(String dbRef) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("PRAGMA database_list", null);
            while (cursor.moveToNext()) {
                if (dbRef.equals(cursor.getString(1))) {
                    return true;
                }
            }
        } catch (SQLiteException e) {
            LoggerFactory.createLogger().error(logTag, "An error occurs", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Builds the helper on first use and asks it for a writable database, which can create or
     * upgrade the file through DatabaseHelper. On SQLiteException the shared handle is reset to
     * null, so later callers must cope with that state.
     */
    public void openWritableDatabase() {
        try {
            if (dbHelper == null) {
                openDatabase();
            }
            if (dbHelper != null) {
                database = dbHelper.getWritableDatabase();
            }
        } catch (SQLiteException e) {
            LoggerFactory.createLogger().error(getClass().getSimpleName(), "An error occurs", e);

            // Leaves the static handle null rather than pointing at a half-opened database;
            // getUser returns null in this state.
            database = null;
        }
    }

    /**
     * Only builds the helper with schema version 5; no file is opened until getWritableDatabase
     * runs in openWritableDatabase. Calling it again replaces the helper.
     */
    public void openDatabase() {
        dbHelper = new DatabaseHelper(context, dbName + ".db", null, 5);
    }

    /**
     * Closes the shared handle, which affects every instance. The field still refers to the closed
     * object, so openWritableDatabase must run again before further queries.
     */
    public void closeDatabase() {
        database.close();
    }

    /**
     * Pass-throughs to the shared handle for callers that need plain SQL beyond the typed methods;
     * they use the same connection, so they see the same attached schemas and open transaction.
     */
    public void execRawSql(String sql) {
        database.execSQL(sql);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    /**
     * beginTransaction, setTransactionSuccessful and endTransaction follow the SQLiteDatabase
     * protocol. Work between begin and end is committed only if setTransactionSuccessful ran, and
     * endTransaction must run on every path, as the import methods below do in finally blocks.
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

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Shared by the disruption-event queries; limit is passed as text such as "20", and null means
     * no limit.
     */
    private Cursor queryTable(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }


    /* 	NETWORKS */

    public void importNetworks(String dbRef) {
        // Copies every row of dbRef.RESEAU into Network column by column; the alias must already
        // be attached. Nothing is removed first, because deleteNetworks is the separate step that
        // empties the table.
        database.execSQL("INSERT INTO Network (networkid, networkname, networkpicture)  SELECT RESNO, RESNOM, PICTO FROM " + dbRef
                + ".RESEAU");
    }

    public int deleteNetworks() {
        // A null where clause deletes every row; the returned int is the number of rows removed.
        // The other parameterless delete methods below work the same way on their own tables.
        return database.delete("Network", null, null);
    }

    public Cursor getNetworksCursor() {

        // The caller owns the returned cursor and must close it; the same holds for every method
        // here that returns a Cursor.
        return database.query("Network", new String[]{
                "networkid", "networkname", "networkpicture"
        }, null, null, null, null, null);
    }

    /**
     * The int id is concatenated into the where clause; only the first matching row is mapped.
     */
    public Attachment getNetwork(int networkId) {

        Cursor cursor = database.query("Network", new String[]{
                "networkid", "networkname", "networkpicture"
        }, "networkid = " + networkId, null, null, null, null);

        return readNetworkOrNull(cursor);
    }

    /**
     * Maps row 0 only: index 0 (networkid) goes to setOrder, 1 to the name and 2 is the picture
     * blob. An empty cursor yields null. The cursor is closed on both branches, so callers must
     * not use it afterwards.
     */
    private Attachment readNetworkOrNull(Cursor cursor) {

        Attachment network = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            network = new Attachment();
            network.setOrder(cursor.getInt(0));
            network.setName(cursor.getString(1));
            network.setContent(cursor.getBlob(2));
            cursor.close();
        }

        return network;
    }

    /* 	TRANSPORTS */

    public void importTransports(String dbRef) {
        // Copies dbRef.TRANSPORTEUR into Transport; the alias must be attached, and old rows are
        // not removed by this call.
        database.execSQL("INSERT INTO Transport (transportid, transportname, transportpicture)  SELECT TRANO, TRANOM, PICTO FROM "
                + dbRef + ".TRANSPORTEUR");
    }

    public int deleteTransports() {
        return database.delete("Transport", null, null);
    }

    public Cursor getTransportsCursor() {
        return database.query("Transport", new String[]{
                "transportid", "transportname", "transportpicture"
        }, null, null, null, null, null);
    }

    /**
     * transportName must be non-null. The = comparison in SQLite uses binary collation by default,
     * so the name must match exactly, including case.
     */
    public Attachment2 getTransportByName(String transportName) {

        // Doubles each single quote so the value stays inside its SQL literal: "l'Est" is written
        // into the where clause as 'l''Est'.
        transportName = transportName.replace("'", "''");

        Cursor cursor = database.query("Transport", new String[]{
                "transportid", "transportname", "transportpicture"
        }, "transportname = '" + transportName + "'", null, null, null, null);

        return readTransportOrNull(cursor);
    }

    /**
     * Same pattern as readNetworkOrNull, but reads transportid into setId.
     */
    private Attachment2 readTransportOrNull(Cursor cursor) {

        Attachment2 transport = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            transport = new Attachment2();
            transport.setId(cursor.getInt(0));
            transport.setName(cursor.getString(1));
            transport.setContent(cursor.getBlob(2));
            cursor.close();
        }

        return transport;
    }


    /* 	CATEGORYPLACES */

    public void importCategoryPlaces(String dbRef) {
        // Copies the place-to-category links; importPlacesFromDb joins the same
        // LIEUPUBLIC_CATEGORIE table again to fill placecategorytype.
        database.execSQL("INSERT INTO CategoryPlace (categoryplaceid, categoryplacetype)  SELECT LP_ID, CATIDENTIFIANT FROM "
                + dbRef + ".LIEUPUBLIC_CATEGORIE");
    }

    public int deleteCategoryPlaces() {
        return database.delete("CategoryPlace", null, null);
    }

    /**
     * Looks up by categoryplaceid, which holds the LP_ID copied at import, and returns its
     * category type, or null when the id is absent.
     */
    public CategoryPlace getCategoryPlace(int identifiant) {

        Cursor cursor = database.query("CategoryPlace", new String[]{
                "categoryplaceid", "categoryplacetype"
        }, "categoryplaceid = " + identifiant, null, null, null, null);

        return readCategoryPlaceOrNull(cursor);
    }

    private CategoryPlace readCategoryPlaceOrNull(Cursor cursor) {

        CategoryPlace categoryplace = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            categoryplace = new CategoryPlace();
            categoryplace.setId(cursor.getInt(0));
            categoryplace.setType(cursor.getInt(1));
            cursor.close();
        }

        return categoryplace;
    }


    /* 	MODETRANSPORTS */

    public void importTransportModes(String dbRef) {
        // Copies dbRef.MODETRANSPORT into TransportMode: MOTLIB becomes the name and
        // MOTDESIGNATION the text.
        database.execSQL("INSERT INTO TransportMode (transportmodeid, transportmodename, transportmodetext)  SELECT MOTNO, MOTLIB, MOTDESIGNATION FROM "
                + dbRef + ".MODETRANSPORT");
    }

    public int deleteTransportModes() {
        return database.delete("TransportMode", null, null);
    }

    public Cursor getTransportModesCursor() {

        return database.query("TransportMode", new String[]{
                "transportmodeid", "transportmodename", "transportmodetext"
        }, null, null, null, null, null);
    }

    /**
     * Lists the distinct transport modes of the lines that serve a stop. The join goes from
     * TransportMode to Line to LineStop and filters on the stop id. Grouping by transportmodeid
     * collapses repeats, so a stop served by three lines of one mode and one line of another
     * yields two modes. An unknown stop gives an empty list.
     */
    public List<TransportMode> getTransportModesForStop(int stopId) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("TransportMode INNER JOIN Line ON linetransportmodeid=transportmodeid INNER JOIN LineStop ON linestoplineid=lineid");
        String[] selectionArgs = {String.valueOf(stopId)};

        // DatabaseHelper.transportModeColumns must start with id, name and text, since
        // readTransportMode reads indexes 0 to 2.
        Cursor cursor = queryBuilder.query(database, DatabaseHelper.transportModeColumns, "linestopstopid=?", selectionArgs, "transportmodeid", null, null, null);

        List<TransportMode> transportModes = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                transportModes.add(readTransportMode(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return transportModes;
    }

    /**
     * Returns the mode with that id, or null when none matches.
     */
    public TransportMode getTransportMode(int transportmodeid) {

        Cursor cursor = database.query("TransportMode", new String[]{"transportmodeid", "transportmodename", "transportmodetext"
        }, "transportmodeid = " + transportmodeid, null, null, null, null);

        return readTransportModeOrNull(cursor);
    }

    private TransportMode readTransportModeOrNull(Cursor cursor) {

        TransportMode transportMode = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            transportMode = readTransportMode(cursor);
            cursor.close();
        }

        return transportMode;
    }

    /**
     * Reads the current row without moving or closing the cursor, so it serves both single lookups
     * and loops.
     */
    public TransportMode readTransportMode(Cursor cursor) {
        TransportMode transportMode = new TransportMode();
        transportMode.setId(cursor.getInt(0));
        transportMode.setName(cursor.getString(1));
        transportMode.setText(cursor.getString(2));
        return transportMode;
    }


    /* 	LINES */

    public void importLines(String dbRef) {
        // Copies dbRef.LIGNE into Line: LIGNOMCOMMERCIAL becomes linename, LIGNUMCOMMERCIAL
        // becomes linenumber, PICTO the picture blob and PLAN_URL linemapurl.
        database.execSQL("INSERT INTO Line (lineid, linenetworkid, linetransportmodeid, linetransportid, linename, linenumber, linepicture, linemapurl)  SELECT LIGNO, RESNO, MOTNO, TRANO, LIGNOMCOMMERCIAL, LIGNUMCOMMERCIAL, PICTO, PLAN_URL FROM "
                + dbRef + ".LIGNE");
    }

    public int deleteLines() {
        return database.delete("Line", null, null);
    }

    public Cursor getLinesCursor() {

        return database.query("Line", new String[]{
                "lineid",
                "linenetworkid",
                "linetransportmodeid",
                "linetransportid",
                "linename",
                "linenumber",
                "linepicture",
                "linemapurl"
        }, null, null, null, null, null);
    }

    /**
     * Returns the line with that id, or null; readLine closes the cursor.
     */
    public Line getLineById(int lineId) {

        Cursor cursor = database.query("Line", new String[]{
                "lineid",
                "linenetworkid",
                "linetransportmodeid",
                "linetransportid",
                "linename",
                "linenumber",
                "linepicture",
                "linemapurl"
        }, "lineid = " + lineId, null, null, null, null);

        return readLine(cursor);
    }

    /**
     * Matches linenumber exactly through a bound argument. When several lines share the number,
     * only the first row SQLite returns is used.
     */
    public Line getLineByNumber(String number) {

        Cursor cursor = database.query("Line", new String[]{
                "lineid",
                "linenetworkid",
                "linetransportmodeid",
                "linetransportid",
                "linename",
                "linenumber",
                "linepicture",
                "linemapurl"
        }, "linenumber = ?", new String[]{String.valueOf(number)}, null, null, null);

        return readLine(cursor);
    }

    /**
     * Returns one Line per LineStop row of the stop, so a line with several LineStop rows for that
     * stop appears once per row. No grouping or ordering is applied.
     */
    public List<Line> getLinesForStop(int stopId) {
        List<Line> lines = new ArrayList<>();
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("Line INNER JOIN LineStop ON lineid=linestoplineid");
        // DatabaseHelper.lineColumns must list the Line columns in the order readLineFromCursor
        // reads them.
        Cursor cursor = queryBuilder.query(database, DatabaseHelper.lineColumns, "linestopstopid = ? ", new String[]{String.valueOf(stopId)}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                lines.add(readLineFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return lines;
    }

    /**
     * Maps row 0 of the eight Line columns. Index 3 (linetransportid) fills setSortOrder, 4
     * (linename) setShortName, 5 (linenumber) setLongName and 7 (linemapurl) setColor. An empty
     * cursor yields null, and the cursor is closed on both branches.
     */
    private Line readLine(Cursor cursor) {

        Line line = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            line = new Line();
            line.setLineId(cursor.getInt(0));
            line.setNetworkId(cursor.getInt(1));
            line.setTransportModeId(cursor.getInt(2));
            line.setSortOrder(cursor.getInt(3));
            line.setShortName(cursor.getString(4));
            line.setLongName(cursor.getString(5));
            line.setLogo(cursor.getBlob(6));
            line.setColor(cursor.getString(7));

            cursor.close();
        }

        return line;
    }

    /**
     * Same mapping as readLine for the current row, without moving or closing the cursor, for use
     * inside loops.
     */
    private Line readLineFromCursor(Cursor cursor) {
        Line line = new Line();
        line.setLineId(cursor.getInt(0));
        line.setNetworkId(cursor.getInt(1));
        line.setTransportModeId(cursor.getInt(2));
        line.setSortOrder(cursor.getInt(3));
        line.setShortName(cursor.getString(4));
        line.setLongName(cursor.getString(5));
        line.setLogo(cursor.getBlob(6));
        line.setColor(cursor.getString(7));
        return line;
    }


    /* 	LINESTOPS */

    public void importLineStops(String dbRef) {
        // Copies dbRef.LIGNEARRET into LineStop: ALIORDRE becomes the order, SENS the direction
        // and ALITETELIGNE the first flag.
        database.execSQL("INSERT INTO LineStop (linestoplineid, linestopstopid, linestoporder, linestopdirection, linestopfirst)  SELECT LIGNO, PTANO, ALIORDRE, SENS, ALITETELIGNE FROM "
                + dbRef + ".LIGNEARRET");
    }

    public int deleteLineStops() {
        return database.delete("LineStop", null, null);
    }

    /**
     * Returns the stops of one line in one direction, joined to Stop for their coordinates. Both
     * ints are concatenated into the SQL, and rows come back sorted by linestoporder. A LineStop
     * whose stop has no Stop row is dropped by the inner join.
     */
    public Cursor getLineStopsCursor(int lineId, int way) {
        String query = "SELECT linestoplineid,linestopstopid,linestoporder,linestopdirection,linestopfirst,stoplatitude,stoplongitude FROM LineStop INNER JOIN Stop ON linestopstopid=stopid WHERE linestoplineid = "
                + lineId + " AND linestopdirection = " + way + " ORDER BY linestoporder";
        return database.rawQuery(query, null);
    }

    /**
     * Packs each row into a JourneyHours holder in the slots shown by the inline comments; the
     * coordinates stay as text. An empty result gives an empty list.
     */
    public ArrayList<JourneyHours> getStopsForLineOrdered(int lineId, int way) {

        Cursor cursor = getLineStopsCursor(lineId, way);

        ArrayList<JourneyHours> los = new ArrayList<JourneyHours>();

        // The count check lets an empty cursor skip the loop; the cursor is still closed below.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    JourneyHours lo = new JourneyHours();
                    lo.setOriginId(cursor.getInt(0)); // linestoplineid
                    lo.setJourneyId(cursor.getInt(1)); // linestopstopid
                    lo.setDestinationId(cursor.getInt(2)); // linestoporder
                    lo.setTripCount(cursor.getInt(3)); // linestopdirection
                    lo.setDayCount(cursor.getInt(4)); // linestopfirst
                    lo.setTitle(cursor.getString(5)); // stoplatitude
                    lo.setSubtitle(cursor.getString(6)); // stoplongitude

                    los.add(lo);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();

        return los;
    }

    /**
     * The value is compared with linestopstopid, so the result is the first LineStop row of that
     * stop on any line, or null.
     */
    public JourneyHours getLineStopById(int lineStopId) {

        Cursor cursor = database.query("LineStop", new String[]{
                "linestoplineid", "linestopstopid", "linestoporder", "linestopdirection", "linestopfirst"
        }, "linestopstopid = " + lineStopId, null, null, null, null);

        return readLineSensOrNull(cursor);
    }

    /**
     * Fills the same JourneyHours slots as getStopsForLineOrdered for the five LineStop columns,
     * without coordinates.
     */
    private JourneyHours readLineSensOrNull(Cursor cursor) {

        JourneyHours lineStop = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            lineStop = new JourneyHours();
            lineStop.setOriginId(cursor.getInt(0));
            lineStop.setJourneyId(cursor.getInt(1));
            lineStop.setDestinationId(cursor.getInt(2));
            lineStop.setTripCount(cursor.getInt(3));
            lineStop.setDayCount(cursor.getInt(4));
            cursor.close();
        }

        return lineStop;
    }


    /* 	LINESENS */

    public void importLineSens(String dbRef) {
        // Copies dbRef.LIGNE_SENS, the direction labels of each line, into LineSens.
        database.execSQL("INSERT INTO LineSens (linesenslineid, linesenssens, linesensname)  SELECT LIGNO, SENS, LIBELLE FROM "
                + dbRef + ".LIGNE_SENS");
    }

    public int deleteLineSens() {
        return database.delete("LineSens", null, null);
    }

    /**
     * Returns the label row for one line and one direction, or null.
     */
    public LineSens getLineSens(int lineId, int sens) {
        Cursor cursor = database.query("LineSens", new String[]{"linesenslineid", "linesenssens", "linesensname"},
                "linesenslineid = " + lineId + " AND linesenssens = " + sens, null, null, null, null);

        return readLineSensRowOrNull(cursor);
    }

    /**
     * For a logical stop, builds one LineSens per line number, with its Line and the physical stop
     * id attached. A negative id returns an empty list without querying.
     */
    public ArrayList<LineSens> getLineSensForLogicalStop(int logicalStopId) {
        ArrayList<LineSens> lineSensList = new ArrayList<>();
        if (logicalStopId > -1) {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            // LineSens is joined on the direction only; the where clause's lineid=linesenslineid
            // adds the line match, so a direction label attaches only to its own line.
            queryBuilder.setTables("Stop INNER JOIN LineStop ON linestopstopid=stopid INNER JOIN Line ON linestoplineid=lineid INNER JOIN LineSens ON linesenssens=linestopdirection");
            queryBuilder.setDistinct(true);
            // Grouping by linenumber keeps one row per line number. The sort goes by mode, then by
            // the length of the number, then by its text, so "2" comes before "10" even though
            // "10" sorts first as plain text. Lines with transport mode id 4 are left out.
            Cursor cursor = queryBuilder.query(database,
                    new String[]{"linesenslineid", "linesenssens", "linesensname", "lineid", "linenetworkid",
                            "linetransportmodeid", "linetransportid", "linename", "linenumber", "linepicture", "linemapurl",
                            "stopid"}, "stoplogicalid=? AND lineid=linesenslineid AND linetransportmodeid<>4",
                    new String[]{String.valueOf(logicalStopId)}, "linenumber", null,
                    "linetransportmodeid,LENGTH(linenumber),linenumber");
            if (cursor.moveToFirst()) {
                do {
                    LineSens lineSens = readLineSens(cursor);
                    // Index 11 is stopid. Indexes 3 to 10 carry the Line columns in readLine's
                    // order, shifted by three.
                    lineSens.setStopId(cursor.getInt(11));
                    Line line = new Line();
                    line.setLineId(cursor.getInt(3));
                    line.setNetworkId(cursor.getInt(4));
                    line.setTransportModeId(cursor.getInt(5));
                    line.setSortOrder(cursor.getInt(6));
                    line.setShortName(cursor.getString(7));
                    line.setLongName(cursor.getString(8));
                    line.setLogo(cursor.getBlob(9));
                    line.setColor(cursor.getString(10));
                    lineSens.setLine(line);
                    lineSensList.add(lineSens);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return lineSensList;
    }

    /**
     * Returns null for an empty cursor and closes it on both branches.
     */
    private LineSens readLineSensRowOrNull(Cursor cursor) {

        LineSens lineSens = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            lineSens = readLineSens(cursor);
            cursor.close();
        }

        return lineSens;
    }

    /**
     * Reads the first three columns of the current row (line id, direction, label) without closing
     * the cursor.
     */
    private LineSens readLineSens(Cursor cursor) {
        LineSens lineSens = new LineSens();
        lineSens.setLineId(cursor.getInt(0));
        lineSens.setSensId(cursor.getInt(1));
        lineSens.setLabel(cursor.getString(2));
        return lineSens;
    }


    /* 	STREETS */

    public void importStreets(String dbRef) {
        // Copies dbRef.VOIRIE into Street, including the phonetic form that the name searches
        // match against.
        database.execSQL("INSERT INTO Street (streetid, streetname, streetcityid, streetstartnumber, streetendnumber, streetnamephonetic)  SELECT VOIE_ID, VOIE_LIBELLE, VOIE_COM_ID, VOIE_BORNE_DEB, VOIE_BORNE_FIN, PhoneticString FROM "
                + dbRef + ".VOIRIE");

    }

    public int deleteStreets() {
        return database.delete("Street", null, null);
    }

    public Cursor getStreetsCursor() {
        return database.query("Street", DatabaseHelper.streetColumns, null, null, null, null, null);
    }

    /**
     * Uses its own six-column projection, so in readStreetAlt indexes 3 to 5 are streetadd,
     * streetstartnumber and streetendnumber here.
     */
    public Street getStreetById(int streetid) {
        Cursor cursor = database.query("Street",
                new String[]{
                        "streetid", "streetname", "streetcityid", "streetadd", "streetstartnumber", "streetendnumber"
                }, "streetid = " + streetid, null, null, null, null);

        return readStreetFromCursorOrNull(cursor);
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private Street readStreetFromCursorOrNull(Cursor cursor) {

        Street street = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            street = readStreetAlt(cursor);
            cursor.close();
        }

        return street;
    }

    /**
     * Index 3 goes to setRank, 4 to setSequence and 5 to setFlag, and the logical name is set to
     * the fixed key "oStreet.name". Only the current row is read.
     */
    public Street readStreetAlt(Cursor cursor) {
        Street street = new Street();
        street.setLogicalName("oStreet.name");
        street.setId(cursor.getInt(0));
        street.setName(cursor.getString(1));
        street.setCityId(cursor.getInt(2));
        street.setRank(cursor.getInt(3));
        street.setSequence(cursor.getInt(4));
        street.setFlag(cursor.getInt(5));
        return street;
    }

    /**
     * Searches streets by phonetic name. With isByCity, the name and city patterns are combined
     * with AND when both are non-empty, or the single non-empty one is used; the accent variant is
     * then added with OR. Rows are DISTINCT over the Street–City join, and a LIMIT is added only
     * when limit is above 0.
     */
    public Cursor searchStreetsByName(String term, int limit, boolean isByCity) {
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String mainPattern = SearchFilterUtils.buildLikeClause(term, "streetnamephonetic", 0);
        String diatricPattern = SearchFilterUtils.buildLikeClause(term, "streetnamephonetic", 1);

        String inner = mainPattern;
        if (isByCity) {
            String cityPattern = SearchFilterUtils.buildLikeClause(term, "citynamephonetic", 0);
            if (mainPattern.length() > 0) {
                if (cityPattern.length() > 0) {
                    inner = "(" + mainPattern + ") AND (" + cityPattern + ")";
                }
            } else if (cityPattern.length() > 0) {
                inner = cityPattern;
            } else {
                inner = "";
            }
        }
        inner += " OR " + diatricPattern;

        queryBuilder.setTables("Street INNER JOIN City ON streetcityid=cityid");
        queryBuilder.setDistinct(true);

        // The clause is passed without outer parentheses here, unlike the overload below.
        return queryBuilder.query(database, DatabaseHelper.streetColumns, inner, null, null, null, null, (limit > 0) ? String.valueOf(limit) : null);
    }

    /**
     * Builds its patterns the same way as the overload above, then wraps the whole clause in
     * parentheses before the query.
     */
    public Cursor searchStreetsByName(String term, String cityFilter, int limit, boolean isByCity) {
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String mainPattern = SearchFilterUtils.buildLikeClause(term, "streetnamephonetic", 0);
        String diatricPattern = SearchFilterUtils.buildLikeClause(term, "streetnamephonetic", 1);

        String inner = mainPattern;
        if (isByCity) {
            String cityPattern = SearchFilterUtils.buildLikeClause(term, "citynamephonetic", 0);
            if (mainPattern.length() > 0) {
                if (cityPattern.length() > 0) {
                    inner = "(" + mainPattern + ") AND (" + cityPattern + ")";
                }
            } else if (cityPattern.length() > 0) {
                inner = cityPattern;
            } else {
                inner = "";
            }
        }
        inner += " OR " + diatricPattern;

        queryBuilder.setTables("Street INNER JOIN City ON streetcityid=cityid");
        queryBuilder.setDistinct(true);

        return queryBuilder.query(database, DatabaseHelper.streetColumns, "(" + inner + ")", null, null, null, null, (limit > 0) ? String.valueOf(limit) : null);
    }


    /* 	CITIES */

    public void importCitiesFromDb(String dbRef) {
        // Copies dbRef.COMMUNE into City, including the INSEE code and phonetic name used by the
        // city-aware searches.
        database.execSQL("INSERT INTO City (cityid, cityname, citycodeinsee, citynamephonetic)  SELECT COM_ID, COM_LIBELLE, COM_CODEINSEE, PhoneticString FROM "
                + dbRef + ".COMMUNE");
    }

    public int deleteCities() {
        return database.delete("City", null, null);
    }

    public Cursor getCitiesCursor() {
        return database.query("City", DatabaseHelper.cityColumns, null, null, null, null, null);
    }

    /**
     * Id 0 returns an inactive placeholder with an empty name and code, without querying, so
     * callers always get an object for that id. Any other id returns the stored row or null.
     */
    public StationDetail getCityOrDefault(int cityId) {

        if (cityId == 0) {
            StationDetail city = new StationDetail();
            city.setId(0);
            city.setName("");
            city.setCode("");
            city.setActiveFlag(0);
            city.setActive(false);
            return city;
        }

        return readCityOrNull(database.query("City", DatabaseHelper.cityColumns, "cityid = " + cityId, null, null, null, null));

    }

    private StationDetail readCityOrNull(Cursor cursor) {

        StationDetail city = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            // readCity reads the city columns in DatabaseHelper.cityColumns order: id,
            // name, INSEE code, add, phonetic name.
            city = readCity(cursor);
            cursor.close();
        }

        return city;
    }

    /**
     * Reads the current row without closing the cursor; index 3 lands in setActiveFlag and index 4
     * in setDescription.
     */
    public StationDetail readCity(Cursor cursor) {
        StationDetail city = new StationDetail();
        city.setId(cursor.getInt(0));
        city.setName(cursor.getString(1));
        city.setCode(cursor.getString(2));
        city.setActiveFlag(cursor.getInt(3));
        city.setDescription(cursor.getString(4));
        return city;
    }


    /* 	STOPS */

    public void importStopsFromDb(String dbRef) {
        // Copies each physical stop (POINTARRET) joined to its logical stop (ARRETLOGIQUE) on
        // ALNO, so a stop without a logical stop row is not copied here. The alias-qualified names
        // tell apart ALNO and PhoneticString, which both tables hold.
        String query = "INSERT INTO Stop (stopid, stopcityid, stoplogicalid, stoptransportid, stopname, stoplatitude, stoplongitude, stoplogicalname, stoplogicalnamephonetic, stopvirtual)  SELECT PTANO, COMIDENT, "
                + dbRef + ".POINTARRET.ALNO, TRANO, PTANOM, LATITUDE, LONGITUDE, ALNOM, " + dbRef
                + ".ARRETLOGIQUE.PhoneticString, PTAVIRTUEL FROM " + dbRef + ".POINTARRET INNER JOIN " + dbRef
                + ".ARRETLOGIQUE ON " + dbRef + ".POINTARRET.ALNO = " + dbRef + ".ARRETLOGIQUE.ALNO";
        database.execSQL(query);
    }

    public void insertVirtualsFromDb(String dbRef) {
        // Adds the stops flagged PTAVIRTUEL = 1, with empty logical names, reading POINTARRET
        // alone so no logical stop row is needed.
        String query = "INSERT INTO Stop (stopid, stopcityid, stoplogicalid, stoptransportid, stopname, stoplatitude, stoplongitude, stoplogicalname, stoplogicalnamephonetic, stopvirtual)  SELECT PTANO, COMIDENT, "
                + dbRef + ".POINTARRET.ALNO, TRANO, PTANOM, LATITUDE, LONGITUDE, '' , '' , PTAVIRTUEL FROM " + dbRef + ".POINTARRET WHERE PTAVIRTUEL = 1 ";

        database.execSQL(query);

    }

    public int deleteStops() {
        return database.delete("Stop", null, null);
    }

    /**
     * Returns every stop with both coordinates set, unfiltered by line.
     */
    public Cursor getLocatedStopsCursor() {
        return database.query("Stop", DatabaseHelper.stopColumns, "stoplatitude IS NOT NULL AND stoplongitude IS NOT NULL", null, null, null, null);
    }

    /**
     * Returns the stop with that id, or null.
     */
    public Stop getStop(int stopId) {
        return readStopOrNull(database.query("Stop", DatabaseHelper.stopColumns, "stopid = " + stopId, null, null, null, null));
    }

    /**
     * Several physical stops can share a logical id; only the first row SQLite returns is mapped.
     */
    public Stop getStopByLogicalId(int logicalId) {
        return readStopOrNull(database.query("Stop", DatabaseHelper.stopColumns, "stoplogicalid = " + logicalId, null, null, null, null));
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private Stop readStopOrNull(Cursor cursor) {

        Stop stop = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            stop = readStop(cursor);
            cursor.close();
        }

        return stop;
    }

    /**
     * Reads the current row without moving or closing the cursor. Coordinates are stored as text
     * and parsed with Double.parseDouble: when either is null the location stays unset, and
     * non-numeric text throws NumberFormatException. Index 10 sets reserved and 11 visible, each
     * true for values above 0.
     */
    public Stop readStop(Cursor cursor) {
        Stop stop = new Stop();
        stop.setTypeKey("oStop.logicalname");
        stop.setId(cursor.getInt(0));
        stop.setCityId(cursor.getInt(1));
        stop.setLogicalId(cursor.getInt(2));
        stop.setSequence(cursor.getInt(3));
        stop.setName(cursor.getString(4));
        String latitude = cursor.getString(5);
        String longitude = cursor.getString(6);
        if (latitude != null && longitude != null) {
            stop.setLocation(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
        }
        stop.setLogicalName(cursor.getString(7));
        stop.setNamePhonetic(cursor.getString(8));
        stop.setLogicalNamePhonetic(cursor.getString(9));
        stop.setReserved(cursor.getInt(10) > 0);
        stop.setVisible(cursor.getInt(11) > 0);
        return stop;
    }

    // Stops ordered by their approximate distance to the given location
    @SuppressLint("NewApi")
    public Cursor getNearbyStopsCursor(Location location) {
        // The join with LineStop keeps only stops served by a line, and DISTINCT removes the
        // copies the join makes for a stop on several lines.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("Stop INNER JOIN LineStop ON stopid=linestopstopid");
        // The sort key is the sum of the coordinate differences in degrees. For a location at
        // 45.00, 5.00, a stop at 45.01, 4.98 scores 0.01 + 0.02 = 0.03 and ranks ahead of one at
        // 45.05, 5.00, which scores 0.05. A degree of longitude shrinks away from the equator, so
        // the order only approximates true distance.
        String orderBy = "ABS(stoplatitude - " + location.getLatitude() + ") + ABS(stoplongitude - " + location.getLongitude()
                + ") ASC";
        queryBuilder.setDistinct(true);
        // The extra null in this overload is the CancellationSignal argument, which needs API 16;
        // the @SuppressLint annotation silences the lint check for that call.
        return queryBuilder.query(database, DatabaseHelper.stopColumns, "stoplatitude IS NOT NULL AND stoplongitude IS NOT NULL", null, null, null, orderBy,
                null, null);
    }

    /**
     * Returns every located stop served by a line, nearest first, with no limit.
     */
    public List<Stop> getNearbyStops(Location location) {
        ArrayList<Stop> stops = new ArrayList<>();
        Cursor cursor = getNearbyStopsCursor(location);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            stops.add(readStop(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return stops;
    }

    /**
     * Searches the stops on lines of one transport id. Only that id is bound; the LIKE patterns
     * and the id list are written into the SQL. Grouping by stoplogicalid collapses physical stops
     * that share a logical stop into one row.
     */
    public Cursor getStopsForLineTransportSearch(int transportId, String term, String limit, String offset, Collection<Integer> stopsToFilterIds) {
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("Stop INNER JOIN LineStop ON stopid=linestopstopid INNER JOIN Line ON lineid=linestoplineid INNER JOIN City ON cityid=stopcityid");
        String selection = "linetransportid=? AND stoplogicalid > 0";
        String[] selectionArgs = {String.valueOf(transportId)};

        if (term != null) {

            String mainPattern = SearchFilterUtils.buildLikeClause(term, "stoplogicalnamephonetic", 0);
            String diatricPattern = SearchFilterUtils.buildLikeClause(term, "stoplogicalnamephonetic", 1);
            String cityPattern = SearchFilterUtils.buildLikeClause(term, "citynamephonetic", 0);

            // The accent variant is combined with OR with the name-or-city test, so a stop matches
            // on its own name, its city's name or the accent form.
            selection = "linetransportid=? AND stoplogicalid > 0" + " AND (" + diatricPattern + " OR (" + mainPattern + " OR " + cityPattern + "))";
        }

        // A null collection means no id filter; a non-empty one becomes an IN list on stopid.
        if (stopsToFilterIds != null) {
            StringBuffer idsBuff = new StringBuffer();
            for (int i : stopsToFilterIds) {
                // Each id gets a leading comma and substring(1) drops the first, so ids 4 and 9
                // become ",4,9" and then "4,9". An empty collection leaves the buffer empty and
                // substring(1) throws, so an empty filter must be given as null.
                idsBuff.append(",").append(i);
            }
            selection += " AND stopid IN (" + idsBuff.substring(1) + ")";
        }

        return queryBuilder.query(database, DatabaseHelper.stopColumns, selection, selectionArgs, "stoplogicalid", null, limit, offset);
    }

    /**
     * Same construction as getStopsForLineTransportSearch, filtered on the line's network id
     * instead of its transport id.
     */
    public Cursor getStopsForNetworkSearch(int networkId, String term, String limit, String offset, Collection<Integer> stopsToFilterIds) {
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("Stop INNER JOIN LineStop ON stopid=linestopstopid INNER JOIN Line ON lineid=linestoplineid INNER JOIN City ON cityid=stopcityid");
        String selection = "linenetworkid=? AND stoplogicalid > 0";
        String[] selectionArgs = {String.valueOf(networkId)};

        if (term != null) {

            String mainPattern = SearchFilterUtils.buildLikeClause(term, "stoplogicalnamephonetic", 0);
            String diatricPattern = SearchFilterUtils.buildLikeClause(term, "stoplogicalnamephonetic", 1);
            String cityPattern = SearchFilterUtils.buildLikeClause(term, "citynamephonetic", 0);

            selection = "linenetworkid=? AND stoplogicalid > 0" + " AND (" + diatricPattern + " OR (" + mainPattern + " OR " + cityPattern + "))";
        }

        if (stopsToFilterIds != null) {
            StringBuffer idsBuff = new StringBuffer();
            for (int i : stopsToFilterIds) {
                idsBuff.append(",").append(i);
            }
            selection += " AND stopid IN (" + idsBuff.substring(1) + ")";
        }

        return queryBuilder.query(database, DatabaseHelper.stopColumns, selection, selectionArgs, "stoplogicalid", null, limit, offset);
    }

    /**
     * Network search limited to stops with stopwithinperimeter > 0. Here isByCity combines the
     * name and city patterns with OR, where the street and place searches use AND; without a term
     * only the fixed filters apply.
     */
    public Cursor getStopsForLineSearch(int networkId, String term, String limit, String offset, boolean isByCity) {
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("Stop INNER JOIN LineStop ON stopid=linestopstopid INNER JOIN Line ON lineid=linestoplineid INNER JOIN City ON cityid=stopcityid");
        String[] selectionArgs = {String.valueOf(networkId)};
        String selection;

        if (term != null) {

            String mainPattern = SearchFilterUtils.buildLikeClause(term, "stoplogicalnamephonetic", 0);
            String diatricPattern = SearchFilterUtils.buildLikeClause(term, "stoplogicalnamephonetic", 1);

            String inner = mainPattern;
            if (isByCity) {
                String cityPattern = SearchFilterUtils.buildLikeClause(term, "citynamephonetic", 0);
                if (mainPattern.length() > 0) {
                    if (cityPattern.length() > 0) {
                        inner = "(" + mainPattern + ") OR (" + cityPattern + ")";
                    }
                } else if (cityPattern.length() > 0) {
                    inner = cityPattern;
                } else {
                    inner = "";
                }
            }
            inner += " OR " + diatricPattern;

            selection = "stopwithinperimeter > 0 AND linenetworkid=? AND stoplogicalid > 0" + " AND (" + inner + ")";
        } else {
            selection = "stopwithinperimeter > 0 AND linenetworkid=? AND stoplogicalid > 0";
        }

        return queryBuilder.query(database, DatabaseHelper.stopColumns, selection, selectionArgs, "stoplogicalid", null, limit, offset);
    }

    /**
     * Filters on the stop's own transport id and joins only City, so a stop can match without any
     * LineStop row, still limited to the perimeter and to a logical id above 0.
     */
    public Cursor getStopsForTransportSearch(int transportId, String term, String limit, String offset, boolean isByCity) {
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("Stop INNER JOIN City ON cityid=stopcityid");
        String[] selectionArgs = {String.valueOf(transportId)};
        String selection;

        if (term != null) {

            String mainPattern = SearchFilterUtils.buildLikeClause(term, "stoplogicalnamephonetic", 0);
            String diatricPattern = SearchFilterUtils.buildLikeClause(term, "stoplogicalnamephonetic", 1);

            String inner = mainPattern;
            if (isByCity) {
                String cityPattern = SearchFilterUtils.buildLikeClause(term, "citynamephonetic", 0);
                if (mainPattern.length() > 0) {
                    if (cityPattern.length() > 0) {
                        inner = "(" + mainPattern + ") OR (" + cityPattern + ")";
                    }
                } else if (cityPattern.length() > 0) {
                    inner = cityPattern;
                } else {
                    inner = "";
                }
            }
            inner += " OR " + diatricPattern;

            selection = "stopwithinperimeter > 0 AND stoptransportid=? AND stoplogicalid > 0" + " AND (" + inner + ")";
        } else {
            selection = "stopwithinperimeter > 0 AND stoptransportid=? AND stoplogicalid > 0";
        }

        return queryBuilder.query(database, DatabaseHelper.stopColumns, selection, selectionArgs, "stoplogicalid", null, limit, offset);
    }

    /**
     * Name search over every stop with a logical id, returning one row per logical stop sorted by
     * logical name. isByCity combines with OR as in the network search, and limit 0 or below
     * returns every match.
     */
    public Cursor searchStopsByName(String term, int limit, boolean isByCity) {
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String mainPattern = SearchFilterUtils.buildLikeClause(term, "stoplogicalnamephonetic", 0);
        String diatricPattern = SearchFilterUtils.buildLikeClause(term, "stoplogicalnamephonetic", 1);

        String inner = mainPattern;
        if (isByCity) {
            String cityPattern = SearchFilterUtils.buildLikeClause(term, "citynamephonetic", 0);
            if (mainPattern.length() > 0) {
                if (cityPattern.length() > 0) {
                    inner = "(" + mainPattern + ") OR (" + cityPattern + ")";
                }
            } else if (cityPattern.length() > 0) {
                inner = cityPattern;
            } else {
                inner = "";
            }
        }
        inner += " OR " + diatricPattern;

        queryBuilder.setTables("Stop INNER JOIN City ON stopcityid=cityid");
        queryBuilder.setDistinct(true);

        return queryBuilder.query(database, DatabaseHelper.stopColumns, "stoplogicalid IS NOT NULL AND (" + inner + ")", null, "stoplogicalid", null, "stoplogicalname", (limit > 0) ? String.valueOf(limit) : null);

    }


    /* 	PLACES */

    public void importPlacesFromDb(String dbRef) {
        // Each place is copied once per category link through the inner join: a place with no link
        // in LIEUPUBLIC_CATEGORIE is skipped, and a place with several links gives one insert per
        // link.
        database.execSQL("INSERT INTO Place (placeid, placecityid, placename, placelatitude, placelongitude, placelpimportid, placenamephonetic, placecategorytype)  SELECT "
                + dbRef
                + ".LIEUPUBLIC.LP_ID, LP_COM_ID, LP_LIBELLE, LATITUDE, LONGITUDE, LP_IMPORT_ID, PhoneticString, CATIDENTIFIANT FROM "
                + dbRef + ".LIEUPUBLIC INNER JOIN " + dbRef + ".LIEUPUBLIC_CATEGORIE ON " + dbRef + ".LIEUPUBLIC.LP_ID = " + dbRef
                + ".LIEUPUBLIC_CATEGORIE.LP_ID");
    }

    public int deletePlaces() {
        return database.delete("Place", null, null);
    }

    public Cursor getPlacesCursor() {
        return database.query("Place", DatabaseHelper.placeColumns, null, null, null, null, null);
    }

    /**
     * Returns the place with that id, or null.
     */
    public StopPoint getPlaceById(int placeId) {

        return readPlaceOrNull(database.query("Place", DatabaseHelper.placeColumns, "placeid = " + placeId, null, null, null, null));
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private StopPoint readPlaceOrNull(Cursor cursor) {

        StopPoint station = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            station = readPlace(cursor);
            cursor.close();
        }

        return station;
    }

    /**
     * Indexes 0 to 7 follow DatabaseHelper.placeColumns; a plain place is returned as a
     * StopPoint object.
     */
    public StopPoint readPlace(Cursor cursor) {
        StopPoint place = new StopPoint();
        place.setType("oStop.name");
        place.setId(cursor.getInt(0));
        place.setCityId(cursor.getInt(1));
        place.setName(cursor.getString(2));
        place.setLatitude(cursor.getString(3));
        place.setLongitude(cursor.getString(4));
        place.setLocalName(cursor.getString(5));
        place.setSequence(cursor.getInt(6));
        place.setNamePhonetic(cursor.getString(7));
        return place;
    }

    /**
     * Phonetic name search over places, combining name and city with AND when isByCity, as the
     * street search does. A non-null categories array adds placecategorytype IN (...) built by
     * ListUtils.join; null adds no category condition. Rows are DISTINCT, and limit 0 or below
     * means no LIMIT.
     */
    public Cursor searchPlacesByName(String term, int limit, boolean isByCity, String[] categories) {
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String mainPattern = SearchFilterUtils.buildLikeClause(term, "placenamephonetic", 0);
        String diatricPattern = SearchFilterUtils.buildLikeClause(term, "placenamephonetic", 1);

        String inner = mainPattern;
        if (isByCity) {
            String cityPattern = SearchFilterUtils.buildLikeClause(term, "citynamephonetic", 0);
            if (mainPattern.length() > 0) {
                if (cityPattern.length() > 0) {
                    inner = "(" + mainPattern + ") AND (" + cityPattern + ")";
                }
            } else if (cityPattern.length() > 0) {
                inner = cityPattern;
            } else {
                inner = "";
            }
        }
        inner += " OR " + diatricPattern;

        String orCategories = "";

        if (categories != null) {
            orCategories = "placecategorytype in (" + ListUtils.join(Arrays.asList(categories)) + ")";
        }

        String orAll = inner;
        if (orAll.length() > 0) {
            orAll += (orCategories.length() > 0) ? " AND " + orCategories : "";
        } else {
            orAll = orCategories;
        }

        queryBuilder.setTables("Place INNER JOIN City ON placecityid=cityid");
        queryBuilder.setDistinct(true);

        return queryBuilder.query(database, DatabaseHelper.placeColumns, orAll, null, null, null, null, (limit > 0) ? String.valueOf(limit) : null);
    }


    /* 	BIKE STATIONS */

    public BikeStation getBikeStation(int placeId) {
        // Reads one bike station with its availability. LIKE here uses the place's import id as
        // the pattern; SQLite's LIKE ignores ASCII case. The left join keeps a station that has no
        // availability row, whose availability columns are then NULL.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("Place LEFT OUTER JOIN BikeStationAvailability ON bikestationavailabilityreference like placelpimportid");
        // Rows are ordered by availability time descending, so when several availability rows
        // match, readBikeStationOrNull maps the newest.
        return readBikeStationOrNull(queryBuilder.query(database,
                new String[]{"placeid", "placecityid", "placename", "placelatitude", "placelongitude",
                        "placelpimportid", "bikestationavailabilitytime", "bikestationavailabilitystatus",
                        "bikestationavailabilityfreebikes", "bikestationavailabilityfreeplaces", "placenamephonetic",
                        "bikestationavailabilityreference"}, "placeid=? and placecategorytype=?",
                new String[]{String.valueOf(placeId),
                        Integer.toString(context.getResources().getInteger(IntegerResources.category_place_bikestation))}, null, null,
                "bikestationavailabilitytime DESC"));
    }

    /**
     * Raw-SQL form of getBikeStation. The operands of LIKE are reversed, with the reference as the
     * pattern, and no ORDER BY chooses among several availability rows.
     */
    public BikeStation findBikeStation(int placeId) {
        String query = "SELECT placeid,placecityid,placename,placelatitude,placelongitude,placelpimportid,bikestationavailabilitytime,bikestationavailabilitystatus,bikestationavailabilityfreebikes,bikestationavailabilityfreeplaces,placenamephonetic,bikestationavailabilityreference FROM Place LEFT OUTER JOIN BikeStationAvailability ON placelpimportid like bikestationavailabilityreference WHERE placeid = "
                + placeId + " AND placecategorytype= " + context.getString(IntegerResources.category_place_bikestation);
        return readBikeStationOrNull(database.rawQuery(query, null));
    }

    /**
     * Shorthand for the overload below without the city join.
     */
    public Cursor getBikeStationsQuery(String querySuffix, Location userLocation) {
        return getBikeStationsQuery(querySuffix, false, userLocation);
    }

    /**
     * Builds the bike station list query. isByCity joins City and appends its five columns after
     * index 11, leaving readBikeStation's indexes 0 to 11 unchanged. With a location, rows are
     * sorted by the same degree-based distance as getNearbyStopsCursor. querySuffix comes last,
     * after any ORDER BY, so it fits a clause such as "LIMIT 20".
     */
    public Cursor getBikeStationsQuery(String querySuffix, boolean isByCity, Location userLocation) {

        String select = "SELECT placeid,placecityid,placename,placelatitude,placelongitude,placelpimportid,bikestationavailabilitytime,bikestationavailabilitystatus,bikestationavailabilityfreebikes,bikestationavailabilityfreeplaces,placenamephonetic,bikestationavailabilityreference";
        String from = " FROM Place LEFT OUTER JOIN BikeStationAvailability ON placelpimportid like bikestationavailabilityreference";

        if (isByCity) {
            select += ", cityid,cityname,citycodeinsee,cityadd,citynamephonetic";
            from += " INNER JOIN City ON placecityid=cityid";
        }

        String query = from + " WHERE placecategorytype= " + context.getString(IntegerResources.category_place_bikestation) + " AND "
                + "placelatitude" + " IS NOT NULL AND " + "placelongitude" + " IS NOT NULL";

        if (userLocation != null) {
            query += " ORDER BY ABS(placelatitude - " + userLocation.getLatitude() + ") " + " + "
                    + "ABS(" + "placelongitude" + " - " + userLocation.getLongitude() + ") ASC";
        }

        // A null suffix and an empty suffix are treated alike and add nothing.
        if (!(querySuffix == null || querySuffix.equals(""))) {
            query += " " + querySuffix;
        }

        return database.rawQuery(select + query, null);
    }

    /**
     * Phonetic name search for bike stations. The accent variant is combined with OR inside the
     * parentheses, so the category test applies to every branch; limit 0 or below adds no LIMIT.
     */
    public Cursor searchBikeStationsByName(String term, int limit, boolean isByCity) {
        String mainPattern = SearchFilterUtils.buildLikeClause(term, "placenamephonetic", 0);
        String diatricPattern = SearchFilterUtils.buildLikeClause(term, "placenamephonetic", 1);

        String inner = mainPattern;
        if (isByCity) {
            String cityPattern = SearchFilterUtils.buildLikeClause(term, "citynamephonetic", 0);
            if (mainPattern.length() > 0) {
                if (cityPattern.length() > 0) {
                    inner = "(" + mainPattern + ") AND (" + cityPattern + ")";
                }
            } else if (cityPattern.length() > 0) {
                inner = cityPattern;
            } else {
                inner = "";
            }
        }

        String query = "SELECT placeid,placecityid,placename,placelatitude,placelongitude,placelpimportid,bikestationavailabilitytime,bikestationavailabilitystatus,bikestationavailabilityfreebikes,bikestationavailabilityfreeplaces,placenamephonetic,bikestationavailabilityreference FROM Place INNER JOIN City ON placecityid=cityid LEFT OUTER JOIN BikeStationAvailability ON placelpimportid like bikestationavailabilityreference WHERE ("
                + inner + " OR " + diatricPattern
                + ") AND placecategorytype= " + context.getString(IntegerResources.category_place_bikestation);

        if (limit > 0) {
            query += " LIMIT " + String.valueOf(limit);
        }
        return database.rawQuery(query, null);
    }

    /**
     * Every located bike station, nearest first, with no limit; an empty cursor gives an empty
     * list.
     */
    public List<BikeStation> getNearbyBikeStations(Location location) {
        List<BikeStation> stations = new ArrayList<>();
        Cursor cursor = getBikeStationsQuery(null, location);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                stations.add(readBikeStation(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return stations;
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private BikeStation readBikeStationOrNull(Cursor cursor) {

        BikeStation station = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            station = readBikeStation(cursor);
            cursor.close();
        }

        return station;
    }

    /**
     * Index mapping for the column order shared by the bike station queries here: 5
     * (placelpimportid) goes to setCity, 6 (availability time) to setAddress, 7 (status) to
     * setDescription, 8 (free bikes) to setTakenLots, 9 (free places) to setFreeLots and 11
     * (availability reference) to setKey. Coordinates are parsed as in readStop.
     */
    public BikeStation readBikeStation(Cursor cursor) {
        BikeStation station = new BikeStation();
        station.setLabelKey("oBikeStation.name");
        station.setStationId(cursor.getInt(0));
        station.setCityId(cursor.getInt(1));
        station.setName(cursor.getString(2));
        String latitude = cursor.getString(3);
        String longitude = cursor.getString(4);
        if (latitude != null && longitude != null) {
            station.setLocation(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
        }
        station.setCity(cursor.getString(5));
        station.setAddress(cursor.getString(6));
        station.setDescription(cursor.getString(7));
        station.setTakenLots(cursor.getInt(8));
        station.setFreeLots(cursor.getInt(9));
        station.setPhoneticName(cursor.getString(10));
        station.setKey(cursor.getString(11));
        return station;
    }


    /* 	PARKINGS */

    public Parking getParking(int placeId) {
        // Parking counterpart of getBikeStation: the availability reference must equal the import
        // id, the category is the park-and-ride one, and the newest availability row is read
        // first.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("Place LEFT OUTER JOIN ParkingAvailability ON parkingavailabilityreference=placelpimportid");
        return readParkingOrNull(queryBuilder.query(database,
                new String[]{"placeid", "placecityid", "placename", "placelatitude", "placelongitude",
                        "placelpimportid", "parkingavailabilitytime", "parkingavailabilitystatus",
                        "parkingavailabilityfreeplaces", "parkingavailabilitybikecapacity", "parkingavailabilitycarcapacity",
                        "parkingavailabilitymotorbikecapacity", "placenamephonetic"}, "placeid=? AND placecategorytype=?",
                new String[]{String.valueOf(placeId),
                        String.valueOf(context.getResources().getInteger(IntegerResources.category_place_parkandride))}, null, null,
                "parkingavailabilitytime DESC"));
    }

    /**
     * Raw-SQL form of getParking, matching with LIKE and no ordering among several availability
     * rows.
     */
    public Parking findParking(int placeId) {
        String query = "SELECT placeid,placecityid,placename,placelatitude,placelongitude,placelpimportid,parkingavailabilitytime,parkingavailabilitystatus,parkingavailabilityfreeplaces,parkingavailabilitybikecapacity,parkingavailabilitycarcapacity,parkingavailabilitymotorbikecapacity,placenamephonetic FROM Place LEFT OUTER JOIN ParkingAvailability ON placelpimportid like parkingavailabilityreference WHERE placeid = "
                + placeId + " AND placecategorytype= " + context.getString(IntegerResources.category_place_parkandride);
        return readParkingOrNull(database.rawQuery(query, null));
    }

    /**
     * userLocation must be non-null, since its coordinates are always written into the ORDER BY.
     * querySuffix follows the ORDER BY clause.
     */
    public Cursor getParkingsQuery(String querySuffix, Location userLocation) {
        String query = "SELECT placeid,placecityid,placename,placelatitude,placelongitude,placelpimportid,parkingavailabilitytime,parkingavailabilitystatus,parkingavailabilityfreeplaces,parkingavailabilitybikecapacity,parkingavailabilitycarcapacity,parkingavailabilitymotorbikecapacity,placenamephonetic FROM Place LEFT OUTER JOIN ParkingAvailability ON placelpimportid like parkingavailabilityreference WHERE placecategorytype= "
                + context.getString(IntegerResources.category_place_parkandride)
                + " AND placelatitude IS NOT NULL AND placelongitude IS NOT NULL ORDER BY ABS(placelatitude - "
                + userLocation.getLatitude() + ")  + ABS(placelongitude - " + userLocation.getLongitude() + ") ASC";

        if (!(querySuffix == null || querySuffix.equals(""))) {
            query += " " + querySuffix;
        }
        return database.rawQuery(query, null);
    }

    /**
     * Phonetic name search for parkings; same clause structure as searchBikeStationsByName.
     */
    public Cursor searchParkingsByName(String term, int limit, boolean isByCity) {
        String mainPattern = SearchFilterUtils.buildLikeClause(term, "placenamephonetic", 0);
        String diatricPattern = SearchFilterUtils.buildLikeClause(term, "placenamephonetic", 1);

        String inner = mainPattern;
        if (isByCity) {
            String cityPattern = SearchFilterUtils.buildLikeClause(term, "citynamephonetic", 0);
            if (mainPattern.length() > 0) {
                if (cityPattern.length() > 0) {
                    inner = "(" + mainPattern + ") AND (" + cityPattern + ")";
                }
            } else if (cityPattern.length() > 0) {
                inner = cityPattern;
            } else {
                inner = "";
            }
        }

        String query = "SELECT placeid,placecityid,placename,placelatitude,placelongitude,placelpimportid,parkingavailabilitytime,parkingavailabilitystatus,parkingavailabilityfreeplaces,parkingavailabilitybikecapacity,parkingavailabilitycarcapacity,parkingavailabilitymotorbikecapacity,placenamephonetic FROM Place INNER JOIN City ON placecityid=cityid LEFT OUTER JOIN ParkingAvailability ON placelpimportid like parkingavailabilityreference WHERE ("
                + inner + " OR " + diatricPattern
                + ") AND placecategorytype= " + context.getString(IntegerResources.category_place_parkandride);

        if (limit > 0) {
            query += " LIMIT " + String.valueOf(limit);
        }
        return database.rawQuery(query, null);
    }

    /**
     * Every located parking, nearest first, with no limit.
     */
    public List<Parking> getNearbyParkings(Location location) {
        List<Parking> parkings = new ArrayList<>();
        Cursor cursor = getParkingsQuery(null, location);
        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                parkings.add(readParking(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return parkings;
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private Parking readParkingOrNull(Cursor cursor) {

        Parking parking = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            parking = readParking(cursor);
            cursor.close();
        }

        return parking;
    }

    /**
     * Index 5 (placelpimportid) goes to setShortName, 6 (availability time) to setLogicalName, 7
     * (status) to setKey, 8 (free places) to setFreeLots, 9 (bike capacity) to setCapacity, 10
     * (car capacity) to setTotalLots, 11 (motorbike capacity) to setLotLevel and 12 to the
     * phonetic name.
     */
    public Parking readParking(Cursor cursor) {
        Parking parking = new Parking();
        parking.setType("oParking.name");
        parking.setParkingId(cursor.getInt(0));
        parking.setCityId(cursor.getInt(1));
        parking.setName(cursor.getString(2));
        String latitude = cursor.getString(3);
        String longitude = cursor.getString(4);
        if (latitude != null && longitude != null) {
            parking.setLocation(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
        }
        parking.setShortName(cursor.getString(5));
        parking.setLogicalName(cursor.getString(6));
        parking.setKey(cursor.getString(7));
        parking.setFreeLots(cursor.getInt(8));
        parking.setCapacity(cursor.getInt(9));
        parking.setTotalLots(cursor.getInt(10));
        parking.setLotLevel(cursor.getInt(11));
        parking.setNamePhonetic(cursor.getString(12));
        return parking;
    }


    /* 	PARKINGAVAILABILITIES */

    public void importParkingAvailabilities(String dbRef) {
        // Copies dbRef.ParkingAvailabilitySec column for column into ParkingAvailability.
        database.execSQL("INSERT INTO ParkingAvailability (parkingavailabilityid, parkingavailabilitytime, parkingavailabilityreference, parkingavailabilitystatus, parkingavailabilityfreeplaces, parkingavailabilitybikecapacity, parkingavailabilitycarcapacity, parkingavailabilitymotorbikecapacity)  SELECT parkingavailabilitysecid, parkingavailabilitysectime, parkingavailabilitysecreference, parkingavailabilitysecstatus, parkingavailabilitysecfreeplaces, parkingavailabilitysecbikecapacity, parkingavailabilityseccarcapacity, parkingavailabilitysecmotorbikecapacity FROM "
                + dbRef + ".ParkingAvailabilitySec");
    }

    public int deleteParkingAvailability() {
        return database.delete("ParkingAvailability", null, null);
    }

    public Cursor getParkingAvailabilityCursor() {
        return database.query("ParkingAvailability",
                new String[]{"parkingavailabilityid", "parkingavailabilitytime", "parkingavailabilityreference",
                        "parkingavailabilitystatus", "parkingavailabilityfreeplaces", "parkingavailabilitybikecapacity",
                        "parkingavailabilitycarcapacity", "parkingavailabilitymotorbikecapacity"}, null, null, null, null, null);
    }

    /**
     * Returns every availability row in table order; an empty table gives an empty list.
     */
    public List<CarParkCounters> getParkingAvailabilities() {
        List<CarParkCounters> availabilities = new ArrayList<>();
        Cursor cursor = getParkingAvailabilityCursor();
        if (cursor.moveToFirst()) {
            do {
                availabilities.add(readParkingAvailability(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return availabilities;
    }

    /**
     * Index 1, the time, is read as text, and index 2, the reference, as an int.
     */
    private CarParkCounters readParkingAvailability(Cursor cursor) {
        CarParkCounters availability = new CarParkCounters();
        availability.setId(cursor.getInt(0));
        availability.setTime(cursor.getString(1));
        availability.setReference(cursor.getInt(2));
        availability.setStatus(cursor.getString(3));
        availability.setFreePlaces(cursor.getInt(4));
        availability.setBikeCapacity(cursor.getInt(5));
        availability.setCarCapacity(cursor.getInt(6));
        availability.setMotorbikeCapacity(cursor.getInt(7));
        return availability;
    }


    /* 	BIKESTATIONAVAILABILITIES */

    public void insertStopsVirtualFromDb(String dbRef) {
        // Copies the bike station availability rows from dbRef.BikeStationAvailabilitySec column
        // for column.
        database.execSQL("INSERT INTO BikeStationAvailability (bikestationavailabilityid, bikestationavailabilityreference, bikestationavailabilitystatus, bikestationavailabilitytime, bikestationavailabilityfreebikes, bikestationavailabilityfreeplaces)  SELECT bikestationavailabilitysecid, bikestationavailabilitysecreference, bikestationavailabilitysecstatus, bikestationavailabilitysectime, bikestationavailabilitysecfreebikes, bikestationavailabilitysecfreeplaces FROM "
                + dbRef + ".BikeStationAvailabilitySec");
    }

    public int deleteBikeStationAvailability() {
        return database.delete("BikeStationAvailability", null, null);
    }


    /* 	DISRUPTIONS */

    public void insertDisruptionsFromDbAll(String dbRef) {
        // Copies disruptions and their line and stop links in three statements. This method opens
        // no transaction of its own, so if a later statement fails, the earlier tables keep their
        // new rows.
        database.execSQL("INSERT INTO Disruption (disruptionid, disruptionref, disruptioncause, disruptionname, disruptiondescription, disruptiontype, disruptionbeginvaliditydate, disruptionendvaliditydate)  SELECT disruptionsecid, disruptionsecref, disruptionseccause, disruptionsecname, disruptionsecdescription, disruptionsectype, disruptionsecbeginvaliditydate, disruptionsecendvaliditydate FROM "
                + dbRef + ".DisruptionSec");

        database.execSQL("INSERT INTO DisruptionLine (disruptionlineid, disruptionlinedisruptionid, disruptionlinelineid, disruptionlineservicelevelid, disruptionlineservicelevelname)  SELECT disruptionlinesecid, disruptionlinesecdisruptionid, disruptionlineseclineid, disruptionlinesecservicelevelid, disruptionlinesecservicelevelname FROM "
                + dbRef + ".DisruptionLineSec");

        database.execSQL("INSERT INTO DisruptionStop (disruptionstopid, disruptionstopdisruptionid, disruptionstopstopid, disruptionstopservicelevelid, disruptionstopservicelevelname)  SELECT disruptionstopsecid, disruptionstopsecdisruptionid, disruptionstopsecstopid, disruptionstopsecservicelevelid, disruptionstopsecservicelevelname FROM "
                + dbRef + ".DisruptionStopSec");
    }

    public void insertDisruptionsFromDb(String dbRef) {
        // Copies disruption events and then their comments from the attached schema.
        database.execSQL("INSERT INTO DisruptionEvent (disruptioneventid, disruptioneventidrecord , disruptioneventvalue , disruptioneventlatitude, disruptioneventlongitude, disruptioneventstartdate, disruptioneventenddate, disruptioneventtypetypeid, disruptioneventlevel)  SELECT disruptioneventsecid, disruptioneventsecidrecord , disruptioneventsecvalue , disruptioneventseclatitude, disruptioneventseclongitude, disruptioneventsecstartdate, disruptioneventsecenddate, disruptioneventsectypetypeid, disruptioneventseclevel FROM "
                + dbRef + ".DisruptionEventSec");

        database.execSQL("INSERT INTO DisruptionEventComment (disruptioneventcommentid, disruptioneventcommentcomment, disruptioneventcommenteventid, disruptioneventcommentlang)  SELECT disruptioneventcommentsecid, disruptioneventcommentseccomment, disruptioneventcommentseceventid, disruptioneventcommentseclang FROM "
                + dbRef + ".DisruptionEventCommentSec");
    }

    /**
     * Clears only Disruption; the link tables are emptied by deleteDisruptionLines and
     * deleteDisruptionStops.
     */
    public int deleteDisruptions() {
        return database.delete("Disruption", null, null);
    }

    /**
     * Returns the disruption with that id, or null.
     */
    public RouteOption getDisruption(int disruptionId) {

        Cursor cursor = database.query("Disruption", new String[]{
                "disruptionid", "disruptionref", "disruptioncause", "disruptionname", "disruptiondescription", "disruptiontype",
                "disruptionbeginvaliditydate", "disruptionendvaliditydate"
        }, "disruptionid = " + disruptionId, null, null, null, null);

        return readDisruptionOrNull(cursor);
    }

    /**
     * The orderBy string carries "limit 1", so the row with the highest disruptionid is returned,
     * or null for an empty table.
     */
    public RouteOption getLatestDisruption() {

        Cursor cursor = database.query("Disruption", new String[]{
                "disruptionid", "disruptionref", "disruptioncause", "disruptionname", "disruptiondescription", "disruptiontype",
                "disruptionbeginvaliditydate", "disruptionendvaliditydate"
        }, null, null, null, null, "disruptionid DESC limit 1");

        return readDisruptionOrNull(cursor);
    }

    /**
     * DISTINCT keeps one row per disruption when it links to the line more than once. orderBy is
     * passed through as given and may be null.
     */
    public Cursor getDisruptionsCursorForLine(int lineId, String orderBy) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables("DisruptionLine INNER JOIN Disruption ON disruptionlinedisruptionid=disruptionid");
        queryBuilder.setDistinct(true);
        return queryBuilder.query(database,
                new String[]{"disruptionid", "disruptionref", "disruptioncause", "disruptionname",
                        "disruptiondescription", "disruptiontype", "disruptionbeginvaliditydate", "disruptionendvaliditydate"},
                "disruptionlinelineid = ? ", new String[]{String.valueOf(lineId)}, null, null, orderBy);
    }

    public ArrayList<RouteOption> getActiveDisruptionsForLine(int lineId) {
        return getActiveDisruptionsForLine(lineId, null);
    }

    // Keeps only the disruptions whose validity period contains the current date
    public ArrayList<RouteOption> getActiveDisruptionsForLine(int lineId, String orderBy) {
        // Returns only the line's disruptions whose validity period contains the current moment.
        ArrayList<RouteOption> disruptions = new ArrayList<>();
        Cursor cursor = getDisruptionsCursorForLine(lineId, orderBy);
        if (cursor.moveToFirst()) {
            // now is taken once, so every row is compared against the same instant.
            Date now = new Date();
            // Dates are parsed with the datetimeall_format pattern, not the shared dateTimeFormat.
            SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(StringRes.datetimeall_format), Locale.getDefault());
            do {
                RouteOption disruption = readDisruption(cursor);
                Date beginDate = null;
                Date endDate;
                try {
                    beginDate = dateFormat.parse(disruption.getBeginValidityDate());
                    endDate = dateFormat.parse(disruption.getEndValidityDate());
                } catch (ParseException e) {
                    LoggerFactory.createLogger().error(getClass().getSimpleName(), "An error occurs", e);
                    endDate = null;
                }
                // Both bounds are strict, so a disruption beginning exactly now is not yet active.
                // A row whose end date fails to parse is dropped because endDate is null. So is
                // one whose begin date fails, because the exception skips the end parse.
                if (beginDate != null && endDate != null && beginDate.before(now) && endDate.after(now)) {
                    disruptions.add(disruption);
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return disruptions;
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private RouteOption readDisruptionOrNull(Cursor cursor) {

        RouteOption disruption = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            disruption = readDisruption(cursor);
            cursor.close();
        }

        return disruption;
    }

    /**
     * Maps the eight Disruption columns in projection order; the two validity dates stay as text.
     */
    private RouteOption readDisruption(Cursor cursor) {
        RouteOption disruption = new RouteOption();
        disruption.setId(cursor.getInt(0));
        disruption.setDisruptionRef(cursor.getInt(1));
        disruption.setCauseId(cursor.getInt(2));
        disruption.setName(cursor.getString(3));
        disruption.setDescription(cursor.getString(4));
        disruption.setTypeId(cursor.getInt(5));
        disruption.setBeginValidityDate(cursor.getString(6));
        disruption.setEndValidityDate(cursor.getString(7));
        return disruption;
    }

    public int deleteDisruptionLines() {
        return database.delete("DisruptionLine", null, null);
    }

    public Cursor getDisruptionLinesCursor() {
        return database.query("DisruptionLine",
                new String[]{"disruptionlineid", "disruptionlinedisruptionid", "disruptionlinelineid",
                        "disruptionlineservicelevelid", "disruptionlineservicelevelname"}, null, null, null, null, null);
    }

    /**
     * Same columns as getDisruptionLinesCursor, restricted to one line id concatenated into the
     * where clause.
     */
    public Cursor getDisruptionLinesCursorForLine(int lineId) {
        return database.query("DisruptionLine",
                new String[]{"disruptionlineid", "disruptionlinedisruptionid", "disruptionlinelineid",
                        "disruptionlineservicelevelid", "disruptionlineservicelevelname"}, "disruptionlinelineid = " + lineId, null,
                null, null, null);
    }

    /**
     * Returns every DisruptionLine row as a JourneyStep.
     */
    public List<JourneyStep> getDisruptionLines() {
        List<JourneyStep> disruptionLines = new ArrayList<>();
        Cursor cursor = getDisruptionLinesCursor();
        if (cursor.moveToFirst()) {
            do {
                disruptionLines.add(readDisruptionLine(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return disruptionLines;
    }

    public List<JourneyStep> getDisruptionLinesForLine(int lineId) {
        List<JourneyStep> disruptionLines = new ArrayList<>();
        Cursor cursor = getDisruptionLinesCursorForLine(lineId);
        if (cursor.moveToFirst()) {
            do {
                disruptionLines.add(readDisruptionLine(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return disruptionLines;
    }

    /**
     * Index 0 (link id) goes to setOrder, 1 (disruption id) to setRouteOptionId, 2 (line id) to
     * setDurationMinutes, 3 (service level id) to setWalkMinutes and 4 (service level name) to
     * setLabel.
     */
    private JourneyStep readDisruptionLine(Cursor cursor) {
        JourneyStep disruptionLine = new JourneyStep();
        disruptionLine.setOrder(cursor.getInt(0));
        disruptionLine.setRouteOptionId(cursor.getInt(1));
        disruptionLine.setDurationMinutes(cursor.getInt(2));
        disruptionLine.setWalkMinutes(cursor.getInt(3));
        disruptionLine.setLabel(cursor.getString(4));
        return disruptionLine;
    }

    public int deleteDisruptionStops() {
        return database.delete("DisruptionStop", null, null);
    }


    /* 	DISRUPTIONEVENTS */

    public long insertDisruptionEvent(DisruptionEvent disruptionEvent) {
        // The id from the object is replaced by NULL before the insert; the return value is the
        // new row id, or -1 when the insert fails.
        ContentValues values = disruptionEventToValues(disruptionEvent);
        values.putNull("disruptioneventid");
        return (database.insert("DisruptionEvent", null, values));
    }

    public int deleteDisruptionEvents() {
        return database.delete("DisruptionEvent", null, null);
    }

    public int deleteDisruptionEventComments() {
        return database.delete("DisruptionEventComment", null, null);
    }

    /**
     * The record is wrapped in % on both sides, so "A12" also matches a stored "X-A12-3"; the
     * first match is returned.
     */
    public DisruptionEvent getDisruptionEventByRecord(String record) {
        return readDisruptionEventOrNull(database.query("DisruptionEvent",
                new String[]{"disruptioneventid", "disruptioneventidrecord", "disruptioneventvalue",
                        "disruptioneventlatitude", "disruptioneventlongitude", "disruptioneventstartdate",
                        "disruptioneventenddate", "disruptioneventtypetypeid", "disruptioneventlevel"}, "disruptioneventidrecord like ? ",
                new String[]{"%" + record + "%"}, null, null, null, null));
    }

    public Cursor queryDisruptionEvents(String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        return queryTable("DisruptionEvent", DatabaseHelper.disruptionEventColumns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * Loads one event by id and, when diseventcomment is true, its comments, filtered by language
     * prefix when diseventcommentlang is non-null. A missing event skips the comment query and
     * returns null.
     */
    public DisruptionEvent getDisruptionEvent(long disruptionEventId, boolean diseventcomment, String diseventcommentlang) {

        Cursor cursor = queryTable("DisruptionEvent", DatabaseHelper.disruptionEventColumns, "disruptioneventid=?", new String[]{String.valueOf(disruptionEventId)}, null, null, null, null);

        DisruptionEvent se = readDisruptionEventOrNull(cursor);

        if (se != null && diseventcomment) {
            se.setComments(getDisruptionEventComments(disruptionEventId, null, diseventcommentlang));
        }

        return se;
    }

    public List<DisruptionComment> getDisruptionEventComments(long disruptionEventId, String limit, String lang) {
        String selection = "disruptioneventcommenteventid=?";
        String[] selectionArgs;
        // lang works as a prefix: "fr" matches rows tagged "fr" and "fr_FR", and LIKE ignores
        // ASCII case.
        if (lang != null) {
            selection = "disruptioneventcommenteventid=?" + " AND disruptioneventcommentlang like ?";
            selectionArgs = new String[]{String.valueOf(disruptionEventId), lang + "%"};
        } else {
            selectionArgs = new String[]{String.valueOf(disruptionEventId)};
        }
        Cursor cursor = queryTable("DisruptionEventComment",
                new String[]{"disruptioneventcommentid", "disruptioneventcommentcomment", "disruptioneventcommentlang",
                        "disruptioneventcommenteventid"}, selection, selectionArgs, null, null, null, limit);
        List<DisruptionComment> comments = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                comments.add(readDisruptionEventComment(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return comments;
    }

    /**
     * Returns the events whose type id is not in the list built by ListUtils.join; a null array is
     * replaced by an empty one before the join.
     */
    public List<DisruptionEvent> getDisruptionEventsExcludingTypes(String[] typeIds) {
        List<DisruptionEvent> events = new ArrayList<>();
        Cursor cursor = queryDisruptionEvents("disruptioneventtypetypeid not in ("
                + ListUtils.join(Arrays.asList(typeIds == null ? new String[0] : typeIds)) + ") ", null, null,
                null, null, null);
        if (cursor.moveToFirst()) {
            do {
                events.add(readDisruptionEvent(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return events;
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private DisruptionEvent readDisruptionEventOrNull(Cursor cursor) {

        DisruptionEvent event = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            event = readDisruptionEvent(cursor);
            cursor.close();
        }

        return event;
    }

    /**
     * Index 0 is read with getInt and widened to long. Both dates arrive as text and are handed to
     * the event's own parsers, and coordinates are parsed as in readStop.
     */
    public DisruptionEvent readDisruptionEvent(Cursor cursor) {
        DisruptionEvent event = new DisruptionEvent();
        event.setId((long) cursor.getInt(0));
        event.setIdRecord(cursor.getString(1));
        event.setValueSituationAttribut(cursor.getString(2));
        String latitude = cursor.getString(3);
        String longitude = cursor.getString(4);
        if (latitude != null && longitude != null) {
            event.setLocation(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
        }
        event.setStartDateFromText(cursor.getString(5));
        event.setEndDateFromText(cursor.getString(6));
        event.setDisruptionEventTypeId(cursor.getInt(7));
        event.setPriority(cursor.getInt(8));
        return event;
    }

    /**
     * Index 0 is read as a long and index 3, the event id, as an int.
     */
    public DisruptionComment readDisruptionEventComment(Cursor cursor) {
        DisruptionComment comment = new DisruptionComment();
        comment.setId(cursor.getLong(0));
        comment.setComment(cursor.getString(1));
        comment.setLang(cursor.getString(2));
        comment.setEventId(cursor.getInt(3));
        return comment;
    }


    /* 	DISRUPTIONEVENTTYPES */

    public int getDisruptionEventTypeId(String code) {

        // Returns Integer.MIN_VALUE when no type has this qualification, so callers must test for
        // that value rather than 0.
        Cursor cursor = database.query("DisruptionEventType", new String[]{
                "disruptioneventtypeid"
        }, "disruptioneventtypequalification=?", new String[]{
                code
        }, null, null, null);

        int id = Integer.MIN_VALUE;
        if (cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        cursor.close();

        return id;
    }

    public int getDisruptionEventTypeIdBySituation(String situationId, String disruptionTypeId, String qualification) {

        // For WinterDrivingManagement with an empty qualification, the lookup uses the text
        // "NULL". As a bound argument it matches rows storing those four letters, not SQL NULL.
        // disruptionTypeId and qualification must be non-null.
        qualification = (disruptionTypeId.equals("WinterDrivingManagement") && qualification.equals("")) ? "NULL" : qualification;
        Cursor cursor = database.query("DisruptionEventType", new String[]{
                "disruptioneventtypeid"
        }, "disruptioneventtypeidsituation = ? AND disruptioneventtypeattributtype = ? AND disruptioneventtypequalification = ?"
                , new String[]{
                situationId, disruptionTypeId, qualification
        }, null, null, null);

        // Integer.MIN_VALUE again marks the no-match case.
        int id = Integer.MIN_VALUE;
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        if (cursor != null) {
            cursor.close();
        }

        return id;
    }

    public DisruptionType getDisruptionEventType(int disruptioneventtypeid) {

        Cursor cursor = database.query("DisruptionEventType", new String[]{
                "disruptioneventtypeid", "disruptioneventtypeattributtype", "disruptioneventtypequalification",
                "disruptioneventtypeispretrip", "disruptioneventtypeislevel1", "disruptioneventtypeislevel2"

        }, "disruptioneventtypeid=?", new String[]{String.valueOf(disruptioneventtypeid)}, null, null, null);

        return readDisruptionEventTypeOrNull(cursor);
    }

    private DisruptionType readDisruptionEventTypeOrNull(Cursor cursor) {

        DisruptionType det = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            det = readDisruptionEventType(cursor);
            cursor.close();
        }

        return det;
    }

    /**
     * Each of the three flags is true for values above 0.
     */
    public DisruptionType readDisruptionEventType(Cursor cursor) {
        DisruptionType type = new DisruptionType();
        int typeId = cursor.getInt(0);
        type.setId(typeId);
        type.setAttributeType(cursor.getString(1));
        type.setQualification(cursor.getString(2));
        type.setPreTrip(cursor.getInt(3) > 0);
        type.setLevel1(cursor.getInt(4) > 0);
        type.setLevel2(cursor.getInt(5) > 0);
        // Level 1 events of type 17 use the mapping of type 22
        if (typeId == 17 && type.isLevel1()) {
            type.setPictoResId(DisruptionTypeMapping.iconsByType.get(22, 0));
        } else {
            // The second argument, 0, is the fallback passed to the icon lookup for a type id with
            // no mapping.
            type.setPictoResId(DisruptionTypeMapping.iconsByType.get(typeId, 0));
        }
        return type;
    }


    /* 	SERVICELOGS */

    public long insertServiceLog(Alert serviceLog) {
        ContentValues values = serviceLogToValues(serviceLog);
        // The log row's id is replaced by NULL before the insert, so the returned row id is the one
        // the table holds.
        values.putNull("servicelogid");
        return (database.insert("ServiceLog", null, values));
    }


    /* 	DBS */

    public long insertDbInfo(Object dbInfo) {
        // Inserts a Db row built by dbInfoToValues; returns the new row id or -1.
        return database.insert("Db", null, dbInfoToValues(dbInfo));
    }

    public int updateDbInfo(String dbNetworkName, Object dbInfo) {
        // Rewrites the row whose dbnetworkname matches and returns the number of rows changed, 0
        // when none has that name.
        return database.update("Db", dbInfoToValues(dbInfo), "dbnetworkname = ?", new String[]{String.valueOf(dbNetworkName)});
    }

    public int deleteDbInfo() {
        return database.delete("Db", null, null);
    }

    /**
     * Reads only the first row of Db; an empty table yields null.
     */
    public ServiceAlert getDbInfo() {

        Cursor cursor = database.query("Db", DatabaseHelper.dbColumns, null, null, null, null, null);

        return readDbInfoOrNull(cursor);
    }

    private ServiceAlert readDbInfoOrNull(Cursor cursor) {

        ServiceAlert db = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            boolean hasParseException = false;
            db = new ServiceAlert();
            db.setNetworkName(cursor.getString(0));
            db.setNetworkVersion(cursor.getString(1));
            db.setNetworkFormat(cursor.getString(2));
            String updatedate = cursor.getString(3);
            try {
                // When parsing fails, the date falls back to now and the stored row is rewritten
                // below. dbInfoToValues always writes the current time formatted with
                // dateTimeFormat, not the object's date.
                db.setDate(dateTimeFormat.parse(updatedate));
            } catch (ParseException e) {
                db.setDate(new Date());
                hasParseException = true;
            }
            db.setAppVersion(cursor.getString(4));

            cursor.close();

            if (hasParseException) {
                LoggerFactory.createLogger().warn(logTag, "Db updated date parsing failed");
                // The rewrite runs after the cursor is closed, matching the row by the network
                // name just read.
                updateDbInfo(db.getNetworkName(), db);
            }
        }

        return db;
    }


    /* 	USER */

    public long insertUser(Object user) {
        // Inserts the user row built by userToValues.
        return database.insert("User", null, userToValues(user));
    }

    public int updateUser(Object user) {
        // A null where clause updates every row, so the table is treated as holding a single user.
        return database.update("User", userToValues(user), null, null);
    }

    public int deleteUsers() {
        return database.delete("User", null, null);
    }

    /**
     * Returns null when the shared handle was never opened or failed to open; otherwise the first
     * User row, or null.
     */
    public JourneySection2 getUser() {
        return database != null
                ? readUserOrNull(database.query("User",
                new String[]{"usermail", "userstreetid", "userstreetnumber", "userpassword", "userjourneyhour",
                        "userjourneytype", "userjourneymode", "userhourhour", "userhourtype", "useradd", "userabnid",
                        "usertimedelta", "userlasttimeuse", "usercarsandmetype", "usercarpoolingsandmetype",
                        "userbikesandmetype", "userwalkingandmetype", "usercommitmenttypes", "usercarpoolingpartnerid",
                        "phonenumber"}, null, null, null, null, null)) : null;
    }

    private JourneySection2 readUserOrNull(Cursor cursor) {

        JourneySection2 user = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            boolean hasParseException = false;
            user = new JourneySection2();
            user.setMail(cursor.getString(0));
            user.setStreetId(cursor.getInt(1));
            user.setStreetNumber(cursor.getInt(2));
            user.setPassword(cursor.getString(3));
            // Index 4 (userjourneyhour) goes to setDepartureTimeText, 5 (userjourneytype) to
            // setFrequency, 6 (userjourneymode) to setDistance, 7 (userhourhour) to
            // setArrivalTimeText, 8 (userhourtype) to setDirection and 9 (useradd) to setWaitTime.
            // userToValues writes them back to the same columns.
            user.setDepartureTimeText(cursor.getString(4));
            user.setFrequency(cursor.getInt(5));
            user.setDistance(cursor.getInt(6));
            user.setArrivalTimeText(cursor.getString(7));
            user.setDirection(cursor.getInt(8));
            user.setWaitTime(cursor.getInt(9));
            user.setAbnId(cursor.getInt(10));
            user.setTimeDelta(cursor.getLong(11));
            String lastTimeUse = cursor.getString(12);
            try {
                // A null or empty stored value maps to the current time without a warning. Only
                // unparseable text is logged, and unlike readDbInfoOrNull the row is not
                // rewritten.
                if (lastTimeUse != null && lastTimeUse.length() > 0) {
                    user.setLastTimeUse(dateTimeFormat.parse(lastTimeUse));
                } else {
                    user.setLastTimeUse(new Date());
                }
            } catch (ParseException e) {
                user.setLastTimeUse(new Date());
                hasParseException = true;
            }
            user.setCarsAndMeType(cursor.getInt(13));
            user.setCarpoolingAndMeType(cursor.getInt(14));
            user.setBikesAndMeType(cursor.getInt(15));
            user.setWalkingAndMeType(cursor.getInt(16));
            user.addCommitmentTypes(cursor.getString(17));
            user.setCarpoolingPartnerId(cursor.getString(18));
            user.setPhoneNumber(cursor.getString(19));

            cursor.close();

            if (hasParseException) {
                LoggerFactory.createLogger().warn(logTag, "User last time use parsing failed");
            }
        }

        return user;
    }


    /* 	FAVORITES */

    public boolean hasFavorites(int[] lines, int[] stops) {
        // Both arrays must be non-null; an empty array skips its query and leaves its flag false.
        boolean hasLine = false;

        if (lines.length > 0) {

            // Arrays.toString gives "[3, 7]". Splitting on the brackets yields "" and "3, 7", and
            // index 1 is the comma list used in IN.
            Cursor cursor = database.query("FavoriteLine", new String[]{"count(favoritelineid)"}, "favoritelineid in (" + Arrays.toString(lines).split("[\\[\\]]")[1] + ")",
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                hasLine = (cursor.getInt(0) > 0);
            }
            cursor.close();
        }

        boolean hasStop = false;

        if (stops.length > 0) {

            Cursor cursor = database.query("FavoriteStop", new String[]{"count(favoritestopid)"}, "favoritestopid in (" + Arrays.toString(stops).split("[\\[\\]]")[1] + ")",
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                hasStop = (cursor.getInt(0) > 0);
            }
            cursor.close();
        }

        // Both flags are computed before this line, so the non-short-circuit | gives the same
        // result as ||.
        return hasLine | hasStop;
    }

    public int deleteFavoriteStops() {
        return database.delete("FavoriteStop", null, null);
    }

    public int deleteFavoriteLines() {
        return database.delete("FavoriteLine", null, null);
    }

    public int deleteFavoriteLine(int lineId) {
        // Removes the favorite keyed by that line id; returns 1 if it existed, otherwise 0,
        // assuming ids are unique.
        return database.delete("FavoriteLine", "favoritelineid = " + lineId, null);
    }

    /**
     * favoriteLineToValues includes the line id, so each favorite row is keyed by the line's own
     * id.
     */
    public long insertFavoriteLine(Object favoriteLine) {
        return database.insert("FavoriteLine", null, favoriteLineToValues(favoriteLine));
    }

    public Cursor getFavoriteLinesCursor() {
        return database.query("FavoriteLine", new String[]{"favoritelineid", "favoritelinename", "favoritelinenumber"}, null,
                null, null, null, null);
    }

    /**
     * Returns every favorite line in table order.
     */
    public List<LineInfo> getFavoriteLines() {
        List<LineInfo> favoriteLines = new ArrayList<>();
        Cursor cursor = getFavoriteLinesCursor();
        if (cursor.moveToFirst()) {
            do {
                favoriteLines.add(readFavoriteLine(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return favoriteLines;
    }

    /**
     * Returns the favorite for that line id, or null when the line is not a favorite.
     */
    public LineInfo getFavoriteLine(int lineId) {
        return readFavoriteLineOrNull(database.query("FavoriteLine", new String[]{"favoritelineid", "favoritelinename", "favoritelinenumber"},
                "favoritelineid = " + lineId, null, null, null, null));
    }

    private LineInfo readFavoriteLineOrNull(Cursor cursor) {

        LineInfo favoriteLine = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            favoriteLine = readFavoriteLine(cursor);
            cursor.close();
        }

        return favoriteLine;
    }

    /**
     * Uses the three-argument LineInfo constructor in column order: id, name, number.
     */
    private LineInfo readFavoriteLine(Cursor cursor) {
        return new LineInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
    }

    public int deleteFavoriteJourneys() {
        return database.delete("FavoriteJourney", null, null);
    }

    public int deleteFavoriteStreets() {
        return database.delete("FavoriteStreet", null, null);
    }

    public int deleteFavoriteParkings() {
        return database.delete("FavoriteParking", null, null);
    }

    /**
     * Only the id column is read, so a non-null result just marks the parking as a favorite.
     */
    public ServicePoi getFavoriteParking(int parkingId) {
        return readFavoriteParkingOrNull(database.query("FavoriteParking", new String[]{"favoriteparkingid"}, "favoriteparkingid = ?",
                new String[]{String.valueOf(parkingId)}, null, null, null));
    }

    private ServicePoi readFavoriteParkingOrNull(Cursor cursor) {

        ServicePoi favoriteParking = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            favoriteParking = readFavoriteParking(cursor);
            cursor.close();
        }

        return favoriteParking;
    }

    /**
     * Fills only the service id; the other fields keep their defaults.
     */
    private ServicePoi readFavoriteParking(Cursor cursor) {
        ServicePoi favoriteParking = new ServicePoi();
        favoriteParking.setServiceId(cursor.getInt(0));
        return favoriteParking;
    }

    public int deleteFavoriteBikeStations() {
        return database.delete("FavoriteBikeStation", null, null);
    }

    /**
     * Same check for bike stations, with the id concatenated instead of bound.
     */
    public BikeStationPoi getFavoriteBikeStation(int bikeStationId) {
        return readFavoriteBikeStationOrNull(database.query("FavoriteBikeStation", new String[]{"favoritebikestationid"}, "favoritebikestationid = " + bikeStationId,
                null, null, null, null));
    }

    private BikeStationPoi readFavoriteBikeStationOrNull(Cursor cursor) {

        BikeStationPoi favoriteBikeStation = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            favoriteBikeStation = readFavoriteBikeStation(cursor);
            cursor.close();
        }

        return favoriteBikeStation;
    }

    private BikeStationPoi readFavoriteBikeStation(Cursor cursor) {
        BikeStationPoi favoriteBikeStation = new BikeStationPoi();
        favoriteBikeStation.setStationId(cursor.getInt(0));
        return favoriteBikeStation;
    }

    public int deleteFavoritePlaces() {
        return database.delete("FavoritePlace", null, null);
    }

    /**
     * Each Synchronize table is emptied on its own; nothing in these methods ties them to the
     * favorite tables.
     */
    public int deleteSynchronizeFavoriteStops() {
        return database.delete("SynchronizeFavoriteStop", null, null);
    }

    public int deleteSynchronizeFavoritePlaces() {
        return database.delete("SynchronizeFavoritePlace", null, null);
    }

    public int deleteSynchronizeFavoriteStreets() {
        return database.delete("SynchronizeFavoriteStreet", null, null);
    }

    public int deleteSynchronizeFavoriteLines() {
        return database.delete("SynchronizeFavoriteLine", null, null);
    }

    public int deleteSynchronizeFavoriteJourneys() {
        return database.delete("SynchronizeFavoriteJourney", null, null);
    }


    /* 	ODHISTORY */

    public long insertODHistory(Object odHistory) {
        // Inserts a history row without an id, so the table assigns one.
        return database.insert("ODHistory", null, odHistoryToValues(odHistory));
    }

    /**
     * Overwrites the od id, type, count and timestamp of row odhistoryid.
     */
    public int updateODHistory(Object odHistory, int odhistoryid) {
        return database.update("ODHistory", odHistoryToValues(odHistory), "odhistoryid = " + odhistoryid, null);
    }


    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private OdHistoryEntry readOdHistoryEntryOrNull(Cursor cursor) {

        OdHistoryEntry odhistory = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            odhistory = readOdHistoryEntry(cursor);
            cursor.close();
        }

        return odhistory;
    }

    /**
     * Index 0 goes to setId, 1 to setOdId, 2 to setOdType, 3 to setCount and 4, read as a long, to
     * setTimestamp.
     */
    private OdHistoryEntry readOdHistoryEntry(Cursor cursor) {
        OdHistoryEntry odhistory = new OdHistoryEntry();
        odhistory.setId(cursor.getInt(0));
        odhistory.setOdId(cursor.getInt(1));
        odhistory.setOdType(cursor.getInt(2));
        odhistory.setCount(cursor.getInt(3));
        odhistory.setTimestamp(cursor.getLong(4));
        return odhistory;
    }

    /**
     * Returns the history row for one od id and type, or null when that pair has no row yet.
     */
    public OdHistoryEntry getODHistory(int odId, int odType) {

        Cursor cursor = database.query("ODHistory", DatabaseHelper.odHistoryColumns, "odhistoryodid=" + odId + " AND odhistoryodtype=" + odType, null, null, null, null);

        return readOdHistoryEntryOrNull(cursor);
    }


    // Each filter is a pair of (join clause, where condition)
    public List<OdHistoryEntry> getODHistoryList(int limit, int type, int networkId, int transportId, Collection<Integer> stopsToFilterIds) {

        // The projection is DatabaseHelper.odHistoryColumns joined by commas, and
        // readOdHistoryEntry reads indexes 0 to 4 from it, so that array's order fixes what each
        // index means. DISTINCT is needed because the network filter joins through LineStop and
        // Line. That join yields one copy of a history row for every line of the network serving
        // the stop.
        StringBuffer sb = new StringBuffer("SELECT DISTINCT ");
        for (String col : DatabaseHelper.odHistoryColumns) {
            sb.append(col).append(",");
        }
        // Removes the trailing comma left by the loop.
        sb.delete(sb.length() - 1, sb.length());
        sb.append(" FROM ODHistory");
        List<Pair<String, String>> filters = new ArrayList<Pair<String, String>>();
        // The two joins exclude each other: a positive networkId wins, and transportId is then
        // ignored.
        if (networkId > 0) {
            filters.add(placeJoinForParking(networkId));
        } else if (transportId > 0) {
            filters.add(placeJoinForBikeStation(transportId));
        }
        if (type != 0) {
            filters.add(noJoinFilter(type));
        }
        if (stopsToFilterIds != null) {
            filters.add(odIdInFilter(stopsToFilterIds));
        }

        // All join clauses are written before any condition, because SQL needs the joins ahead of
        // WHERE.
        for (Pair<String, String> filter : filters) {
            if (filter.first != null) {
                sb.append(" ").append(filter.first);
            }
        }

        // The first filter's condition opens with WHERE and each later one with AND. With
        // networkId 5 and type 1 the query ends "… INNER JOIN Line ON lineid=linestoplineid WHERE
        // linenetworkid = 5 AND stoplogicalid > 0 AND odhistoryodtype=1 ORDER BY odhistorycount
        // DESC".
        String connector = " WHERE ";
        for (Pair<String, String> filter : filters) {
            if (filter.second != null) {
                sb.append(connector).append(filter.second);
            }
            connector = " AND ";
        }

        // The most used entries come first, and the LIMIT is added only for a positive limit.
        sb.append(" ORDER BY odhistorycount DESC");
        if (limit > 0) {
            sb.append(" LIMIT " + limit);
        }

        LoggerFactory.createLogger().debug("SMDB", "ohdrq=" + sb);

        List<OdHistoryEntry> odhs = new ArrayList<OdHistoryEntry>();
        Cursor cursor = database.rawQuery(sb.toString(), null);
        if (cursor.moveToFirst()) {
            do {
                odhs.add(readOdHistoryEntry(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return odhs;
    }

    /**
     * Restricts history to stop entries (odhistoryodtype=1 in the join) whose stop lies on a line
     * of the network and has a logical id.
     */
    private Pair<String, String> placeJoinForParking(int netId) {

        String where = "linenetworkid = " + netId + " AND stoplogicalid > 0";

        return new Pair<>(" INNER JOIN Stop ON odhistoryodtype=1 AND odhistoryodid=stopid INNER JOIN LineStop ON stopid=linestopstopid INNER JOIN Line ON lineid=linestoplineid", where);
    }

    /**
     * Same as the network join but matched on the stop's own transport id, with no line join, so
     * the join itself makes no duplicates.
     */
    private Pair<String, String> placeJoinForBikeStation(int transportId) {

        String where = "stoptransportid = " + transportId + " AND stoplogicalid > 0";

        return new Pair<>(" INNER JOIN Stop ON odhistoryodtype=1 AND odhistoryodid=stopid", where);
    }

    /**
     * Adds only a condition, with no join, on the entry type.
     */
    private Pair<String, String> noJoinFilter(int type) {

        return new Pair<>(null, "odhistoryodtype=" + type);
    }

    /**
     * Builds an IN list. odIds must be non-empty, because substring(1) on an empty builder throws.
     */
    private Pair<String, String> odIdInFilter(Collection<Integer> odIds) {
        StringBuilder idsListStr = new StringBuilder();
        for (int i : odIds) {
            idsListStr.append(",").append(i);
        }

        return new Pair<>(null, "odhistoryodid in (" + idsListStr.substring(1) + ")");
    }


	/* 	RECORDEDTIMES */

    public long insertRecordedTime(Object recordedTime) {
        // Inserts the RecordedTime row; updateRecordedTime has no where clause and changes every
        // row, so the table holds a single row.
        return database.insert("RecordedTime", null, recordedTimeToValues(recordedTime));
    }

    public int updateRecordedTime(Object recordedTime) {
        return database.update("RecordedTime", recordedTimeToValues(recordedTime), null, null);
    }

    /**
     * Reads the first RecordedTime row. Indexes 6 and 7, the road events and carpooling booking
     * columns, go to setZipCode and setCountry, the same slots recordedTimeToValues writes from.
     */
    public ContactDetails getRecordedTime() {

        Cursor cursor = database.query("RecordedTime",
                new String[]{"recordedtimebikestationavailability", "recordedtimeparkingavailability",
                        "recordedtimedisruptionavailability", "recordedtimedisruptioneventsavailability",
                        "recordedtimefavoritedisruptionavailability", "recordedtimetrackingavailability",
                        "recordedtimeroadeventsavailability", "recordedtimecarpoolingbookingavailability"}, null, null, null,
                null, null);

        return readRecordedTimeOrNull(cursor);
    }

    private ContactDetails readRecordedTimeOrNull(Cursor cursor) {

        ContactDetails recordedTime = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            recordedTime = new ContactDetails();
            recordedTime.setBikeStationAvailabilityTime(cursor.getString(0));
            recordedTime.setParkingAvailabilityTime(cursor.getString(1));
            recordedTime.setDisruptionAvailabilityTime(cursor.getString(2));
            recordedTime.setDisruptionEventsAvailabilityTime(cursor.getString(3));
            recordedTime.setFavoriteDisruptionAvailabilityTime(cursor.getString(4));
            recordedTime.setTrackingAvailabilityTime(cursor.getString(5));
            recordedTime.setZipCode(cursor.getString(6));
            recordedTime.setCountry(cursor.getString(7));
            cursor.close();
        }

        return recordedTime;
    }


	/* 	STATES */

    public long insertState(Object state) {
        // Same single-row pattern as RecordedTime: updateState rewrites every row.
        return database.insert("State", null, stateToValues(state));
    }

    public int updateState(Object state) {
        return database.update("State", stateToValues(state), null, null);
    }

    /**
     * Returns the first State row, or null.
     */
    public Statistics getState() {

        Cursor cursor = database.query("State",
                new String[]{"statedata", "stategps", "stategpsstatus", "statenetwork", "statebattery"}, null, null,
                null, null, null);
        return readStateOrNull(cursor);
    }

    private Statistics readStateOrNull(Cursor cursor) {

        Statistics state = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            state = new Statistics();
            state.setData(cursor.getInt(0));
            state.setGps(cursor.getInt(1));
            state.setGpsStatus(cursor.getInt(2));
            state.setNetwork(cursor.getInt(3));
            state.setBattery(cursor.getInt(4));

            cursor.close();
        }

        return state;
    }

    /* 	POSITION */

    public long insertPosition(Object position) {
        return database.insert("Position", null, positionToValues(position));
    }

    /**
     * Deletes the position rows whose timestamp text equals id.
     */
    public int deletePositionByTimestamp(String id) {
        return database.delete("Position", "positiongmttimestamp = ?", new String[]{String.valueOf(id)});
    }

    /**
     * sortOrder is concatenated after positiongmttimestamp, so "ASC" or "DESC" picks the
     * direction, and an empty string leaves SQLite's default ascending order.
     */
    public Cursor getPositionsCursor(String sortOrder) {

        return database.query("Position", new String[]{
                "positiongmttimestamp",
                "positionlatitude",
                "positionlongitude",
                "positionaltitude",
                "positionaccuracy",
                "positionspeed",
                "positionbearing"
        }, null, null, null, null, "positiongmttimestamp " + sortOrder);
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    public MapArea readPositionOrNull(Cursor cursor) {

        MapArea pos = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            pos = readPosition(cursor);
            cursor.close();
        }

        return pos;
    }

    /**
     * Reads the current row: the timestamp as text and the six measures as doubles.
     */
    public MapArea readPosition(Cursor cursor) {
        MapArea pos = new MapArea();
        pos.setGmtTimestamp(cursor.getString(0));
        pos.setLatitude(cursor.getDouble(1));
        pos.setLongitude(cursor.getDouble(2));
        pos.setAltitude(cursor.getDouble(3));
        pos.setAccuracy(cursor.getDouble(4));
        pos.setSpeed(cursor.getDouble(5));
        pos.setBearing(cursor.getDouble(6));
        return pos;
    }

	/* 	TRACKINGS */

    public long insertTracking(Object journeyTrack) {
        // Inserts a tracking row; the Object must be a Journey, or trackingToValues throws
        // ClassCastException.
        return (database.insert("Tracking", null, trackingToValues(journeyTrack)));
    }

    public int updateTracking(Object journeyTrack) {
        // The object must be a Journey; its id selects the row to rewrite.
        return database.update("Tracking", trackingToValues(journeyTrack), "trackingid=" + ((Journey) journeyTrack).getId(), null);
    }

    public int deleteTrackings() {
        return database.delete("Tracking", null, null);
    }

    public Cursor getTrackingsCursor() {

        return database.query("Tracking", DatabaseHelper.trackingColumns, null, null, null, null, null);
    }

    /**
     * Uses COUNT(*), which always returns one row, to count the tracking rows.
     */
    public int countTrackings() {
        int count = 0;
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM Tracking", null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
            cursor.close();
        }

        return count;
    }

    public int deleteTracking(int trackingId) {
        return database.delete("Tracking", "trackingid = ?", new String[]{String.valueOf(trackingId)});
    }

    public int deleteTrackingForJourney(int journeyId) {
        // Removes every tracking row of the journey.
        return database.delete("Tracking", "trackingjourneyid = " + journeyId, null);
    }

    /**
     * Returns the first tracking of the journey, or null.
     */
    public Journey getTrackingForJourney(int journeyId) {

        Cursor cursor = database.query("Tracking", DatabaseHelper.trackingColumns, "trackingjourneyid = " + journeyId, null, null, null, null);

        return readTrackingOrNull(cursor);
    }

    /**
     * Finds a tracking whose initial departure text is later than now formatted with
     * datetimeall_format. The comparison is on text, so it follows time order only if that pattern
     * is fixed-width with the largest unit first; the first such row is returned.
     */
    public Journey getTrackingInitialDateJourney() {

        SimpleDateFormat dataFormat = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format), Locale.getDefault());

        String nowDateFormat = dataFormat.format(new Date());

        Cursor cursor = database.query("Tracking", DatabaseHelper.trackingColumns, "trackinginitialdeparturedate > ?", new String[]{nowDateFormat}, null, null, null);

        return readTrackingOrNull(cursor);
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    public Journey readTrackingOrNull(Cursor cursor) {

        Journey jTr = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            jTr = readTracking(cursor);
            cursor.close();
        }

        return jTr;
    }

    /**
     * Reads the columns of DatabaseHelper.trackingColumns up to index 8, the ended flag, which is
     * true for values above 0.
     */
    public Journey readTracking(Cursor cursor) {
        Journey tracking = new Journey();
        tracking.setId(cursor.getInt(0));
        tracking.setJourneyId(cursor.getInt(1));
        tracking.setJourneyDetailedId(cursor.getInt(2));
        tracking.setInitialDeparture(cursor.getString(3));
        tracking.setInitialArrival(cursor.getString(4));
        tracking.setLastDepartureTooLate(cursor.getString(5));
        tracking.setLastArrivalTooLate(cursor.getString(6));
        tracking.setLastMissedConnection(cursor.getString(7));
        tracking.setEnded(cursor.getInt(8) > 0);
        return tracking;
    }

    /* 	TRACKING NOTIFICATIONS */

    public long insertTrackingNotification(Object trackingNotification) {
        return database.insert("TrackingNotification", null, trackingNotificationToValues(trackingNotification));
    }

    public int deleteTrackingNotifications() {
        return database.delete("TrackingNotification", null, null);
    }

    public int deleteTrackingNotifications(int trackingId) {
        // Removes every notification of one tracking.
        return database.delete("TrackingNotification", "trackingnotificationtrackingid = " + trackingId, null);
    }

    /**
     * Matches one notification by tracking id, title and type. Title and type are bound through
     * String.valueOf, so a null becomes the text "null" and matches only rows storing that text.
     */
    public Notification2 getTrackingNotification(int trackingId, String title, String type) {
        return readTrackingNotificationOrNull(database.query("TrackingNotification", DatabaseHelper.trackingNotificationColumns,
                "trackingnotificationtrackingid = " + trackingId + " and trackingnotificationtitle = ? and trackingnotificationtype = ?",
                new String[]{String.valueOf(title), String.valueOf(type)}, null, null, null));
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private Notification2 readTrackingNotificationOrNull(Cursor cursor) {

        Notification2 notification = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            notification = readTrackingNotificationEntry(cursor);
            cursor.close();
        }

        return notification;
    }

    /**
     * Index 5 is read as an int and widened to long for setDelay.
     */
    public Notification2 readTrackingNotificationEntry(Cursor cursor) {
        Notification2 notification = new Notification2();
        notification.setId(cursor.getInt(0));
        notification.setTrackingId(cursor.getInt(1));
        notification.setNotificationDateTime(cursor.getString(2));
        notification.setTitle(cursor.getString(3));
        notification.setMessage(cursor.getString(4));
        notification.setDelay((long) cursor.getInt(5));
        notification.setNotificationType(cursor.getString(6));
        return notification;
    }

    /* 	BOOKINGS */

    public long insertBooking(Object booking) {
        // Inserts a booking; bookingToValues has no bookingId, so the table assigns it.
        return database.insert("Booking", null, bookingToValues(booking));
    }

    public int updateBooking(Object booking) {
        // The object must be a TripBooking whose id selects the row.
        return database.update("Booking", bookingToValues(booking), "bookingId=" + ((TripBooking) booking).getId(), null);
    }

    public int deleteBookings() {
        return database.delete("Booking", null, null);
    }

    public int deleteBooking(int bookingId) {
        return database.delete("Booking", "bookingId = " + bookingId, null);
    }

    public Cursor getBookingsCursor() {
        return database.query("Booking", DatabaseHelper.bookingColumns, null, null, null, null, null);
    }

    /**
     * Uses COUNT(*) to count the booking rows.
     */
    public int countBookings() {
        int count = 0;
        Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM Booking", null);
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
            cursor.close();
        }
        return count;
    }

    /**
     * Returns the booking with the highest bookingId, using the "limit 1" carried in orderBy.
     */
    public TripBooking getLastBooking() {
        return readBookingOrNull(database.query("Booking", DatabaseHelper.bookingColumns, null, null, null, null, "bookingId DESC limit 1"));
    }

    public TripBooking getBookingForSection(int journeyDetailedSectionId) {
        // Returns the first booking tied to that section, or null.
        return readBookingOrNull(database.query("Booking", DatabaseHelper.bookingColumns, "bookingJourneyDetailedSectionId = " + journeyDetailedSectionId, null, null, null, null));
    }

    /**
     * Walks every booking and deletes each one whose arrival date is before now, one DELETE per
     * row while the cursor is still open. Returns true if at least one was removed. The count
     * query first avoids opening the full cursor on an empty table.
     */
    public boolean deleteExpiredBookings() {
        boolean isDeleted = false;
        if (countBookings() > 0) {
            Cursor cursor = getBookingsCursor();
            Date now = new Date();
            if (cursor.moveToFirst()) {
                do {
                    TripBooking booking = readBooking(cursor);
                    if (now.after(booking.getArrivalDate())) {
                        deleteBooking(booking.getId());
                        isDeleted = true;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return isDeleted;
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private TripBooking readBookingOrNull(Cursor cursor) {

        TripBooking booking = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            booking = readBooking(cursor);
            cursor.close();
        }

        return booking;
    }

    /**
     * Indexes follow DatabaseHelper.bookingColumns; index 9 is true for values above 0.
     */
    public TripBooking readBooking(Cursor cursor) {
        TripBooking booking = new TripBooking();
        booking.setId(cursor.getInt(0));
        booking.setTripId(cursor.getString(1));
        booking.setJourneyDetailedSectionId(cursor.getInt(2));
        booking.setDepartureStopId(cursor.getString(3));
        booking.setArrivalStopId(cursor.getString(4));
        booking.setDriverName(cursor.getString(5));
        booking.setDepartureDatetime(cursor.getString(6));
        booking.setArrivalDatetime(cursor.getString(7));
        booking.setJourneyDetailedDepartureDate(cursor.getString(8));
        booking.setBookingConfirmed(cursor.getInt(9) > 0);
        return booking;
    }

    /* 	NOTIFICATION HISTORY */

    public long insertNotificationHistory(DatedEntity notificationHistory) {
        // The object's id is replaced by NULL so the table assigns one; returns the new row id or
        // -1.
        ContentValues values = notificationHistoryToValues(notificationHistory);
        values.putNull("notificationhistoryid");
        return database.insert("NotificationHistory", null, values);
    }

    public int updateNotificationHistory(DatedEntity notificationHistory) {
        // An id of 0 marks a history that is not stored yet: the update is skipped and -1
        // returned, which is distinct from 0 rows updated.
        return notificationHistory.getId() != 0L ? database.update("NotificationHistory", notificationHistoryToValues(notificationHistory), "notificationhistoryid = " + notificationHistory.getId(), null) : -1;
    }

    public long insertNotificationDisruptionHistory(TimedEntity history) {
        // Same NULL-id insert pattern as insertNotificationHistory.
        ContentValues values = notificationDisruptionHistoryToValues(history);
        values.putNull("notificationdisruptionhistoryid");
        return database.insert("NotificationDisruptionHistory", null, values);
    }

    public int updateNotificationDisruptionHistory(TimedEntity history) {
        // -2147483648L is Integer.MIN_VALUE widened to long, the value marking an unsaved history.
        // Such a call returns -1 without touching the table.
        return history.getId() != -2147483648L
                ? database.update("NotificationDisruptionHistory", notificationDisruptionHistoryToValues(history), "notificationdisruptionhistoryid =?",
                new String[]{String.valueOf(history.getId())}) : -1;
    }

    /**
     * Counts the notification rows of the disruption; true when at least one exists.
     */
    public boolean hasDisruptionNotification(int disruptionRef) {
        Cursor cursor = null;
        try {
            cursor = database.query("NotificationDisruptionHistory",
                    new String[]{"count(notificationdisruptionhistorydisruptionref)"},
                    "notificationdisruptionhistorydisruptionref=?", new String[]{String.valueOf(disruptionRef)}, null, null, null);
            if (!cursor.moveToFirst()) {
                return false;
            }
            return cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public boolean hasLineDisruptionNotification(int disruptionRef, int lineId) {
        Cursor cursor = null;
        try {
            cursor = database.query("NotificationDisruptionHistory",
                    new String[]{"count(notificationdisruptionhistorydisruptionref)"},
                    "notificationdisruptionhistorydisruptionref=? AND notificationdisruptionhistorylineid=?",
                    new String[]{String.valueOf(disruptionRef), String.valueOf(lineId)}, null, null, null);
            if (!cursor.moveToFirst()) {
                return false;
            }
            return cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    /* 	AD TASKS */

    public long insertAdTask(Object adTask) {
        // Inserts a task row; adTaskToValues has no adtaskid, so the table assigns it.
        return database.insert("adtask", null, adTaskToValues(adTask));
    }

    public int updateAdTask(Object adTask, int adTaskId) {
        // Rewrites all five task fields of row adTaskId.
        return database.update("adtask", adTaskToValues(adTask), "adtaskid = " + adTaskId, null);
    }

    /**
     * Removes tasks stamped strictly earlier; a task stamped exactly at timestamp stays.
     */
    public int deleteAdTasksBefore(long timestamp) {
        return database.delete("adtask", "adtasktimestamp < " + timestamp, null);
    }

    public int deleteAdTask(String taskId) {
        return database.delete("adtask", "adtasktaskid = ?", new String[]{String.valueOf(taskId)});
    }

    /**
     * Looks up by the text task id, not the numeric adtaskid.
     */
    public JourneyRecord getAdTask(String taskId) {
        return readAdTaskOrNull(database.query("adtask", DatabaseHelper.adTaskColumns, "adtasktaskid = ?", new String[]{String.valueOf(taskId)}, null, null, null));
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private JourneyRecord readAdTaskOrNull(Cursor cursor) {

        JourneyRecord adTask = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            adTask = readAdTask(cursor);
            cursor.close();
        }

        return adTask;
    }

    /**
     * Index 0 goes to setCode, 1 to the task id, 2 to the set id, 3 to the set version, 4 to the
     * state and 5, read as a long, to the timestamp.
     */
    private JourneyRecord readAdTask(Cursor cursor) {
        JourneyRecord adTask = new JourneyRecord();
        adTask.setCode(cursor.getInt(0));
        adTask.setTaskId(cursor.getString(1));
        adTask.setSetId(cursor.getString(2));
        adTask.setSetVersion(cursor.getInt(3));
        adTask.setState(cursor.getString(4));
        adTask.setTimestamp(cursor.getLong(5));
        return adTask;
    }


    /* 	JOURNEY */

    public long insertJourney(Object journey) {
        // journeyToValues leaves out journeyid, so the table assigns it and the new row id is
        // returned.
        return (database.insert("Journey", null, journeyToValues(journey)));
    }

    public int updateJourney(Object journey, int id) {
        // The same values serve an update, with the id passed separately in the where clause.
        return (database.update("Journey", journeyToValues(journey), "journeyid = " + id, null));
    }

    public int deleteJourneys() {
        return database.delete("Journey", null, null);
    }

    /**
     * Returns the journey with that id, or null.
     */
    public Journey2 getJourneyById(int journeyId) {

        Cursor cursor = database.query("Journey", DatabaseHelper.journeyColumns, "journeyid = " + journeyId, null, null, null, null);

        return readJourneyOrNull(cursor);
    }

    /**
     * Returns the first journey flagged as tracked; getTrackedJourneys returns them all.
     */
    public Journey2 getTrackedJourney() {

        Cursor cursor = database.query("Journey", DatabaseHelper.journeyColumns, "journeyistracked > 0 ", null, null, null, null);

        return readJourneyOrNull(cursor);
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private Journey2 readJourneyOrNull(Cursor cursor) {

        Journey2 journey = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            journey = readJourneyFromCursor(cursor);
            cursor.close();
        }

        return journey;
    }

    public List<Journey2> getTrackedJourneys() {
        List<Journey2> journeys = new ArrayList<Journey2>();
        Cursor cursor = database.query("Journey", DatabaseHelper.journeyColumns, "journeyistracked > 0 ", null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                journeys.add(readJourneyFromCursor(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return journeys;
    }

    /**
     * Returns the row with the highest journeyid, or null for an empty table.
     */
    public Journey2 getLastJourney() {

        Cursor cursor = database.query("Journey", DatabaseHelper.journeyColumns, null, null, null, null, "journeyid DESC limit 1");

        Journey2 journey = (cursor.moveToFirst()) ? readJourneyFromCursor(cursor) : null;
        cursor.close();
        return journey;
    }

    /**
     * Reads the current row in DatabaseHelper.journeyColumns order. Index 19 is the blob written
     * from getData, and indexes 20 and 24 are flags, true above 0.
     */
    public Journey2 readJourneyFromCursor(Cursor cursor) {
        Journey2 journey = new Journey2();
        journey.setId(cursor.getInt(0));
        journey.setType(cursor.getInt(1));
        journey.setDatetime(cursor.getString(2));
        journey.setModeId(cursor.getInt(3));
        journey.setModesId(cursor.getInt(4));
        journey.setStartId(cursor.getInt(5));
        journey.setStartType(cursor.getInt(6));
        journey.setStartLatitude(cursor.getString(8));
        journey.setStartLongitude(cursor.getString(7));
        journey.setStartName(cursor.getString(9));
        journey.setStartCityId(cursor.getInt(10));
        journey.setStartCityName(cursor.getString(11));
        journey.setArrivalId(cursor.getInt(12));
        journey.setArrivalType(cursor.getInt(13));
        journey.setArrivalLatitude(cursor.getString(15));
        journey.setArrivalLongitude(cursor.getString(14));
        journey.setArrivalName(cursor.getString(16));
        journey.setArrivalCityId(cursor.getInt(17));
        journey.setArrivalCityName(cursor.getString(18));
        journey.setData(cursor.getBlob(19));
        journey.setSavedByUser(cursor.getInt(20) > 0);
        journey.setTrackingParentJourneyId(cursor.getInt(21));
        journey.setStartNumber(cursor.getString(22));
        journey.setArrivalNumber(cursor.getString(23));
        journey.setTracked(cursor.getInt(24) > 0);
        return journey;
    }


    /* 	JOURNEY DETAILED */

    public int updateJourneyDetailed(Object journeyDetailed, int id) {
        // Rewrites the detailed journey journeydetailedid = id with every field of the Offer.
        return (database.update("JourneyDetailed", journeyDetailedToValues(journeyDetailed), "journeydetailedid = " + id, null));
    }

    public int deleteJourneyDetailed() {
        return database.delete("JourneyDetailed", null, null);
    }

    public int deleteJourneyDetailedById(int id) {
        // Deletes one detailed journey; its sections and steps have their own delete methods.
        return database.delete("JourneyDetailed", "journeydetailedid = " + id, null);
    }

    /**
     * Copies only when the attached schema holds JourneyDetailedSec, so a file without that table
     * imports nothing.
     */
    public void importJourneyDetailed(String dbRef) {
        if (tableExists(dbRef, "JourneyDetailedSec")) {
            database.execSQL("INSERT INTO JourneyDetailed (journeydetailedjourneyid, journeydetaileddeparturedate, journeydetailedarrivaldate, journeydetailedduration, journeydetailedchange, journeydetaileddistance, journeydetailedmodeid, journeydetailedprice, journeydetailedisplanned, journeydetailedistracked, journeydetaileddatetime, journeydetailedplantripresponse)  SELECT journeydetailedsecjourneyid, journeydetailedsecdeparturedate, journeydetailedsecarrivaldate, journeydetailedsecduration, journeydetailedsecchange, journeydetailedsecdistance, journeydetailedsecmodeid, journeydetailedsecprice, journeydetailedsecisplanned, journeydetailedsecistracked, journeydetailedsecdatetime, journeydetailedplantripresponse FROM "
                    + dbRef + ".JourneyDetailedSec");
        }
    }

    /**
     * Returns the newest tracked detailed journey of the journey (journeydetailedid DESC), or
     * null.
     */
    public Offer getTrackedJourneyDetailed(int journeyId) {

        Cursor cursor = database.query("JourneyDetailed", DatabaseHelper.journeyDetailedColumns, "journeydetailedjourneyid = " + journeyId + " AND journeydetailedistracked > 0 ", null, null, null,
                "journeydetailedid DESC");

        return readOfferOrNull(cursor);
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private Offer readOfferOrNull(Cursor cursor) {

        Offer offer = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            offer = readOffer(cursor);
            cursor.close();
        }

        return offer;
    }

    /**
     * Indexes follow DatabaseHelper.journeyDetailedColumns. Indexes 9, 10 and 12 are flags, true
     * above 0, and index 13 is the stored blob.
     */
    public Offer readOffer(Cursor cursor) {
        Offer journeyDetailed = new Offer();
        journeyDetailed.setId(cursor.getInt(0));
        journeyDetailed.setJourneyId(cursor.getInt(1));
        journeyDetailed.setDepartureDate(cursor.getString(2));
        journeyDetailed.setArrivalDate(cursor.getString(3));
        journeyDetailed.setDuration(cursor.getInt(4));
        journeyDetailed.setStopCount(cursor.getInt(5));
        journeyDetailed.setDistance(cursor.getInt(6));
        journeyDetailed.setModeId(cursor.getInt(7));
        journeyDetailed.setPrice(cursor.getString(8));
        journeyDetailed.setPlanned(cursor.getInt(9) > 0);
        journeyDetailed.setTracked(cursor.getInt(10) > 0);
        journeyDetailed.setFormattedDate(cursor.getString(11));
        journeyDetailed.setBooked(cursor.getInt(12) > 0);
        journeyDetailed.setPayload(cursor.getBlob(13));
        return journeyDetailed;
    }

    /**
     * Returns the detailed journey with that id, or null.
     */
    public Offer getJourneyDetailedById(int journeyDetailedId) {

        Cursor cursor = database.query("JourneyDetailed", DatabaseHelper.journeyDetailedColumns, "journeydetailedid = " + journeyDetailedId, null, null, null, null);

        return readOfferOrNull(cursor);
    }

    /**
     * True only when the row exists with its carpooling booking flag above 0; the id read from
     * index 0 is then compared with 0.
     */
    public boolean hasCarpoolingBooking(int journeyDetailedId) {
        Cursor cursor = database.query("JourneyDetailed", DatabaseHelper.journeyDetailedColumns,
                "journeydetailedid = " + journeyDetailedId + " AND journeydetailedcarpoolingBooking > 0 ", null, null, null, null);
        int id;
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getInt(0);
            cursor.close();
        } else {
            id = 0;
            if (cursor != null) {
                cursor.close();
            }
        }
        return id > 0;
    }

    /**
     * Get journeyDetailed with exactly the same characteristics, except for the id.
     * <p>
     * If the journeyDetailed doesn't exist, it returns 0.
     */
    public int getJourneyDetailedId(int journeyDetailedJourneyId, String journeyDetaileddeparturedate, String journeyDetailedarrivaldate, int journeyDetailedduration, int journeyDetaileddistance,
                                    String journeyDetaileddatetime) {

        // The two dates and the datetime are bound, while the ints are concatenated. When several
        // rows are identical, the DESC order returns the newest id.
        Cursor cursor = database.query("JourneyDetailed", DatabaseHelper.journeyDetailedColumns, "journeydetailedjourneyid = " + journeyDetailedJourneyId + " AND "
                + "journeydetaileddeparturedate = ? AND " + "journeydetailedarrivaldate = ? AND "
                + "journeydetailedduration = " + journeyDetailedduration + " AND " + "journeydetaileddistance = " + journeyDetaileddistance + " AND "
                + "journeydetaileddatetime = ?", new String[]{String.valueOf(journeyDetaileddeparturedate), String.valueOf(journeyDetailedarrivaldate),
                String.valueOf(journeyDetaileddatetime)}, null, null, "journeydetailedid DESC");

        int res = 0;
        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            res = cursor.getInt(0);
            cursor.close();
        }

        return res;
    }

    // Returns the earliest section start date and the latest section end date of a journey detailed
    public Pair<Date, Date> getJourneyDetailedDates(int journeyDetailedId) {
        // Two formatters are built from the same datetime_format pattern, one for each parse.
        Date endDate = null;
        SimpleDateFormat startFormat = new SimpleDateFormat(context.getString(StringRes.datetime_format), Locale.getDefault());
        SimpleDateFormat endFormat = new SimpleDateFormat(context.getString(StringRes.datetime_format), Locale.getDefault());
        // An aggregate without GROUP BY always returns exactly one row, holding NULLs when the
        // detailed journey has no sections, and isNull then leaves both dates null. min and max
        // compare the stored text, so they pick the earliest and latest only if the pattern sorts
        // in time order as text.
        Cursor cursor = database.query("JourneyDetailedSection",
                new String[]{"min(journeydetailedsectionstartdate)", "max(journeydetailedsectionenddate)"},
                "journeydetailedsectionjourneydetailedid=" + journeyDetailedId, null, null, null, null);
        Date startDate = null;
        if (cursor.moveToFirst()) {
            try {
                startDate = cursor.isNull(0) ? null : startFormat.parse(cursor.getString(0));
            } catch (ParseException e) {
                // date left empty
            }
            try {
                endDate = cursor.isNull(1) ? null : endFormat.parse(cursor.getString(1));
            } catch (ParseException e) {
                // date left empty
            }
        }
        cursor.close();
        return new Pair<>(startDate, endDate);
    }

    /**
     * Clears the carpooling booking flag on detailed journeys whose arrival date, parsed with
     * datetime_format, is already past.
     */
    public void clearPastCarpoolingBookings() {

        int[] pastCarpoolingsId = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(StringRes.datetime_format), Locale.getDefault());

        Cursor cursor = database.query("JourneyDetailed", new String[]{"journeydetailedid", "journeydetailedarrivaldate"}, "journeydetailedcarpoolingBooking>0",
                null, null, null, null);
        Date now = new Date();
        if (cursor.moveToFirst()) {
            // The array is sized for every flagged row, and i counts the past ones filled in.
            pastCarpoolingsId = new int[cursor.getCount()];
            int i = 0;
            do {
                try {
                    if (dateFormat.parse(cursor.getString(1)).before(now)) {
                        pastCarpoolingsId[i] = cursor.getInt(0);
                        i++;
                    }
                } catch (ParseException e) {
                    // rows with an unreadable date are skipped
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        if (pastCarpoolingsId != null) {
            // For two past rows, Arrays.toString gives "[12, 15]", and dropping the first and last
            // characters leaves "12, 15" for the IN list.
            String pastCarpoolingsIdStr = Arrays.toString(pastCarpoolingsId);
            pastCarpoolingsIdStr = pastCarpoolingsIdStr.substring(1, pastCarpoolingsIdStr.length() - 1);

            // One UPDATE resets all listed rows, run after the cursor is closed.
            database.execSQL("UPDATE JourneyDetailed SET journeydetailedcarpoolingBooking=0 WHERE journeydetailedid in (" + pastCarpoolingsIdStr + ")");
        }
    }

    /**
     * Same procedure as clearPastCarpoolingBookings, applied to the planned flag of detailed
     * journeys already arrived.
     */
    public void clearPlannedJourneys() {

        int[] plannedJourneys = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(StringRes.datetime_format), Locale.getDefault());

        Cursor cursor = database.query("JourneyDetailed", new String[]{"journeydetailedid", "journeydetailedarrivaldate"}, "journeydetailedisplanned>0",
                null, null, null, null);
        Date now = new Date();
        if (cursor.moveToFirst()) {
            plannedJourneys = new int[cursor.getCount()];
            int i = 0;
            do {
                try {
                    if (dateFormat.parse(cursor.getString(1)).before(now)) {
                        plannedJourneys[i] = cursor.getInt(0);
                        i++;
                    }
                } catch (ParseException e) {
                    // rows with an unreadable date are skipped
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        if (plannedJourneys != null) {
            String plannedJourneysStr = Arrays.toString(plannedJourneys);
            plannedJourneysStr = plannedJourneysStr.substring(1, plannedJourneysStr.length() - 1);

            database.execSQL("UPDATE JourneyDetailed SET journeydetailedisplanned=0 WHERE journeydetailedid in (" + plannedJourneysStr + ")");
        }

    }


    /* 	JOURNEY DETAILED SECTIONS */

    public int updateJourneyDetailedSection(Object journeyDetailedSection, int id) {
        // Rewrites the section journeydetailedsectionid = id with every field of the JourneyLeg.
        return (database.update("JourneyDetailedSection", journeyDetailedSectionToValues(journeyDetailedSection), "journeydetailedsectionid = " + id, null));
    }

    public int deleteJourneyDetailedSectionsByJourney(int journeyId) {
        // The parameter is compared with the detailed-journey id column, so every section of that
        // detailed journey is removed.
        return (database.delete("JourneyDetailedSection", "journeydetailedsectionjourneydetailedid = " + journeyId, null));
    }

    public int deleteJourneyDetailedSections() {
        return (database.delete("JourneyDetailedSection", null, null));
    }

    /**
     * isVJourney keeps only sections with a vehicle journey reference above 0; rows come back in
     * section id order.
     */
    public Cursor getJourneyDetailedSectionsCursor(int journeyDetailedId, boolean isVJourney) {

        String whereClause = "journeydetailedsectionjourneydetailedid = " + journeyDetailedId;

        if (isVJourney) {
            whereClause += " AND journeydetailedsectionvehiclejourneyref > 0";
        }

        return database.query("JourneyDetailedSection", DatabaseHelper.journeyDetailedSectionColumns, whereClause, null, null, null, "journeydetailedsectionid");
    }

    public Cursor getJourneyDetailedSectionsCursorByJourney(int journeyId) {
        // Same filter as getJourneyDetailedSectionsCursor without the vehicle journey test or an
        // ORDER BY.
        return database.query("JourneyDetailedSection", DatabaseHelper.journeyDetailedSectionColumns, "journeydetailedsectionjourneydetailedid = " + journeyId, null, null, null, null);
    }

    public JourneyLeg getJourneyDetailedSectionById(int sectionId) {
        // Lists the 26 section columns explicitly, in the order readTrackingNotification reads
        // indexes 0 to 25.
        return readJourneyDetailedSectionOrNullFromCursor(database.query("JourneyDetailedSection",
                new String[]{"journeydetailedsectionid", "journeydetailedsectionjourneydetailedid",
                        "journeydetailedsectiontransportmode", "journeydetailedsectiondistance",
                        "journeydetailedsectionduration", "journeydetailedsectionstartid", "journeydetailedsectionstarttype",
                        "journeydetailedsectionstartdate", "journeydetailedsectionendid", "journeydetailedsectionendtype",
                        "journeydetailedsectionenddate", "journeydetailedsectionlineid", "journeydetailedsectionstartdatetype",
                        "journeydetailedsectionenddatetype", "journeydetailedsectionvehiclejourneyref",
                        "journeydetailedsectionislastvehiclejourney", "journeydetailedsectionprice",
                        "journeydetailedsectiondirection", "journeydetailedsectionlaststopid",
                        "journeydetailedsectioncoursecode", "journeydetailedsectiontransportid",
                        "journeydetailedsectionoptistopdepartureid", "journeydetailedsectionoptistoparrivalid",
                        "journeydetailedsectionpassengerstatus", "journeydetailedsectionpassengerstatusmessage",
                        "journeydetailedsectiondestination"}, "journeydetailedsectionid = " + sectionId, null, null, null, null));
    }

    public JourneyLeg getLastPassengerSection(int passengerStatus) {
        // Returns the section with the latest start date text for the passenger status, using the
        // LIMIT carried in orderBy.
        Cursor cursor = database.query("JourneyDetailedSection", DatabaseHelper.journeyDetailedSectionColumns, "journeydetailedsectionpassengerstatus = " + passengerStatus, null, null, null, "journeydetailedsectionstartdate DESC LIMIT 1");

        return readJourneyDetailedSectionOrNullFromCursor(cursor);
    }

    public JourneyLeg getJourneyDetailedSectionByMode(int journeyId, String mode) {
        // The mode must match exactly; the first matching section is returned, or null.
        Cursor cursor = database.query("JourneyDetailedSection", DatabaseHelper.journeyDetailedSectionColumns, "journeydetailedsectionjourneydetailedid = " + journeyId + " AND journeydetailedsectiontransportmode = ?", new String[]{String.valueOf(mode)}, null, null, null);

        return readJourneyDetailedSectionOrNullFromCursor(cursor);
    }

    public Cursor getJourneyDetailedSectionsByModeLike(int journeyDetailedId, String mode) {

        // mode is wrapped in %, so "BUS" also matches "SCHOOL_BUS", and LIKE ignores ASCII case.
        String whereClause = "journeydetailedsectionjourneydetailedid = " + journeyDetailedId + " AND journeydetailedsectiontransportmode like ? ";

        return database.query("JourneyDetailedSection", DatabaseHelper.journeyDetailedSectionColumns, whereClause, new String[] { "%" + mode + "%" }, null, null, null);
    }

    public List<JourneyLeg> getFavoriteLinesById(int journeyDetailedId) {

        // Delegates with isVJourney false, so every section of the detailed journey comes back in
        // section id order.
        return getJourneyDetailedSectionList(journeyDetailedId, false);
    }

    /**
     * Maps each row with readTrackingNotification, so the cursor columns must match that reader's
     * order.
     */
    public List<JourneyLeg> getJourneyDetailedSectionList(int journeyDetailedId, boolean isVJourney) {
        List<JourneyLeg> journeyDetailedSections = new ArrayList<JourneyLeg>();

        Cursor cursor = getJourneyDetailedSectionsCursor(journeyDetailedId, isVJourney);

        if (cursor.moveToFirst()) {
            do {
                journeyDetailedSections.add(readTrackingNotification(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return journeyDetailedSections;
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private JourneyLeg readJourneyDetailedSectionOrNullFromCursor(Cursor cursor) {

        JourneyLeg journeyDetailedSection = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            journeyDetailedSection = readTrackingNotification(cursor);
            cursor.close();
        }

        return journeyDetailedSection;
    }

    /**
     * Index 0, the section id, goes to setJourneyId and index 1 to setJourneyDetailedId. The rest
     * follow the column list in getJourneyDetailedSectionById, which
     * DatabaseHelper.journeyDetailedSectionColumns must match for the other callers.
     */
    public JourneyLeg readTrackingNotification(Cursor cursor) {
        JourneyLeg section = new JourneyLeg();
        section.setJourneyId(cursor.getInt(0));
        section.setJourneyDetailedId(cursor.getInt(1));
        section.setTransportMode(cursor.getString(2));
        section.setDistance(cursor.getInt(3));
        section.setDuration(cursor.getInt(4));
        section.setStartId(cursor.getInt(5));
        section.setStartType(cursor.getInt(6));
        section.setStartDate(cursor.getString(7));
        section.setEndId(cursor.getInt(8));
        section.setEndType(cursor.getInt(9));
        section.setEndDate(cursor.getString(10));
        section.setLineId(cursor.getInt(11));
        section.setStartDateType(cursor.getInt(12));
        section.setEndDateType(cursor.getInt(13));
        section.setVehicleJourneyRef(cursor.getInt(14));
        section.setLastVehicleJourney(cursor.getInt(15));
        section.setPrice(cursor.getString(16));
        section.setDirection(cursor.getInt(17));
        section.setLastStopId(cursor.getInt(18));
        section.setCourseCode(cursor.getString(19));
        section.setTransportId(cursor.getString(20));
        section.setOptistopDepartureId(cursor.getString(21));
        section.setOptistopArrivalId(cursor.getString(22));
        section.setPassengerStatus(cursor.getInt(23));
        section.setPassengerStatusMessage(cursor.getString(24));
        section.setDestination(cursor.getString(25));
        return section;
    }

    /**
     * Runs in its own transaction. Success is marked only after the INSERT completes, so a
     * SQLiteException leaves it unmarked and endTransaction in finally rolls it back. Returns
     * false when the attached schema lacks JourneyDetailedSectionSec or the insert fails.
     */
    public boolean importJourneyDetailedSections(String dbRef) {

        boolean success = false;

        // beginTransaction sits outside the try, so if it throws, endTransaction is not called for
        // a transaction that never began.
        beginTransaction();

        try {
            if (tableExists(dbRef, "JourneyDetailedSectionSec")) {
                database.execSQL("INSERT INTO JourneyDetailedSection (journeydetailedsectionjourneydetailedid, journeydetailedsectiontransportmode, journeydetailedsectiondistance, journeydetailedsectionduration, journeydetailedsectionstartid, journeydetailedsectionstarttype, journeydetailedsectionstartdate, journeydetailedsectionstartdatetype, journeydetailedsectionendid, journeydetailedsectionendtype, journeydetailedsectionendtype, journeydetailedsectionenddate, journeydetailedsectionenddatetype, journeydetailedsectionlineid, journeydetailedsectionvehiclejourneyref, journeydetailedsectionislastvehiclejourney, journeydetailedsectionprice, journeydetailedsectiondirection, journeydetailedsectionlaststopid, journeydetailedsectioncoursecode,journeydetailedsectiontransportid, journeydetailedsectionoptistopdepartureid, journeydetailedsectionoptistoparrivalid, journeydetailedsectionpassengerstatus, journeydetailedsectionpassengerstatusmessage, journeydetailedsectiondestination)  SELECT journeydetailedsectionsecjourneydetailedid, journeydetailedsectionsectransportmode, journeydetailedsectionsecdistance, journeydetailedsectionsecduration, journeydetailedsectionsecstartid, journeydetailedsectionsecstarttype, journeydetailedsectionsecstartdate, journeydetailedsectionsecstartdatetype, journeydetailedsectionsecendid, journeydetailedsectionsecendtype, journeydetailedsectionsecendtype, journeydetailedsectionsecenddate, journeydetailedsectionsecenddatetype, journeydetailedsectionseclineid, journeydetailedsectionsecvehiclejourneyref, journeydetailedsectionsecislastvehiclejourney, journeydetailedsectionsecprice, journeydetailedsectionsecdirection, journeydetailedsectionseclaststopid, journeydetailedsectionseccoursecode, journeydetailedsectionsectransportid, journeydetailedsectionsecoptistopdepartureid, journeydetailedsectionsecoptistoparrivalid, journeydetailedsectionsecpassengerstatus, journeydetailedsectionsecpassengerstatusmessage, journeydetailedsectionsecdestination FROM "
                        + dbRef + ".JourneyDetailedSectionSec");

                setTransactionSuccessful();
                success = true;
            }
        } catch (SQLiteException e) {
            LoggerFactory.createLogger().error(getClass().getSimpleName(), "An error occurs", e);
            // The finally block still ends the transaction before this false reaches the caller.
            return success;
        } finally {
            endTransaction();
        }

        return success;
    }


    /* 	JOURNEY DETAILED STEPS */

    public int updateJourneyDetailedStep(Object journeyDetailedStep, int journeyDetailedStepId) {
        // Rewrites step journeyDetailedStepId with every field of the JourneySection.
        return database.update("JourneyDetailedStep", journeyDetailedStepToValues(journeyDetailedStep), "journeydetailedstepid = " + journeyDetailedStepId, null);
    }

    public int deleteJourneyStep(JourneySection journeyDetailedStep) {
        // Deletes the step whose id the object carries.
        return database.delete("JourneyDetailedStep", "journeydetailedstepid = " + journeyDetailedStep.getId(), null);
    }

    public int deleteJourneyDetailedSteps() {
        return database.delete("JourneyDetailedStep", null, null);
    }

    public int deleteJourneySteps(int journeyId) {
        // The subquery selects every section of the detailed journey, so all of their steps are
        // removed in one statement.
        return database.delete("JourneyDetailedStep", "journeydetailedstepjourneydetailedsectionid IN (SELECT journeydetailedsectionid FROM JourneyDetailedSection WHERE "
                + "journeydetailedsectionjourneydetailedid = " + journeyId + ")", null);
    }

    public Cursor getJourneyDetailedStepsCursorBySection(int journeyDetailedSectionId) {
        return database.query("JourneyDetailedStep", DatabaseHelper.journeyDetailedStepColumns, "journeydetailedstepjourneydetailedsectionid = " + journeyDetailedSectionId, null, null, null, null);
    }

    public JourneySection getJourneyDetailedStepById(int journeyDetailedStepId) {
        // Returns the step with that id, or null.
        Cursor cursor = database.query("JourneyDetailedStep", DatabaseHelper.journeyDetailedStepColumns, "journeydetailedstepid = ?", new String[]{String.valueOf(journeyDetailedStepId)}, null, null, null);

        return readJourneyDetailedStepOrNull(cursor);
    }

    /**
     * Returns null for an empty cursor; otherwise maps row 0 and closes the cursor.
     */
    private JourneySection readJourneyDetailedStepOrNull(Cursor cursor) {

        JourneySection journeyDetailedStep = null;

        if (cursor.getCount() == 0) {
            cursor.close();
        } else {
            cursor.moveToFirst();
            journeyDetailedStep = readJourneyDetailedStep(cursor);
            cursor.close();
        }

        return journeyDetailedStep;
    }

    /**
     * Indexes follow DatabaseHelper.journeyDetailedStepColumns; index 22, the street section id,
     * is read as a long.
     */
    public JourneySection readJourneyDetailedStep(Cursor cursor) {
        JourneySection step = new JourneySection();
        step.setId(cursor.getInt(0));
        step.setJourneyDetailedSectionId(cursor.getInt(1));
        step.setDistance(cursor.getInt(2));
        step.setDuration(cursor.getInt(3));
        step.setStartId(cursor.getInt(4));
        step.setStartType(cursor.getInt(5));
        step.setStartDate(cursor.getString(6));
        step.setStartLatitude(cursor.getString(7));
        step.setStartLongitude(cursor.getString(8));
        step.setEndId(cursor.getInt(9));
        step.setEndType(cursor.getInt(10));
        step.setEndDate(cursor.getString(11));
        step.setEndLatitude(cursor.getString(12));
        step.setEndLongitude(cursor.getString(13));
        step.setStartDateType(cursor.getInt(14));
        step.setEndDateType(cursor.getInt(15));
        step.setStartName(cursor.getString(16));
        step.setEndName(cursor.getString(17));
        step.setStartCityName(cursor.getString(18));
        step.setEndCityName(cursor.getString(19));
        step.setMagneticDirection(cursor.getInt(20));
        step.setRelativeDirection(cursor.getInt(21));
        step.setStreetSectionId(cursor.getLong(22));
        step.setGeometry(cursor.getString(23));
        step.setPathType(cursor.getString(24));
        step.setDirection(cursor.getInt(25));
        return step;
    }

    public JourneySection getJourneyStepByStreetSection(long streetsectionid) {
        // Returns the first step on that street section, or null.
        Cursor cursor = database.query("JourneyDetailedStep", DatabaseHelper.journeyDetailedStepColumns, "journeydetailedstepstreetsectionid = " + streetsectionid, null, null,
                null, null);

        return readJourneyDetailedStepOrNull(cursor);
    }

    /**
     * Returns the ids of the section's steps that start at the given start id, in cursor order, or
     * an empty array when none match. getJourneyStepIdsByStart runs the same query.
     */
    public int[] getJourneyStepStartIds(int journeyDetailedSectionId, int journeyDetailedStepStartId) {

        List<JourneySection> journeyDetailedSteps = new ArrayList<JourneySection>();
        Cursor cursor = database.query("JourneyDetailedStep", DatabaseHelper.journeyDetailedStepColumns,
                "journeydetailedstepjourneydetailedsectionid = " + journeyDetailedSectionId + " AND journeydetailedstepstartid = " + journeyDetailedStepStartId, null, null, null, null);

        if (cursor.getCount() == 0) {
            cursor.close();
            return new int[0];
        } else {
            if (cursor.moveToFirst()) {
                do {
                    journeyDetailedSteps.add(readJourneyDetailedStep(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();

            int[] stepIds = new int[journeyDetailedSteps.size()];
            for (int i = 0; i < journeyDetailedSteps.size(); i++) {
                stepIds[i] = journeyDetailedSteps.get(i).getId();
            }

            return stepIds;
        }
    }

    public int[] getJourneyStepIdsByStart(int journeyDetailedSectionId, int journeyDetailedStepStartId) {

        List<JourneySection> journeyDetailedSteps = new ArrayList<JourneySection>();
        Cursor cursor = database.query("JourneyDetailedStep", DatabaseHelper.journeyDetailedStepColumns,
                "journeydetailedstepjourneydetailedsectionid = " + journeyDetailedSectionId + " AND journeydetailedstepstartid = " + journeyDetailedStepStartId, null, null, null, null);

        if (cursor.getCount() == 0) {
            cursor.close();
            return new int[0];
        } else {
            if (cursor.moveToFirst()) {
                do {
                    journeyDetailedSteps.add(readJourneyDetailedStep(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();

            int[] stepIds = new int[journeyDetailedSteps.size()];
            for (int i = 0; i < journeyDetailedSteps.size(); i++) {
                stepIds[i] = journeyDetailedSteps.get(i).getId();
            }

            return stepIds;
        }
    }

    public Cursor getJourneyStepsFromId(int journeyDetailedSectionId, int journeyDetailedStepStartId) {
        // Returns the section's steps whose id is at least the start step id; no ORDER BY is
        // given.
        return database.query("JourneyDetailedStep", DatabaseHelper.journeyDetailedStepColumns,
                "journeydetailedstepjourneydetailedsectionid = " + journeyDetailedSectionId + " and journeydetailedstepid >= " + journeyDetailedStepStartId, null, null, null, null);
    }

    /**
     * Maps every row of getJourneyStepsFromId into a list.
     */
    public List<JourneySection> getJourneyStepsList(int journeyDetailedSectionId, int journeyDetailedStepStartId) {
        List<JourneySection> journeyDetailedSteps = new ArrayList<JourneySection>();

        Cursor cursor = getJourneyStepsFromId(journeyDetailedSectionId, journeyDetailedStepStartId);
        if (cursor.moveToFirst()) {
            do {
                journeyDetailedSteps.add(readJourneyDetailedStep(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return journeyDetailedSteps;
    }

    /**
     * Maps every step of the section into a list, in cursor order.
     */
    public List<JourneySection> getJourneyDetailedStepsBySection(int journeyDetailedSectionId) {
        List<JourneySection> journeyDetailedSteps = new ArrayList<JourneySection>();

        Cursor cursor = getJourneyDetailedStepsCursorBySection(journeyDetailedSectionId);

        if (cursor.moveToFirst()) {
            do {
                journeyDetailedSteps.add(readJourneyDetailedStep(cursor));
            } while (cursor.moveToNext());
        }

        cursor.close();
        return journeyDetailedSteps;
    }

    /**
     * Same transaction pattern as importJourneyDetailedSections, guarded by the presence of
     * JourneyDetailedStepSec.
     */
    public boolean importJourneyDetailedSteps(String dbRef) {

        boolean success = false;

        beginTransaction();

        try {
            if (tableExists(dbRef, "JourneyDetailedStepSec")) {
                database.execSQL("INSERT INTO JourneyDetailedStep (journeydetailedstepjourneydetailedsectionid, journeydetailedstepdistance, journeydetailedstepduration, journeydetailedstepstartid, journeydetailedstepstarttype, journeydetailedstepstartdate, journeydetailedstepstartlatitude, journeydetailedstepstartlongitude, journeydetailedstependid, journeydetailedstependtype, journeydetailedstependdate, journeydetailedstependlatitude, journeydetailedstependlongitude, journeydetailedstependid, journeydetailedstependtype, journeydetailedstependdate, journeydetailedstependlatitude, journeydetailedstependlongitude, journeydetailedstepstartdatetype, journeydetailedstependdatetype, journeydetailedstepstartname, journeydetailedstependname, journeydetailedstepstartcityname, journeydetailedstependcityname, journeydetailedstepmagneticdirection, journeydetailedsteprelativedirection, journeydetailedstepstreetsectionid, journeydetailedstepgeometry, journeydetailedsteppathtype, journeydetailedstepdirection)  SELECT journeydetailedstepsecjourneydetailedsectionid, journeydetailedstepsecdistance, journeydetailedstepsecduration, journeydetailedstepsecstartid, journeydetailedstepsecstarttype, journeydetailedstepsecstartdate, journeydetailedstepsecstartlatitude, journeydetailedstepsecstartlongitude, journeydetailedstepsecendid, journeydetailedstepsecendtype, journeydetailedstepsecenddate, journeydetailedstepsecendlatitude, journeydetailedstepsecendlongitude, journeydetailedstepsecendid, journeydetailedstepsecendtype, journeydetailedstepsecenddate, journeydetailedstepsecendlatitude, journeydetailedstepsecendlongitude, journeydetailedstepsecstartdatetype, journeydetailedstepsecenddatetype, journeydetailedstepsecstartname, journeydetailedstepsecendname, journeydetailedstepsecstartcityname, journeydetailedstepsecendcityname, journeydetailedstepsecmagneticdirection, journeydetailedstepsecrelativedirection, journeydetailedstepssectreetsectionid, journeydetailedstepsecgeometry, journeydetailedstepsecpathtype, journeydetailedstepsecdirection FROM "
                        + dbRef + ".JourneyDetailedStepSec");

                setTransactionSuccessful();
                success = true;
            }
        } catch (SQLiteException e) {
            LoggerFactory.createLogger().error(getClass().getSimpleName(), "An error occurs", e);
            return success;
        } finally {
            endTransaction();
        }

        return success;
    }

    /**
     * stepIds {4, 9} become "[4, 9]", trimmed to "4, 9" for the IN list; a result row without a
     * first row yields 0.
     */
    public int sumJourneyStepDistance(int[] stepIds) {

        String query = Arrays.toString(stepIds);
        query = query.substring(1, query.length() - 1);
        Cursor cursor = database.query("JourneyDetailedStep", new String[]{"sum(journeydetailedstepdistance)"}, "journeydetailedstepid in (" + query + ")",
                null, null, null, null);
        int distance = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();

        return distance;
    }


    // Lists the tables of the attached database together with the temporary ones
    private boolean tableExists(String dbRef, String tableName) {

        // The attached file must first open read-only. The query then reads dbRef.sqlite_master,
        // so dbRef must also be attached to the shared handle.
        if (databaseFileExists(dbRef)) {

            // UNION ALL with sqlite_temp_master adds temporary tables to the candidates, and
            // type='table' excludes indexes, views and triggers.
            String tempSelectTable = "SELECT name FROM (SELECT * FROM " + dbRef + ".sqlite_master UNION ALL SELECT * FROM sqlite_temp_master) WHERE type='table' ORDER BY name";

            final Cursor cursor = database.rawQuery(tempSelectTable, null);
            ArrayList<String> tables = new ArrayList<String>();

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {

                    // getColumnIndex("name") finds the only selected column.
                    tables.add(cursor.getString(cursor.getColumnIndex("name")));
                    cursor.moveToNext();
                }

            }
            cursor.close();

            String tablesList = "";

            for (String temp : tables) {
                tablesList += temp + "/";
            }

            // contains compares strings exactly, so the table name must match the stored case.
            return tables.contains(tableName);
        }

        return false;
    }


    /* 	CONTENT VALUES */

    private ContentValues journeyDetailedToValues(Object journeyDetailedObject) {
        // Casts to Offer; the row id is left out, so the values serve updates addressed by
        // journeydetailedid. Booleans are stored as 1 or 0.
        ContentValues values = new ContentValues();
        Offer journeyDetailed = (Offer) journeyDetailedObject;
        values.put("journeydetailedjourneyid", journeyDetailed.getJourneyId());
        values.put("journeydetaileddeparturedate", journeyDetailed.getDepartureDate());
        values.put("journeydetailedarrivaldate", journeyDetailed.getArrivalDate());
        values.put("journeydetailedduration", journeyDetailed.getDuration());
        values.put("journeydetailedchange", journeyDetailed.getStopCount());
        values.put("journeydetaileddistance", journeyDetailed.getDistance());
        values.put("journeydetailedmodeid", journeyDetailed.getModeId());
        values.put("journeydetailedprice", journeyDetailed.getPrice());
        values.put("journeydetailedisplanned", journeyDetailed.isPlanned() ? 1 : 0);
        values.put("journeydetailedistracked", journeyDetailed.isTracked() ? 1 : 0);
        values.put("journeydetaileddatetime", journeyDetailed.getFormattedDate());
        values.put("journeydetailedcarpoolingBooking", journeyDetailed.isBooked() ? 1 : 0);
        values.put("journeydetailedplantripresponse", journeyDetailed.getPayload());
        return values;
    }

    private ContentValues journeyDetailedSectionToValues(Object sectionObject) {
        // Casts to JourneyLeg; the section id is left out, because updateJourneyDetailedSection
        // passes it separately.
        ContentValues values = new ContentValues();
        JourneyLeg section = (JourneyLeg) sectionObject;
        values.put("journeydetailedsectionjourneydetailedid", section.getJourneyDetailedId());
        values.put("journeydetailedsectiontransportmode", section.getTransportMode());
        values.put("journeydetailedsectiondistance", section.getDistance());
        values.put("journeydetailedsectionduration", section.getDuration());
        values.put("journeydetailedsectionstartid", section.getStartId());
        values.put("journeydetailedsectionstarttype", section.getStartType());
        values.put("journeydetailedsectionstartdate", section.getStartDate());
        values.put("journeydetailedsectionendid", section.getEndId());
        values.put("journeydetailedsectionendtype", section.getEndType());
        values.put("journeydetailedsectionenddate", section.getEndDate());
        values.put("journeydetailedsectionlineid", section.getLineId());
        values.put("journeydetailedsectionstartdatetype", section.getStartDateType());
        values.put("journeydetailedsectionenddatetype", section.getEndDateType());
        values.put("journeydetailedsectionvehiclejourneyref", section.getVehicleJourneyRef());
        values.put("journeydetailedsectionislastvehiclejourney", section.getLastVehicleJourney());
        values.put("journeydetailedsectionprice", section.getPrice());
        values.put("journeydetailedsectiondirection", section.getDirection());
        values.put("journeydetailedsectionlaststopid", section.getLastStopId());
        values.put("journeydetailedsectioncoursecode", section.getCourseCode());
        values.put("journeydetailedsectiontransportid", section.getTransportId());
        values.put("journeydetailedsectionoptistopdepartureid", section.getOptistopDepartureId());
        values.put("journeydetailedsectionoptistoparrivalid", section.getOptistopArrivalId());
        values.put("journeydetailedsectionpassengerstatus", section.getPassengerStatus());
        values.put("journeydetailedsectionpassengerstatusmessage", section.getPassengerStatusMessage());
        values.put("journeydetailedsectiondestination", section.getDestination());
        return values;
    }

    private ContentValues journeyDetailedStepToValues(Object stepObject) {
        // Casts to JourneySection; the street section id is stored as its decimal text, so 1234567
        // is written as "1234567".
        ContentValues values = new ContentValues();
        JourneySection step = (JourneySection) stepObject;
        values.put("journeydetailedstepjourneydetailedsectionid", step.getJourneyDetailedSectionId());
        values.put("journeydetailedstepdistance", step.getDistance());
        values.put("journeydetailedstepduration", step.getDuration());
        values.put("journeydetailedstepstartid", step.getStartId());
        values.put("journeydetailedstepstarttype", step.getStartType());
        values.put("journeydetailedstepstartdate", step.getStartDate());
        values.put("journeydetailedstepstartlatitude", step.getStartLatitude());
        values.put("journeydetailedstepstartlongitude", step.getStartLongitude());
        values.put("journeydetailedstependid", step.getEndId());
        values.put("journeydetailedstependtype", step.getEndType());
        values.put("journeydetailedstependdate", step.getEndDate());
        values.put("journeydetailedstependlatitude", step.getEndLatitude());
        values.put("journeydetailedstependlongitude", step.getEndLongitude());
        values.put("journeydetailedstepstartdatetype", step.getStartDateType());
        values.put("journeydetailedstependdatetype", step.getEndDateType());
        values.put("journeydetailedstepstartname", step.getStartName());
        values.put("journeydetailedstependname", step.getEndName());
        values.put("journeydetailedstepstartcityname", step.getStartCityName());
        values.put("journeydetailedstependcityname", step.getEndCityName());
        values.put("journeydetailedstepmagneticdirection", step.getMagneticDirection());
        values.put("journeydetailedsteprelativedirection", step.getRelativeDirection());
        values.put("journeydetailedstepstreetsectionid", Long.toString(step.getStreetSectionId()));
        values.put("journeydetailedstepgeometry", step.getGeometry());
        values.put("journeydetailedsteppathtype", step.getPathType());
        values.put("journeydetailedstepdirection", step.getDirection());
        return values;
    }

    private ContentValues trackingToValues(Object trackingObject) {
        // Casts to Journey; trackingid is left out so updateTracking can select by it. Booleans
        // are stored as 1 or 0.
        ContentValues values = new ContentValues();
        Journey tracking = (Journey) trackingObject;
        values.put("trackingjourneyid", tracking.getJourneyId());
        values.put("trackingjourneydetailedid", tracking.getJourneyDetailedId());
        values.put("trackinginitialdeparturedate", tracking.getInitialDeparture());
        values.put("trackinginitialarrivaldate", tracking.getInitialArrival());
        values.put("trackinglastdeparturetoolatedate", tracking.getLastDepartureTooLate());
        values.put("trackinglastarrivaltoolatedate", tracking.getLastArrivalTooLate());
        values.put("trackinglastmissedconnectiondate", tracking.getLastMissedConnection());
        values.put("trackingended", tracking.isEnded() ? 1 : 0);
        values.put("trackingpursued", tracking.isPursued() ? 1 : 0);
        return values;
    }

    private ContentValues trackingNotificationToValues(Object notificationObject) {
        // Casts to Notification2; the notification's own id is left out.
        ContentValues values = new ContentValues();
        Notification2 notification = (Notification2) notificationObject;
        values.put("trackingnotificationtrackingid", notification.getTrackingId());
        values.put("trackingnotificationdatetime", notification.getNotificationDateTime());
        values.put("trackingnotificationtitle", notification.getTitle());
        values.put("trackingnotificationmessage", notification.getMessage());
        values.put("trackingnotificationdelay", notification.getDelay());
        values.put("trackingnotificationtype", notification.getNotificationType());
        return values;
    }

    private ContentValues bookingToValues(Object bookingObject) {
        // The driver name is stored in the bookingDriverId column, and readBooking reads it back
        // into setDriverName.
        ContentValues values = new ContentValues();
        TripBooking booking = (TripBooking) bookingObject;
        values.put("bookingJourneyDetailedSectionId", booking.getJourneyDetailedSectionId());
        values.put("bookingTripId", booking.getTripId());
        values.put("bookingDepartureStopId", booking.getDepartureStopId());
        values.put("bookingArrivalStopId", booking.getArrivalStopId());
        values.put("bookingDriverId", booking.getDriverName());
        values.put("bookingDepartureDatetime", booking.getDepartureDatetime());
        values.put("bookingArrivalDateTime", booking.getArrivalDatetime());
        values.put("bookingJourneyDetailedDepartureDate", booking.getJourneyDetailedDepartureDate());
        values.put("bookingConfirmed", booking.isBookingConfirmed() ? 1 : 0);
        return values;
    }

    private ContentValues serviceLogToValues(Alert serviceLog) {
        // servicelogdate is the time of this call, not a value taken from the Alert, and the
        // request delay fills the bandwidth column.
        ContentValues values = new ContentValues();
        values.put("servicelogid", serviceLog.getId());
        values.put("servicelogname", serviceLog.getName());
        values.put("servicelogdate", dateTimeFormat.format(new Date()));
        values.put("servicelogbandwidthconsumption", serviceLog.getRequestDelay());
        return values;
    }

    private ContentValues disruptionEventToValues(DisruptionEvent disruptionEvent) {
        // getLocation() is dereferenced, so the event must carry a location; the coordinates are
        // stored as doubles.
        ContentValues values = new ContentValues();
        values.put("disruptioneventid", disruptionEvent.getId());
        values.put("disruptioneventidrecord", disruptionEvent.getIdRecord());
        values.put("disruptioneventvalue", disruptionEvent.getValueSituationAttribut());
        values.put("disruptioneventlatitude", disruptionEvent.getLocation().latitude);
        values.put("disruptioneventlongitude", disruptionEvent.getLocation().longitude);
        values.put("disruptioneventstartdate", disruptionEvent.formatStartDateForDb());
        values.put("disruptioneventenddate", disruptionEvent.formatEndDate());
        values.put("disruptioneventtypetypeid", disruptionEvent.getDisruptionEventTypeId());
        values.put("disruptioneventlevel", disruptionEvent.getPriority());
        return values;
    }

    private ContentValues notificationDisruptionHistoryToValues(TimedEntity history) {
        // The id is included: insertNotificationDisruptionHistory overwrites it with NULL, while
        // the update keeps it in the SET list.
        ContentValues values = new ContentValues();
        values.put("notificationdisruptionhistoryid", history.getId());
        values.put("notificationdisruptionhistorynotificationhistoryid", history.getNotificationHistoryId());
        values.put("notificationdisruptionhistorydisruptionref", history.getDisruptionRef());
        values.put("notificationdisruptionhistorylineid", history.getLineId());
        values.put("notificationdisruptionhistorystopid", history.getStopId());
        values.put("notificationdisruptionhistoryviewed", history.isViewed() ? 1 : 0);
        return values;
    }

    private ContentValues notificationHistoryToValues(DatedEntity notificationHistory) {
        // Same id handling as notificationDisruptionHistoryToValues; the date is the entity's own
        // formatted text.
        ContentValues values = new ContentValues();
        values.put("notificationhistoryid", notificationHistory.getId());
        values.put("notificationhistorynotifieddate", notificationHistory.getFormattedDate());
        return values;
    }

    private ContentValues dbInfoToValues(Object dbInfo) {
        ContentValues values = new ContentValues();
        ServiceAlert db = (ServiceAlert) dbInfo;
        values.put("dbnetworkname", db.getNetworkName());
        values.put("dbnetworkversion", db.getNetworkVersion());
        values.put("dbnetworkformat", db.getNetworkFormat());
        values.put("dbupdatedate", dateTimeFormat.format(new Date()));
        values.put("dbappversion", db.getAppVersion());
        return values;
    }

    private ContentValues adTaskToValues(Object adTaskObject) {
        // Casts to JourneyRecord; adtaskid is left out, so updates address the row by the id
        // passed separately.
        ContentValues values = new ContentValues();
        JourneyRecord adTask = (JourneyRecord) adTaskObject;
        values.put("adtasktaskid", adTask.getTaskId());
        values.put("adtasksetid", adTask.getSetId());
        values.put("adtasksetversion", adTask.getSetVersion());
        values.put("adtaskstate", adTask.getState());
        values.put("adtasktimestamp", adTask.getTimestamp());
        return values;
    }

    private ContentValues odHistoryToValues(Object odHistoryObject) {
        // Casts to OdHistoryEntry; odhistoryid is left out for the same reason.
        ContentValues values = new ContentValues();
        OdHistoryEntry odHistory = (OdHistoryEntry) odHistoryObject;
        values.put("odhistoryodid", odHistory.getOdId());
        values.put("odhistoryodtype", odHistory.getOdType());
        values.put("odhistorycount", odHistory.getCount());
        values.put("odhistorytimestamp", odHistory.getTimestamp());
        return values;
    }

    private ContentValues userToValues(Object userObject) {
        // Casts to JourneySection2; every user column is written, and a null last-use date is
        // handled below.
        ContentValues values = new ContentValues();
        JourneySection2 user = (JourneySection2) userObject;
        values.put("usermail", user.getMail());
        values.put("userstreetid", user.getStreetId());
        values.put("userstreetnumber", user.getStreetNumber());
        values.put("userpassword", user.getPassword());
        values.put("userjourneyhour", user.getDepartureTimeText());
        values.put("userjourneytype", user.getFrequency());
        values.put("userjourneymode", user.getDistance());
        values.put("userhourhour", user.getArrivalTimeText());
        values.put("userhourtype", user.getDirection());
        values.put("useradd", user.getWaitTime());
        values.put("userabnid", user.getAbnId());
        values.put("usertimedelta", user.getTimeDelta());
        if (user.getLastTimeUse() != null) {
            values.put("userlasttimeuse", dateTimeFormat.format(user.getLastTimeUse()));
        } else {
            // A null last-use date is stored as an empty string, which readUserOrNull turns back
            // into the current time.
            values.put("userlasttimeuse", "");
        }
        values.put("usercarsandmetype", user.getCarsAndMeType());
        values.put("usercarpoolingsandmetype", user.getCarpoolingAndMeType());
        values.put("userbikesandmetype", user.getBikesAndMeType());
        values.put("userwalkingandmetype", user.getWalkingAndMeType());
        values.put("usercommitmenttypes", user.commitmentTypesToString());
        values.put("usercarpoolingpartnerid", user.getCarpoolingPartnerId());
        values.put("phonenumber", user.getPhoneNumber());
        return values;
    }

    private ContentValues positionToValues(Object positionObject) {
        // Casts to MapArea; all seven position columns are written, with the timestamp as given.
        ContentValues values = new ContentValues();
        MapArea position = (MapArea) positionObject;
        values.put("positiongmttimestamp", position.getGmtTimestamp());
        values.put("positionlatitude", position.getLatitude());
        values.put("positionlongitude", position.getLongitude());
        values.put("positionaltitude", position.getAltitude());
        values.put("positionaccuracy", position.getAccuracy());
        values.put("positionspeed", position.getSpeed());
        values.put("positionbearing", position.getBearing());
        return values;
    }

    private ContentValues stateToValues(Object stateObject) {
        // Casts to Statistics and writes its five int counters.
        ContentValues values = new ContentValues();
        Statistics state = (Statistics) stateObject;
        values.put("statedata", state.getData());
        values.put("stategps", state.getGps());
        values.put("stategpsstatus", state.getGpsStatus());
        values.put("statenetwork", state.getNetwork());
        values.put("statebattery", state.getBattery());
        return values;
    }

    private ContentValues recordedTimeToValues(Object recordedTimeObject) {
        // The zip code and country fields go to the road events and carpooling booking time
        // columns, the slots readRecordedTimeOrNull reads them from.
        ContentValues values = new ContentValues();
        ContactDetails recordedTime = (ContactDetails) recordedTimeObject;
        values.put("recordedtimebikestationavailability", recordedTime.getBikeStationAvailabilityTime());
        values.put("recordedtimeparkingavailability", recordedTime.getParkingAvailabilityTime());
        values.put("recordedtimedisruptionavailability", recordedTime.getDisruptionAvailabilityTime());
        values.put("recordedtimedisruptioneventsavailability", recordedTime.getDisruptionEventsAvailabilityTime());
        values.put("recordedtimefavoritedisruptionavailability", recordedTime.getFavoriteDisruptionAvailabilityTime());
        values.put("recordedtimetrackingavailability", recordedTime.getTrackingAvailabilityTime());
        values.put("recordedtimeroadeventsavailability", recordedTime.getZipCode());
        values.put("recordedtimecarpoolingbookingavailability", recordedTime.getCountry());
        return values;
    }

    private ContentValues favoriteLineToValues(Object favoriteLineObject) {
        // Casts to LineInfo; the id is written, since favorites are keyed by line id.
        ContentValues values = new ContentValues();
        LineInfo favoriteLine = (LineInfo) favoriteLineObject;
        values.put("favoritelineid", favoriteLine.getId());
        values.put("favoritelinename", favoriteLine.getName());
        values.put("favoritelinenumber", favoriteLine.getNumber());
        return values;
    }

    private ContentValues journeyToValues(Object journeyObject) {
        // journeyid is left out, so inserts get a new id and updates keep the one in their where
        // clause. The two booleans are stored as 1 or 0.
        ContentValues values = new ContentValues();
        Journey2 journey = (Journey2) journeyObject;
        values.put("journeytype", journey.getType());
        values.put("journeydatetime", journey.getDatetime());
        values.put("journeymodeid", journey.getModeId());
        values.put("journeymodesid", journey.getModesId());
        values.put("journeystartid", journey.getStartId());
        values.put("journeystarttype", journey.getStartType());
        values.put("journeystartlongitude", journey.getStartLongitude());
        values.put("journeystartlatitude", journey.getStartLatitude());
        values.put("journeystartname", journey.getStartName());
        values.put("journeystartcityid", journey.getStartCityId());
        values.put("journeystartcityname", journey.getStartCityName());
        values.put("journeyarrivalid", journey.getArrivalId());
        values.put("journeyarrivaltype", journey.getArrivalType());
        values.put("journeyarrivallongitude", journey.getArrivalLongitude());
        values.put("journeyarrivallatitude", journey.getArrivalLatitude());
        values.put("journeyarrivalname", journey.getArrivalName());
        values.put("journeyarrivalcityid", journey.getArrivalCityId());
        values.put("journeyarrivalcityname", journey.getArrivalCityName());
        values.put("journeyplantripresponse", journey.getData());
        values.put("journeysavedbyuser", journey.isSavedByUser() ? 1 : 0);
        values.put("journeytrackingparentjourneyid", journey.getTrackingParentJourneyId());
        values.put("journeystartnumber", journey.getStartNumber());
        values.put("journeyarrivalnumber", journey.getArrivalNumber());
        values.put("journeyistracked", journey.isTracked() ? 1 : 0);
        return values;
    }

}
