/*
 * Persists detailed journeys in a separate SQLite file named dbName plus ".db", on three levels.
 * JourneyDetailedSec rows come from Offer, JourneyDetailedSectionSec rows from JourneyLeg pointing
 * to a journey detail id, and JourneyDetailedStepSec rows from JourneySection pointing to a
 * section id. openDatabase must run before any other call. The values builders turn model getters
 * into column maps for inserts and updates, while querySections and readSection read sections back
 * by column position.
 */
package fr.ixsator.android_v3.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneySection;
import fr.ixsator.android_v3.model.Offer;

import java.util.ArrayList;
import java.util.List;

public class JourneyDetailDb {

	private SQLiteDatabase database;
	private JourneyDetailedOpenHelper helper;
	private Context context;
	private String dbName;

	/**
	 * Leaves context and dbName unset, while createHelper, openDatabase and deleteDatabaseFile
	 * read them.
	 */
	public JourneyDetailDb(){
		//nothing to do
	}

	public JourneyDetailDb(Context context, String dbName){
		this.context = context;
		this.dbName = dbName;
	}
	/**
	 * Takes an Object and casts it to Offer, so any other type throws ClassCastException.
	 * updateJourneyDetail and insertJourneyDetail share this mapping.
	 */
	private ContentValues journeyDetailValues(Object obj) {

		ContentValues values = new ContentValues();
		Offer journeyDetail = (Offer)obj;
		values.put("journeydetailedsecjourneyid",journeyDetail.getJourneyId());
		values.put("journeydetailedsecdeparturedate",journeyDetail.getDepartureDate());
		values.put("journeydetailedsecarrivaldate",journeyDetail.getArrivalDate());
		values.put("journeydetailedsecduration",journeyDetail.getDuration());
		values.put("journeydetailedsecchange",journeyDetail.getStopCount());
		values.put("journeydetailedsecdistance",journeyDetail.getDistance());
		values.put("journeydetailedsecmodeid",journeyDetail.getModeId());
		values.put("journeydetailedsecprice",journeyDetail.getPrice());
		// Booleans are stored as integers, 1 for true and 0 for false.
		values.put("journeydetailedsecisplanned",journeyDetail.isPlanned()?1:0);
		values.put("journeydetailedsecistracked",journeyDetail.isTracked()?1:0);
		values.put("journeydetailedsecdatetime",journeyDetail.getFormattedDate());
		values.put("journeydetailedcarpoolingBooking",journeyDetail.isBooked()?1:0);
		values.put("journeydetailedplantripresponse",journeyDetail.getPayload());

        return values;
	}

	/**
	 * Casts to JourneyLeg. The section's own id is not among the values, so updateSection and
	 * insertSection never write it.
	 */
	private ContentValues sectionValues(Object obj) {

		ContentValues values = new ContentValues();
		JourneyLeg journeySection = (JourneyLeg)obj;
			values.put("journeydetailedsectionsecjourneydetailedid",journeySection.getJourneyDetailedId());
			values.put("journeydetailedsectionsectransportmode",journeySection.getTransportMode());
			values.put("journeydetailedsectionsecdistance",journeySection.getDistance());
			values.put("journeydetailedsectionsecduration",journeySection.getDuration());
			values.put("journeydetailedsectionsecstartid",journeySection.getStartId());
			values.put("journeydetailedsectionsecstarttype",journeySection.getStartType());
			values.put("journeydetailedsectionsecstartdate",journeySection.getStartDate());
			values.put("journeydetailedsectionsecendid",journeySection.getEndId());
			values.put("journeydetailedsectionsecendtype",journeySection.getEndType());
			values.put("journeydetailedsectionsecenddate",journeySection.getEndDate());
			values.put("journeydetailedsectionseclineid",journeySection.getLineId());
			values.put("journeydetailedsectionsecstartdatetype",journeySection.getStartDateType());
			values.put("journeydetailedsectionsecenddatetype",journeySection.getEndDateType());
			values.put("journeydetailedsectionsecvehiclejourneyref",journeySection.getVehicleJourneyRef());
			values.put("journeydetailedsectionsecislastvehiclejourney",journeySection.getLastVehicleJourney());
			values.put("journeydetailedsectionsecprice",journeySection.getPrice());
			values.put("journeydetailedsectionsecdirection",journeySection.getDirection());
			values.put("journeydetailedsectionseclaststopid",journeySection.getLastStopId());
			values.put("journeydetailedsectionseccoursecode",journeySection.getCourseCode());
			values.put("journeydetailedsectionsectransportid",journeySection.getTransportId());
			values.put("journeydetailedsectionsecoptistopdepartureid",journeySection.getOptistopDepartureId());
			values.put("journeydetailedsectionsecoptistoparrivalid",journeySection.getOptistopArrivalId());
			values.put("journeydetailedsectionsecpassengerstatus",journeySection.getPassengerStatus());
			values.put("journeydetailedsectionsecpassengerstatusmessage",journeySection.getPassengerStatusMessage());
			values.put("journeydetailedsectionsecdestination",journeySection.getDestination());

        return values;
	}

