/*
 * Stores disruption events in DisruptionEventSec and their comments in DisruptionEventCommentSec
 * of a separate SQLite file named dbName plus ".db", linking comments to events by event id.
 * openDatabase must run first, since every other method uses the opened database directly. Batches
 * go between beginTransaction, markTransactionSuccessful and endTransaction.
 */
package fr.ixsator.android_v3.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.DisruptionComment;
import fr.ixsator.android_v3.model.DisruptionEvent;

public class DisruptionEventDb {

	private SQLiteDatabase database;
	private DisruptionEventOpenHelper helper;
	private Context context;
	private String dbName;

	/**
	 * Leaves context and dbName unset, while createHelper and openDatabase read both.
	 */
	public DisruptionEventDb(){
		//nothing to do
	}

	public DisruptionEventDb(Context context, String dbName){
		this.context = context;
		this.dbName = dbName;
	}
	private ContentValues disruptionEventValues(DisruptionEvent disruptionEvent) {
        ContentValues values = new ContentValues();
        values.put("disruptioneventsecid",disruptionEvent.getId());
        values.put("disruptioneventsecidrecord",disruptionEvent.getIdRecord());
        values.put("disruptioneventsecvalue",disruptionEvent.getValueSituationAttribut());
        // The location must be non-null, since its latitude and longitude fields are read
        // directly.
        values.put("disruptioneventseclatitude",disruptionEvent.getLocation().latitude);
        values.put("disruptioneventseclongitude",disruptionEvent.getLocation().longitude);
        values.put("disruptioneventsecstartdate",disruptionEvent.formatStartDateForDb());
        values.put("disruptioneventsecenddate",disruptionEvent.formatEndDate());
        values.put("disruptioneventsectypetypeid",disruptionEvent.getDisruptionEventTypeId());
        values.put("disruptioneventseclevel",disruptionEvent.getPriority());
        return values;

    }

	private ContentValues commentValues(DisruptionComment comment) {
        ContentValues values = new ContentValues();
        values.put("disruptioneventcommentseccomment",comment.getComment());
        values.put("disruptioneventcommentseclang",comment.getLang());
        values.put("disruptioneventcommentseceventid",comment.getEventId());
        return values;

    }
	/**
	 * Returns the event's row id, or -1 when SQLiteDatabase.insert fails. Comments are written
	 * only when deleteExist is true. Each comment gets the event's own getId() as its event id,
	 * not the returned row id. A comment id of Integer.MIN_VALUE marks one not yet stored: it is
	 * inserted and given its new row id, while the others are updated.
	 */
	public long insertDisruptionEvent(DisruptionEvent disruptionEvent, boolean deleteExist) {

		ContentValues values = disruptionEventValues(disruptionEvent);
        long id = database.insert("DisruptionEventSec",null,values);

        if(deleteExist){
	        for(DisruptionComment comment : disruptionEvent.getComments()){
	        	comment.setEventId(disruptionEvent.getId());
	        	// comment not stored yet
	        	if(comment.getId()==Integer.MIN_VALUE)
        			comment.setId(insertComment(comment));
	        	else{
	        		updateComment(comment);
	        	}
	        }
        }
        
        return id;

	}
	public long insertComment(DisruptionComment comment) {

		ContentValues values = commentValues(comment);
        long id = database.insert("DisruptionEventCommentSec",null,values);

		return id;

	}
	
	/**
	 * An id of 0 counts as unstored and returns -1 without touching the table. Otherwise the row
	 * matching the id is overwritten and the number of changed rows is returned, 0 when none
	 * matches.
	 */
	public int updateComment(DisruptionComment comment) {

		if(comment.getId()!=0){
			ContentValues values = commentValues(comment);
	        return database.update("DisruptionEventCommentSec", values, "disruptioneventcommentsecid = " + comment.getId(), null);
		}else
			return -1;
	}

	public void createHelper() {
		this.helper = new DisruptionEventOpenHelper(context, dbName+".db" , null, 1);
	}

	/**
	 * The helper is created once and reused. A SQLiteException while opening is logged and leaves
	 * database null, which the other methods use without a check.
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
	 * A null where clause deletes every row; the returned value is the number of rows removed.
	 */
	public int deleteAllDisruptionEvents() {

		return database.delete("DisruptionEventSec", null, null);

	}

	public int deleteAllComments() {

		return database.delete("DisruptionEventCommentSec", null, null);

	}
}
