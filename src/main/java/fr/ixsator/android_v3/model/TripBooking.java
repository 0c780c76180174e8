/*
 * Booking of a trip: stop ids, driver name and date-times kept as text, plus a confirmation flag.
 * getArrivalDate is the only conversion. On each call it parses arrivalDatetime with the
 * datetimeall_format pattern from AppRegistry.main.context, so the registry must be ready first.
 * On failure it logs and returns null. toString lists all ten fields through Apache Commons Lang's
 * ToStringBuilder.
 */
package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TripBooking {

	private int id;
	private String tripId;
	private int journeyDetailedSectionId;
	private String departureStopId;
	private String arrivalStopId;
	private String driverName;
	/**
	 * Kept as text; no method here parses it.
	 */
	private String departureDatetime;
	/**
	 * Expected to match the datetimeall_format pattern, since getArrivalDate parses it with that
	 * pattern.
	 */
	private String arrivalDatetime;
	private String journeyDetailedDepartureDate;
	/**
	 * Defaults to false until setBookingConfirmed is called.
	 */
	private boolean isBookingConfirmed;

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTripId() {
		return this.tripId;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

	public int getJourneyDetailedSectionId() {
		return this.journeyDetailedSectionId;
	}

	public void setJourneyDetailedSectionId(int journeyDetailedSectionId) {
		this.journeyDetailedSectionId = journeyDetailedSectionId;
	}

	public String getDepartureStopId() {
		return this.departureStopId;
	}

	public void setDepartureStopId(String departureStopId) {
		this.departureStopId = departureStopId;
	}

	public String getArrivalStopId() {
		return this.arrivalStopId;
	}

	public void setArrivalStopId(String arrivalStopId) {
		this.arrivalStopId = arrivalStopId;
	}

	public String getDriverName() {
		return this.driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getDepartureDatetime() {
		return this.departureDatetime;
	}

	public void setDepartureDatetime(String departureDatetime) {
		this.departureDatetime = departureDatetime;
	}

	public String getArrivalDatetime() {
		return this.arrivalDatetime;
	}

	public void setArrivalDatetime(String arrivalDatetime) {
		this.arrivalDatetime = arrivalDatetime;
	}

	public String getJourneyDetailedDepartureDate() {
		return this.journeyDetailedDepartureDate;
	}

	public void setJourneyDetailedDepartureDate(
			String journeyDetailedDepartureDate) {
		this.journeyDetailedDepartureDate = journeyDetailedDepartureDate;
	}

	public boolean isBookingConfirmed() {
		return this.isBookingConfirmed;
	}

	public void setBookingConfirmed(boolean isBookingConfirmed) {
		this.isBookingConfirmed = isBookingConfirmed;
	}

	public Date getArrivalDate() {
		Date date = null;
		// A new format is built on every call from the current string resource, using the default
		// locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat(
				AppRegistry.main.context.getString(StringRes.datetimeall_format));
		try {
			// An empty or unparsable string throws ParseException, which is caught, so date stays
			// null.
			date = sdf.parse(this.arrivalDatetime);
		} catch (ParseException e) {
			// Logs under the class's simple name as the tag and passes the exception along.
			LoggerFactory.createLogger().error(this.getClass()
                    .getSimpleName(), "An error occurs", e);
		}
		return date;
	}
	
	@Override
	public String toString() {
	    // The default style prints the class name and identity hash, then name=value pairs in
	    // brackets, separated by commas.
	    org.apache.commons.lang3.builder.ToStringBuilder toStringHelper = new org.apache.commons.lang3.builder.ToStringBuilder(this);
	    toStringHelper.append("id", this.id);
	    toStringHelper.append("tripId", this.tripId);
	    toStringHelper.append("journeyDetailedSectionId", this.journeyDetailedSectionId);
	    toStringHelper.append("departureStopId", this.departureStopId);
	    toStringHelper.append("arrivalStopId", this.arrivalStopId);
	    toStringHelper.append("driverName", this.driverName);
	    toStringHelper.append("departureDatetime", this.departureDatetime);
	    toStringHelper.append("arrivalDatetime", this.arrivalDatetime);
	    toStringHelper.append("journeyDetailedDepartureDate", this.journeyDetailedDepartureDate);
	    // The boolean prints as true or false.
	    toStringHelper.append("isBookingConfirmed", this.isBookingConfirmed);
	    return toStringHelper.toString();
	}

}
