/*
 * Models one airport departure. The constructor stores the scheduled, real and estimated times
 * with the stop details. It also derives, once, a normalized name and either a delay text or an
 * ahead text with its minute count. toHtml later uses the three format methods to choose which
 * time to show and in which color, and getters expose the stored and derived values. Building one
 * with a scheduled time and a real or estimated time reads resources through AppRegistry.main, so
 * that registry must be ready first.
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

public class AirportDeparture {

	public AirportDeparture(int type, Date datetime, int mode_id, int platform, int appli, int kind, String destination, Date real_time, Date estimated_time, int sequence,
			int line_id, String line, String line_number, String str_number, String address, String city, String name, int position) {
		this.type = type;
		this.datetime = datetime;
		this.mode_id = mode_id;
		// Kind decides two fields. Kind 1 takes the platform from appli and the number from
		// str_number, and any other kind takes platform and line_number.
		if (kind == 1) {
			this.platform = appli;
			this.number = str_number;
		} else {
			this.platform = platform;
			this.number = line_number;
		}
		this.kind = kind;
		this.destination = destination;
		this.real_time = real_time;
		this.estimated_time = estimated_time;
		this.sequence = sequence;
		this.line_id = line_id;
		this.line = line;
		this.line_number = line_number;
		this.str_number = str_number;
		this.address = address;
		this.city = city;
		this.name = name;
		this.position = position;
		// The name must be non-null. It is lowercased, parentheses are dropped, hyphens and spaces
		// become underscores and "s.a." is removed, so "Gare (Nord)" becomes "gare_nord".
		normalized_name = this.name.toLowerCase();
		normalized_name = normalized_name.replace("(", "");
		normalized_name = normalized_name.replace(")", "");
		normalized_name = normalized_name.replace("-", "_");
		normalized_name = normalized_name.replace(" ", "_");
		normalized_name = normalized_name.replace("s.a.", "");
		// Only one trailing underscore is trimmed, and a name of length one is kept even when it
		// is "_".
		if (normalized_name.length() > 1 && normalized_name.substring(normalized_name.length()-1, normalized_name.length()).compareTo("_") == 0) normalized_name = normalized_name.substring(0, normalized_name.length() -1);
		// Delay or ahead values are derived only when there is a scheduled time and at least one
		// live time; otherwise the minutes stay 0 and the texts stay null.
		if (datetime != null && (estimated_time != null || real_time != null)) {
			Date time = null;
			if (estimated_time != null) time = estimated_time;
			// Falls back to the estimated time when no real time was given. This reassigns only
			// the parameter, so the real_time field stays null and getRealTime still returns null.
			if (real_time == null) real_time = time;
			if (real_time != null) {
				// AppRegistry.main must already be initialised.
				Resources r = AppRegistry.main.context.getResources();
				
				if (real_time.after(datetime)) {
					// real time
					int dMinutes = (int)((real_time.getTime() - datetime.getTime()) / 1000 / 60);
					int hours = (dMinutes / 60);
					int minutes = dMinutes % 60;
					String text = AppRegistry.main.context.getString(StringRes.around_airport_delay) + " : ";
					// 120 minutes gives the hours quantity string for 2, and 40 gives the minutes
					// quantity string for 40. 75 gives " 1h" and then "15", so the text ends in
					// "1h15".
					if (hours > 0 && minutes == 0) {
						text += " " + r.getQuantityString(StringResourceIds.around_airport_hours, hours, hours);
					} else if (hours > 0 && minutes > 0) {
						text += " " + hours + "h";
					}
					if (hours == 0 && minutes > 0) {
						text += " " + r.getQuantityString(StringResourceIds.around_airport_minutes, minutes, minutes);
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
					// Mirrors the delay branch for a departure earlier than scheduled. Equal times
					// fill neither pair and leave the defaults.
					String text = AppRegistry.main.context.getString(StringRes.around_airport_ahead) + " : ";
					if (hours > 0 && minutes == 0) {
						text += " " + r.getQuantityString(StringResourceIds.around_airport_hours, hours, hours);
					} else if (hours > 0 && minutes > 0) {
						text += " " + hours + "h";
					}
					if (hours == 0 && minutes > 0) {
						text += " " + r.getQuantityString(StringResourceIds.around_airport_minutes, minutes, minutes);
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
	 * The scheduled time is shown in the passing color when the real or estimated time is later
	 * than scheduled, or when no live time exists. Otherwise the real time, or failing that the
	 * estimated time, is shown in the real-time color. The color integer is placed in a font tag,
	 * followed by a trailing space.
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
	private int mode_id;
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
	private String line;
	private String address;
	private String city;
	private String name;
	private String line_number;
	private String str_number;
	/**
	 * Filled in the constructor from str_number or line_number, depending on kind.
	 */
	private String number;
	private int position;
	private String normalized_name;
	public int getPosition() {
		return position;
	}
	public String getNormalizedName() {
		return normalized_name;
	}

	/**
	 * Hour and minute come from the Date getters in the default time zone and are zero-padded, so
	 * 9:05 gives "09:05". A null time gives an empty string.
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
	 * Changes only the kind, so isKind follows it. The platform and number already chosen by kind
	 * in the constructor are not recomputed.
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
	public int getPlatform() {
		return platform;
	}
	public boolean isKind() {
		return kind == 1;
	}
	public String getLine() {
		return line;
	}
	public String getNumber() {
		return number;
	}
	public String getAddress() {
		return address;
	}
	public String getCity() {
		return city;
	}
	public String getName() {
		return name;
	}

}
