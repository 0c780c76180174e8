/*
 * Stores disruptions, with the lines and stops they affect, in three tables of one SQLite database
 * that DisruptionOpenHelper creates on open(). Each insert method maps one model object to a
 * ContentValues row through a private converter, and each delete method empties one table. The
 * database handle is shared by all methods and set only by open(). After a failed open it is null,
 * and every other call throws NullPointerException. Batches of inserts or deletes can run between
 * beginTransaction and endTransaction.
 */
package fr.ixsator.android_v3.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.JourneyStep;
import fr.ixsator.android_v3.model.RouteOption;
import fr.ixsator.android_v3.model.TransportSegment;

public class DisruptionDao {
	
	private SQLiteDatabase database;
	private DisruptionOpenHelper helper;
	private Context context;
	private String databaseName;
	
	public DisruptionDao() { }
	
	public DisruptionDao(Context context, String databaseName) {
		this.context = context;
		this.databaseName = databaseName;
	}
	
	/**
	 * disruptionsecid is supplied from getId(), so SQLite stores that value instead of
	 * assigning an AUTOINCREMENT id. A value already in the table makes insertDisruption return
	 * -1.
	 */
	private ContentValues toDisruptionValues(RouteOption disruption) {
		ContentValues values = new ContentValues();
		values.put("disruptionsecid", disruption.getId());
		values.put("disruptionsecref", disruption.getDisruptionRef());
		values.put("disruptionseccause", disruption.getCauseId());
		values.put("disruptionsecname", disruption.getName());
		values.put("disruptionsecdescription", disruption.getDescription());
		values.put("disruptionsectype", disruption.getTypeId());
		values.put("disruptionsecbeginvaliditydate", disruption.getBeginValidityDate());
		values.put("disruptionsecendvaliditydate", disruption.getEndValidityDate());
		return values;
	}
	
	/**
	 * A line row is linked to its disruption only through the disruption id column. The row's own
	 * disruptionlinesecid is left out, so AUTOINCREMENT assigns it. The JourneyStep getters fill
	 * the line, service level id and name columns.
	 */
	private ContentValues toDisruptionLineValues(JourneyStep disruptionLine) {
		ContentValues values = new ContentValues();
		values.put("disruptionlinesecdisruptionid", disruptionLine.getRouteOptionId());
		values.put("disruptionlineseclineid", disruptionLine.getDurationMinutes());
		values.put("disruptionlinesecservicelevelid", disruptionLine.getWalkMinutes());
		values.put("disruptionlinesecservicelevelname", disruptionLine.getLabel());
		return values;
	}
	
	/**
	 * Follows the same pattern as the line converter: disruptionstopsecid is omitted and assigned
	 * by SQLite, while getId() goes into the disruption id column, not the row id.
	 */
	private ContentValues toDisruptionStopValues(TransportSegment disruptionStop) {
		ContentValues values = new ContentValues();
		values.put("disruptionstopsecdisruptionid", disruptionStop.getId());
		values.put("disruptionstopsecstopid", disruptionStop.getStartStopIndex());
		values.put("disruptionstopsecservicelevelid", disruptionStop.getEndStopIndex());
		values.put("disruptionstopsecservicelevelname", disruptionStop.getName());
		return values;
	}

	/**
	 * When the row is accepted, the returned rowid equals getId().
	 */
	public long insertDisruption(RouteOption disruption) {
		return database.insert("DisruptionSec", null, toDisruptionValues(disruption));
	}
	
	/**
	 * Returns the auto-assigned rowid, or -1 if the insert fails.
	 */
	public long insertDisruptionLine(JourneyStep disruptionLine) {
		return database.insert("DisruptionLineSec", null, toDisruptionLineValues(disruptionLine));
	}
	
	public long insertDisruptionStop(TransportSegment disruptionStop) {
		return database.insert("DisruptionStopSec", null, toDisruptionStopValues(disruptionStop));
	}

	public void createHelper() {
		// The version is fixed at 1. A databaseName of "traffic" opens traffic.db.
		helper = new DisruptionOpenHelper(context, databaseName + ".db", null, 1);
	}

	public void open() {
		try {
			// The helper is built once and reused. getWritableDatabase creates the file and runs
			// onCreate on first use. It may throw SQLiteException, which the catch below logs.
			if(helper == null)
				createHelper();
			if( null != helper )
				database = helper.getWritableDatabase();
		} catch (SQLiteException e) {
			LoggerFactory.createNullLogger().log(getClass().getSimpleName(),"An error occurs",e);
			database = null;
		}
	}
	
	public void beginTransaction() {
		database.beginTransaction();
	}
	
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}
	
	/**
	 * Commits if setTransactionSuccessful was called since beginTransaction; otherwise rolls back.
	 */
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
	 * Does not touch DisruptionLineSec or DisruptionStopSec, which declare no foreign key. Call
	 * all three delete methods to clear a full set.
	 */
	public int deleteDisruptions() {
		return database.delete("DisruptionSec", null, null);
	}
	
	public int deleteDisruptionLines() {
		return database.delete("DisruptionLineSec", null, null);
	}
	
	public int deleteDisruptionStops() {
		return database.delete("DisruptionStopSec", null, null);
	}
	
}
