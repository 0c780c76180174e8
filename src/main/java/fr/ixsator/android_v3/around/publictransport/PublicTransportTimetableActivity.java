/*
 * Hosts a two-page pager for one line, direction and stop: the stop timetable and the line's stop
 * list. Action bar tabs are kept in step with the pager through TimetableTabListener and
 * TimetablePageListener. onCreate reads the launching intent, builds the title from the line's
 * transport mode, vehicle number and last stop, and computes the start date passed to the stop
 * list. Pending loads reported by the fragments through onExpand and onCollapse drive the title
 * bar progress indicator, and a switch shows and toggles whether the line is a favorite. Leaving
 * by back returns result code 10 with the departure flag.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Switch;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.MiscIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.callback.IntCallback;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.LineInfo;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.tool.ActivityTransitions;

import java.util.Calendar;
import java.util.Date;

/**
 * Activity composed of two fragments with a tab.
 * PublicTransportFragment and PublicTransportLinesStopsFragment
 *
 */

public class PublicTransportTimetableActivity extends BaseActivity implements TimetableCallback, LoadingListener, IntCallback{

	//ViewPager to contain fragments
	ViewPager pager;
	// Title bar
	ActionBar actionBar;

	//Switch to enable subscription to the line
	private Switch subscriptionSwitch;
	//Number of pending loading operations
	private int loadingCount = 0;
	//True: Departure - False: Arrival
	private boolean isDeparture;
	//Passing stop ID
	private int stopId;
	//Selected line for this passing stop
	private int lineId;
	//Sens of line movement
	private int lineDirection;
	//Vehicle journey ID
	private int vehicleJourneyId;
	//Stored date
	private Date storedDate = new Date();
	//Tab to select at start
	private int initialTab = -1;
	private PublicTransportFragment timetableFragment;
	private PublicTransportLinesStopsFragment lineStopsFragment;
	private DatabaseManager database;

	//Method for favorite choice
	private void setupSubscriptionSwitch(int lineID) {
		// The switch starts checked only when the line is already a favorite. Clicks are handled
		// by FavoriteToggleListener with the line id and the database.
		this.subscriptionSwitch = (Switch) findViewById(IdResources.publictransport_activity_subscription_switch);
		if(isSubscribed(lineID)){
			subscriptionSwitch.setChecked(true);
		}
		subscriptionSwitch.setOnClickListener(new FavoriteToggleListener(lineID,subscriptionSwitch,database));
	}

	/**
	 * Returns whether the line is a favorite.
	 */
	private boolean isSubscribed(int lineId) {
		// A linear scan over the favorite lines that returns on the first matching id.
		for(LineInfo favoriteLine : database.getFavoriteLines()) {
			if(favoriteLine.getLineId()==lineId) {
				return true;
			}
		}
		return false;
	}

	private void showProgress() {
		setProgressBarIndeterminateVisibility(true);
	}

	private void hideProgress() {
		setProgressBarIndeterminateVisibility(false);
	}

	@Override
	public void onExpand() {
		// The post-increment shows progress only on the step from 0 to 1, so overlapping loads
		// don't show it again.
		if ((this.loadingCount++) == 0) {
			showProgress();
		}
	}

	@Override
	public void accept(int result) {

	}

	@Override
	public void onCollapse() {
		// Progress hides only when the last pending load finishes, so each onCollapse must match
		// an earlier onExpand.
		if ((--this.loadingCount) == 0) {
			hideProgress();
		}
	}