	/**
	 * Casts to JourneySection. Step rows refer to their section through
	 * getJourneyDetailedSectionId.
	 */
	private ContentValues stepValues(Object obj) {
		ContentValues values = new ContentValues();
		JourneySection journeyStep = (JourneySection)obj;
		
	        values.put("journeydetailedstepsecjourneydetailedsectionid",journeyStep.getJourneyDetailedSectionId());
	        values.put("journeydetailedstepsecdistance",journeyStep.getDistance());
	        values.put("journeydetailedstepsecduration",journeyStep.getDuration());
	        values.put("journeydetailedstepsecstartid",journeyStep.getStartId());
	        values.put("journeydetailedstepsecstarttype",journeyStep.getStartType());
	        values.put("journeydetailedstepsecstartdate",journeyStep.getStartDate());
	        values.put("journeydetailedstepsecstartlatitude",journeyStep.getStartLatitude());
	        values.put("journeydetailedstepsecstartlongitude",journeyStep.getStartLongitude());
	        values.put("journeydetailedstepsecendid",journeyStep.getEndId());
	        values.put("journeydetailedstepsecendtype", journeyStep.getEndType());
	        values.put("journeydetailedstepsecenddate",journeyStep.getEndDate());
	        values.put("journeydetailedstepsecendlatitude",journeyStep.getEndLatitude());
	        values.put("journeydetailedstepsecendlongitude",journeyStep.getEndLongitude());
	        values.put("journeydetailedstepsecstartdatetype", journeyStep.getStartDateType());
	        values.put("journeydetailedstepsecenddatetype",journeyStep.getEndDateType());
	        values.put("journeydetailedstepsecstartname",journeyStep.getStartName());
	        values.put("journeydetailedstepsecendname",journeyStep.getEndName());
	        values.put("journeydetailedstepsecstartcityname",journeyStep.getStartCityName());
	        values.put("journeydetailedstepsecendcityname",journeyStep.getEndCityName());
	        values.put("journeydetailedstepsecmagneticdirection", journeyStep.getMagneticDirection());
	        values.put("journeydetailedstepsecrelativedirection", journeyStep.getRelativeDirection());
	        // The street section id is stored as its decimal string, so 42L becomes "42".
	        values.put("journeydetailedstepssectreetsectionid", Long.toString(journeyStep.getStreetSectionId()));
	        values.put("journeydetailedstepsecgeometry",journeyStep.getGeometry());
	        values.put("journeydetailedstepsecpathtype",journeyStep.getPathType());
	        values.put("journeydetailedstepsecdirection",journeyStep.getDirection());
        return values;

	}

	/**
	 * Removes only the journey detail row. Its sections and steps stay until deleteStepsByJourney
	 * and deleteSectionsByJourney are called with the same id.
	 */
	public int deleteJourneyDetail(int journeyDetailId) {
		return database.delete("JourneyDetailedSec", "journeydetailedsecid = " + journeyDetailId, null);
	}

