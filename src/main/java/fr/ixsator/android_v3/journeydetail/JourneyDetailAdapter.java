/*
 * Feeds a ListView with the rows for one journey leg, which the constructor reads from the app
 * database by its section index. In mode 2 it shows three rows: the start of the leg (a transit,
 * walk or private vehicle view, chosen by getItemViewType), a one-pixel divider, and the end of
 * the leg. In mode 3 it shows a single arrival row. getView inflates a layout and its holder only
 * when no recycled view is given, then the bind methods fill it from the shared step, line and
 * database fields. resolveStopNames turns each place type and id into a name and a city.
 */
package fr.ixsator.android_v3.journeydetail;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journey.JourneyStepViews;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.JourneySection;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.Offer;
import fr.ixsator.android_v3.model.Parking;
import fr.ixsator.android_v3.model.StationDetail;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.StopPoint;
import fr.ixsator.android_v3.model.Street;
import fr.ixsator.android_v3.tool.IconResolverProvider;
import fr.ixsator.android_v3.tool.TimeUtils;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tool.TransportViews;

import java.text.SimpleDateFormat;
import java.util.List;

public class JourneyDetailAdapter extends BaseAdapter {
	private int sectionIndex;
	/**
	 * 2 selects the three-row leg display and 3 the single arrival row; any other value gives one
	 * start-of-leg row.
	 */
	private int mode;
	
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Clock time as 24-hour hours:minutes, used for every time shown in the rows.
	 */
	private SimpleDateFormat timeFormat;
	
	private DatabaseManager journeyData;
	/**
	 * The leg being displayed; null if the database has no leg for sectionIndex, in which case
	 * line and hasBikeService keep their defaults.
	 */
	private JourneyLeg step;
	/**
	 * Resolved only in mode 2; when set, legs that are not walks get the transit row type,
	 * otherwise they fall through to the private vehicle type.
	 */
	private Line line = null;
	
	/**
	 * Whether JourneyStepViews judges the leg a bike leg with a station; when true, the
	 * bike_service tag is passed to the step view.
	 */
	private boolean hasBikeService;
	