	/**
	 * Finish activity and return information to parent's activity.
	 */
	public void finishWithResult() {
		// Returns result code 10 with the departure flag in "is_departure".
		Intent data = new Intent();
		Bundle extras = new Bundle();
		extras.putBoolean("is_departure", this.isDeparture);
		data.putExtras(extras);

		// When the activity is embedded in a parent activity, the result is set on the parent
		// instead.
		if (getParent() == null) {
			setResult(10, data);
		} else {
			getParent().setResult(10, data);
		}
		finish();
		ActivityTransitions.applySlideRight(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 with RESULT_OK closes the app; code 0 with any other result is ignored,
		// and other request codes go to the base class.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				finishApp(false);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Removes the cache entry that onCreate registered under the class name.
		AppRegistry.removeCached(getClass().getName());
		finishWithResult();
	}

	/**
	 * Beginning of this activity.
	 * Collect information , order fragments, tab, title bar
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(LayoutIds.publictransporttimetable_activity);
		setProgressBarIndeterminateVisibility(false);

		// Registered under the class name; onBackPressed removes it.
		AppRegistry.putCached(getClass().getName(), this);

		this.database = AppRegistry.main.getDatabase();
		this.actionBar = getActionBar();
		//Add a Up button (app icon)
		this.actionBar.setDisplayHomeAsUpEnabled(true);

		Bundle extra = getIntent().getExtras();
		this.isDeparture = extra.getBoolean("is_departure");
		this.stopId = extra.getInt("stop_id");
		this.lineId = extra.getInt("line_id");
		int networkId = extra.getInt("network_id");
		this.lineDirection = extra.getInt("line_direction");

		int vehicleType = extra.getInt("vehicle_type");
		String vehicleNumber = extra.getString("vehicle_number");

		int start_time = extra.getInt("start_time_mn");
		this.vehicleJourneyId = extra.getInt("vehicle_journey_id");

		// A value of 1 opens the stop list tab; any other value stays on the timetable.
		initialTab = extra.getInt("tab");

		//Vehicle type label for the title
		String vehicle_string= "";
		// Mode ids map to labels as 1 bus, 5 tramway, 2 metro and 6 funicular. Any other id, or an
		// unknown stop, leaves the label empty.
		Stop s = this.database.getStop(this.stopId);
		if (s != null) {
			Line line = this.database.getLineById(this.lineId);
			int type = line.getTransportMode().getId();
			if (type == 1)
				vehicle_string = getString(StringRes.publictransportlinestops_fragment_bus);
			else if (type == 5)
				vehicle_string = getString(StringRes.publictransportlinestops_fragment_tramway);
			else if (type == 2)
				vehicle_string = getString(StringRes.publictransportlinestops_fragment_metro);
			else if (type == 6)
				vehicle_string = getString(StringRes.publictransportlinestops_fragment_funicular);
		}

		Stop stop = this.database.getStop(this.stopId);
		String lastStopName = "";

		// The last row of the line's stops for this direction gives the terminus, read as a stop
		// id from column 1; an empty cursor gives "???".
		Cursor cursor = this.database.getLineStopsCursor(this.lineId, this.lineDirection);
		if (cursor.moveToLast()) {
			lastStopName = this.database.getStop(cursor.getInt(1)).getName();
		} else {
			lastStopName = "???";
		}
		cursor.close();

		String stopName = "";
		if(stop != null) {
			stopName = stop.selectName();
		} else {
			stopName = "???";
		}

		// For example: mode label, vehicle number, direction word, then last stop name.
		this.actionBar.setTitle(vehicle_string + " " + vehicleNumber + " " +
				getString(StringRes.publictransportlinestops_fragment_sens) +
				" " + lastStopName);

		this.actionBar.setSubtitle(getString(StringRes.publictransportlinestops_fragment_stop) + " " +stopName);

		// Keeps today's date and sets the time from start_time_mn; for example, 495 gives
		// 08:15:00.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this.storedDate);
		calendar.set(Calendar.HOUR_OF_DAY, start_time / 60);
		calendar.set(Calendar.MINUTE, start_time % 60);
		calendar.set(Calendar.SECOND, 0);
		this.storedDate = calendar.getTime();

		//Create fragments
		this.lineStopsFragment = PublicTransportLinesStopsFragment.newInstance(this.stopId, this.lineId, this.lineDirection, networkId, vehicleType, vehicleNumber, this.vehicleJourneyId, this.storedDate, Boolean.valueOf(false), this.isDeparture);
		// Both fragments get the same stop, line and direction; the timetable receives
		// lineDirection as its sens_id.
		this.timetableFragment = PublicTransportFragment.newInstance( this.stopId,  this.lineId, this.lineDirection, networkId, this.vehicleJourneyId, this.isDeparture);

		//Create fragment adapter for tab
		FragmentsAdapter adapter = new FragmentsAdapter(this, getSupportFragmentManager(), getResources().getStringArray(MiscIds.timetable_linestops_public_transport_tabs), this.timetableFragment, this.lineStopsFragment);

		//Assign content to the viewPager
		this.pager = (ViewPager) findViewById(IdResources.publictransport_pager);
		this.pager.setAdapter(adapter);
		this.pager.setCurrentItem(0);

		//Actionbar need to display tab
		this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		//Add tab
		ActionBar.TabListener listener = new TimetableTabListener(this);

		// One tab per adapter page, titled from the adapter and sharing a single listener.
		for (int i = 0; i < adapter.getCount(); i++) {
			this.actionBar.addTab(this.actionBar.newTab().setText(adapter.getPageTitle(i)).setTabListener(listener));
		}

		//Allow possibility to go in second tab instead of previous
		if (this.initialTab == 1) {
			// Selecting the tab runs TimetableTabListener, which moves the pager to page 1 and
			// scrolls the stop list.
			this.actionBar.selectTab(this.actionBar.getTabAt(1));
		}

		// From here on, swiping the pager also updates the selected tab.
		this.pager.setOnPageChangeListener(new TimetablePageListener(this));

		setupSubscriptionSwitch(this.lineId);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through onBackPressed so that it always returns result 10 and
		// clears the cache entry.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onResume() {
		super.onResume();
	}
}
