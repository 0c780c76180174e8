/*
 * Holds one leg of a journey, filled field by field through setters, with its dates kept as
 * strings. Several methods also read from the database through AppRegistry.main.getDatabase(), so
 * they need that registry to be set up first, and each call runs a fresh query. isSingleTransport
 * and updateFlags walk the detailed sections stored under journeyDetailedId and turn each cursor
 * row back into a JourneyLeg with readTrackingNotification. The three public flags stay false
 * until updateFlags is called. Date strings are parsed with the pattern from the
 * datetimeall_format string resource.
 */
package fr.ixsator.android_v3.model;

import android.database.Cursor;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class JourneyLeg {

	private int journeyId;
	private int journeyDetailedId;
	private String transportMode;
	private int distance;
	private int duration;
	private String optistopDepartureId;
	private String optistopArrivalId;
	private int startId;
	private String startDate;
	private int startDateType;
	private int startType;
	private int endId;
	private String endDate;
	private int endDateType;
	private int endType;
	private int lineId;
	private int vehicleJourneyRef;
	private String transportId;
	private int lastVehicleJourney;
	private String price;
	private int direction;
	private int lastStopId;
	private String courseCode;
	private String destination;
	private int passengerStatus;
	private String passengerStatusMessage;
	/**
	 * Set to true by updateFlags when the section cursor has exactly one row; updateFlags never
	 * sets it back to false.
	 */
	public boolean singleJourney = false;
	/**
	 * Set to true by updateFlags as soon as any section has transport mode PRIVATE_VEHICLE, and
	 * never cleared by it.
	 */
	public boolean hasPrivateVehicleLeg = false;
	/**
	 * Recomputed on every updateFlags call, so, unlike the two flags above, it can go back to
	 * false.
	 */
	public boolean privateVehicleOnly = false;

	public int getPassengerStatus() {
		return passengerStatus;
	}

	public String getPassengerStatusMessage() {
		return passengerStatusMessage;
	}

	public String getDestination() {
		return destination;
	}

	/**
	 * Queries by journeyId, not journeyDetailedId, so it lists the sections of the whole journey.
	 */
	public List<JourneySection> getSectionList() {
		return AppRegistry.main.getDatabase().getJourneyDetailedStepsBySection(this.journeyId);
	}

	public boolean hasVehicleInfo() {
		
		// True when vehicleJourneyRef is above zero or courseCode is neither null nor empty; for
		// example, ref 0 with courseCode "" gives false, and ref 0 with "A12" gives true.
		return vehicleJourneyRef > 0 || !org.apache.commons.lang3.StringUtils.isEmpty(courseCode);
	}

	public boolean isSingleTransport() {

	    /*
		 * Iterate database rows and count the sections that are neither
		 * BOARDING_TIME nor PARKING_TIME
		 */
		int mnNr = 0;
		// Each row of this cursor is read back as a JourneyLeg so that its transport mode can be
		// checked.
		final Cursor loCursor = AppRegistry.main.getDatabase()
		.getJourneyDetailedSectionsCursorByJourney(this.journeyDetailedId);

		if (loCursor.moveToFirst()) {
			do {
				final JourneyLeg detailedLeg = AppRegistry.main.getDatabase().readTrackingNotification(loCursor);
				String detailedMode = detailedLeg.getTransportMode();
				// A null mode counts as a transport section. For rows WALK, BOARDING_TIME, BUS the
				// count is 2 and the result is false; for BOARDING_TIME, BUS it is 1 and the
				// result is true; an empty cursor gives 0 and false.
				if (detailedMode == null
						|| (!detailedMode.equals("BOARDING_TIME") && !detailedMode
								.equals("PARKING_TIME"))) {
					mnNr++;
				}
			} while (loCursor.moveToNext());
		}
		loCursor.close();
		return mnNr == 1;

	}

	public void updateFlags() {
		final Cursor loCursor = AppRegistry.main.getDatabase().getJourneyDetailedSectionsCursorByJourney(this.journeyDetailedId);
		try {
		// Only a cursor with exactly one row marks the leg as a single journey; with more rows the
		// flag keeps whatever value it already had.
		if (loCursor.getCount() == 1) {
			this.singleJourney = true;
		}
		loCursor.moveToFirst();
		// The first row decides privateVehicleOnly, which needs both a PRIVATE_VEHICLE mode on
		// that row and singleJourney already set. A null mode here throws NullPointerException
		// because compareTo is called on it.
		JourneyLeg ljd = AppRegistry.main.getDatabase().readTrackingNotification(loCursor);
		if ((ljd.getTransportMode().compareTo("PRIVATE_VEHICLE") == 0) && this.singleJourney) {
			this.privateVehicleOnly = true;
		} else {
			this.privateVehicleOnly = false;
		}

		// The sections come from the first row's journeyId. Any section whose detailed mode is
		// PRIVATE_VEHICLE sets hasPrivateVehicleLeg; the loop does not stop at the first match.
		List<JourneySection> sectionList = ljd.getSectionList();
		for (JourneySection section : sectionList) {
			if (section.getDetailedSection().getTransportMode().compareTo("PRIVATE_VEHICLE") == 0) {
				this.hasPrivateVehicleLeg = true;
			}
		}
		} finally {
			// The finally block closes the cursor even when reading a row or a section throws.
			loCursor.close();
		}
	}

	public JourneyLeg() {
	}

	public int getJourneyId() {
		return journeyId;
	}

	public void setJourneyId(int pnJourneyId) {
		this.journeyId = pnJourneyId;
	}

	public int getJourneyDetailedId() {
		return this.journeyDetailedId;
	}

	public void setJourneyDetailedId(int pnJourneyDetailedId) {
		this.journeyDetailedId = pnJourneyDetailedId;
	}

	public String getTransportMode() {
		return this.transportMode;
	}

	public void setTransportMode(String transportMode) {
		this.transportMode = transportMode;
	}

	// True when the date lies strictly between the start and end dates of the leg
	public boolean isDuring(Date date) {
		// A null date, or a start or end string that cannot be parsed, returns false. The
		// comparison is strict, so a date equal to the start or the end also returns false.
		boolean lbResult = false;
		if (date != null) {
			// A new formatter is built on each call from the resource pattern with the default
			// locale, so startDate and endDate must be stored in that same pattern.
			final SimpleDateFormat df = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format), Locale.getDefault());
			Date start;
			Date end;
			try {
				start = df.parse(this.startDate);
				end = df.parse(this.endDate);
			} catch (ParseException e) {
				return false;
			}
			lbResult = date.after(start) && date.before(end);
		}
		return lbResult;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

	public void setStartId(int startId) {
		this.startId = startId;
	}

	public int getStartId() {
		return startId;
	}

	public void setTransportId(String transportId) {
		this.transportId = transportId;
	}

	public void setStartType(int startType) {
		this.startType = startType;
	}

	public int getStartType() {
		return startType;
	}

	public void setOptistopDepartureId(String optistopDepartureId) {
		this.optistopDepartureId = optistopDepartureId;
	}

	public void setStartDateType(int startDateType) {
		this.startDateType = startDateType;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setOptistopArrivalId(String optistopArrivalId) {
		this.optistopArrivalId = optistopArrivalId;
	}

	public void setEndId(int endId) {
		this.endId = endId;
	}

	/**
	 * Returns null when startDate does not match the resource pattern; the ParseException goes to
	 * the logger from createNullLogger and is not rethrown.
	 */
	public Date parseStartDate() {
		Date date = null;
		final SimpleDateFormat df = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format), Locale.getDefault());
		try {
			date = df.parse(this.startDate);
		} catch (ParseException e) {
			LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e); //$NON-NLS-1$
		}
		return date;
	}

	public void setPassengerStatusMessage(String passengerStatusMessage) {
		this.passengerStatusMessage = passengerStatusMessage;
	}

	public void setEndType(int endType) {
		this.endType = endType;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public void setEndDateType(int endDateType) {
		this.endDateType = endDateType;
	}

	public int getStartDateType() {
		return startDateType;
	}

	public int getEndId() {
		return this.endId;
	}

	public void setLineId(int lineid) {
		this.lineId = lineid;
	}

	public int getEndType() {
		return this.endType;
	}

	public void setVehicleJourneyRef(int vehiclejourneyref) {
		this.vehicleJourneyRef = vehiclejourneyref;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setLastVehicleJourney(int lastVehicleJourney) {
		this.lastVehicleJourney = lastVehicleJourney;
	}

	/**
	 * Same as parseStartDate but for endDate; callers must handle a null result.
	 */
	public Date parseEndDate() {
		Date date = null;
		final SimpleDateFormat df = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format), Locale.getDefault());
		try {
			date = df.parse(this.endDate);
		} catch (ParseException e) {
			LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e); //$NON-NLS-1$
		}
		return date;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getEndDateType() {
		return endDateType;
	}

	public void setLastStopId(int laststopid) {
		this.lastStopId = laststopid;
	}

	public int getLineId() {
		return this.lineId;
	}

	public void setPassengerStatus(int passengerStatus) {
		this.passengerStatus = passengerStatus;
	}

	public int getVehicleJourneyRef() {
		return this.vehicleJourneyRef;
	}

	public int getLastVehicleJourney() {
		return this.lastVehicleJourney;
	}

	public String getPrice() {
		return this.price;
	}

	public int getDirection() {
		return direction;
	}

	/**
	 * Looks up the label by both lineId and direction; no matching row gives an empty string
	 * rather than null.
	 */
	public String getLineName() {
		LineSens lineSens = AppRegistry.main.getDatabase().getLineSens(lineId, direction);
		return lineSens != null ? lineSens.getLabel() : "";
	}
	
	public int getLastStopId() {
		return this.lastStopId;
	}

	/**
	 * Resolves lastStopId through the database; an unknown id gives an empty string.
	 */
	public String getStopName() {
		Stop stop = AppRegistry.main.getDatabase().getStop(lastStopId);
		return stop != null ? stop.getName() : "";
	}

	public String getCourseCode() {
		return courseCode;
	}

	public String getTransportId() {
		return this.transportId;
	}

	public String getOptistopDepartureId() {
		return optistopDepartureId;
	}

	public String getOptistopArrivalId() {
		return optistopArrivalId;
	}

	/**
	 * Builds one "key:value" line per field, ending with destination and no trailing newline. Null
	 * strings print as "null", and the three public flags are left out.
	 */
	@Override
	public String toString() {
		
		String lsString = "";
		lsString += "id:" + journeyId + "\n";
		lsString += "journeydetailedid:" + journeyDetailedId + "\n";
	    lsString += "transportmode:" + transportMode + "\n";
		lsString += "distance:" + distance + "\n";
		lsString += "duration:" + duration + "\n";
		lsString += "startid:" + startId + "\n";
		lsString += "starttype:" + startType + "\n";
		lsString += "startdate:" + startDate + "\n";
	    lsString += "startdatetype:" + startDateType + "\n";
	    lsString += "endid:" + endId + "\n";
	    lsString += "endtype:" + endType + "\n";
	    lsString += "enddate:" + endDate + "\n";
	    lsString += "enddatetype:" + endDateType + "\n";
	    lsString += "lineid:" + lineId + "\n";
	    lsString += "vehiclejourneyref:" + vehicleJourneyRef + "\n";
	    lsString += "islastvehiclejourney:" + this.lastVehicleJourney + "\n";
	    lsString += "price:" + price + "\n";
	    lsString += "direction:" + direction + "\n";
	    lsString += "laststopid:" + lastStopId + "\n";
	    lsString += "courseCode:" + courseCode + "\n";
	    lsString += "transportId:" + transportId + "\n";
	    lsString += "optistopDepartureId:" + optistopDepartureId + "\n";
	    lsString += "optistopArrivalId:" + optistopArrivalId + "\n";
	    lsString += "passengerStatus:" + passengerStatus + "\n";
	    lsString += "passengerStatusMessage:" + passengerStatusMessage + "\n";
	    lsString += "destination:" + destination;
	    
		return lsString;
	}

	
}
