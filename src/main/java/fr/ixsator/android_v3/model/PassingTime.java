/*
 * A mutable record of one vehicle passing at a stop, filled by its constructor; only direction,
 * destination text and last stop id can be changed later through setters, while the other fields
 * stay as built, and toString joins every field into one line for logging.
 */
package fr.ixsator.android_v3.model;

/**
 * One passing of a vehicle at a stop: the time until it (hours and minutes), its kind
 * (1 real, 2 predicted, 0 theoretical), the vehicle journey, stop and line it belongs to, and the
 * direction and destination of that journey.
 */
public class PassingTime {

	private int hour;
	private int minute;
	private int timeType;
	private int vehicleJourneyId;
	private int stopId;
	private int lineId;
	private int direction;
	private String destination;
	/**
	 * Held apart from destination: setDestination replaces only the text and never changes this
	 * id.
	 */
	private int destinationStringId;
	/**
	 * Stays -1 until setLastStopId is called, since the constructor takes no last stop.
	 */
	private int lastStopId = -1;

	public PassingTime(int hour, int minute, int timeType, int vehicleJourneyId, int stopId, int lineId, int direction,
			String destination, int destinationStringId) {
		this.hour = hour;
		this.minute = minute;
		this.timeType = timeType;
		this.vehicleJourneyId = vehicleJourneyId;
		this.stopId = stopId;
		this.lineId = lineId;
		this.direction = direction;
		this.destination = destination;
		this.destinationStringId = destinationStringId;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public int getTimeType() {
		return timeType;
	}

	public int getVehicleJourneyId() {
		return vehicleJourneyId;
	}

	public int getStopId() {
		return stopId;
	}

	public int getLineId() {
		return lineId;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	/**
	 * Returns the destination field, including any text given later through setDestination.
	 */
	public String getDestinationName() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public int getDestinationStringId() {
		return destinationStringId;
	}

	public int getLastStopId() {
		return lastStopId;
	}

	public void setLastStopId(int lastStopId) {
		this.lastStopId = lastStopId;
	}

	@Override
	public String toString() {
		// Hour and minute are joined without padding, so 9 hours 5 minutes reads "9h5".
		return "PassingTime " + hour + "h" + minute + " type:" + timeType + " vj:" + vehicleJourneyId + " stop:" + stopId
				+ " line:" + lineId + " direction:" + direction + " destination:" + destination + " lastStop:" + lastStopId;
	}
}
