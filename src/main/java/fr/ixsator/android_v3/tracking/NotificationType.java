/*
 * Lists the kinds of tracking notification. Each constant pairs a numeric code with string
 * resource ids for the message, ticker and title, plus a priority. Both late-trip constants share
 * code 3, the ticker resource and priority 8, and differ only in their message.
 */
package fr.ixsator.android_v3.tracking;

import fr.ixsator.android_v3.StringRes;

public enum NotificationType {

	NO_DISRUPTION_NOTIFICATION(1, StringRes.disruptions_alerts_no_disruption, StringRes.disruptions_alerts_no_disruption, StringRes.disruptions_alerts_activity_title, 1),
	DISRUPTION_ON_TRIP_NOTIFICATION(2, StringRes.tracking_road_disruption_detected_message, StringRes.tracking_road_disruption_detected_ticker, StringRes.disruption_type_road_disruption, 13),
	TRANSIT_TRIP_IN_LATE_NOTIFICATION(3, StringRes.tracking_delay_departure_too_late, StringRes.tracking_delay_departure_too_late_ticker, StringRes.disruption_type_road_disruption, 8),
	CAR_TRIP_IN_LATE_NOTIFICATION(3, StringRes.tracking_delay_arrival_too_late_by_car, StringRes.tracking_delay_departure_too_late_ticker, StringRes.disruption_type_road_disruption, 8);
	
	private final int code;
	private final int msg;
	private final int ticker;
	private final int title;
	/**
	 * Priority is the last constructor argument. The road-disruption constant carries 13 and the
	 * no-disruption constant carries 1.
	 */
	private final int priority;

	
	private NotificationType(int code, int msg, int ticker, int title, int priority)
	{
		this.code = code;
		this.msg = msg;
		this.ticker = ticker;
		this.title = title;
		this.priority = priority;
	}
	
	public int getMessage() {
		return this.msg;
	}
	
	public int getPriority() {
		return this.priority;
	}
	
	public int getTicker() {
		return this.ticker;
	}
	
	public int getTitle() {
		return this.title;
	}
}
