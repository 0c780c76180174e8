/*
 * Shows one disruption event on its own screen. It reads the event id from the launching intent,
 * loads the event with its comments in the device's language, and fills the date line, header,
 * place, circulation state and description. How the comments are read depends on the event type:
 * type id 17 takes fixed comment positions, while other types use a type-label table for the title
 * and join the remaining comments. The header icon is swapped for its "_grey" drawable when the
 * minutes until the start exceed a configured value.
 */
package fr.ixsator.android_v3.around.parkingstation.car;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.app.DirectionMaps;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.DisruptionComment;
import fr.ixsator.android_v3.model.DisruptionEvent;
import fr.ixsator.android_v3.tool.TimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class RoadWorksDetailsActivity extends BaseActivity {
	private ActionBar actionBar;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		setContentView(LayoutIds.disruption_event_details);
		
		Intent intent = getIntent();
		// A missing extra gives 0, which is passed to the database lookup as it is.
		long disruptionEventId = intent.getLongExtra("fr.ixsator.android_v3.around.MESSAGE_DISRUPTION_EVENT_ID",0);
		LoggerFactory.createNullLogger().debug("RoadWorks","RoadWorksDetailsActivity => id:" + disruptionEventId);
		
		// get RoadWorks
		DisruptionEvent disruptionEvent = AppRegistry.main.getDatabase().getDisruptionEvent(disruptionEventId,true,Locale.getDefault().getLanguage());
		
		TextView labelHours = (TextView) findViewById(IdResources.disruption_event_hoursTV);
		
		LinearLayout header = (LinearLayout) findViewById(IdResources.disruption_event_header);
		TextView labelTitle = (TextView) findViewById(IdResources.disruption_event_header_impact);
		ImageView iconImageView = (ImageView) findViewById(IdResources.disruption_event_header_icon);
		
		TextView labelPlace = (TextView) findViewById(IdResources.disruption_event_place);
		TextView labelCirculationState = (TextView) findViewById(IdResources.disruption_event_circulation_state);
		TextView labelDescription = (TextView) findViewById(IdResources.disruption_event_descriptionTV);
		
		labelTitle.setText("");
		labelPlace.setText("");
		labelCirculationState.setText("");
		labelDescription.setText("");
		
		Drawable icon = null; 
		String fullDescription = "";
		
		
		// Picks one of four date texts depending on which dates are present. Each date is
		// formatted by formatDate in the calendar's default time zone.
		if(disruptionEvent.getStartDate() != null && disruptionEvent.getEndDate() != null)
		{
			Calendar startDate = new GregorianCalendar();
			startDate.setTime(disruptionEvent.getStartDate());
			Calendar endDate = new GregorianCalendar();
			endDate.setTime(disruptionEvent.getEndDate());
			
			labelHours.setText(String.format(getString(StringRes.disruption_event_dates_format),formatDate(startDate),formatDate(endDate)));
		}
		else if(disruptionEvent.getStartDate() == null && disruptionEvent.getEndDate() != null)
		{
			Calendar endDate = new GregorianCalendar();
			endDate.setTime(disruptionEvent.getEndDate());
			labelHours.setText(String.format(getString(StringRes.disruption_event_time_only_end), formatDate(endDate)));
		}
		else if(disruptionEvent.getStartDate() != null && disruptionEvent.getEndDate() == null)
		{
			Calendar startDate = new GregorianCalendar();
			startDate.setTime(disruptionEvent.getStartDate());
			labelHours.setText(String.format(getString(StringRes.disruption_event_time_only_start), formatDate(startDate)));
		}
		else
		{
			// setText with a resource id shows that string resource.
			labelHours.setText(StringRes.disruption_event_time_not_available);
		}
		
		List<DisruptionComment> comments = disruptionEvent.getComments();
		
		// The first comment is always used as the place, whatever the type.
		if(comments.size() > 0)
		{
			if(comments.get(0)!= null)
				labelPlace.setText(comments.get(0).toString());
			
			// For type id 17, comments 1, 2 and 3 become the description, the title and the
			// circulation state. Each is read only when the list is long enough and the entry is
			// non-null.
			if(disruptionEvent.getDisruptionEventTypeId() == 17)
			{
				if(comments.size()>= 2 && comments.get(1) != null)
					fullDescription += comments.get(1);
				if(comments.size()>= 3 && comments.get(2) != null)
					labelTitle.setText(comments.get(2).toString());
				if(comments.size()>= 4 && comments.get(3) != null)
				{
					labelCirculationState.setText(comments.get(3).toString());
					labelCirculationState.setTextColor(disruptionEvent.getDisruptionColor(getApplicationContext()));
				}
			}
			else
			{
				// Other types take the title from the type label table, leaving it empty when the type is absent,
				// and join every remaining comment into the description, one per line.
				int typeLabelResId = DirectionMaps.disruptionTypeLabels.get(disruptionEvent.getDisruptionEventTypeId(), 0);
				if(typeLabelResId != 0)
					labelTitle.setText(typeLabelResId);
				// For example, comments [place, a, b] give the description "a\nb\n", with a
				// trailing newline.
				for(int i=1 ; i < comments.size() ; i++) {
					fullDescription += comments.get(i)  + "\n";
				}
			}
		}
		
		// Styling is applied even when the labels were left empty.
		labelPlace.setTypeface(null, Typeface.BOLD);
		labelPlace.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		labelTitle.setTypeface(null, Typeface.BOLD);
		labelTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		
		header.setBackgroundColor(disruptionEvent.getDisruptionColor(getApplicationContext()));
		
		// newDrawable on the constant state returns a new Drawable instance built from the
		// resource.
		icon = getResources().getDrawable(disruptionEvent.getPictoResId()).getConstantState().newDrawable();
		
		// The grey variant replaces the icon only when TimeUtils.minutesUntil for the start date
		// exceeds the grayed-out minutes resource.
		if(TimeUtils.minutesUntil(disruptionEvent.getStartDate()) > getResources().getInteger(IntegerResources.default_disruption_grayed_out_minutes))
			icon = getGreyDrawableRes(this, disruptionEvent.getPictoResId());
		
		iconImageView.setImageDrawable(icon);
		
		labelDescription.setText(fullDescription);
	}
	
	/**
	 * Formats as day/month/year hour:minute, padding every field except the year to two digits.
	 * Day 5, Calendar month 2 and hour 9 give 05, 03 and 09. One is added to the month because
	 * Calendar.MONTH counts from zero.
	 */
	private String formatDate(Calendar c)
	{
		String day = "" + c.get(Calendar.DAY_OF_MONTH);
		if(day.length() < 2)
			day = "0" + day;
		String month = "" + (c.get(Calendar.MONTH) + 1);
		if(month.length() < 2)
			month = "0" + month;
		String year = "" + c.get(Calendar.YEAR);
		
		String hour = "" + c.get(Calendar.HOUR_OF_DAY);
		if(hour.length() < 2)
			hour = "0" + hour;
		
		String minute = "" + c.get(Calendar.MINUTE);
		if(minute.length() < 2)
			minute = "0" + minute;
		
		
		return day + "/" + month + "/" + year + " " + hour + ":" + minute;
	}
	
	/**
	 * getResourceName returns "package:type/entry". Keeping the text after the first "/" yields
	 * the entry name alone.
	 */
	private String getDrawableResName(int aResId) {
		String fullLibName = this.getResources().getResourceName(aResId);
		return fullLibName.substring(
			fullLibName.indexOf("/") + 1,
			fullLibName.length()
		);
	}
	
	private Drawable getGreyDrawableRes(Context activity, int aGreyResId) {
		int greyResId = this.getGreyIconResId(aGreyResId);
		return activity.getResources().getDrawable(greyResId).getConstantState().newDrawable();
	}
	
	/**
	 * getIdentifier returns 0 when no drawable is named after the icon plus "_grey". Every picto
	 * that can be greyed therefore needs such a counterpart, or getGreyDrawableRes throws
	 * Resources.NotFoundException.
	 */
	private int getGreyIconResId(int aIconResId) {
		String drawableName = this.getDrawableResName(aIconResId) + "_grey";
		return this.getResources().getIdentifier(
				drawableName,
				"drawable",
				this.getPackageName()
		);
	}
	

}
