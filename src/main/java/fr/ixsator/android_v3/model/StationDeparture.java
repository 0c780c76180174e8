/*
 * Models one departure at a station stop, handling scheduled, real and estimated times the same
 * way as the airport model but with station text resources. The constructor picks the platform and
 * address by kind and derives either a delay text or an ahead text once. toHtml picks which time
 * to show and its color. getStation loads the matching Line from the app database on first use and
 * keeps it.
 */
package fr.ixsator.android_v3.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spanned;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.StringResourceIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StationDeparture {
	
	public StationDeparture(int type, Date datetime, int id, int platform, int appli, int kind, String destination, Date real_time, Date estimated_time, int sequence, int line_id, String station,
			String mode, String street, String staddress, String name, String city) {
		this.type = type;
		this.datetime = datetime;
		this.id = id;
		// Kind 1 takes the platform from appli and the address from staddress, and any other kind
		// uses platform and street. Both raw address values are stored as well.
		if (kind == 1) {
			this.platform = appli;
			this.address = staddress;
		} else {
			this.platform = platform;
			this.address = street;
		}
		this.kind = kind;
		this.destination = destination;
		this.real_time = real_time;
		this.estimated_time = estimated_time;
		this.sequence = sequence;
		this.line_id = line_id;
		this.stationName = station;
		this.line = mode;
		this.street = street;
		this.staddress = staddress;
		this.name = name;
		this.city = city;
		// Needs a scheduled time plus a real or estimated one, and then reads resources through
		// AppRegistry.main. Without them the minutes stay 0 and the texts stay null.
		if (datetime != null && (estimated_time != null || real_time != null)) {
			Date time = null;
			if (estimated_time != null) time = estimated_time;
			// Reassigns only the parameter. With just an estimated time, the delay is measured
			// against it, but getRealTime still returns null.
			if (real_time == null) real_time = time;
			if (real_time != null) {
				Resources r = AppRegistry.main.context.getResources();
				
				if (real_time.after(datetime)) {
					// real time
					int dMinutes = (int)((real_time.getTime() - datetime.getTime()) / 1000 / 60);
					int hours = (dMinutes / 60);
					int minutes = dMinutes % 60;
					String text = AppRegistry.main.context.getString(StringRes.around_station_delay) + " : ";
					if (hours > 0 && minutes == 0) {
						text += " " + r.getQuantityString(StringResourceIds.around_station_hours, hours, hours);
					} else if (hours > 0 && minutes > 0) {
						text += " " + hours + "h";
					}
					if (hours == 0 && minutes > 0) {
						text += " " + r.getQuantityString(StringResourceIds.around_station_minutes, minutes, minutes);
					} else if (hours > 0 && minutes > 0) {
						text += minutes;
					}
					delay_minutes = dMinutes;
					delay_text = text;
				} else if (real_time.before(datetime)) {
					// real time
					int aMinutes  = (int)((datetime.getTime() - real_time.getTime()) / 1000 / 60);
					int hours = (aMinutes / 60);
					int minutes = aMinutes % 60;
					String text = AppRegistry.main.context.getString(StringRes.around_station_ahead) + " : ";
					if (hours > 0 && minutes == 0) {
						text += " " + r.getQuantityString(StringResourceIds.around_station_hours, hours, hours);
					} else if (hours > 0 && minutes > 0) {
						text += " " + hours + "h";
					}
					if (hours == 0 && minutes > 0) {
						text += " " + r.getQuantityString(StringResourceIds.around_station_minutes, minutes, minutes);
					} else if (hours > 0 && minutes > 0) {
						text += minutes;
					}
					ahead_minutes = aMinutes;
					ahead_text = text;
				}
			}
		}
	}
	/**
	 * The scheduled time is shown in the passing color when a live time is later than scheduled or
	 * when none exists. Otherwise the real time, or else the estimated one, is shown in the
	 * real-time color.
	 */
	public Spanned toHtml(Context context) {
		int color;
		String datetimeText;
		Resources r = context.getResources();
		if (estimated_time != null || real_time != null) {
			if (real_time != null && datetime != null && real_time.after(datetime)) {
				// passing time
				color = r.getColor(ColorResources.text_hour_passing);
				datetimeText = formatDatetime();
			} else if (estimated_time != null && datetime != null
					&& estimated_time.after(datetime)) {
				// passing time
				color = r.getColor(ColorResources.text_hour_passing);
				datetimeText = formatDatetime();
			} else if (real_time != null) {
				// real time
				color = r.getColor(ColorResources.text_hour_real);
				datetimeText = formatRealTime();
			} else if (real_time == null && estimated_time != null) {
				// estimated time
				color = r.getColor(ColorResources.text_hour_real);
				datetimeText = formatEstimatedTime();
			} else {
				// passing time
				color = r.getColor(ColorResources.text_hour_passing);
				datetimeText = formatDatetime();
			}
		} else {
			// passing time
			color = r.getColor(ColorResources.text_hour_passing);
			datetimeText = formatDatetime();
		}
		return Html.fromHtml("<font color=\""+color+"\">"+datetimeText+"</font> ");
	}
	private int type;
	private Date datetime;
	private int id;
	private String destination;
	private Date real_time; 
	private Date estimated_time; 

	private int platform;
	private int kind;
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	private int delay_minutes = 0;
	private String delay_text = null;
	private int ahead_minutes = 0;
	private String ahead_text = null;

	private int sequence; 
	private int line_id;
	private String stationName;
	private String line;
	private String address;
	private String name;
	/**
	 * Cache for getStation, filled from id.
	 */
	private Line station;
	private String street;
	private String staddress;
	private String city;
	/**
	 * Zero-padded hour and minute in the default time zone, or an empty string when there is no
	 * time.
	 */
	public String formatDatetime() {
		if (datetime == null) {
			return "";
		}
		int hours = datetime.getHours();
		int minutes = datetime.getMinutes();
		return String.format("%02d:%02d", hours, minutes);
	}
	/**
	 * Does not redo the platform and address chosen by kind in the constructor.
	 */
	public void setKind(int kind) {
		this.kind = kind;
	}
	public String formatRealTime() {
		if (real_time == null) {
			return "";
		}
		
		int hours = real_time.getHours();
		int minutes = real_time.getMinutes();

		return String.format("%02d:%02d", hours, minutes);
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}
	public String formatEstimatedTime() {
		if (estimated_time == null) {
			return "";
		}
		
		int hours = estimated_time.getHours();
		int minutes = estimated_time.getMinutes();

		return String.format("%02d:%02d", hours, minutes);
	}
	public Date getDate() {
		return datetime;
	}
	public String getDestination() {
		return destination;
	}
	public Date getRealTime() {
		return real_time;
	}
	public int getDelayMinutes() {
		return delay_minutes;
	}
	public String getDelayText() {
		return delay_text;
	}
	public int getAheadMinutes() {
		return ahead_minutes;
	}
	public String getAheadText() {
		return ahead_text;
	}
	/**
	 * Returns the id passed to the constructor, which is the same value getStation uses to look up
	 * a Line.
	 */
	public int getModeId() {
		return id;
	}
	public Line getStation() {
		// Only a positive id triggers a lookup. A null result is not kept, so each later call
		// queries again.
		if (station == null && id > 0) {
			station = AppRegistry.main.getDatabase().getLineById(id);
		}
		return station;
	}
	public int getType() {
		return type;
	}
	public int getPlatform() {
		return platform;
	}
	public int getSequence() {
		return sequence;
	}
	public int getLineId() {
		return line_id;
	}
	public String getLine() {
		return line;
	}
	public String getAddress() {
		return address;
	}
	public String getName() {
		return name;
	}

}