	/**
	 * Finds the row through an id concatenated into the where clause. Returns the number of rows
	 * changed, 0 when no row has that id.
	 */
	public int updateJourneyDetail(Object obj, int journeyDetailId) {
		ContentValues values = journeyDetailValues(obj);
        return database.update("JourneyDetailedSec", values, "journeydetailedsecid = " + journeyDetailId, null);
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
	 */
	public long insertJourneyDetail(Object obj) {
		ContentValues values = journeyDetailValues(obj);
        return database.insert("JourneyDetailedSec",null,values);
	}

	/**
	 * Selects the sections of one journey detail, optionally only those whose vehicle journey ref
	 * is above 0, ordered by section id. For example, querySections(7, true) filters on
	 * "journeydetailedsectionsecjourneydetailedid = 7 AND
	 * journeydetailedsectionsecvehiclejourneyref > 0". The column list order is the index order
	 * readSection relies on, so the two must change together.
	 */
	public Cursor querySections(int journeyId, boolean onlyWithLine){

		String where = "journeydetailedsectionsecjourneydetailedid = " + journeyId;
		if(onlyWithLine){
			where += " AND journeydetailedsectionsecvehiclejourneyref > 0";
		}
        return database.query("JourneyDetailedSectionSec", new String[]{"journeydetailedsectionsecid",
            	"journeydetailedsectionsecjourneydetailedid",
            	"journeydetailedsectionsectransportmode",
            	"journeydetailedsectionsecdistance",
            	"journeydetailedsectionsecduration",
            	"journeydetailedsectionsecstartid",
            	"journeydetailedsectionsecstarttype",
            	"journeydetailedsectionsecstartdate",
            	"journeydetailedsectionsecendid",
            	"journeydetailedsectionsecendtype",
            	"journeydetailedsectionsecenddate",
            	"journeydetailedsectionseclineid",
            	"journeydetailedsectionsecstartdatetype",
            	"journeydetailedsectionsecenddatetype",
            	"journeydetailedsectionsecvehiclejourneyref",
            	"journeydetailedsectionsecislastvehiclejourney",
            	"journeydetailedsectionsecprice",
            	"journeydetailedsectionsecdirection",
            	"journeydetailedsectionseclaststopid",
            	"journeydetailedsectionseccoursecode",
            	"journeydetailedsectionsectransportid",
            	"journeydetailedsectionsecoptistopdepartureid",
            	"journeydetailedsectionsecoptistoparrivalid",
            	"journeydetailedsectionsecpassengerstatus",
            	"journeydetailedsectionsecpassengerstatusmessage",
            	"journeydetailedsectionsecdestination"}, where, null, null, null, "journeydetailedsectionsecid");
	}

	/**
	 * Reads by position only, from index 0 to 25, so the cursor must already be on a row. Index 0
	 * is the section row id, which goes to setJourneyId, and index 1 is the journey detail id,
	 * which goes to setJourneyDetailedId.
	 */
	public JourneyLeg readSection(Cursor cursor) {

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

	public void createHelper() {
		this.helper = new JourneyDetailedOpenHelper(context, dbName+".db" , null, 1);
	}

	/**
	 * Moves every step pointing at oldId to nouveldId. For example, oldId 3 and nouveldId 12 turn
	 * all step rows with section id 3 into 12 and leave the others alone.
	 */
	public void updateStepsSectionId(int oldId, int nouveldId){
		database.execSQL("UPDATE JourneyDetailedStepSec " +
                "SET journeydetailedstepsecjourneydetailedsectionid="+nouveldId + " " + 
                "WHERE journeydetailedstepsecjourneydetailedsectionid="+oldId);
	}
	
	public int updateSection(Object obj, int sectionId) {
		ContentValues values = sectionValues(obj);
        return database.update("JourneyDetailedSectionSec", values, "journeydetailedsectionsecid = " + sectionId, null);
	}

	public long insertSection(Object obj) {
		ContentValues values = sectionValues(obj);
        return database.insert("JourneyDetailedSectionSec",null,values);
	}

	/**
	 * Walks the cursor from its first row and closes it afterwards. No matching rows yields an
	 * empty list, never null.
	 */
	public List<JourneyLeg> getSections(int journeyDetailedId, boolean onlyWithLine){

		List<JourneyLeg> results = new ArrayList<JourneyLeg>();
		Cursor cursor = querySections(journeyDetailedId, onlyWithLine);
        if(cursor.moveToFirst()) {
            do {
                results.add(readSection(cursor));
            } while(cursor.moveToNext());
        }
        cursor.close();
		return results;
	}

	/**
	 * Deletes the whole file through Context.deleteDatabase, using the same name the helper opens.
	 */
	public void deleteDatabaseFile() {
		context.deleteDatabase(dbName + ".db");
	}

	/**
	 * The helper is created once. A SQLiteException is logged and leaves database null, which the
	 * other methods use without a null check.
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

	/**
	 * There is no WHERE clause, so every section row in the table receives the given journey
	 * detail id. With sections of journeys 3 and 5 present, a call with 9 leaves all of them at 9.
	 */
	public void updateSectionsJourneyId(int journeyDetailedId) {
		database.execSQL("UPDATE JourneyDetailedSectionSec " +
                "SET journeydetailedsectionsecjourneydetailedid="+journeyDetailedId);
	}

	/**
	 * deleteStepsByJourney finds a journey's steps only while its sections still exist, so steps
	 * must be deleted before this call.
	 */
	public int deleteSectionsByJourney(int journeyDetailId) {
		return database.delete("JourneyDetailedSectionSec","journeydetailedsectionsecjourneydetailedid = " + journeyDetailId, null);
	}

	public long insertStep(Object obj) {

		ContentValues values = stepValues(obj);
        return database.insert("JourneyDetailedStepSec",null,values);

	}

	public List<JourneyLeg> getSectionsByJourney(int journeyDetailId) {
		return getSections(journeyDetailId, false);
	}

	/**
	 * endTransaction commits only if markTransactionSuccessful was called after beginTransaction;
	 * otherwise it rolls back.
	 */
	public void beginTransaction() {
		database.beginTransaction();
	}

	/**
	 * Finds the steps through a subquery on the sections of the given journey detail and returns
	 * the number of rows removed.
	 */
	public int deleteStepsByJourney(int journeyDetailId) {
		return database.delete("JourneyDetailedStepSec","journeydetailedstepsecjourneydetailedsectionid IN (SELECT journeydetailedsectionsecid FROM JourneyDetailedSectionSec WHERE journeydetailedsectionsecjourneydetailedid = " + journeyDetailId + ")", null);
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
	 * Clears the whole table. deleteAllSections and deleteAllSteps do the same for the other two
	 * tables.
	 */
	public int deleteAllJourneyDetails() {
		return database.delete("JourneyDetailedSec", null, null);
	}

	public int deleteAllSections() {
		return database.delete("JourneyDetailedSectionSec", null, null);
	}

	public int deleteAllSteps() {
		return database.delete("JourneyDetailedStepSec", null, null);
	}
}
