/*
 * Builds the rows of a stop timetable list from TimetableGroup items of two kinds: a Stop header
 * with the stop name and a popup menu button, and a Line row with the line badge, a destination
 * label and the waiting times for the next passages. getView reuses a recycled row only when its
 * cached ViewHolder2 has the same item type, and otherwise inflates the matching layout. It then
 * clears the row's views and fills them from database lookups keyed by the group's first passing
 * time.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.LineSens;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.PassingTime;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.tool.IconResolverProvider;
import fr.ixsator.android_v3.tool.TransportIconResolver;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tool.TransportViews;

import java.util.Calendar;
import java.util.List;

@SuppressLint("InflateParams")
public class StopHourAdapter extends ArrayAdapter<TimetableGroup> {

	private Context context;
	private List<TimetableGroup> items;
	/**
	 * screenDpi and screenWidth only drive the small-screen column weights applied when a Line row
	 * is inflated.
	 */
	private int screenDpi;
	private float screenWidth;

	private LayoutInflater inflater;

	private final TransportIconResolver iconResolver;
	/**
	 * Fetched once from the app registry when the adapter is constructed and used for every stop,
	 * line and direction lookup in getView.
	 */
	private DatabaseManager dataSource = AppRegistry.main.getDatabase();

	public StopHourAdapter(Context context, int layoutResourceId, List<TimetableGroup> items, int screenDpi, float screenWidth) {
		super(context, layoutResourceId, items);
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		iconResolver = new IconResolverProvider(context).createIconResolver();
		this.screenDpi = screenDpi;
		this.screenWidth = screenWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With an empty list or a null item, nothing is built and the incoming convertView is
		// returned as is.
		if (items.size() > 0) {
			TimetableGroup item = items.get(position);
			if (item != null) {
				// Create a view holder for reuse
				boolean createView = (convertView == null);
				ViewHolder2 holder = null;
				// A recycled view is reusable only if its holder was built for the same row type,
				// since Stop and Line rows use different layouts and fill different holder fields.
				if (!createView) {
					holder = (ViewHolder2)convertView.getTag();
					createView = (holder.type != item.type);
				}

				if (createView) {
					holder = new ViewHolder2();

					if (item.type == ItemType.Stop) {
						convertView = this.inflater.inflate(LayoutIds.stop_hour_title_item, null);
						TextView titleView = (TextView)convertView.findViewById(IdResources.stop_hour_title);
						ImageButton menuButton = (ImageButton)convertView.findViewById(IdResources.imagePopupMenuButton);

						holder.titleView = titleView;
						holder.menuButton = menuButton;
					} else if (item.type == ItemType.Line){
						convertView = this.inflater.inflate(LayoutIds.stop_hour_item, null);
						LinearLayout stopSeparatorLayout = (LinearLayout) convertView.findViewById(IdResources.stop_separator);
						LinearLayout lineIconAndLayout = (LinearLayout)convertView.findViewById(IdResources.stop_line_and_icon_layout);
						LinearLayout nameAndNextAndLayout = (LinearLayout)convertView.findViewById(IdResources.stop_nameTv_and_nextTv_layout);
						TextView nameView = (TextView)convertView.findViewById(IdResources.stop_nameTV);
						ImageView iconView = (ImageView)convertView.findViewById(IdResources.stop_icon);
						TextView lineNumberView = (TextView)convertView.findViewById(IdResources.stop_line_number);
						TextView nextView = (TextView)convertView.findViewById(IdResources.stop_nextTV);

						// Small screens: give the line column 40% and the name column 60% of the width
						if (screenDpi <= 320) {
							// All three conditions must hold: dpi at most 320, a small or normal
							// screen size class, and a width under 800; widths of 0 with weights
							// 0.4 and 0.6 make the two columns share the row width in that ratio.
							int i = context.getResources().getConfiguration().screenLayout;
							if (((i & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_SMALL || (i & Configuration.SCREENLAYOUT_SIZE_MASK)==Configuration.SCREENLAYOUT_SIZE_NORMAL)) {
								if (screenWidth < 800) {
									LinearLayout.LayoutParams lineIconLayoutParams = new LinearLayout.LayoutParams(0,  LinearLayout.LayoutParams.WRAP_CONTENT);
									LinearLayout.LayoutParams nameNextLayoutParams = new LinearLayout.LayoutParams(0,  LinearLayout.LayoutParams.WRAP_CONTENT);
									lineIconLayoutParams.weight = 0.4f;
									nameNextLayoutParams.weight = 0.6f;
									lineIconAndLayout.setLayoutParams(lineIconLayoutParams);
									nameAndNextAndLayout.setLayoutParams(nameNextLayoutParams);
								}
							}
						}

						holder.stopSeparatorLayout = stopSeparatorLayout;
						holder.nameView = nameView;
						holder.iconView = iconView;
						holder.lineNumberView = lineNumberView;
						holder.nextView = nextView;
						holder.lineIconLayout = lineIconAndLayout;
						holder.nameAndNextLayout = nameAndNextAndLayout;
					}
					holder.type = item.type;
					// The tag lets a later getView call find the holder and its row type on a
					// recycled view.
					convertView.setTag(holder);
				}

				// Fill the view
				if (item.type == ItemType.Stop) {
					// Only the group's first passing time identifies the stop; if the stop is not
					// found, the title stays blank.
					Stop stop = dataSource.getStop(item.stops.get(0).getStopId());

					// Set stop name to View
					holder.titleView.setText("");
					if (stop != null) holder.titleView.setText(stop.selectName());

					// A new listener is attached on every bind, so the menu uses this row's
					// current position rather than the one the recycled view was first built for.
					StopClickListener menuClickListener = new StopClickListener (this, position);

					holder.menuButton.setOnClickListener (menuClickListener);
				} else if (item.type == ItemType.Line){
					Line line = dataSource.getLineById(item.stops.get(0).getLineId());

					// Every field is reset first because the view may come from another Line row,
					// and later steps set values only when data is present.
					holder.nameView.setText("");
					holder.lineNumberView.setText("");
					holder.nextView.setText("");
					holder.lineNumberView.setTextColor(0);
					holder.lineNumberView.setBackgroundColor(0);
					holder.stopSeparatorLayout.setVisibility(View.GONE);
					holder.iconView.setImageDrawable(null);

					// The separator appears only between consecutive Line rows, so the first line
					// after a Stop header has none.
					if (position > 0 && items.get(position-1).type==ItemType.Line) {
						holder.stopSeparatorLayout.setVisibility(View.VISIBLE);
					}
					
					// When the line is not found, the row keeps the cleared values apart from the
					// separator.
					if (line != null) {
						// Get line icon
						String caption = iconResolver.transportIconName(line);
						holder.lineNumberView.setText (caption);
						holder.lineNumberView.setTextColor(TransportTools.getNetworkTextColor(line));
						holder.lineNumberView.setTypeface(null, Typeface.BOLD);
						holder.lineNumberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

						// The mode color background is applied only when the resolver returns a
						// non-empty caption.
						if (caption.length() > 0) {
							int mode = TransportTools.getModeColor(line.getTransportMode().getName(), line);
							holder.lineNumberView.setBackgroundColor(mode);
						}

						// Set stop name
						if (item.name != null) {
							holder.nameView.setText(item.name);
						} else {
						
						// Without a group name, each later source overrides the one before it: the
						// direction label, then a non-empty destination name, then the last stop's
						// name when its id is positive, so the last available source wins.
						LineSens lineSens = dataSource.getLineSens(item.stops.get(0).getLineId(), item.stops.get(0).getDirection());
						 if (lineSens != null ) {
									holder.nameView.setText(lineSens.getLabel());
							}

							String name = item.stops.get(0).getDestinationName();
							if (name != null && name.length() > 0) {
								holder.nameView.setText(name);
							}
							int stopId = item.stops.get(0).getLastStopId();

							if (stopId > 0) {
								Stop realStop = dataSource.getStop(stopId);
								if (realStop != null && realStop.getName() != null && realStop.getName().length() > 0) {
									holder.nameView.setText(realStop.getName());
								}
							}
						}
						// Set transport icon
						TransportViews.setTransportIconAndLabel(context, line, holder.iconView,  holder.lineNumberView, line.getTransportMode().getName(), true, new LinearLayout.LayoutParams (LinearLayout.LayoutParams.WRAP_CONTENT ,LinearLayout.LayoutParams.MATCH_PARENT));

						// The current time is read once per row and shared by all passing times in
						// it.
						Calendar rightNow = Calendar.getInstance();
						int currentHour = rightNow.get(Calendar.HOUR_OF_DAY);
						int currentMinute = rightNow.get(Calendar.MINUTE);

						// Set next
						if (item.stops.size() > 0) {
							String nextHour = "";
							for (PassingTime passingTime : item.stops) {
								LoggerFactory.createNullLogger().debug("Passingtimes", "DOUBLON sstophour.passingtimes = > " + passingTime.toString());
								// Times are joined with " - ", giving text such as "3 min - 18
								// min".
								if (nextHour.length() > 0) nextHour += " - ";

								// Calculate to display X min or X h Y min
								int timeInMin = 0;
								// An hour earlier than the current one is taken as the next day:
								// at 23:50, a passage at 00:10 gives (24*60+10) - (23*60+50) = 20
								// min.
								if (passingTime.getHour() < currentHour)
									timeInMin = ((passingTime.getHour() + 24) * 60 + passingTime.getMinute()) - ((currentHour * 60) + currentMinute);
								else
									timeInMin = ((passingTime.getHour() * 60) + passingTime.getMinute()) - ((currentHour * 60) + currentMinute);

								// The same hour with an earlier minute, such as 14:05 seen at
								// 14:10, gives -5 and is shown as 0 min.
								if (timeInMin < 0) timeInMin = 0;

								if (timeInMin < 60) 
									nextHour += String.format("%s"+" min",  timeInMin);
								else {
									// Waits of an hour or more are split into hours and minutes,
									// so 135 becomes 2 h 15 min.
									int nHour = timeInMin / 60;
									int nMin = timeInMin - nHour * 60;

									nextHour += String.format("%s"+" h "+ "%s"+" min",  nHour, nMin);
								}
							}
							LoggerFactory.createNullLogger().debug("Passingtimes", "DOUBLON spassing times = > "+ nextHour);
							holder.nextView.setText(nextHour);
						}
					}
				}
			}
		}
		return convertView;
	}
}