	public JourneyDetailAdapter(Context context, int sectionIndex, int mode)
	{
		this.sectionIndex = sectionIndex;
		this.mode = mode;
		this.context = context;
		inflater =  (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		timeFormat = new SimpleDateFormat("HH:mm");
		
		journeyData = AppRegistry.main.getDatabase();
		step = journeyData.getJourneyDetailedSectionById(this.sectionIndex);
		
		if (step != null)
		{
			if (mode == 2)
			{
				Line l = journeyData.getLineById(step.getLineId());
				if (l != null)
					line = l;
			}
			
			// The offer that owns the leg is needed to decide whether the leg is a bike leg with a
			// station.
			Offer offer = journeyData.getJourneyDetailedById(step.getJourneyDetailedId());
			hasBikeService = JourneyStepViews.isBikeWithStation(journeyData, offer, step);
		}
	}
	
	@Override
	public int getCount() {
		// Mode 2 gives the start row, the divider and the end row; every other mode gives one row.
		return mode == 2 ? 3 : 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount()
	{
		// Five types, 0 to 4, match the values getItemViewType returns, so the ListView recycles a
		// row only into a row of the same kind.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Checks run in this order: arrival mode wins, then the divider slot, then walk, then
		// transit when a line was resolved, and private vehicle for the rest. For example, a
		// BICYCLE leg in mode 2 with no line found is type 2 at both position 0 and position 2.
		if (mode == 3)
			return 3;
		
		if (position == 1)
			return 4;
		
		if (step.getTransportMode().equals("WALK"))
			return 1;
		
		if (line != null)
		{
			return 0;
		}
		
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		int vtype = getItemViewType(position);
		
		// A recycled view already carries the holder for its type, because the ListView only hands
		// back views of the same type; a new view gets its layout inflated and its holder stored
		// as the tag.
		if (v == null)
		{
			switch (vtype)
			{
				case 3: // arrival
				{
					v = inflater.inflate(LayoutIds.journeymap_display_arrival, parent, false);
					ArrivalHolder holder = new ArrivalHolder(this, v);
					v.setTag(holder);
					break;
				}
				case 1: // walk
				{
					v = inflater.inflate(LayoutIds.journeymap_display_walk, parent, false);
					WalkHolder holder = new WalkHolder(this, v);
					v.setTag(holder);
					break;
				}
				case 2: // private vehicle
				{
					v = inflater.inflate(LayoutIds.journeymap_display_pv, parent, false);
					PrivateVehicleHolder holder = new PrivateVehicleHolder(this, v);
					v.setTag(holder);
					break;
				}
				case 0: // pt
				{
					v = inflater.inflate(LayoutIds.journeymap_display_pt, parent, false);
					TransitHolder holder = new TransitHolder(this, v);
					v.setTag(holder);
					break;
				}
				case 4: // divider
				{
					// The divider is built in code as a 1px-high strip in the background colour,
					// with no holder and nothing bound to it later.
					v = new LinearLayout(context);
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
					v.setLayoutParams(lp);
					v.setBackgroundColor(context.getResources().getColor(ColorResources.main_background_color));
				}
			}
		}
		
		// Position 0 shows the start of the leg, or the arrival in mode 3; only the private
		// vehicle binder returns a height.
		if (position == 0)
		{
			Integer height = null;
			switch (vtype)
			{
				case 0:
					bindTransitView((TransitHolder)v.getTag());
					break;
				case 1:
					bindWalkView((WalkHolder)v.getTag());
					break;
				case 2:
					height = bindPrivateVehicleView((PrivateVehicleHolder)v.getTag());
					break;
				case 3:
					bindArrivalView((ArrivalHolder)v.getTag());
					break;
			}
			
			// set height
			if (height != null)
			{
				int h = TransportTools.dpToPx(context, height);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, h);
				v.setLayoutParams(lp);
			}
		}
		
		// Position 2 shows the end of the leg and gets a fixed 150dp height each time it is bound;
		// the value named width is used as that height.
		if (position == 2)
		{
			switch (vtype)
			{
				case 0:
					bindTransitDetails((TransitHolder)v.getTag());
					break;
				case 1:
					bindWalkDetails((WalkHolder)v.getTag());
					break;
				case 2:
					bindPrivateVehicleDetails((PrivateVehicleHolder)v.getTag());
					break;
			}
			
			int width = TransportTools.dpToPx(context, 150);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, width);
			v.setLayoutParams(lp);
		}
		
		return v;
	}
	
