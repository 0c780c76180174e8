/*
 * Turns one routing response in JSON into an Offer with its legs (JourneyLeg) and per-link steps
 * (JourneySection). They are written first into a per-call detail store opened through
 * JourneyDetailDb, and only then copied into the main DatabaseManager. loadJourney does this in
 * one pass: it checks the status, walks each trip, section and path link, prices the legs from
 * rate resources, builds an optional tracking payload, and applies per-mode discard rules that
 * delete the store rows and return early. The store stays in one transaction while parsing. A
 * finished parse is attached to the main database and imported as offer, then sections, then
 * steps, with ids rewritten in between. The store is then emptied and closed; discardSolution and
 * releaseStore clean up when that import fails.
 */
package fr.ixsator.android_v3.json;

import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.location.Location;
import android.util.Pair;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.DirectionMaps;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.database.JourneyDetailDb;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Attachment;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneySection;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.settings.ItinerarySettings;
import fr.ixsator.android_v3.tool.TransportTools;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no fields. Each call builds its own date format, store object and accumulators, and two
 * calls share state only through the global registry and the store name, which is the same
 * whenever nJourneysCount is the same.
 */
public class JourneyParser {

    /**
     * Parses one routing response, stores its offer, legs and sections in a detailed store named
     * after nJourneysCount, applies the per-mode discard rules, and then copies the result into
     * db. The first value of the pair is 0 with the imported Offer on success. It is 1 with null
     * when there is no solution, the response cannot be parsed, the offer is discarded, the store
     * is locked or an import step fails. It is 2 when a no-solution comment starts with "Tron".
     * It is 3 for a missing or unexpected status, missing trips, an internal error, or an
     * SQLiteException during import.
     */
    public static Pair<Integer, Offer> loadJourney(int nJourneysCount, DatabaseManager db, Journey2 journey,
            String journeyJSON, int resultNumber) {
        // The pattern comes from a string resource and is used for every time in the response:
        // trip times, leg times and link node times. A time text that does not match the pattern
        // makes parse throw ParseException, which the outer catch turns into return code 1. The
        // format is created per call, so calls never share a parser instance.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                AppRegistry.main.context.getString(StringRes.datetimeall_format), Locale.getDefault());
        // These hold the nested response levels: the whole object, its trips object with the Trip
        // array, and the Status object. They are declared before the try so each level can be
        // tested for null as soon as it is reached.
        JSONObject jsonTripsArray = null;
        JSONArray tripArray = null;
        JSONObject jsonObj = null;
        JSONObject jsonStatus = null;

        // Starts the parse timer. It is logged once parsing ends, then reset so the second log
        // covers only the import into the main database.
        long startTime = new Date().getTime();
        // Stays null until the first trip is read. The null checks on the discard paths test this
        // variable before deleting by its id.
        Offer result = null;
        final String DBName;
        // The store name is a base name resource with nJourneysCount appended, so a count of 3
        // ends the name in 3. The same name is passed to JourneyDetailDb, used as the attach alias
        // and used for every detach, so all three always agree.
        DBName = AppRegistry.main.getString(StringRes.db_journey_detailed_name) + nJourneysCount;
        LoggerFactory.createNullLogger().log("Database", "Secondary Name : " + DBName);
        // A new JourneyDetailDb wraps the per-call detail store. createHelper and openDatabase
        // both run before the transaction begins, so a failure at this stage leaves no transaction
        // to end.
        JourneyDetailDb jDetailledDb = new JourneyDetailDb(AppRegistry.main.context, DBName);
        jDetailledDb.createHelper();
        try {
            // Detaches any earlier attachment under this alias before the store is reopened. Every
            // exception is swallowed, so a failing detach never stops the parse.
            db.detachDatabase(DBName);
        } catch (Exception e1) {
        }

        // A locked store yields code 1 at once. This return and the null check below sit before
        // the try block, so the finally block that ends the transaction does not run for them.
        try {
            jDetailledDb.openDatabase();
        } catch (SQLiteDatabaseLockedException e1) {
            return new Pair<Integer, Offer>(1, result);
        }

        // A null database after openDatabase is also reported as code 1, still before any
        // transaction exists.
        if (jDetailledDb.getDatabase() == null) {
            return new Pair<Integer, Offer>(1, result);
        }

        // Every insert, update and delete on the store from here to the finally block runs inside
        // this one transaction. Only markTransactionSuccessful, called at the normal end of
        // parsing or on a discard path, marks it. An early return or a caught exception ends it
        // without that mark.
        jDetailledDb.beginTransaction();

        // Limits for the combined modes, read once per call from integer resources. Distance
        // limits are compared with transitDistance, and time limits with iTransitTime multiplied
        // by 60. For example, a bike time limit of 900 discards a mode 5 trip with 10 minutes of
        // transit, because 900 > 600.
        int maxBikeLimitDistanceForCombinedJourney = AppRegistry.main.getResources().getInteger(
                IntegerResources.bike_limit_distance_for_combined_journey);
        int maxCarLimitDistanceForCombinedJourney = AppRegistry.main.getResources().getInteger(
                IntegerResources.car_limit_distance_for_combined_journey);
        int maxBikeStationLimitDistanceForCombinedJourney = AppRegistry.main.getResources()
                .getInteger(IntegerResources.bikestation_limit_distance_for_combined_journey);
        int maxBikeLimitTransitTimeForCombinedJourney = AppRegistry.main.getResources().getInteger(
                IntegerResources.bike_limit_transit_time_for_combined_journey);
        int maxCarLimitTransitTimeForCombinedJourney = AppRegistry.main.getResources().getInteger(
                IntegerResources.car_limit_transit_time_for_combined_journey);
        int maxBikeStationLimitTransitTimeForCombinedJourney = AppRegistry.main.getResources().getInteger(
                IntegerResources.bikestation_limit_transit_time_for_combined_journey);
        // Holds legs whose link array was read. The list is declared outside the trip loop, so it
        // collects the legs of every trip parsed so far; only the mode 9 car pool check reads it.
        List<JourneyLeg> listLegs = new ArrayList<JourneyLeg>();

        // Tracking payload built alongside the parse. One step object per fully parsed leg goes
        // into the step array, which is later wrapped as legs[0].steps. It becomes the payload
        // text only when the tracking flag is on.
        JSONObject VedecomJsonObj = new JSONObject();
        JSONObject VedecomJsonLegs = new JSONObject();
        JSONArray VedecomJsonLegsArray = new JSONArray();
        JSONArray VedecomArrayStep = new JSONArray();
        // Set to true only after the trip loop ends normally and the transaction is marked. The
        // finally block and the import stage both rely on it to tell a finished parse from an
        // aborted one.
        boolean bParsed = false;

        try {
            // Malformed response text throws JSONException here; the catch below logs it and the
            // method returns code 1.
            jsonObj = new JSONObject(journeyJSON);
            // Status is required, and a missing Status object gives code 3. Returns inside this
            // try still pass through the finally block, which ends the transaction and closes the
            // store because bParsed is still false.
            jsonStatus = jsonObj.optJSONObject("Status");
            if (jsonStatus == null) {
                return new Pair<Integer, Offer>(3, null);
            } else {
                // optString gives empty text for a missing key, so a missing Code matches none of
                // the named codes and ends as code 3. Codes are compared ignoring case, so ok is
                // accepted like OK.
                String sCode = jsonStatus.optString("Code");

                // The comment text is used only for the no-solution status. A missing comment
                // reads as empty text and so gives code 1 there.
                String sComment = jsonStatus.optString("comment");

                // A no-solution status splits on the comment. Text starting with Tron, checked
                // case-sensitively, gives code 2; any other comment gives code 1.
                if (sCode.compareToIgnoreCase("NO_SOLUTION_FOR_REQUEST") == 0) {
                    // No solution request
                    if (sComment.startsWith("Tron")) {
                        return new Pair<Integer, Offer>(2, null);
                    } else {
                        return new Pair<Integer, Offer>(1, null);
                    }
                } else if (sCode.compareToIgnoreCase("INTERNAL_ERROR") == 0) {
                    // internal error
                    return new Pair<Integer, Offer>(3, null);
                } else if (sCode.compareToIgnoreCase("OK") != 0) {
                    return new Pair<Integer, Offer>(3, null);
                }

                // parse and insert JSON Data
                // decode the JSON Trip Array
                jsonTripsArray = jsonObj.optJSONObject("trips");
                // Both the trips object and its Trip array must be present, and either one missing
                // gives code 3. An empty Trip array passes this check, runs no iterations and
                // leaves result null after the loop.
                if (jsonTripsArray == null) {
                    return new Pair<Integer, Offer>(3, null);
                }
                tripArray = jsonTripsArray.optJSONArray("Trip");
                if (tripArray == null) {
                    return new Pair<Integer, Offer>(3, null);
                }

                // decode Trip JSON Object
                for (int i = 0; i < tripArray.length(); i++) {
                    // Walk distances of this trip. It is rebuilt per trip and used only by mode 0
                    // to find the longest walk.
                    List<Integer> listWalkDistances = new ArrayList<Integer>();

                    // A fresh Offer per trip, so result always refers to the trip being parsed.
                    // After the loop it refers to the last trip, which is the one whose main id is
                    // looked up and returned.
                    result = new Offer();
                    result.setJourneyId(journey.getId());
                    // The mode number is stored as the offer's mode id and also drives every
                    // mode-specific branch in pricing, capture and discard rules.
                    result.setModeId(resultNumber);

                    // First or last coordinates of the captured bike and transit sections, filled
                    // only when the return filter is on. They start at 0, so a direction never
                    // captured contributes a zero vector to the scalar product.
                    double biked_start_lng = 0;
                    double biked_start_lat = 0;
                    double biked_end_lng = 0;
                    double biked_end_lat = 0;
                    double transitd_start_lng = 0;
                    double transitd_start_lat = 0;
                    double transitd_end_lng = 0;
                    double transitd_end_lat = 0;

                    boolean filtered;
                    // The return filter applies only when its boolean resource is on and the mode
                    // is 5, 6 or 7. For any other mode the capture variables stay at their
                    // defaults.
                    if (AppRegistry.main.context.getResources().getBoolean(BoolIds.settings_journey_return_filter_enabled)
                            && (resultNumber == 6 || resultNumber == 7 || resultNumber == 5)) {
                        filtered = true;
                    } else {
                        filtered = false;
                    }

                    // mode 7 keeps the last bike and transit sections, the other modes the first ones
                    boolean first = resultNumber != 7;
                    // The two fetched flags stop further captures when first is true.
                    // returnfiltersize counts captures in steps of 2 and stops at 4. With first
                    // true each kind is captured once, so 4 means both a bike and a transit
                    // section were seen; with first false, any two captures reach 4.
                    boolean bikeFetched = false;
                    boolean transitFetched = false;
                    int returnfiltersize = 0;
                    LoggerFactory.createNullLogger().log("JourneyReturnFilter",
                            "Return filter enabled: " + filtered);
                    // The formatted date is the parse time, not a response value. It is one of the
                    // keys later used to find this offer's id in the main database.
                    result.setFormattedDate(new Date());

                    // getJSONObject throws JSONException when the entry is not an object, and that
                    // ends the whole parse with code 1.
                    JSONObject jo = tripArray.getJSONObject(i);
                    if (jo != null) {
                        String sArrivalTime = jo.optString("ArrivalTime");
                        String sDepartureTime = jo.optString("DepartureTime");
                        String sDistance = jo.optString("Distance");
                        jo.optString("Duration");
                        String sInterchangeNumber = jo.optString("InterchangeNumber");
                        // Distance and InterchangeNumber must be integer text. Otherwise
                        // Integer.parseInt throws NumberFormatException, which no catch clause
                        // here names, so it leaves the method after the finally block has ended
                        // the transaction and closed the store.
                        result.setDistance(Integer.parseInt(sDistance));

                        // Departure and arrival texts are stored unparsed as the offer dates, and
                        // are parsed below only to compute the duration.
                        result.setDepartureDate(sDepartureTime);
                        result.setArrivalDate(sArrivalTime);
                        result.setStopCount(Integer.parseInt(sInterchangeNumber));
                        double dTotalPrice = 0.0;
                        Date departureDate = null;
                        Date arrivalDate = null;
                        int nLegDuration = 0;
                        departureDate = dateFormat.parse(sDepartureTime);
                        arrivalDate = dateFormat.parse(sArrivalTime);
                        // Trip duration in whole minutes from the two parsed times. For example,
                        // 08:00 to 08:45 is 2,700,000 ms and gives 45. Division truncates, so 90
                        // seconds gives 1.
                        nLegDuration = (int) (arrivalDate.getTime() - departureDate.getTime()) / 60000;

                        result.setDuration(nLegDuration);

                        // Distance of the last BICYCLE or PRIVATE_VEHICLE leg in modes 0, 2, 4, 5,
                        // 6 and 7, taken from its summed link distances. The mode limits compare
                        // against it, and it stays 0 when no such leg exists.
                        int transitDistance = 0;
                        // The offer is inserted first so its row id can be copied into every leg
                        // through setJourneyDetailedId. The id is narrowed to int and later replaced by the
                        // main database id.
                        int matrixCRC = (int) jDetailledDb.insertJourneyDetail(result);
                        // Discard paths before the import delete steps, sections and the offer row
                        // by this id.
                        result.setId(matrixCRC);
                        // A missing sections object or Section array leaves the offer stored with
                        // no legs. The trip then goes straight to the payload, the return filter
                        // and the mode checks.
                        JSONObject jsonTripObject = jo.optJSONObject("sections");

                        if (jsonTripObject != null) {
                            JSONArray sectionArray = jsonTripObject.optJSONArray("Section");

                            if (sectionArray != null) {
                                // sectionCount indexes the payload steps, so only fully parsed
                                // legs advance it. iTransitTime sums the minutes of PTRide legs in
                                // this trip and feeds the time limits.
                                int sectionCount = 0;
                                int iTransitTime = 0;

                                for (int j = 0; j < sectionArray.length(); j++) {
                                    // A section can carry a Leg, a PTRide or both. item ends up as
                                    // the object to parse, and a section that yields no item is
                                    // skipped without any trace in the store.
                                    JSONObject Jsoclass = sectionArray.getJSONObject(j);

                                    JSONObject item = null;

                                    if (Jsoclass != null) {

                                        // Check if there is a Leg
                                        if (Jsoclass.has("Leg") == true) {
                                            // A Leg counts when its pathLinks is present and not
                                            // null. It also counts when it lacks usable pathLinks
                                            // but its TransportMode is exactly BOARDING_TIME or
                                            // PARKING_TIME. Such a timing leg is stored as a
                                            // section but, having no link array, never reaches
                                            // listLegs or the payload.
                                            if (Jsoclass.isNull("Leg") == false) {

                                                JSONObject object = Jsoclass.optJSONObject("Leg");

                                                if (object != null) {

                                                    // Check if there is a pathLinks
                                                    if (object.has("pathLinks") == true
                                                            && object.isNull("pathLinks") == false) {

                                                        item = Jsoclass.optJSONObject("Leg");
                                                    } else {
                                                        // Check if the Leg contain a TransportMode
                                                        // and a BOARDING_TIME / PARKING_TIME
                                                        if (object.has("TransportMode")) {
                                                            if (object.optString("TransportMode")
                                                                    .equals("BOARDING_TIME")
                                                                    || object
                                                                            .optString("TransportMode")
                                                                            .equals("PARKING_TIME")) {
                                                                item = Jsoclass.optJSONObject("Leg");
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // Line and network objects exist only for PTRide sections.
                                        // They feed the line id and the network-based price.
                                        JSONObject jsonLine = null;
                                        JSONObject jsonNetwork = null;

                                        // Chooses between the Leg and PTRide layouts for the rest
                                        // of the section. A PTRide uses StopPlace instead of Site
                                        // for endpoints and steps instead of pathLinks, reads a
                                        // Direction id, and adds to the transit time.
                                        boolean isTransPortModePTRide = false;

                                        // Check if there is a PTRide
                                        if (Jsoclass.has("PTRide") == true) {
                                            // A PTRide with non-null steps replaces any Leg chosen
                                            // above, so a section carrying both is parsed as a
                                            // PTRide.
                                            if (Jsoclass.isNull("PTRide") == false) {
                                                JSONObject object = Jsoclass.optJSONObject("PTRide");

                                                if (object != null) {
                                                    if (object.has("steps") == true) {
                                                        if (object.isNull("steps") == false) {
                                                            item = Jsoclass.optJSONObject("PTRide");
                                                            jsonLine = item.optJSONObject("Line");
                                                            jsonNetwork = item.optJSONObject("PTNetwork");
                                                            isTransPortModePTRide = true;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // decode Leg JSon Object
                                        if (item != null) {
                                            // Legs point at their offer through its current id,
                                            // which at this point is the store row id.
                                            JourneyLeg leg = new JourneyLeg();
                                            leg.setJourneyDetailedId(result.getId());
                                            // TransportMode text decides the pricing and capture
                                            // branches. It is compared exactly there, so only
                                            // upper-case WALK, BICYCLE, PRIVATE_VEHICLE and
                                            // CAR_POOL match; the mode 9 check alone ignores case.
                                            String sTransportMode = item.optString("TransportMode");
                                            leg.setTransportMode(sTransportMode);

                                            int isLastCourse = 0;
                                            // Defaults apply when keys are missing or null:
                                            // company name 0, vehicle journey ref 0, not last
                                            // course, last stop 0. The company name ends up as the
                                            // leg's transport id.
                                            String sCompanyName = "0";

                                            if (item.has("Company") == true) {
                                                if (item.isNull("Company") == false) {
                                                    JSONObject jo2 = item.getJSONObject("Company");

                                                    if (jo2.has("Name") == true) {
                                                        if (jo2.isNull("Name") == false) {
                                                            sCompanyName = jo2.optString("Name");

                                                            LoggerFactory.createNullLogger().log("parseJson",
                                                                    "CARPOOL nom conducteur : " + sCompanyName);
                                                        }
                                                    }
                                                }
                                            }
                                            // An explicit JSON null in Destination becomes empty
                                            // text. Without this test, optString would return the
                                            // text null for it.
                                            if (item.isNull("Destination")) {
                                                leg.setDestination("");
                                            } else {
                                                leg.setDestination(item.optString("Destination", ""));
                                            }

                                            // The ref stays as text here and is parsed to int only
                                            // once the leg has both endpoints. It must therefore
                                            // be integer text by then.
                                            String sVehicleJourneyRef = "0";
                                            if (item.has("vehicleJourneyRef") == true) {
                                                if (item.isNull("vehicleJourneyRef") == false) {
                                                    sVehicleJourneyRef = item.optString("vehicleJourneyRef");

                                                    LoggerFactory.createNullLogger().log("parseJson",
                                                            "sVehicleJourneyRef avant if" + sVehicleJourneyRef);

                                                }
                                            }

                                            if (item.has("IsLastCourse") == true) {
                                                if (item.isNull("IsLastCourse") == false) {
                                                    // Any value whose text contains true marks the leg
                                                    // as the last course (1); any other text gives 0.
                                                    if (item.optString("IsLastCourse").contains("true")) {
                                                        isLastCourse = 1;
                                                    } else {
                                                        isLastCourse = 0;
                                                    }
                                                }
                                            }

                                            int nLastStopId = 0;
                                            if (item.has("LastStopId") == true) {
                                                if (item.isNull("LastStopId") == false) {
                                                    // optInt yields 0 when the value cannot be read as a
                                                    // number.
                                                    nLastStopId = item.optInt("LastStopId");
                                                }
                                            }

                                            JSONObject departureElement = item.optJSONObject("Departure");
                                            JSONObject arrivalElement = item.optJSONObject("Arrival");
                                            // Both the Departure and Arrival objects are required.
                                            // A section missing either is skipped before anything
                                            // is stored for it.
                                            if ((departureElement != null) && (arrivalElement != null)) {

                                                JSONObject jsonDirection = null;
                                                if (isTransPortModePTRide == true) {
                                                    jsonDirection = item.optJSONObject("Direction");
                                                }
                                                // Distance defaults to 0 text when the key is
                                                // absent.
                                                String sLegDistance = "0";
                                                if (item.has("Distance") == true) {
                                                    sLegDistance = item.optString("Distance");
                                                }

                                                // Leg endpoints sit under Site and PTRide endpoints
                                                // under StopPlace. The same rule is applied again
                                                // for the arrival and for each link's nodes.
                                                JSONObject departureItem = null;
                                                if (isTransPortModePTRide == false) {
                                                    departureItem = departureElement.optJSONObject("Site");
                                                } else {
                                                    departureItem = departureElement.optJSONObject("StopPlace");
                                                }

                                                // Without a departure place, or without an arrival
                                                // place below, the leg is dropped after its item was
                                                // chosen, and nothing is inserted for it.
                                                if (departureItem != null) {
                                                    String sDepartureId = departureItem.optString("id");

                                                    String sDepartureType = departureItem.optString("Type");
                                                    String sDepartureTimeSource = "";
                                                    // An explicit JSON null comes back from optString as
                                                    // the text null. Any value containing null is
                                                    // therefore treated as no time source, and the
                                                    // mapping below turns that into 0.
                                                    if (!departureItem.optString("TimeSourceType").contains("null")) {
                                                        sDepartureTimeSource = departureItem
                                                                .optString("TimeSourceType");

                                                    }
                                                    // Leg times come from the Departure and Arrival
                                                    // objects themselves, not from the place objects
                                                    // inside them.
                                                    String sLegDepartureTime = departureElement.optString("Time");

                                                    JSONObject arrivalItem = null;
                                                    if (isTransPortModePTRide == false) {
                                                        arrivalItem = arrivalElement.optJSONObject("Site");
                                                    } else {
                                                        arrivalItem = arrivalElement.optJSONObject("StopPlace");
                                                    }

                                                    if (arrivalItem != null) {

                                                        String sArrivalId = arrivalItem.optString("id");

                                                        String sArrivalType = arrivalItem.optString("Type");
                                                        String sArrivalTimeSource = "";
                                                        if (!arrivalItem.optString("TimeSourceType")
                                                                .contains("null")) {
                                                            sArrivalTimeSource = arrivalItem
                                                                    .optString("TimeSourceType");
                                                        }
                                                        String sLegArrivalTime = arrivalElement.optString("Time");

                                                        // Leg times must match the shared pattern. A
                                                        // ParseException here aborts the whole parse with
                                                        // code 1 and leaves the transaction unmarked.
                                                        Date departureLegTime = dateFormat
                                                                .parse(sLegDepartureTime);
                                                        Date arrivalLegTime = dateFormat
                                                                .parse(sLegArrivalTime);
                                                        int nTmpLegDuration = 0;
                                                        String sDirectionId = "0";
                                                        if ((isTransPortModePTRide == true)
                                                                && (jsonDirection != null)) {
                                                            sDirectionId = jsonDirection.optString("Id");
                                                        }

                                                        // Leg duration in minutes, truncated the same way as
                                                        // the trip duration.
                                                        nTmpLegDuration = (int) (arrivalLegTime
                                                                .getTime() - departureLegTime.getTime()) / 60000;

                                                        // Time sources map to codes THEORICAL 0, REALTIME 1
                                                        // and PREDICTED 2. The match is exact and
                                                        // case-sensitive, so any other text, or none, gives
                                                        // 0.
                                                        int nDepartureTimeSource = 0;
                                                        if (sDepartureTimeSource
                                                                .compareTo("THEORICAL") == 0) {
                                                            nDepartureTimeSource = 0;
                                                        } else if (sDepartureTimeSource
                                                                .compareTo("REALTIME") == 0) {
                                                            nDepartureTimeSource = 1;
                                                        } else if (sDepartureTimeSource
                                                                .compareTo("PREDICTED") == 0) {
                                                            nDepartureTimeSource = 2;
                                                        }
                                                        int nArrivalTimeSource = 0;
                                                        if (sArrivalTimeSource
                                                                .compareTo("THEORICAL") == 0) {
                                                            nArrivalTimeSource = 0;
                                                        } else if (sArrivalTimeSource
                                                                .compareTo("REALTIME") == 0) {
                                                            nArrivalTimeSource = 1;
                                                        } else if (sArrivalTimeSource
                                                                .compareTo("PREDICTED") == 0) {
                                                            nArrivalTimeSource = 2;
                                                        }

                                                        // Gestion CarPooling
                                                        String carpoolDatailledByComment = "";
                                                        // Only for CAR_POOL legs with the carpooling profile
                                                        // flag on is each endpoint's importId kept. It is
                                                        // stored in the leg's optistop departure and arrival
                                                        // ids, which stay empty text otherwise.
                                                        if (sTransportMode
                                                                .equals("CAR_POOL")) {

                                                            if (AppRegistry.main.context.getResources()
                                                                    .getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived)) {

                                                                // isNull is true for both a missing key and an
                                                                // explicit null, so in either case the id stays
                                                                // empty text.
                                                                if (departureItem.isNull("importId") == false) {
                                                                    carpoolDatailledByComment = departureItem
                                                                            .optString("importId");
                                                                    LoggerFactory
                                                                            .createNullLogger()
                                                                            .log("Journey",
                                                                                    "CARPOOL  sDepartureIdComment "
                                                                                            + carpoolDatailledByComment);

                                                                }
                                                            }
                                                        }

                                                        String carpoolArrivedByComment = "";
                                                        if (sTransportMode
                                                                .equals("CAR_POOL")) {

                                                            if (AppRegistry.main.context.getResources()
                                                                    .getBoolean(BoolIds.specific_project_userprofile_settings_carpoolingandme_actived)) {

                                                                if (arrivalItem.isNull("importId") == false) {
                                                                    carpoolArrivedByComment = arrivalItem
                                                                            .optString("importId");
                                                                    LoggerFactory
                                                                            .createNullLogger()
                                                                            .log("Journey",
                                                                                    "CARPOOL sArrivalIdComment "
                                                                                            + carpoolArrivedByComment);
                                                                }
                                                            }
                                                        }

                                                        // From here the leg's distance, ids, vehicle ref and
                                                        // direction are parsed with Integer.parseInt, so
                                                        // each must be integer text. sDirectionId stays 0
                                                        // for non-PTRide legs.
                                                        int nLegDistance = Integer
                                                                .parseInt(sLegDistance);
                                                        leg.setDistance(nLegDistance);
                                                        leg.setDuration(nTmpLegDuration);
                                                        leg.setStartId(Integer.parseInt(sDepartureId));
                                                        leg.setStartType(TransportTools
                                                                .getPlaceTypeCode(sDepartureType));
                                                        leg.setStartDate(sLegDepartureTime);
                                                        leg.setStartDateType(nDepartureTimeSource);
                                                        leg.setEndId(Integer.parseInt(sArrivalId));
                                                        leg.setEndType(TransportTools.getPlaceTypeCode(sArrivalType));
                                                        leg.setEndDate(sLegArrivalTime);
                                                        leg.setEndDateType(nArrivalTimeSource);
                                                        leg.setVehicleJourneyRef(Integer.parseInt(sVehicleJourneyRef));
                                                        leg.setLastVehicleJourney(isLastCourse);
                                                        leg.setDirection(Integer.parseInt(sDirectionId));
                                                        leg.setLastStopId(nLastStopId);
                                                        // Code is read with a null fallback, so a missing
                                                        // Code stores null rather than empty text.
                                                        leg.setCourseCode(item.optString("Code", null));
                                                        // pour carpooling nom du
                                                        // conducteur et RDV
                                                        leg.setTransportId(sCompanyName);
                                                        leg.setOptistopDepartureId(carpoolDatailledByComment);
                                                        leg.setOptistopArrivalId(carpoolArrivedByComment);

                                                        // One payload step per leg. It starts with the
                                                        // transport mode and is completed with path, start,
                                                        // end, duration and distance once the links are
                                                        // read.
                                                        JSONObject mode = new JSONObject();
                                                        mode.put("mode", sTransportMode);

                                                        // Only PTRide minutes count towards iTransitTime,
                                                        // which the time limits of modes 4 to 7 use.
                                                        if (isTransPortModePTRide == true) {
                                                            iTransitTime += nTmpLegDuration;
                                                        }
                                                        double legPrice = 0;
                                                        // bIsParkBike marks BICYCLE legs in modes 6 and 7.
                                                        // Such a leg is checked against the bike station
                                                        // distance limit once its links are read.
                                                        boolean bIsParkBike = false;

                                                        // First price estimate per distance. WALK uses the
                                                        // walk rate, BICYCLE and PRIVATE_VEHICLE start at 0,
                                                        // and every other mode uses a network rate. Rates
                                                        // are string resources parsed with
                                                        // Double.parseDouble, so each must be decimal text.
                                                        if (leg.getTransportMode().compareTo(
                                                                "WALK") == 0) {
                                                            // For example, a 1200 distance and a walk rate of
                                                            // 0.5 give 600 before the division by 1000 below.
                                                            legPrice = nLegDistance
                                                                    * Double.parseDouble(AppRegistry.main
                                                                            .getResources().getString(
                                                                                    StringRes.price_walk));
                                                        } else if (leg.getTransportMode().compareTo(
                                                                "BICYCLE") == 0) {
                                                            if (resultNumber == 6
                                                                    || resultNumber == 7) {
                                                                bIsParkBike = true;
                                                            }
                                                        } else if (leg.getTransportMode().compareTo(
                                                                "PRIVATE_VEHICLE") == 0) {
                                                        } else {

                                                            // The network comes from the PTNetwork id, and only
                                                            // positive ids are looked up. A network whose
                                                            // upper-cased name contains the master name resource
                                                            // gets the master rate, and one containing the
                                                            // second name resource gets that network's rate. An
                                                            // unknown or unmatched network, or a missing network
                                                            // object, gets the OTHER rate. The name resources
                                                            // are compared as they are, so only upper-case text
                                                            // can match.
                                                            int nAttachmentId = 0;
                                                            if (jsonNetwork != null) {
                                                                nAttachmentId = Integer
                                                                        .parseInt(jsonNetwork
                                                                                .optString("id"));
                                                            }

                                                            if (nAttachmentId > 0) {
                                                                Attachment attachment = db
                                                                        .getNetwork(nAttachmentId);

                                                                if (attachment != null) {
                                                                    String sNetworkName = attachment
                                                                            .getName();
                                                                    if (sNetworkName.toUpperCase(Locale
                                                                            .getDefault())
                                                                            .contains(AppRegistry.main
                                                                                    .getResources()
                                                                                    .getString(
                                                                                            StringRes.specific_network_master))) {
                                                                        // case of the master network
                                                                        legPrice = nLegDistance
                                                                                * Double.parseDouble(AppRegistry.main
                                                                                        .getResources()
                                                                                        .getString(
                                                                                                StringRes.price_transit_TCL));
                                                                    } else if (sNetworkName
                                                                            .toUpperCase(Locale
                                                                                    .getDefault())
                                                                            .contains(AppRegistry.main
                                                                                    .getResources()
                                                                                    .getString(
                                                                                            StringRes.specific_network_sncf))) {
                                                                        // case of the SNCF network
                                                                        legPrice = nLegDistance
                                                                                * Double.parseDouble(AppRegistry.main
                                                                                        .getResources()
                                                                                        .getString(
                                                                                                StringRes.price_transit_SNCF));
                                                                    } else {
                                                                        // case of
                                                                        // others
                                                                        // networks
                                                                        legPrice = nLegDistance
                                                                                * Double.parseDouble(AppRegistry.main
                                                                                        .getResources()
                                                                                        .getString(
                                                                                                StringRes.price_transit_OTHER));
                                                                    }
                                                                } else {
                                                                    // case of
                                                                    // others
                                                                    // networks
                                                                    legPrice = nLegDistance
                                                                            * Double.parseDouble(AppRegistry.main
                                                                                    .getResources()
                                                                                    .getString(
                                                                                            StringRes.price_transit_OTHER));
                                                                }
                                                            } else {

                                                                legPrice = nLegDistance
                                                                        * Double.parseDouble(AppRegistry.main
                                                                                .getResources()
                                                                                .getString(
                                                                                        StringRes.price_transit_OTHER));
                                                            }
                                                        }

                                                        // Journey leg price

                                                        legPrice = legPrice / 1000;
                                                        // The rate product is divided by 1000 before being
                                                        // added and stored, so 600 becomes 0.6. The price is
                                                        // stored as Double.toString text, so 0.6 is kept as
                                                        // 0.6 and a whole value like 1 becomes 1.0.
                                                        dTotalPrice += legPrice;
                                                        leg.setPrice(Double.toString(legPrice));
                                                        // Reuses the name nAttachmentId in a new scope, here
                                                        // for the Line object's id; it is 0 when there is no
                                                        // line.
                                                        int nAttachmentId = 0;
                                                        if (jsonLine != null) {
                                                            nAttachmentId = Integer.parseInt(jsonLine
                                                                    .optString("id"));
                                                        }

                                                        leg.setLineId(nAttachmentId);

                                                        // The leg is inserted before its links are read
                                                        // because each step needs the section row id. For
                                                        // non-PTRide legs the row is updated later, once
                                                        // their distance and price are recomputed.
                                                        long legDetailledDbId = jDetailledDb
                                                                .insertSection(leg);

                                                        // Leg links come from pathLinks.PathLink and PTRide
                                                        // links from steps.Step; both are read by the same
                                                        // loop.
                                                        JSONArray legPathLinkArray = null;
                                                        if (isTransPortModePTRide == false) {
                                                            // Recupere les pathLinks
                                                            JSONObject launchElement = item
                                                                    .optJSONObject("pathLinks");
                                                            if (launchElement != null) {
                                                                legPathLinkArray = launchElement
                                                                        .optJSONArray("PathLink");
                                                            }
                                                        } else {
                                                            JSONObject stepsElement = item.optJSONObject("steps");
                                                            if (stepsElement != null) {
                                                                legPathLinkArray = stepsElement
                                                                        .optJSONArray("Step");
                                                            }
                                                        }

                                                        // Without a link array the leg stays inserted but
                                                        // gets no steps, no payload step and no listLegs
                                                        // entry.
                                                        if (legPathLinkArray != null) {
                                                            // decode Path Link
                                                            int nTotalDurationInMin = 0;
                                                            int nTotalLength = 0;
                                                            JSONArray path_array = new JSONArray();

                                                            // The start and end objects stay empty when the
                                                            // first or last link is skipped, and the payload
                                                            // then carries them empty.
                                                            JSONObject jo_start = new JSONObject();
                                                            JSONObject jo_end = new JSONObject();
                                                            String d_end_long = "";
                                                            String d_end_lat = "";
                                                            String d_start_long = "";
                                                            String d_start_lat = "";
                                                            int totalPathlinkDistance = 0;
                                                            // Each link that passes its checks becomes one
                                                            // JourneySection row, plus one entry of path_array
                                                            // at its own index; the last link also adds the
                                                            // final point.
                                                            for (int k = 0; k < legPathLinkArray.length(); k++) {
                                                                JSONObject legPathlinkJSonObj = legPathLinkArray
                                                                        .getJSONObject(k);
                                                                if (legPathlinkJSonObj != null) {
                                                                    // Distance
                                                                    // Node
                                                                    String sLinkDistance = legPathlinkJSonObj
                                                                            .optString("Distance");

                                                                    // Link Duration

                                                                    legPathlinkJSonObj
                                                                            .optString("Duration");
                                                                    // Direction texts are kept raw here and mapped to
                                                                    // codes only when the step is built.
                                                                    String sMagneticDirection = legPathlinkJSonObj
                                                                            .optString("MagneticDirection");
                                                                    String sRelativeDirection = legPathlinkJSonObj
                                                                            .optString("RelativeDirection");

                                                                    legPathlinkJSonObj
                                                                            .optString("id");

                                                                    // add distance to the path link
                                                                    // total if the leg is not a PTRide
                                                                    if (isTransPortModePTRide == false) {
                                                                        // Link distances are summed for non-PTRide legs
                                                                        // before the position check, so a link later skipped
                                                                        // for a missing position still counts.
                                                                        // Integer.parseInt requires integer Distance text.
                                                                        int nTmpIdLeg = totalPathlinkDistance;
                                                                        nTmpIdLeg += Integer
                                                                                .parseInt(sLinkDistance);
                                                                        totalPathlinkDistance = nTmpIdLeg;
                                                                    }

                                                                    JSONObject legArrivalObj = legPathlinkJSonObj
                                                                            .optJSONObject("Arrival");

                                                                    JSONObject legDepartureObj = legPathlinkJSonObj
                                                                            .optJSONObject("Departure");

                                                                    // A link needs both Arrival and Departure objects;
                                                                    // otherwise it is skipped with nothing stored.
                                                                    if ((legArrivalObj != null)
                                                                            && (legDepartureObj != null)) {
                                                                        JSONObject legNodeDepartureObj = null;
                                                                        if (isTransPortModePTRide == false) {
                                                                            legNodeDepartureObj = legDepartureObj
                                                                                    .optJSONObject("Site");
                                                                        } else {
                                                                            legNodeDepartureObj = legDepartureObj
                                                                                    .optJSONObject("StopPlace");
                                                                        }

                                                                        if (legNodeDepartureObj != null) {
                                                                            String sNodeDepartureId = legNodeDepartureObj
                                                                                    .optString("id");

                                                                            String sNodeDepartureType = legNodeDepartureObj
                                                                                    .optString("Type");

                                                                            String sNodeDepartureName = legNodeDepartureObj
                                                                                    .optString("Name");

                                                                            String sNodeDepartureCityName = legNodeDepartureObj
                                                                                    .optString("CityName");

                                                                            String sNodeDepartureTimeSource = "";
                                                                            if (!legNodeDepartureObj
                                                                                    .optString("TimeSourceType")
                                                                                    .contains("null")) {
                                                                                sNodeDepartureTimeSource = legNodeDepartureObj
                                                                                        .optString("TimeSourceType");

                                                                            }

                                                                            // Node times come from the link's Departure and
                                                                            // Arrival objects, not from the place objects inside
                                                                            // them.
                                                                            String sNodeDepartureTime = legDepartureObj
                                                                                    .optString("Time");

                                                                            JSONObject legNodeDepartureObjPosition = legNodeDepartureObj
                                                                                    .optJSONObject("Position");
                                                                            // A departure node without Position skips the rest
                                                                            // of this link: no step row, no path entry, and no
                                                                            // start coordinates even when it is the first link.
                                                                            if (legNodeDepartureObjPosition == null) {
                                                                                continue;
                                                                            }

                                                                            // sNodeDepartureid holds the latitude and
                                                                            // sNodeDeparturelng the longitude. Both stay text
                                                                            // and go to the step row, the path array and the
                                                                            // payload start.
                                                                            String sNodeDepartureid = legNodeDepartureObjPosition
                                                                                    .optString("Lat");

                                                                            String sNodeDeparturelng = legNodeDepartureObjPosition
                                                                                    .optString("Long");

                                                                            // The payload start comes from the first link only
                                                                            // and is timed with the leg departure time, as epoch
                                                                            // milliseconds, rather than with the node time.
                                                                            if (k == 0) {
                                                                                Date departureNodeDate = null;
                                                                                long nDepartureNodeTimestamp = 0;

                                                                                departureNodeDate = dateFormat
                                                                                        .parse(sLegDepartureTime);
                                                                                nDepartureNodeTimestamp = departureNodeDate
                                                                                        .getTime();
                                                                                jo_start.put("lat",
                                                                                        sNodeDepartureid);
                                                                                jo_start.put("long",
                                                                                        sNodeDeparturelng);
                                                                                jo_start.put(
                                                                                        "name",
                                                                                        sNodeDepartureName);
                                                                                jo_start.put(
                                                                                        "datetime",
                                                                                        nDepartureNodeTimestamp);

                                                                                d_start_long = sNodeDeparturelng;
                                                                                d_start_lat = sNodeDepartureid;
                                                                            }

                                                                            JSONObject legNodeArrivalObj = null;
                                                                            if (isTransPortModePTRide == false) {
                                                                                legNodeArrivalObj = legArrivalObj
                                                                                        .optJSONObject("Site");
                                                                            } else {
                                                                                legNodeArrivalObj = legArrivalObj
                                                                                        .optJSONObject("StopPlace");
                                                                            }

                                                                            // Without an arrival node or its Position, no step
                                                                            // is stored and no path entry is written for this
                                                                            // link, though the start may already be set.
                                                                            if (legNodeArrivalObj != null) {
                                                                                String sNodeArrivalId = legNodeArrivalObj
                                                                                        .optString("id");

                                                                                String sNodeArrivalType = legNodeArrivalObj
                                                                                        .optString("Type");
                                                                                String sNodeArrivalName = legNodeArrivalObj
                                                                                        .optString("Name");

                                                                                String sNodeArrivalCityName = legNodeArrivalObj
                                                                                        .optString("CityName");

                                                                                String sNodeArrivalTimeSource = "";
                                                                                if (!legNodeArrivalObj
                                                                                        .optString("TimeSourceType")
                                                                                        .contains(
                                                                                                "null")) {
                                                                                    sNodeArrivalTimeSource = legNodeArrivalObj
                                                                                            .optString("TimeSourceType");
                                                                                }

                                                                                String sNodeArrivalTime = legArrivalObj
                                                                                        .optString("Time");

                                                                                JSONObject legNodeArrivalObjPosition = legNodeArrivalObj
                                                                                        .optJSONObject("Position");
                                                                                if (legNodeArrivalObjPosition != null) {
                                                                                    String sNodeArrivalid = legNodeArrivalObjPosition
                                                                                            .optString("Lat");

                                                                                    String sNodeArrivallng = legNodeArrivalObjPosition
                                                                                            .optString("Long");

                                                                                    Date arrivalNodeDate = null;
                                                                                    long nArrivalNodeTimestamp = 0;

                                                                                    // The two branches together cover the last link,
                                                                                    // whether or not it is also the first. The payload
                                                                                    // end and the end coordinates come from it, timed
                                                                                    // with the leg arrival time as epoch milliseconds.
                                                                                    if ((k > 0)
                                                                                            && (k == legPathLinkArray
                                                                                                    .length() - 1)) {

                                                                                        arrivalNodeDate = dateFormat
                                                                                                .parse(sLegArrivalTime);
                                                                                        nArrivalNodeTimestamp = arrivalNodeDate
                                                                                                .getTime();
                                                                                        jo_end.put("lat",
                                                                                                sNodeArrivalid);
                                                                                        jo_end.put("long",
                                                                                                sNodeArrivallng);
                                                                                        jo_end.put("name",
                                                                                                sNodeArrivalName);
                                                                                        jo_end.put("datetime",
                                                                                                nArrivalNodeTimestamp);

                                                                                        d_end_long = sNodeArrivallng;
                                                                                        d_end_lat = sNodeArrivalid;
                                                                                    } else if ((k == 0)
                                                                                            && (k == legPathLinkArray
                                                                                                    .length() - 1)) {

                                                                                        arrivalNodeDate = dateFormat
                                                                                                .parse(sLegArrivalTime);
                                                                                        nArrivalNodeTimestamp = arrivalNodeDate
                                                                                                .getTime();
                                                                                        jo_end.put("lat",
                                                                                                sNodeArrivalid);
                                                                                        jo_end.put("long",
                                                                                                sNodeArrivallng);
                                                                                        jo_end.put("name",
                                                                                                sNodeArrivalName);
                                                                                        jo_end.put("datetime",
                                                                                                nArrivalNodeTimestamp);

                                                                                        d_end_long = sNodeArrivallng;
                                                                                        d_end_lat = sNodeArrivalid;
                                                                                    }

                                                                                    // Same time source codes as for legs, applied here
                                                                                    // to each link node.
                                                                                    int nNodeDepartureTimeType = 0;
                                                                                    if (sNodeDepartureTimeSource
                                                                                            .compareTo("THEORICAL") == 0) {
                                                                                        nNodeDepartureTimeType = 0;
                                                                                    } else if (sNodeDepartureTimeSource
                                                                                            .compareTo("REALTIME") == 0) {
                                                                                        nNodeDepartureTimeType = 1;
                                                                                    } else if (sNodeDepartureTimeSource
                                                                                            .compareTo("PREDICTED") == 0) {
                                                                                        nNodeDepartureTimeType = 2;
                                                                                    }
                                                                                    int nNodeArrivalTimeType = 0;
                                                                                    if (sNodeArrivalTimeSource
                                                                                            .compareTo("THEORICAL") == 0) {
                                                                                        nNodeArrivalTimeType = 0;
                                                                                    } else if (sNodeArrivalTimeSource
                                                                                            .compareTo("REALTIME") == 0) {
                                                                                        nNodeArrivalTimeType = 1;
                                                                                    } else if (sNodeArrivalTimeSource
                                                                                            .compareTo("PREDICTED") == 0) {
                                                                                        nNodeArrivalTimeType = 2;
                                                                                    }

                                                                                    // Each step points at its leg's store row id,
                                                                                    // narrowed to int.
                                                                                    JourneySection journeySection = new JourneySection();
                                                                                    journeySection
                                                                                            .setJourneyDetailedSectionId((int) legDetailledDbId);
                                                                                    journeySection
                                                                                            .setDistance(Integer
                                                                                                    .parseInt(sLinkDistance));
                                                                                    int nMagneticDirection = 0;
                                                                                    int nRelativeDirection = 0;
                                                                                    // Direction texts are looked up in the DirectionMaps
                                                                                    // maps, and a text absent from a map becomes 0.
                                                                                    Integer iddMgn = DirectionMaps.magneticDirections
                                                                                            .get(sMagneticDirection);
                                                                                    nMagneticDirection = iddMgn == null ? 0
                                                                                            : iddMgn
                                                                                                    .intValue();
                                                                                    Integer iddRlt = DirectionMaps.relativeDirections
                                                                                            .get(sRelativeDirection);
                                                                                    nRelativeDirection = iddRlt == null ? 0
                                                                                            : iddRlt
                                                                                                    .intValue();

                                                                                    journeySection
                                                                                            .setMagneticDirection(nMagneticDirection);
                                                                                    journeySection
                                                                                            .setRelativeDirection(nRelativeDirection);

                                                                                    Date beginLegDate = null;
                                                                                    Date endLegDate = null;
                                                                                    int nDuration = 0;

                                                                                    // A node time that reads as the text null, which is
                                                                                    // how optString returns an explicit JSON null, is
                                                                                    // not parsed and leaves the step duration at 0. Any
                                                                                    // other text must match the pattern. With both times
                                                                                    // parsed, the duration is in whole truncated
                                                                                    // minutes.
                                                                                    if (!sNodeDepartureTime
                                                                                            .equals("null")) {
                                                                                        beginLegDate = dateFormat
                                                                                                .parse(sNodeDepartureTime);
                                                                                    }
                                                                                    if (!sNodeArrivalTime
                                                                                            .equals("null")) {
                                                                                        endLegDate = dateFormat
                                                                                                .parse(sNodeArrivalTime);
                                                                                    }

                                                                                    if ((beginLegDate != null)
                                                                                            && (endLegDate != null)) {
                                                                                        nDuration = (int) (endLegDate
                                                                                                .getTime() - beginLegDate
                                                                                                .getTime()) / 60000;
                                                                                    }
                                                                                    journeySection
                                                                                            .setDuration(nDuration);
                                                                                    journeySection
                                                                                            .setStartId(Integer
                                                                                                    .parseInt(sNodeDepartureId));
                                                                                    journeySection
                                                                                            .setStartType(TransportTools
                                                                                                    .getPlaceTypeCode(sNodeDepartureType));
                                                                                    journeySection
                                                                                            .setStartName(sNodeDepartureName);
                                                                                    journeySection
                                                                                            .setStartCityName(sNodeDepartureCityName);
                                                                                    journeySection
                                                                                            .setStartDate(sNodeDepartureTime);
                                                                                    journeySection
                                                                                            .setStartLatitude(sNodeDepartureid);
                                                                                    journeySection
                                                                                            .setStartLongitude(sNodeDeparturelng);
                                                                                    journeySection
                                                                                            .setStartDateType(nNodeDepartureTimeType);
                                                                                    journeySection
                                                                                            .setEndId(Integer
                                                                                                    .parseInt(sNodeArrivalId));
                                                                                    journeySection
                                                                                            .setEndType(TransportTools
                                                                                                    .getPlaceTypeCode(sNodeArrivalType));
                                                                                    journeySection
                                                                                            .setEndName(sNodeArrivalName);
                                                                                    journeySection
                                                                                            .setEndCityName(sNodeArrivalCityName);
                                                                                    journeySection
                                                                                            .setEndDate(sNodeArrivalTime);
                                                                                    journeySection
                                                                                            .setEndLatitude(sNodeArrivalid);
                                                                                    journeySection
                                                                                            .setEndLongitude(sNodeArrivallng);
                                                                                    journeySection
                                                                                            .setEndDateType(nNodeArrivalTimeType);

                                                                                    // Running totals for the payload, in minutes and
                                                                                    // link distance, over the stored steps of the leg.
                                                                                    // Unlike totalPathlinkDistance, they count only
                                                                                    // links that produced a step.
                                                                                    int nTmpIdTotalDuration = 0;

                                                                                    nTmpIdTotalDuration = nTotalDurationInMin;
                                                                                    nTmpIdTotalDuration += nDuration;
                                                                                    nTotalDurationInMin = nTmpIdTotalDuration;

                                                                                    int nTmpIdTotalLength = 0;
                                                                                    nTmpIdTotalLength = nTotalLength;
                                                                                    nTmpIdTotalLength += Integer
                                                                                            .parseInt(sLinkDistance);
                                                                                    nTotalLength = nTmpIdTotalLength;

                                                                                    // path_array gets the [lat, long] pair of the
                                                                                    // departure node at index k; after the last link,
                                                                                    // the arrival node goes at k + 1, so two links give
                                                                                    // three points. org.json pads with nulls when put
                                                                                    // targets an index beyond the end, so a skipped link
                                                                                    // leaves a null entry.
                                                                                    JSONArray node_array = new JSONArray();
                                                                                    node_array.put(
                                                                                            (Object) sNodeDepartureid);
                                                                                    node_array.put(
                                                                                            (Object) sNodeDeparturelng);
                                                                                    path_array
                                                                                            .put(k, node_array);

                                                                                    if ((k > 0)
                                                                                            && (k == legPathLinkArray
                                                                                                    .length() - 1)) {
                                                                                        JSONArray node_array2 = new JSONArray();
                                                                                        node_array2
                                                                                                .put((Object) sNodeArrivalid);
                                                                                        node_array2
                                                                                                .put((Object) sNodeArrivallng);
                                                                                        path_array
                                                                                                .put(k + 1,
                                                                                                        node_array2);
                                                                                    } else if ((k == 0)
                                                                                            && (k == legPathLinkArray
                                                                                                    .length() - 1)) {
                                                                                        JSONArray node_array2 = new JSONArray();
                                                                                        node_array2
                                                                                                .put((Object) sNodeArrivalid);
                                                                                        node_array2
                                                                                                .put((Object) sNodeArrivallng);
                                                                                        path_array
                                                                                                .put(k + 1,
                                                                                                        node_array2);
                                                                                    }

                                                                                    // The step is inserted only after every field is
                                                                                    // set. A later discard removes it through
                                                                                    // deleteStepsByJourney with the offer's id.
                                                                                    jDetailledDb.insertStep(journeySection);
                                                                                }
                                                                            }
                                                                        }

                                                                    }
                                                                }
                                                            }

                                                            // duration is in seconds: steps of 3 and 4 minutes
                                                            // total 7 and give 420.
                                                            mode.put("path", path_array);
                                                            mode.put("end", jo_end);
                                                            mode.put("start", jo_start);
                                                            mode.put("duration",
                                                                    nTotalDurationInMin * 60);
                                                            mode.put("distance", nTotalLength);

                                                            // Start and end points are parsed only for park-bike
                                                            // legs or when the return filter is on. Unset or
                                                            // unreadable coordinate text makes parsing throw;
                                                            // that is caught and skips both checks for this leg.
                                                            boolean canComputeDistance = bIsParkBike
                                                                    || filtered;

                                                            if (canComputeDistance) {
                                                                boolean startNodesArePresent = true;
                                                                Location loc_start = new Location("");
                                                                try {
                                                                    loc_start.setLatitude(Double
                                                                            .parseDouble(d_start_lat));
                                                                    loc_start.setLongitude(Double
                                                                            .parseDouble(d_start_long));
                                                                } catch (Exception e) {
                                                                    startNodesArePresent = false;
                                                                }
                                                                Location loc_end = new Location("");
                                                                try {
                                                                    loc_end.setLatitude(Double
                                                                            .parseDouble(d_end_lat));
                                                                    loc_end.setLongitude(Double
                                                                            .parseDouble(d_end_long));
                                                                } catch (Exception e) {
                                                                    startNodesArePresent = false;
                                                                }
                                                                if (startNodesArePresent) {
                                                                    if (bIsParkBike == true) {
                                                                        // distanceTo gives metres as a float, truncated to
                                                                        // int here. A park-bike leg shorter than the bike
                                                                        // station distance limit ends the parse. The offer's
                                                                        // steps, sections and row are deleted and the
                                                                        // transaction is marked and ended, which also covers
                                                                        // earlier trips stored in it. The store is closed,
                                                                        // and jDetailledDb set to null lets the finally
                                                                        // block return 1 without touching it.
                                                                        if ((int) loc_start
                                                                                .distanceTo(loc_end) < maxBikeStationLimitDistanceForCombinedJourney) {
                                                                            if (result != null) {
                                                                                jDetailledDb
                                                                                        .deleteStepsByJourney(result
                                                                                                .getId());
                                                                                jDetailledDb
                                                                                        .deleteSectionsByJourney(result
                                                                                                .getId());
                                                                                jDetailledDb
                                                                                        .deleteJourneyDetail(result
                                                                                                .getId());

                                                                                jDetailledDb
                                                                                        .markTransactionSuccessful();
                                                                                jDetailledDb
                                                                                        .endTransaction();
                                                                                jDetailledDb
                                                                                        .close();
                                                                            }

                                                                            jDetailledDb = null;

                                                                            return new Pair<Integer, Offer>(
                                                                                    1,
                                                                                    null);
                                                                        }
                                                                    }
                                                                    // Captures the leg's endpoint coordinates for the
                                                                    // go/back test. With first true, only the first
                                                                    // BICYCLE leg and the first PTRide leg are captured.
                                                                    // With first false, each later one overwrites the
                                                                    // earlier, so the last ones win.
                                                                    if (filtered) {
                                                                        if ((!first || !bikeFetched)
                                                                                && isTransPortModePTRide == false
                                                                                && leg.getTransportMode().compareTo(
                                                                                        "BICYCLE") == 0) {
                                                                            biked_start_lng = loc_start
                                                                                    .getLongitude();
                                                                            biked_start_lat = loc_start
                                                                                    .getLatitude();
                                                                            biked_end_lng = loc_end
                                                                                    .getLongitude();
                                                                            biked_end_lat = loc_end
                                                                                    .getLatitude();
                                                                            bikeFetched = true;
                                                                            if (returnfiltersize < 4) {
                                                                                returnfiltersize += 2;
                                                                            }
                                                                            LoggerFactory
                                                                                    .createNullLogger()
                                                                                    .log("JourneyReturnFilter",
                                                                                            "Fetching "
                                                                                                    + ((first) ? "first"
                                                                                                            : "last")
                                                                                                    + " bike section coordinates");
                                                                        }

                                                                        // Transit capture tests only isTransPortModePTRide,
                                                                        // so any PTRide leg qualifies, whatever its
                                                                        // TransportMode.
                                                                        if ((!first || !transitFetched)
                                                                                && isTransPortModePTRide == true) {
                                                                            transitd_start_lng = loc_start
                                                                                    .getLongitude();
                                                                            transitd_start_lat = loc_start
                                                                                    .getLatitude();
                                                                            transitd_end_lng = loc_end
                                                                                    .getLongitude();
                                                                            transitd_end_lat = loc_end
                                                                                    .getLatitude();
                                                                            transitFetched = true;
                                                                            if (returnfiltersize < 4) {
                                                                                returnfiltersize += 2;
                                                                            }
                                                                            LoggerFactory
                                                                                    .createNullLogger()
                                                                                    .log("JourneyReturnFilter",
                                                                                            "Fetching "
                                                                                                    + ((first) ? "first"
                                                                                                            : "last")
                                                                                                    + " transit section coordinates");
                                                                        }
                                                                    }
                                                                }
                                                            }

                                                            // For non-PTRide legs, the leg distance becomes the
                                                            // summed link distance and the price is recomputed
                                                            // from it. The new price replaces the leg's stored
                                                            // price, and the leg's first estimate in the offer total.
                                                            if (isTransPortModePTRide == false) {
                                                                leg.setDistance(totalPathlinkDistance);

                                                                // Only modes 0, 2, 4, 5, 6 and 7 record distances
                                                                // for the mode limit checks.
                                                                if ((resultNumber == 5)
                                                                        || (resultNumber == 4)
                                                                        || (resultNumber == 6)
                                                                        || (resultNumber == 7)
                                                                        || (resultNumber == 2)
                                                                        || (resultNumber == 0)) {
                                                                    // Each matching leg overwrites transitDistance, so
                                                                    // the last BICYCLE or PRIVATE_VEHICLE leg of the
                                                                    // trip decides the distance checks.
                                                                    if ((leg.getTransportMode().compareTo(
                                                                            "BICYCLE") == 0)
                                                                            || (leg.getTransportMode().compareTo(
                                                                                    "PRIVATE_VEHICLE") == 0)) {
                                                                        transitDistance = totalPathlinkDistance;
                                                                    }
                                                                    // In mode 0 each WALK leg's summed distance is kept,
                                                                    // and the longest one is compared with the walk
                                                                    // distance setting.
                                                                    if (resultNumber == 0
                                                                            && leg.getTransportMode().compareTo("WALK") == 0) {
                                                                        listWalkDistances.add(totalPathlinkDistance);
                                                                    }
                                                                }

                                                                // Second price estimate, from the summed link
                                                                // distance and again divided by 1000. Only the WALK
                                                                // branch takes the first estimate back out of the
                                                                // total; BICYCLE and PRIVATE_VEHICLE had a first
                                                                // estimate of 0.
                                                                double legPriceBike = 0;
                                                                if (leg.getTransportMode()
                                                                        .compareTo(
                                                                                "WALK") == 0) {

                                                                    legPriceBike = totalPathlinkDistance
                                                                            * Double.parseDouble(AppRegistry.main
                                                                                    .getResources().getString(
                                                                                            StringRes.price_walk));
                                                                    dTotalPrice -= legPrice;

                                                                } else if (leg
                                                                        .getTransportMode()
                                                                        .compareTo(
                                                                                "BICYCLE") == 0) {
                                                                    // Bike rate choice: the electric rate when the bike
                                                                    // type setting index is 1 and the mode is 2 or 5.
                                                                    // Otherwise the bike station rate applies to modes
                                                                    // 3, 6 and 7, and the plain bike rate to all other
                                                                    // modes.
                                                                    if ((ItinerarySettings
                                                                            .getBikeTypeIndex(AppRegistry.main.context) == 1)
                                                                            && ((resultNumber == 2) || (resultNumber == 5))) {
                                                                        legPriceBike = totalPathlinkDistance
                                                                                * Double.parseDouble(AppRegistry.main
                                                                                        .getResources().getString(
                                                                                                StringRes.price_electric_bike));

                                                                    } else {
                                                                        if ((resultNumber != 3)
                                                                                && (resultNumber != 7)
                                                                                && (resultNumber != 6)) {

                                                                            legPriceBike = totalPathlinkDistance
                                                                                    * Double.parseDouble(AppRegistry.main
                                                                                            .getResources().getString(
                                                                                                    StringRes.price_bike));
                                                                        } else {

                                                                            legPriceBike = totalPathlinkDistance
                                                                                    * Double.parseDouble(AppRegistry.main
                                                                                            .getResources().getString(
                                                                                                    StringRes.price_bikestation));
                                                                        }
                                                                    }
                                                                } else if (leg
                                                                        .getTransportMode()
                                                                        .compareTo(
                                                                                "PRIVATE_VEHICLE") == 0) {

                                                                    // PRIVATE_VEHICLE legs are priced with the personal
                                                                    // car rate on the summed distance.
                                                                    legPriceBike = totalPathlinkDistance
                                                                            * Double.parseDouble(AppRegistry.main
                                                                                    .getResources().getString(
                                                                                            StringRes.price_personal_car));
                                                                }

                                                                legPriceBike = legPriceBike / 1000;

                                                                // For a WALK leg the net change to the total is the
                                                                // difference between the two estimates: a first
                                                                // estimate of 0.6 and a second of 0.8 leave the
                                                                // total 0.2 higher than after the first.
                                                                dTotalPrice += legPriceBike;
                                                                // The leg's stored price and its section row are
                                                                // overwritten with the second estimate, with the row
                                                                // matched by the id saved at insert.
                                                                leg.setPrice(Double.toString(legPriceBike));
                                                                jDetailledDb.updateSection(leg,
                                                                        (int) legDetailledDbId);
                                                            }

                                                            // Only legs whose link array was present reach
                                                            // listLegs and the payload, and the payload index
                                                            // advances with them.
                                                            listLegs.add(leg);

                                                            VedecomArrayStep.put(sectionCount++, mode);
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                }

                                // With the tracking flag off, the payload is the raw response
                                // text. With it on, the payload is the built object, and modes 1
                                // and 4 also log it to a file. setPayloadText can throw
                                // UnsupportedEncodingException, which is logged and not rethrown.
                                if (!AppRegistry.main.getResources().getBoolean(
                                        BoolIds.specific_project_vedecom_tracking)) {
                                    try {
                                        result.setPayloadText(journeyJSON);
                                    } catch (UnsupportedEncodingException ex) {
                                        LoggerFactory.createNullLogger().log("ERROR", "An error occurs", ex);

                                    }
                                } else {

                                    // Builds the shape {legs:[{steps:[...]}]}, with the steps in
                                    // the order the legs were parsed.
                                    VedecomJsonLegs.put("steps", VedecomArrayStep);
                                    VedecomJsonLegsArray.put(0, VedecomJsonLegs);
                                    VedecomJsonObj.put("legs", VedecomJsonLegsArray);
                                    String vedecomjson = VedecomJsonObj.toString();

                                    if (resultNumber == 1 || resultNumber == 4) {
                                        LoggerFactory.createLogger().logToFile("json du trajet", "vedecomjson " + vedecomjson);
                                    }

                                    try {
                                        result.setPayloadText(vedecomjson);

                                    } catch (UnsupportedEncodingException ex) {
                                        LoggerFactory.createLogger().logToFile("ERROR", "An error occurs :" + ex);
                                    }
                                }

                                // The go/back test runs only when returnfiltersize reached 4. It
                                // takes the dot product of the transit and bike displacements in
                                // longitude and latitude.
                                if (filtered && returnfiltersize == 4) {
                                    double transit_vector = 0;
                                    double bike_vector = 0;
                                    double scalar = 0;

                                    // Example: a transit section from longitude 0 to 1 and a bike
                                    // section from 1 to 0, with latitudes unchanged, give 1 × -1 +
                                    // 0 = -1, so the trip is discarded.
                                    transit_vector = (transitd_end_lng - transitd_start_lng) * (biked_end_lng - biked_start_lng);
                                    bike_vector = (transitd_end_lat - transitd_start_lat) * (biked_end_lat - biked_start_lat);
                                    scalar = transit_vector + bike_vector;
                                    // a non-positive scalar product means the bike and transit
                                    // sections go in opposite directions
                                    if (scalar <= 0) {
                                        LoggerFactory
                                                .createNullLogger()
                                                .log("JourneyReturnFilter",
                                                        "Mode " + resultNumber + " solution " + ((result != null) ? result.getId() : -1)
                                                                + " analyzed as a go/back solution => discarded");

                                        // Same cleanup as the park-bike check. The offer's rows go
                                        // first, then the transaction is marked and ended, which
                                        // also covers earlier trips stored in it.
                                        if (result != null) {
                                            jDetailledDb.deleteStepsByJourney(result.getId());
                                            jDetailledDb.deleteSectionsByJourney(result.getId());
                                            jDetailledDb.deleteJourneyDetail(result.getId());
                                        }

                                        jDetailledDb.markTransactionSuccessful();
                                        jDetailledDb.endTransaction();
                                        jDetailledDb.close();

                                        // A null jDetailledDb tells the finally block the store is
                                        // already closed; the finally block then returns 1 itself.
                                        jDetailledDb = null;

                                        return new Pair<Integer, Offer>(1, null);
                                    }
                                }

                                // The offer price is the sum of the leg estimates. The row is
                                // updated now, before the mode checks, so the stored total matches
                                // the offer.
                                result.setPrice(Double.toString(dTotalPrice));

                                if (result != null) {
                                    jDetailledDb.updateJourneyDetail(result, result.getId());
                                }

                                // Sorted ascending, so the mode 0 check reads the longest walk at
                                // the end.
                                if (!listWalkDistances.isEmpty()) {
                                    Collections.sort(listWalkDistances);
                                }

                                // Mode discard rules. For modes 4 to 7 the limits are minimums: a
                                // trip is dropped when its transit time or transitDistance falls
                                // below them. Mode 2 is dropped when transitDistance exceeds the
                                // bike distance setting, mode 8 when the offer distance exceeds
                                // the walk distance setting, mode 0 when the longest walk does,
                                // and mode 9 when no CAR_POOL leg is found. Other modes are not
                                // discarded here.
                                boolean bDelete = false;
                                if (resultNumber == 5) {
                                    // iTransitTime is in minutes and is multiplied by 60 before
                                    // the comparison. Both conditions are checked, so either one
                                    // alone discards the trip.
                                    if (maxBikeLimitTransitTimeForCombinedJourney > (iTransitTime * 60)) {
                                        LoggerFactory
                                                .createNullLogger()
                                                .log(JourneyParser.class.getSimpleName(),
                                                        "--- Erase Journey Bike Transit Time " + iTransitTime + "min --- ");

                                        bDelete = true;
                                    }
                                    if (maxBikeLimitDistanceForCombinedJourney > transitDistance) {
                                        LoggerFactory
                                                .createNullLogger()
                                                .log(JourneyParser.class.getSimpleName(),
                                                        "--- Erase Journey Bike Transit Distance " + transitDistance + "m --- ");

                                        bDelete = true;
                                    }
                                } else if (resultNumber == 4) {
                                    // Same two minimum checks as mode 5, using the car limits.
                                    if (maxCarLimitTransitTimeForCombinedJourney > (iTransitTime * 60)) {
                                        LoggerFactory
                                                .createNullLogger()
                                                .log(JourneyParser.class.getSimpleName(),
                                                        "--- Erase Journey Car Transit Time " + iTransitTime + "min --- ");

                                        bDelete = true;
                                    }
                                    if (maxCarLimitDistanceForCombinedJourney > transitDistance) {
                                        LoggerFactory
                                                .createNullLogger()
                                                .log(JourneyParser.class.getSimpleName(),
                                                        "--- Erase Journey Car Transit Distance " + transitDistance + "m --- ");

                                        bDelete = true;
                                    }
                                } else if (resultNumber == 6 || resultNumber == 7) {
                                    // Modes 6 and 7 share the bike station limits for both checks.
                                    if (maxBikeStationLimitTransitTimeForCombinedJourney > (iTransitTime * 60)) {
                                        LoggerFactory
                                                .createNullLogger()
                                                .log(JourneyParser.class.getSimpleName(),
                                                        "--- Erase Journey BikeStation Transit Time " + iTransitTime
                                                                + "min --- ");

                                        bDelete = true;

                                    }
                                    if (maxBikeStationLimitDistanceForCombinedJourney > transitDistance) {
                                        LoggerFactory
                                                .createNullLogger()
                                                .log(JourneyParser.class.getSimpleName(),
                                                        "--- Erase Journey BikeStation Transit Distance " + transitDistance
                                                                + "m --- ");
                                        bDelete = true;
                                    }

                                } else if (resultNumber == 2) {
                                    // A bike-only trip is dropped when its last bike distance
                                    // exceeds the bike distance setting; equal values pass.
                                    if (ItinerarySettings.getBikeDistance(AppRegistry.main.context) < transitDistance) {
                                        LoggerFactory
                                                .createNullLogger()
                                                .log(JourneyParser.class.getSimpleName(),
                                                        "--- Erase Journey Bike only Distance " + transitDistance + "m --- ");
                                        bDelete = true;
                                    }
                                } else if (resultNumber == 8) {
                                    // Mode 8 compares the trip Distance from the response, not a
                                    // summed leg distance.
                                    if (ItinerarySettings.getWalkDistance(AppRegistry.main.context) < result.getDistance()) {
                                        LoggerFactory.createNullLogger().log(JourneyParser.class.getSimpleName(),
                                                "--- Erase Journey Walk only Distance " + result.getDistance() + "m --- ");
                                        bDelete = true;
                                    }
                                } else if (resultNumber == 0) {
                                    // The size test keeps get from running on an empty list, so a
                                    // trip without WALK legs passes.
                                    if ((listWalkDistances.size() > 0)
                                            && (ItinerarySettings.getWalkDistance(AppRegistry.main.context) < listWalkDistances
                                                    .get(listWalkDistances.size() - 1))) {
                                        LoggerFactory
                                                .createNullLogger()
                                                .log(JourneyParser.class.getSimpleName(),
                                                        "--- Erase Journey Walk between TC steps Distance "
                                                                + listWalkDistances.get(listWalkDistances.size() - 1) + "m --- ");
                                        bDelete = true;
                                    }
                                } else if (resultNumber == 9) {
                                    // listLegs spans every trip parsed so far, so a CAR_POOL leg
                                    // from an earlier trip also satisfies this check.
                                    boolean bContainsCarPool = false;
                                    for (Iterator<JourneyLeg> iterator = listLegs.iterator(); iterator
                                            .hasNext();) {
                                        JourneyLeg leg = iterator.next();
                                        if (leg.getTransportMode().compareToIgnoreCase("CAR_POOL") == 0) {
                                            bContainsCarPool = true;
                                        }
                                    }

                                    if (bContainsCarPool == false) {
                                        LoggerFactory.createNullLogger().log(JourneyParser.class.getSimpleName(),
                                                "--- Erase Journey Car Pooling not found");
                                        bDelete = true;
                                    }
                                }

                                // A discarded trip ends the parse with code 1 after its rows are
                                // deleted, the transaction is marked and ended, and the store is
                                // closed; later trips in the array are not parsed.
                                if (bDelete == true && result != null) {
                                    jDetailledDb.deleteStepsByJourney(result.getId());
                                    jDetailledDb.deleteSectionsByJourney(result.getId());
                                    jDetailledDb.deleteJourneyDetail(result.getId());

                                    jDetailledDb.markTransactionSuccessful();
                                    jDetailledDb.endTransaction();
                                    jDetailledDb.close();

                                    jDetailledDb = null;

                                    return new Pair<Integer, Offer>(1, null);
                                }
                            }
                        }
                    }
                }

                // Reached only when every trip passed. The transaction is marked here, and bParsed
                // tells the finally block to keep the store open for the import.
                jDetailledDb.markTransactionSuccessful();
                bParsed = true;
            }
        } catch (JSONException ex) {
            // Caught parse and store errors are logged and not rethrown. After the finally block
            // the method returns 1 with no offer.
            LoggerFactory.createNullLogger().log("ERROR", "An error occurs", ex);
            final String parseError = "JSONException";
            LoggerFactory.createNullLogger().log(JourneyParser.class.getSimpleName(), parseError);
        } catch (ParseException ex) {
            LoggerFactory.createNullLogger().log("ERROR", "An error occurs", ex);
            final String parseError = "ParseException";
            LoggerFactory.createNullLogger().log(JourneyParser.class.getSimpleName(), parseError);
        } catch (IllegalStateException ex) {
            // IllegalStateException and SQLiteDatabaseLockedException from store calls land here
            // and are logged by name only, without the exception object.
            final String parseError = "IllegalStateException";
            LoggerFactory.createNullLogger().log(JourneyParser.class.getSimpleName(), parseError);
        } catch (SQLiteDatabaseLockedException ex) {
            final String parseError = "SQLiteDatabaseLockedException";
            LoggerFactory.createNullLogger().log(JourneyParser.class.getSimpleName(), parseError);
        } finally {
            // a discarded solution has already released the store
            if (jDetailledDb != null) {
                // The transaction is ended on every path that still holds the store. The store is
                // closed only when parsing did not finish, because a finished store is attached
                // next.
                jDetailledDb.endTransaction();
                if (!bParsed) {
                    jDetailledDb.close();
                }
            } else {
                // A return here replaces any return pending from the try block; every path that
                // sets jDetailledDb to null was already returning 1.
                return new Pair<Integer, Offer>(1, null);
            }
        }

        // Reached after a caught exception, with the store already closed; no offer is returned.
        if (!bParsed) {
            return new Pair<Integer, Offer>(1, null);
        }

        long afterParseTime = new Date().getTime();
        long timeParse = afterParseTime - startTime;
        // Logs the parse time, then resets startTime so the next log covers only the import.
        LoggerFactory.createNullLogger().log("DataBaseTimer", "Journey Detailed Parsing " + timeParse + "ms");
        startTime = new Date().getTime();
        try {
            // Detaches the alias again before attaching; failures are only logged.
            db.detachDatabase(DBName);
        } catch (SQLiteException ex) {
            LoggerFactory.createNullLogger().log("DataBaseDetach", "Journey Detailed error : " + ex.toString(), ex);
        } catch (Exception ex) {
            LoggerFactory.createNullLogger().log("DataBaseDetach", "Journey Detailed error : " + ex.toString(), ex);
        }

        try {
            // Order matters. The offer rows are copied first. The main id of this offer is then
            // found by its journey id, dates, duration, distance and formatted date. The store
            // sections are rewritten to that id before they are copied, so imported sections point
            // at the main row.
            db.attachDatabase(jDetailledDb.getDatabase().getPath(), DBName);
            db.importJourneyDetailed(DBName);
            // With an empty Trip array, result is still null here, so this call throws
            // NullPointerException. The generic handler below catches it and returns 1 without
            // cleanup.
            int id = db.getJourneyDetailedId(result.getJourneyId(), result.getDepartureDate(), result.getArrivalDate(),
                    result.getDuration(), result.getDistance(), result.getFormattedDate());
            // From here result's id is the main database id, while the leg objects in listLegs
            // still carry the store id.
            result.setId(id);
            // getSectionsByJourney(id) below finds the store sections only after this rewrite.
            jDetailledDb.updateSectionsJourneyId(id);
            // When the section import returns false, the offer's store rows are deleted by its
            // current id, now the main id, and the store is released. Any IllegalStateException or
            // lock exception from this cleanup is ignored, so code 1 is still returned.
            if (!db.importJourneyDetailedSections(DBName)) {
                if (result != null) {
                    try {
                        discardSolution(jDetailledDb, result.getId());
                        releaseStore(jDetailledDb);
                    } catch (IllegalStateException e) {
                    } catch (SQLiteDatabaseLockedException e) {
                    }
                }
                return new Pair<Integer, Offer>(1, null);
            }

            // Steps still carry store section ids. Main and store sections of this offer are
            // paired by list position, and each step's section id is rewritten from the store
            // value to the main value, both read through getJourneyId.
            List<JourneyLeg> listFavoris = db.getJourneyDetailedSectionList(id, false);

            List<JourneyLeg> listTemp = jDetailledDb.getSectionsByJourney(id);
            // The pairing relies on both lists having the same order; when their sizes differ, no
            // step is rewritten.
            if (listFavoris.size() == listTemp.size()) {
                for (int i = 0; i < listFavoris.size(); i++) {
                    jDetailledDb.updateStepsSectionId(listTemp.get(i).getJourneyId(), listFavoris.get(i).getJourneyId());
                }
            }
            // Steps are imported last, after their section ids were rewritten. A false return is
            // cleaned up like a failed section import.
            if (!db.importJourneyDetailedSteps(DBName)) {
                if (result != null) {
                    try {
                        discardSolution(jDetailledDb, result.getId());
                        releaseStore(jDetailledDb);
                    } catch (IllegalStateException e) {
                    } catch (SQLiteDatabaseLockedException e) {
                    }
                }
                return new Pair<Integer, Offer>(1, null);
            }
            db.detachDatabase(DBName);

        } catch (SQLiteException ex) {
            // An SQLiteException anywhere in the import gives code 3, and any other exception
            // gives code 1. Both paths delete the offer's store rows and release the store when an
            // offer exists.
            LoggerFactory.createNullLogger().log("DataBaseAttach", "Journey Detailed error : " + ex.toString(), ex);
            if (result != null) {
                try {
                    discardSolution(jDetailledDb, result.getId());
                    releaseStore(jDetailledDb);
                } catch (IllegalStateException e) {
                } catch (SQLiteDatabaseLockedException e) {
                }
            }
            return new Pair<Integer, Offer>(3, null);
        } catch (Exception ex) {
            LoggerFactory.createNullLogger().log("DataBaseAttach", "Journey Detailed error : " + ex.toString(), ex);
            if (result != null) {
                try {
                    discardSolution(jDetailledDb, result.getId());
                    releaseStore(jDetailledDb);
                } catch (IllegalStateException e) {
                } catch (SQLiteDatabaseLockedException e) {
                }
            }
            return new Pair<Integer, Offer>(1, null);
        }
        // After a full import the store is emptied of offers, sections and steps and then closed,
        // so the next call with the same name starts from an empty store.
        jDetailledDb.deleteAllJourneyDetails();
        jDetailledDb.deleteAllSections();
        jDetailledDb.deleteAllSteps();
        jDetailledDb.close();

        long afterDBTime = new Date().getTime();
        long timeDB = afterDBTime - startTime;
        LoggerFactory.createNullLogger().log("DataBaseTimer", "Journey Detailed Insert " + timeDB + "ms");

        // Code 0 with the imported offer, whose id is now the main database id.
        return new Pair<Integer, Offer>(0, result);
    }

    /**
     * Deletes the steps, sections and offer row keyed by id from the store, in the same order as
     * the inline discard paths. It neither touches the transaction nor closes the store, so
     * callers pair it with releaseStore.
     */
    private static void discardSolution(JourneyDetailDb jDetailledDb, int id) {
        jDetailledDb.deleteStepsByJourney(id);
        jDetailledDb.deleteSectionsByJourney(id);
        jDetailledDb.deleteJourneyDetail(id);
    }

    /**
     * Marks the transaction successful and ends it, then closes the store in a finally block. The
     * store is therefore closed even when marking or ending throws, and that exception still
     * reaches the caller.
     */
    private static void releaseStore(JourneyDetailDb jDetailledDb) {
        try {
            jDetailledDb.markTransactionSuccessful();
            jDetailledDb.endTransaction();
        } finally {
            jDetailledDb.close();
        }
    }

}
