/*
 * Fills the DisruptionEventType table with a fixed list of 22 rows, ids 0 to 21. Each row has an
 * integer id, two text values and three integers that are each 0 or 1; related rows share the
 * first text, as rows 2 and 3 do. populateEventTypes writes the rows unconditionally, and
 * upgradeEventTypes writes the same rows only when upgrading from version 1, so both lists must be
 * kept identical when a row changes. Each row is a separate execSQL call with no transaction here.
 * If one throws SQLException, earlier rows stay written unless the caller wraps the call in a
 * transaction.
 */
package fr.ixsator.android_v3.database;

import android.database.sqlite.SQLiteDatabase;

public class DisruptionEventTypeSeeder {
	
	/**
	 * The inserts name no columns, so they succeed only on a table with exactly six columns,
	 * matched by position.
	 */
	public static void populateEventTypes(SQLiteDatabase db) {
        db.execSQL("INSERT INTO DisruptionEventType values (0, '', '', 0, 0, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (1, 'accidentType', 'accident', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (2, 'abnormalTrafficType', 'queueingTraffic', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (3, 'abnormalTrafficType', 'stopAndGo', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (4, 'obstructionType', 'spillageOnTheRoad', 0, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (5, 'vehicleObstructionType', 'vehicleOnFire', 0, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (6, 'vehicleObstructionType', 'brokenDownVehicle', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (7, 'vehicleObstructionType', 'other', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (8, 'environmentalObstructionType', 'flooding', 0, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (9, 'environmentalObstructionType', 'subsidence', 0, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (10, 'environmentalObstructionType', 'seriousFire', 0, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (11, 'equipementDamageTypeType', 'burstWaterMain', 0, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (12, 'disturbanceActivityType', 'march', 1, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (13, 'disturbanceActivityType', 'strike', 1, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (14, 'publicEventType', 'majorEvent', 1, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (15, 'publicEventType', 'sportsMeeting', 1, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (16, 'authorityOperationType', 'convoy', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (17, 'roadMaintenanceType', 'roadWorks', 0, 0, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (18, 'networkManagementType', 'roadClosed', 1, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (19, 'networkManagementType', 'narrowLanes', 1, 0, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (20, 'equipmentOrSystemFaultType', 'workingIncorrectly', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (21, 'equipmentOrSystemFaultType', 'outOfService', 0, 0, 1)");
	}
	
	/**
	 * Only an oldVersion of 1 triggers the inserts, and newVersion is ignored. For example, (db,
	 * 1, 3) runs all 22 inserts once, while any start at 2 or higher inserts nothing.
	 */
	public static void upgradeEventTypes(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == 1) {
			insertEventTypes(db);
		}
	}
	
	/**
	 * Inserts the same 22 rows as populateEventTypes, in the same order.
	 */
	private static void insertEventTypes(SQLiteDatabase db) {
        db.execSQL("INSERT INTO DisruptionEventType values (0, '', '', 0, 0, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (1, 'accidentType', 'accident', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (2, 'abnormalTrafficType', 'queueingTraffic', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (3, 'abnormalTrafficType', 'stopAndGo', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (4, 'obstructionType', 'spillageOnTheRoad', 0, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (5, 'vehicleObstructionType', 'vehicleOnFire', 0, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (6, 'vehicleObstructionType', 'brokenDownVehicle', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (7, 'vehicleObstructionType', 'other', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (8, 'environmentalObstructionType', 'flooding', 0, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (9, 'environmentalObstructionType', 'subsidence', 0, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (10, 'environmentalObstructionType', 'seriousFire', 0, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (11, 'equipementDamageTypeType', 'burstWaterMain', 0, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (12, 'disturbanceActivityType', 'march', 1, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (13, 'disturbanceActivityType', 'strike', 1, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (14, 'publicEventType', 'majorEvent', 1, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (15, 'publicEventType', 'sportsMeeting', 1, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (16, 'authorityOperationType', 'convoy', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (17, 'roadMaintenanceType', 'roadWorks', 0, 0, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (18, 'networkManagementType', 'roadClosed', 1, 1, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (19, 'networkManagementType', 'narrowLanes', 1, 0, 0)");
        db.execSQL("INSERT INTO DisruptionEventType values (20, 'equipmentOrSystemFaultType', 'workingIncorrectly', 0, 0, 1)");
        db.execSQL("INSERT INTO DisruptionEventType values (21, 'equipmentOrSystemFaultType', 'outOfService', 0, 0, 1)");
	}
}
