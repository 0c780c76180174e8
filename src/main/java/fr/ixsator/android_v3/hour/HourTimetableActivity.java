/*
 * Hosts two fragments for one line direction in a swipeable pager: a timetable at the stop and the
 * list of stops along the run. onCreate reads the line, stop and vehicle from the Intent, titles
 * the action bar from the database and builds both fragments from the same values. The fragments
 * report the start and end of loads to loadingCount and request stop ids, which the line-stops
 * fragment supplies. Back navigation finishes with result code 10 carrying is_departure.
 */
package fr.ixsator.android_v3.hour;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.viewpagerindicator.TitlePageIndicator;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.callback.IntCallback;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.hour.linestops.HourLineStopsFragment;
import fr.ixsator.android_v3.hour.linestops.HourLineStopsListener;
import fr.ixsator.android_v3.hour.linestops.HourLineTimetableFragment;
import fr.ixsator.android_v3.hour.linestops.HourPagerAdapter;
import fr.ixsator.android_v3.hour.linestops.HourTimetableHost;
import fr.ixsator.android_v3.model.LineSens;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.tool.ActivityTransitions;

import java.util.Date;
import java.util.List;

public class HourTimetableActivity extends BaseActivity implements IntCallback, HourLineStopsListener, HourTimetableHost {
	private ViewPager viewPager;
	private TitlePageIndicator pageIndicator;
	private ActionBar actionBar;
	private boolean isDeparture;
	private int stopId;
	private int lineId;
	private int lineDirection;
	private int vehicleJourneyId;
	private DatabaseManager dataManager;
	/**
	 * Kept so getStopIds can delegate to it; assigned in onCreate.
	 */
	HourLineStopsFragment lineStopsFragment;
	@Override
	public void onLoadFinished() {
		loadingCount--;
		
	}
	/**
	 * Incremented by onLoadStarted and decremented by onLoadFinished, so it counts fragment loads
	 * still running.
	 */
	private int loadingCount = 0;
	@Override
	public void onLoadStarted() {
		loadingCount++;
	}

	@Override
	public List<Integer> getStopIds() {
		// Valid only after onCreate has created lineStopsFragment.
		return lineStopsFragment.getStopIds();
	}

	@Override
	public void accept(int object) {
		
	}
	
	/**
	 * Returns result code 10 with is_departure, set on the parent activity when this one is
	 * embedded.
	 */
	public void finishWithResult() {
		Intent i = new Intent();
		Bundle b = new Bundle();
		b.putBoolean("is_departure", isDeparture);
		i.putExtras(b);
		if (getParent() == null) {
			setResult(10, i);
		} else {
			getParent().setResult(10, i);
		}
		finish();
		ActivityTransitions.applySlideRight(this);
	}
	
	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Request code 0 with RESULT_OK closes the app; other result codes for request 0 are
		// dropped.
		if (requestCode == 0) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				finishApp(false);
			default:
				break;
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed() {
		AppRegistry.removeCached(this.getClass().getName());
		finishWithResult();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.hourstationtimetable_activity);
		AppRegistry.putCached(this.getClass().getName(), this);

		dataManager = AppRegistry.main.getDatabase();
		
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		Bundle extra = getIntent().getExtras();
		isDeparture = extra.getBoolean("is_departure");
		stopId = extra.getInt("stop_id");
		lineId = extra.getInt("line_id");
		final int networkId = extra.getInt("network_id");
		lineDirection = extra.getInt("line_direction");
		final String vehicleType = extra.getString("vehicle_type");
		final String vehicleNumber = extra.getString("vehicle_number");
		// Read here as an int of minutes since midnight, which the next step turns into a time of
		// day.
		final int startTime = extra.getInt("start_time_mn");
		vehicleJourneyId = extra.getInt("vehicle_journey_id");

		LineSens lineSens =  dataManager.getLineSens(lineId, lineDirection);
		String lineName = lineSens != null ? lineSens.getLabel() : "???"; 
		Stop stop = dataManager.getStop(stopId);
		String stopName = stop != null ? stop.getName() : "???"; 

		actionBar.setTitle(vehicleType + " " + getString(StringRes.hourlinestops_fragment_sens) + " " + lineName);
		actionBar.setSubtitle(stopName);
		
		// Puts the minutes on today's date in the local time zone. For example, 495 gives hours
		// 495/60 = 8 and minutes 495 % 60 = 15, so 08:15:00 today; the milliseconds stay as new
		// Date() left them.
		Date startTimeDate = new Date();
		startTimeDate.setHours(startTime/(60));
		startTimeDate.setMinutes(startTime % 60);
		startTimeDate.setSeconds(0);
		
		// Both fragments receive the same stop, line, direction, network and journey values, so
		// the two pages describe the same run.
		lineStopsFragment = HourLineStopsFragment.newInstance(stopId, lineId, lineDirection, networkId, vehicleType, vehicleNumber, vehicleJourneyId, startTimeDate, false, isDeparture);
		
		HourPagerAdapter adapter = new HourPagerAdapter(this, getSupportFragmentManager(), 
				HourLineTimetableFragment.newInstance(stopId, lineId, lineDirection, networkId, vehicleJourneyId, isDeparture),
				lineStopsFragment	
		);
        viewPager = (ViewPager) findViewById(IdResources.pager);
        viewPager.setAdapter(adapter);
        // Opens on the adapter's first page.
        viewPager.setCurrentItem(0);
        
        pageIndicator = (TitlePageIndicator)findViewById(IdResources.indicator);
        // The indicator is bound only after the pager has its adapter, because the
        // ViewPagerIndicator library rejects a pager without one.
        pageIndicator.setViewPager(viewPager);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	
}
