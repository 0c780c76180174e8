/*
 * Holds one journey offer: distance, duration, stop count, price, mode, departure and arrival date
 * strings, status flags and a raw byte payload. The payload can be set as bytes or as UTF-8 text
 * and read back either way. The date strings are parsed with the datetimeall_format resource
 * pattern. getTransport turns the stored journey id into a Journey2 loaded from the database.
 * clone is not overridden here, so Object.clone gives a shallow copy that shares the payload
 * array.
 */
package fr.ixsator.android_v3.model;

import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Offer implements Cloneable
{ 	
	/**
	 * Backs getJourneyId and setJourneyId; getTransport uses it as the database key.
	 */
	private int objectId;
	private int distance;
	private int modeId;
	private String price;
	private String departureDate;
	private String arrivalDate;
	private int stopCount;
	private int duration;
	private byte[] payload;
	
	private boolean planned;
	private boolean tracked;
	private String formattedDate;
	private boolean booked;
	
	/**
	 * Backs getId and setId, so the "id" of an offer is this sort value, not objectId.
	 */
	private int sortOrder;

	public int getId() {
		return sortOrder;
	}

	public void setId(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}

	/**
	 * This overload formats the Date with DatabaseManager.dateTimeFormat; the String overload
	 * below stores its argument unchanged.
	 */
	public void setFormattedDate(Date departureDate) {
		this.formattedDate = DatabaseManager.dateTimeFormat.format(departureDate);
	}

	public void setPlanned(boolean planned) {
		this.planned = planned;
	}

	public void setPayload(byte[] pabyPayload) {
		payload = pabyPayload;
	}

	public int getJourneyId() {
		return objectId;
	}

	public void setJourneyId(int objectId) {
		this.objectId = objectId;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public void setTracked(boolean tracked) {
		this.tracked = tracked;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setBooked(boolean booked) {
		this.booked = booked;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setFormattedDate(final String formattedDate) {
		this.formattedDate = formattedDate;
	}

	public Date parseDepartureDate() {
		Date date = null;
		// The formatter uses the default locale. A departure string that does not match the
		// pattern is logged and gives null.
		final SimpleDateFormat df = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format));
		try {
			date = df.parse(this.departureDate);
		} catch (ParseException e) {
			LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e); //$NON-NLS-1$
		}
		return date;
	}

	public void setStopCount(int stopCount) {
		this.stopCount = stopCount;
	}

	/**
	 * A null text clears the payload to null; otherwise the text is encoded as UTF-8 bytes, so
	 * getPayloadText gives the same text back.
	 */
	public void setPayloadText(final String payloadText) throws UnsupportedEncodingException {
		payload = payloadText != null ? payloadText.getBytes("UTF-8") : null;
	}

	/**
	 * Same contract as parseDepartureDate: it returns null when arrivalDate cannot be parsed.
	 */
	public Date parseArrivalDate() {
		Date date = null;
		final SimpleDateFormat df = new SimpleDateFormat(AppRegistry.main.context.getString(StringRes.datetimeall_format));
		try {
			date = df.parse(this.arrivalDate);
		} catch (ParseException e) {
			LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e); //$NON-NLS-1$
		}
		return date;
	}

	public void setModeId(int modeId) {
		this.modeId = modeId;
	}

	public int getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public int getStopCount() {
		return stopCount;
	}

	public int getModeId() {
		return modeId;
	}

	public String getPrice() {
		return price;
	}

	public boolean isPlanned() {
		return planned;
	}

	public boolean isTracked() {
		return tracked;
	}

	public String getFormattedDate() {
		return formattedDate;
	}

	public boolean isBooked() {
		return booked;
	}

	/**
	 * An id of zero or less returns null without a query; a positive id hits the database on every
	 * call.
	 */
	public Journey2 getTransport() {
		return objectId > 0 ? AppRegistry.main.getDatabase().getJourneyById(objectId) : null;
	}

	public byte[] getPayload() {
		return payload;
	}

	/**
	 * Decodes the payload as UTF-8; a null payload makes the String constructor throw
	 * NullPointerException.
	 */
	public String getPayloadText() throws UnsupportedEncodingException, NullPointerException {
		return new String(payload, "UTF-8");
	}

	@Override
	public String toString()
	{
		// Uses reflection, so every field is listed, including the payload array.
		return org.apache.commons.lang3.builder.ToStringBuilder.reflectionToString(this);
	}
}