	/**
	 * Fills the start row of a car or bike leg and returns its height in dp: 120 for
	 * PRIVATE_VEHICLE, and null otherwise so that getView leaves the height alone. The info layout
	 * keeps its first child and gets the start place, then the driving distance for a car, then
	 * the grey destination label. The mode layout is rebuilt with the bike count, if any, and the
	 * step view.
	 */
	private Integer bindPrivateVehicleView(PrivateVehicleHolder holder)
	{
		// Cleared first because a recycled row still holds the views added by the previous bind.
		holder.modeInfoLayout.removeAllViews();
		
		holder.timeView.setText(timeFormat.format(step.parseStartDate()));
		
		String[] labels = resolveStopNames(step.getStartType(), step.getStartId());
		
		// Removes the views added by earlier binds and keeps the layout's first child.
		holder.clearInfoViews();
		
		TextView tv = new TextView(context);
		tv.setTypeface(null, Typeface.BOLD);
		tv.setTextColor(context.getResources().getColor(ColorResources.text_white));
		
		JourneyStepViews.setStepLabel(tv, null, null, labels[0], labels[1], true);
		
		holder.infoLayout.addView(tv);
		
		Integer totalH = null;
		if (step.getTransportMode().compareTo("PRIVATE_VEHICLE") == 0)
		{
			totalH = 120;
			tv = new TextView(context);
			tv.setTextColor(context.getResources().getColor(ColorResources.text_white));
			tv.setText(context.getString(StringRes.journeydetailed_display_driving) + " " + formatDistance());
			holder.infoLayout.addView(tv);
		}
		else if (step.getTransportMode().compareTo("BICYCLE") == 0)
		{
			// The station is looked up by the start id, so the count shown is for the station
			// where the bike is taken.
			BikeStation bs = journeyData.getBikeStation(step.getStartId());
			long time = TimeUtils.minutesUntil(step.parseEndDate());
			
			// Live counts are shown only when the station is known and TimeUtils.minutesUntil
			// returns under 30 for the leg's end time.
			if (bs != null && time < 30)
			{
				tv = new TextView(context);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
				tv.setTextColor(context.getResources().getColor(bs.getStatusColor(context, bs.getTakenLotsStatus(context))));
				// A negative count means there is no availability data, so a message is shown
				// instead of the number.
				if (bs.getTakenLots() < 0)
					tv.setText(context.getString(StringRes.bikestation_activity_no_availability_data));
				else
					tv.setText(Integer.toString(bs.getTakenLots()));
				
				tv.setPadding(0, 0, 0, 2);
				
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(lp);
				
				holder.modeInfoLayout.addView(tv);
			}
		}

		tv = new TextView(context);
		tv.setTextColor(context.getResources().getColor(ColorResources.text_grey));
		Spannable text = this.buildDestinationLabel();
		tv.setText(text);
		
		holder.infoLayout.addView(tv);
		
		// Tag passed to createStepView only when the leg is a bike leg with a station; null
		// otherwise.
		String bike = null;
		if (hasBikeService)
			bike = "bike_service";
		
		View v = JourneyStepViews.createStepView(context, inflater, step, null, -1, step.isSingleTransport(), true, bike);
		holder.modeInfoLayout.addView(v);
		
		return totalH;
	}
	
	/**
	 * Formats the leg distance as metres under 1000 and as kilometres with one decimal from 1000
	 * up, using the default locale. For example, 999 gives 999m and 1530 gives 1.5km, or 1,5km
	 * where the locale uses a decimal comma.
	 */
	private String formatDistance() {
		int distance = step.getDistance();
		String result = "";
		
		if (distance >= 1000)
		{
			double dKm = distance / 1000.0;
			result += String.format("%.1f", dKm);
			result += "km";
		}
		else
		{
			result += Integer.toString(distance);
			result += "m";
		}
		
		return result;
	}
	
	/**
	 * Arrival row: the end time of the leg and the end place's name and city.
	 */
	private void bindArrivalView(ArrivalHolder holder)
	{	
		holder.timeView.setText(timeFormat.format(step.parseEndDate()));
		
		String[] labels = resolveStopNames(step.getEndType(), step.getEndId());
		JourneyStepViews.setStepLabel(holder.arrivalView, null, null, labels[0], labels[1], true);
	}
	
	/**
	 * Transit start row: departure time, the start place label, and the line badge block rebuilt
	 * into infosLayout so that a recycled row does not keep an old one.
	 */
	private void bindTransitView(TransitHolder holder)
	{
		holder.timeView.setText(timeFormat.format(step.parseStartDate()));
		
		String[] labels = resolveStopNames(step.getStartType(), step.getStartId());
		JourneyStepViews.setStepLabel(holder.mainText, null, null, labels[0], labels[1], true);
		
		holder.infosLayout.removeAllViews();
		holder.infosLayout.addView(buildLineInfos());
	}
	
	/**
	 * Walk start row: start time, the raw distance in metres (not passed through formatDistance),
	 * and the start place with the up-to prefix.
	 */
	private void bindWalkView(WalkHolder holder)
	{
		holder.timeView.setText(timeFormat.format(step.parseStartDate()));
		
		String[] labels = resolveStopNames(step.getStartType(), step.getStartId());
		holder.mainText.setText(context.getString(StringRes.journeymap_display_walk) + " " + step.getDistance() + "m");
		JourneyStepViews.setStepLabel(holder.secondaryText, context.getString(StringRes.journeymap_display_upto), null, labels[0], labels[1], true);
	}
	
