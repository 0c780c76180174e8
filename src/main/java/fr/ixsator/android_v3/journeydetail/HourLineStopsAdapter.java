/*
 * Renders a list of JourneyHours entries as rows that show a stop name, an hour in H:MM form and a
 * delay in minutes. getView inflates the row layout only for a new view and keeps its child views
 * in an HourLineStopsHolder tag, then fetches the stop and its city through the database taken
 * from AppRegistry.main. The minute value shown is picked from three pairs of JourneyHours values
 * in priority order, and the hour colour tells which pair supplied it.
 */
package fr.ixsator.android_v3.journeydetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.JourneyHours;
import fr.ixsator.android_v3.model.StationDetail;
import fr.ixsator.android_v3.model.Stop;

import java.util.ArrayList;
import java.util.List;

public class HourLineStopsAdapter extends ArrayAdapter<Object> {
	private Context context;
	private DatabaseManager database;
	private List<Object> items;
	private final LayoutInflater inflater;

	/**
	 * The list goes both to ArrayAdapter, which uses it for the row count, and to the items field
	 * that getView reads.
	 */
	public HourLineStopsAdapter(Context context, int textViewResourceId, List<Object> items) {
		super(context, textViewResourceId, items);
		this.items = items;
		this.context = context;
		this.database = AppRegistry.main.getDatabase();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setItems(ArrayList<Object> items) {
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HourLineStopsHolder holder = null;
		StationDetail city = null;
		Stop item;

		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.hourlinestops_display, null);

			LinearLayout layout = (LinearLayout) convertView.findViewById(IdResources.hourlinestops_display_ll_global);
			TextView title = (TextView) convertView.findViewById(IdResources.hourlinestops_display_tv_text);
			TextView subtitle = (TextView) convertView.findViewById(IdResources.hourlinestops_display_tv_city);
			TextView hour = (TextView) convertView.findViewById(IdResources.hourlinestops_display_tv_hour);
			TextView delay = (TextView) convertView.findViewById(IdResources.hourlinestops_display_tv_delay);

			// Hidden once at inflation and never made visible again here, so the city name set
			// later does not appear on screen.
			subtitle.setVisibility(TextView.GONE);

			holder = new HourLineStopsHolder();
			holder.layout = layout;
			holder.titleView = title;
			holder.cityView = subtitle;
			holder.hourView = hour;
			holder.delayView = delay;

			convertView.setTag(holder);
		} else {
			holder = (HourLineStopsHolder) convertView.getTag();
		}

		// For an empty list or an out-of-range position the row is returned as is, keeping any
		// text from its previous binding.
		if (items.size() != 0 && position < items.size()) {
			// Each item must be a JourneyHours; any other type makes this cast throw.
			JourneyHours data = (JourneyHours) items.get(position);
			item = database.getStop(data.getJourneyId());
			city = null;
			if (item != null) {
				city = database.getCityOrDefault(item.getCityId());
			}

			if (item != null) {
				holder.titleView.setText(item.getName());
			}
			if (city != null) {
				holder.cityView.setText(city.getName());
			}

			// All six are minute counts, and a negative value marks one as missing.
			int theorical = data.getLineMin();
			int predictedLine = data.getLineCount();
			int predictedStop = data.getStopCount();
			int realLine = data.getEndHour();
			int realStop = data.getLineMax();
			int theoricalStop = data.getLineOffset();

			// Fall back on the second value of each pair when the first one is missing
			if (theorical >= 0) {
			} else if (realLine >= 0) {
				theorical = realLine;
			} else {
				theorical = -1;
			}

			if (predictedStop >= 0) {
			} else if (theoricalStop >= 0) {
				predictedStop = theoricalStop;
			} else {
				predictedStop = -1;
			}

			if (predictedLine >= 0) {
			} else if (realStop >= 0) {
				predictedLine = realStop;
			} else {
				predictedLine = -1;
			}

			String text = null;
			// Cleared first so a recycled row never keeps the delay of the item it showed before.
			holder.delayView.setText("");

			// Priority is predictedLine, then predictedStop, then theorical; for example
			// predictedLine 600 with realStop 605 shows 10:00 in the real colour and a delay of
			// 5mn. If predictedLine was itself filled from realStop, the difference is 0 and no
			// delay shows.
			if (predictedLine >= 0) {
				theorical = predictedLine;
				holder.hourView.setTextColor(context.getResources().getColor(ColorResources.text_hour_real));
				if (predictedLine >= 0 && realStop >= 0 && realStop - predictedLine > 0) {
					holder.delayView.setText(Integer.toString(realStop- predictedLine) + "mn");
				}
			} else if (predictedStop >= 0) {
				theorical = predictedStop;
				holder.hourView.setTextColor(context.getResources().getColor(ColorResources.text_hour_predicted));
				if (predictedStop >= 0 && theoricalStop >= 0 && theoricalStop - predictedStop > 0) {
					holder.delayView.setText(Integer.toString(theoricalStop - predictedStop) + "mn");
				}
			} else {
				holder.hourView.setTextColor(context.getResources().getColor(ColorResources.text_hour_passing));
				if (theorical >= 0 && realLine >= 0 && realLine - theorical > 0) {
					holder.delayView.setText(Integer.toString(realLine - theorical) + "mn");
				}
			}

			if (theorical >= 0) {
				// Values past one day drop 1440, so 1475 becomes 35 and reads 0:35, while 1440
				// itself is kept and reads 24:00.
				if (theorical > 1440) {
					theorical = theorical - 1440;
				}
				// Minutes get a leading zero but hours do not, so 545 reads 9:05.
				int minute = theorical % 60;
				String minutes;
				if (minute >= 10) {
					minutes = Integer.toString(minute);
				} else {
					minutes = "0" + Integer.toString(minute);
				}
				text = Integer.toString(theorical / 60) + ":" + minutes;
				holder.hourView.setText(text);
			} else {
				holder.hourView.setText("");
			}

			holder.layout.setBackgroundColor(context.getResources().getColor(ColorResources.background_line_adapter_light));
		}
		return convertView;
	}
}