	/**
	 * Maps a place type and id to a {name, city} pair. Types 1 and 6 are stops looked up by id and
	 * by logical id, and types 3 and 7 are streets. Types 2, 8 and 9 try parking, then bike
	 * station, then place, and keep the first match. Any other type, or a failed lookup, leaves
	 * the name empty and the city id at 0.
	 */
	private String[] resolveStopNames(int type, int id)
	{
		String name = "";
		String city = "";
		int cityId = 0;
		
		switch (type)
		{
			case 1: {
				Stop stop = journeyData.getStop(id);
				if (stop != null)
				{
					cityId = stop.getCityId();
					name = stop.selectName();
				}
				break;
			}
			case 6: {
				Stop stop = journeyData.getStopByLogicalId(id);
				if (stop != null)
				{
					cityId = stop.getCityId();
					name = stop.selectName();
				}
				break;
			}
			case 3:
			case 7: {
				Street street = journeyData.getStreetById(id);
				if (street != null)
				{
					cityId = street.getCityId();
					name = street.getName();
				}
				break;
			}
			case 2:
			case 8:
			case 9: {
				Parking p = journeyData.getParking(id);
				if (p != null)
				{
					cityId = p.getCityId();
					name = p.getName();
				}
				else
				{
					BikeStation bs = journeyData.getBikeStation(id);
					if (bs != null)
					{
						cityId = bs.getCityId();
						name = bs.getName();
					}
					else
					{
						StopPoint sp = journeyData.getPlaceById(id);
						if (sp != null)
						{
							cityId = sp.getCityId();
							name = sp.getName();
						}
					}
				}
			}
			break;
			default:
			break;
		}
		
		// Runs even when no place matched, with city id 0; the city stays empty only if this call
		// returns null.
		StationDetail citySd = journeyData.getCityOrDefault(cityId);
		if (citySd != null)
			city = citySd.getName();
		
		String[] labels = new String[2];
		labels[0] = name;
		labels[1] = city;
		return labels;
	}
		
	/**
	 * Builds the grey "to ..." label for the leg's end: the end type picks the prefix string and
	 * resolveStopNames supplies the place text. Types 2, 8 and 9 follow the same parking, bike
	 * station, place order as resolveStopNames, so the prefix matches the source of the name. If
	 * none of the three is found, the label is an empty string.
	 */
	private Spannable buildDestinationLabel()
	{
		String[] labels = resolveStopNames(step.getEndType(), step.getEndId());
		
		String thecase = null;
		
		switch (step.getEndType())
		{
		// default shares its branch with 3 and 7, so every unknown end type also gets the plain
		// "to" prefix.
		default:
			case 3:
			case 7:
				thecase = context.getString(StringRes.journeydetailed_display_to);
				break;
		case 1:
		case 6:
			thecase = context.getString(StringRes.journeydetailed_display_to_transit_stop);
			break;
		case 2:
		case 8:
		case 9:
			thecase = null;
			Parking p = journeyData.getParking(step.getEndId());
			if (p != null)
			{
				thecase = context.getString(StringRes.journeydetailed_display_to_parking);
			}
			else
			{
				BikeStation bs = journeyData.getBikeStation(step.getEndId());
				if (bs != null)
				{
					thecase = context.getString(StringRes.journeydetailed_display_to_bikestation);
				}
				else
				{
					StopPoint sp = journeyData.getPlaceById(step.getEndId());
					if (sp != null)
					{
						thecase = context.getString(StringRes.journeydetailed_display_to_public_place);
					}
				}
			}
			break;
		}
		
		Spannable sp = null;
		
		if (thecase != null)
		{
			sp = JourneyStepViews.buildStepLabel(thecase, null, labels[0], labels[1]);
		}
		else
		{
			sp = new SpannableString("");
		}
		
		return sp;
	}
	
	/**
	 * End row of a transit leg: arrival time, the leave-at label with the end place, then a
	 * summary of the leg's sections. Nothing more is added when the section list is empty.
	 */
	private void bindTransitDetails(TransitHolder holder)
	{
		holder.timeView.setText(timeFormat.format(step.parseEndDate()));
		
		String[] labels = resolveStopNames(step.getEndType(), step.getEndId());
		JourneyStepViews.setStepLabel(holder.mainText, context.getString(StringRes.journeymap_display_leaveat), null, labels[0], labels[1], true);
	
		holder.infosLayout.removeAllViews();
		
		List<JourneySection> sections = step.getSectionList();
		if (sections.isEmpty()) return;
		
		String[] preLabels = resolveStopNames(step.getStartType(), step.getStartId());
		
		TextView tv = new TextView(context);
		tv.setTextColor(context.getResources().getColor(ColorResources.text_grey));
		String journeyMapDisplayStopAfter = context.getString(StringRes.journeymap_stop_after);
		// One section gives "first stop after <start name>" with no city. More sections give the
		// count with an ordinal prefix and the start place, then a "previous" line naming the
		// start of the last section. For example, 4 sections use the nth prefix, giving "4" + nth
		// prefix + stop-after text, and the second line reads from sections.get(3).
		if (sections.size() == 1)
		{
			tv.setText(context.getString(StringRes.journeymap_first) + " " + journeyMapDisplayStopAfter + " " + preLabels[0]);
			holder.infosLayout.addView(tv);
		}
		else
		{
			String append = "";
			switch (sections.size())
			{
				case 2:
					append = context.getString(StringRes.journeymap_second_prefix);
					break;
				case 3:
					append = context.getString(StringRes.journeymap_third_prefix);
					break;
				default:
					append = context.getString(StringRes.journeymap_nth_prefix);
					break;
			}
			
			JourneyStepViews.setStepLabel(tv, sections.size() + append + " " + journeyMapDisplayStopAfter, null, preLabels[0], preLabels[1], true);
			holder.infosLayout.addView(tv);
			
			tv = new TextView(context);
			tv.setTextColor(context.getResources().getColor(ColorResources.text_grey));
			
			JourneySection sectPrevious = sections.get(sections.size() - 1);
			String[] preLabels2 = resolveStopNames(sectPrevious.getStartType(), sectPrevious.getStartId());
			
			JourneyStepViews.setStepLabel(tv, context.getString(StringRes.journeymap_previous), null, preLabels2[0], preLabels2[1], true);
			holder.infosLayout.addView(tv);
		}
	}
	
	/**
	 * End row of a car or bike leg: arrival time and the end place in bold, then free places in
	 * modeInfoLayout when live data applies. A car leg ending at type 2 shows the parking's free
	 * lots, and a BICYCLE leg whose offer has mode id 3 or 6 shows the free lots of the end bike
	 * station. Both cases need the place to be found and TimeUtils.minutesUntil to return under 30
	 * for the end time.
	 */
	private void bindPrivateVehicleDetails(PrivateVehicleHolder holder)
	{
		holder.timeView.setText(timeFormat.format(step.parseEndDate()));
		
		String[] labels = resolveStopNames(step.getEndType(), step.getEndId());
		
		holder.clearInfoViews();
		
		TextView tv = new TextView(context);
		tv.setTypeface(null, Typeface.BOLD);
		
		tv.setTextColor(context.getResources().getColor(ColorResources.text_white));
		
		JourneyStepViews.setStepLabel(tv, null, null, labels[0], labels[1], true);
		
		holder.infoLayout.addView(tv);
		
		holder.modeInfoLayout.removeAllViews();
		
		if (step.getTransportMode().compareTo("PRIVATE_VEHICLE") == 0)
		{
			if (step.getEndType() == 2)
			{
				Parking p = journeyData.getParking(step.getEndId());
				
				long time = TimeUtils.minutesUntil(step.parseEndDate());
				if (p != null && time < 30)
				{
					tv = new TextView(context);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
					tv.setTextColor(context.getResources().getColor(p.getStatusColor(context, p.getFreeLotsStatus(context))));
					// Negative free lots mean there is no data, so a message replaces the number.
					if (p.getFreeLots() < 0)
						tv.setText(context.getString(StringRes.parking_activity_no_availability_data));
					else
						tv.setText(Integer.toString(p.getFreeLots()));
					tv.setPadding(0, 7, 0, 0);
					// The same params object is given to both the count and the caption below it.
					LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					tv.setLayoutParams(lp);
					
					holder.modeInfoLayout.addView(tv);
					
					tv = new TextView(context);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					tv.setTextColor(context.getResources().getColor(ColorResources.text_grey));
					tv.setText(context.getString(StringRes.parking_activity_free_places));
					tv.setLayoutParams(lp);
					
					holder.modeInfoLayout.addView(tv);
				}
			}
		}
		else
		{
			Offer offer = journeyData.getJourneyDetailedById(step.getJourneyDetailedId());
			if (((offer.getModeId() == 3) || (offer.getModeId() == 6))
					&& step.getTransportMode().compareTo("BICYCLE") == 0)
			{
				BikeStation bs = journeyData.getBikeStation(step.getEndId());
				
				long time = TimeUtils.minutesUntil(step.parseEndDate());
				if (bs != null && time < 30)
				{
					tv = new TextView(context);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
					// The colour comes from a fixed status of 1, not from the station's own status
					// as it does at the start of the leg.
					tv.setTextColor(context.getResources().getColor(bs.getStatusColor(context, 1)));
					if (bs.getFreeLots() < 0)
						tv.setText(context.getString(StringRes.bikestation_activity_no_availability_data));
					else
						tv.setText(Integer.toString(bs.getFreeLots()));
					tv.setPadding(0, 7, 0, 0);
					LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					tv.setLayoutParams(lp);
					
					holder.modeInfoLayout.addView(tv);
					
					tv = new TextView(context);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					tv.setTextColor(context.getResources().getColor(ColorResources.text_grey));
					tv.setText(context.getString(StringRes.bikestation_activity_free_places));
					tv.setLayoutParams(lp);
					
					holder.modeInfoLayout.addView(tv);
				}	
			}
		}
		
	}
	
	/**
	 * Walk end row: end time, the end text and the end place label.
	 */
	private void bindWalkDetails(WalkHolder holder)
	{
		holder.timeView.setText(timeFormat.format(step.parseEndDate()));
		
		String[] labels = resolveStopNames(step.getEndType(), step.getEndId());
		
		holder.mainText.setText(context.getString(StringRes.journeymap_display_end));
		
		JourneyStepViews.setStepLabel(holder.secondaryText, null, null, labels[0], labels[1], true);
	}
	
	/**
	 * Inflates the line badge block with no parent. The badge label is the icon name from
	 * IconResolverProvider when the line was resolved, "? <id>" when only a positive line id
	 * exists (for example "? 42"), and empty otherwise. The direction reads "to <line name>". The
	 * icon is 22dp high and the labels twice that, 44dp.
	 */
	private LinearLayout buildLineInfos()
	{
		LinearLayout stepLayout = (LinearLayout)inflater.inflate(LayoutIds.journeymap_display_pt_lineinfos, null);
		
		ImageView logo = (ImageView)stepLayout.findViewById(IdResources.journeymap_display_pt_lineinfos_trmode);
		TextView labelView = (TextView)stepLayout.findViewById(IdResources.journeymap_display_pt_lineinfos_number);
		
		String cityCode = "";
		
		if (line != null)
		{
			cityCode = new IconResolverProvider(context).createIconResolver().transportIconName(line);
		}
		else if (step.getLineId() > 0)
		{
			cityCode = "? " + step.getLineId();
		}
		
		String mode = step.getTransportMode();
		LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.setMargins(0, 0, 0, 0);
		
		TransportViews.bindModeLabel(line, labelView, mode, cityCode, 1, llp, Gravity.CENTER);
		
		TextView tvDirection = (TextView)stepLayout.findViewById(IdResources.journeymap_display_pt_lineinfos_direction);
		tvDirection.setText(context.getString(StringRes.journeymap_display_to) + " " + step.getLineName());
		
		int dp24 = TransportTools.dpToPx(context, 22);
		LayoutParams logoLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp24);
		LayoutParams textLp = new LayoutParams(LayoutParams.WRAP_CONTENT, dp24*2);
		
		TransportViews.setTransportIconAndLabels(context, line, logo, labelView, tvDirection, mode, true, logoLp, textLp);

		return stepLayout;
	}
}
