/*
 * Shows the times of one vehicle run along a line direction. onCreate reads the line, direction,
 * stop and vehicle from the launching Intent, loads the line's stops from the local database into
 * the shared stops list and binds that list to the adapter. onStart picks a reference date and
 * calls loadTimetable, which reloads the stops and sends an HTTP request through
 * HourLineStopsCallback. The callback leads back to onTimetableReceived or onTimetableError, which
 * merge the returned times into the same list, prune it and refresh the view. Back navigation
 * finishes with result code 10 carrying is_departure.
 */
package fr.ixsator.android_v3.hour;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journeydetail.HourLineStopsAdapter;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.JourneyHours;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.LineSens;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.webservice.ResponseException;
import fr.ixsator.android_v3.webservice.ResponseHelper;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.TransportTools;

import java.util.ArrayList;
import java.util.Date;

public class HourLineStopsActivity extends BaseActivity {
	
	private static final String logTag = HourLineStopsActivity.class.getSimpleName();
	
	private Context context;

	private boolean animateUpdates = true;
	private ActionBar actionBar;
	private ListView stopsList;
	private LinearLayout lineInfosLayout;
	private TextView messageView;
	/**
	 * Fade-in duration passed to TransportTools.fadeIn; onCreate parses it from a string resource.
	 */
	private long hideDuration;
	private boolean isLoading;
	private Animation hideAnimation;
	
	private boolean isDeparture;

	// stops
	private ArrayList<Object> stops = new ArrayList<Object>();

	private DatabaseManager dataManager = null;
	private JourneySection2 searchParams = null;
	/**
	 * Stop the screen was opened for, -1 until onCreate reads it. loadTimetable sends no request
	 * unless it is positive, and in the duplicate pass the entry with this id never removes its
	 * neighbour.
	 */
	private int stopId = -1;
	private int lineId = 0;
	private int lineDirection = 0;
	private int networkId = 0;
	private int lastStopIndex = 0;
	private int selectedStopIndex = -1;
	private String vehicleNumber = null;
	private String vehicleType = null;
	private Date startTime = null;
	private int vehicleJourneyId = -1;

	/**
	 * Date of the last request, which loadTimetable compares against to skip a request less than
	 * 30 seconds from it.
	 */
	private Date lastRequestTime = null;
	
	private boolean showDetails = true;

	private int displayMode = 2;
	
	/**
	 * Set from a boolean resource in onCreate; it turns on the duplicate pass in
	 * onTimetableReceived.
	 */
	private boolean removeDuplicatedStops = false;

	private ImageView logoView = null;
	
	/**
	 * Swaps the stops list for the message view showing the given string resource; showStops does
	 * the reverse.
	 */
	private void showMessage(int resid) {
		stopsList.setVisibility(View.GONE);
		messageView.setText(resid);
		messageView.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Remplit la liste des stations
	 * 
	 * @param cursor
	 * @param items
	 */
	private void fillStops(Cursor cursor, ArrayList<Object> items) {
		// Clearing first makes each call replace the contents instead of appending, so
		// loadTimetable can refill the list before every request.
		items.clear();
		// ajoute les nouveaux stops
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			// Columns are read by position: 0 line id, 1 stop id, 2 order, 3 direction, 4 first, 5
			// latitude, 6 longitude.
			do {
				// One JourneyHours per row; the value from column 1 goes into the journey id,
				// which onTimetableReceived matches against each response item's StopId.
				JourneyHours journeyHours = new JourneyHours();
				journeyHours.setOriginId(cursor.getInt(0));
				journeyHours.setJourneyId(cursor.getInt(1));
				journeyHours.setDestinationId(cursor.getInt(2));
				journeyHours.setTripCount(cursor.getInt(3));
				journeyHours.setDayCount(cursor.getInt(4));
				journeyHours.setTitle(cursor.getString(5));
				journeyHours.setSubtitle(cursor.getString(6));
				items.add(journeyHours);

			} while (cursor.moveToNext());
		}
		cursor.close();
	}
	
	/**
	 * A null exception does nothing, so an error callback without an exception only hides the
	 * progress indicator.
	 */
	private void handleError(Exception e) {
		if (e != null) {
			LoggerFactory.createNullLogger().error(
					logTag,
					"Error: " + e.getClass().getName() + ": " + e.getMessage());
			showMessage(StringRes.hourlinestops_fragment_error_accured);
		}
	}

	/**
	 * The startTime field takes priority over the argument. Because onCreate always sets that
	 * field, the first clause holds after onCreate and a request goes out on every onStart. The 30
	 * second window (1000*30 ms) applies only while the field is null: with a last request at
	 * 10:00:00, a date of 10:00:20 is skipped and one of 10:00:40 is sent.
	 */
	private void loadTimetable(final Date startTime) {
		
		Date given = this.startTime != null ? this.startTime : startTime;
		
		if (this.startTime != null || this.lastRequestTime == null || (this.lastRequestTime != null && Math.abs(given.getTime() - this.lastRequestTime.getTime()) > 1000*30)) {
			this.lastRequestTime = given;
			
			HttpAsync request = new HourLineStopsCallback(this);
			
			if (stopId > 0) {
				// Stops are reloaded from the database before each request, so the response is
				// merged into a fresh list and not into times left by an earlier response.
				fillStops(dataManager.getLineStopsCursor(lineId, lineDirection), stops);
				refreshList(-1);
				request.request(UrlBuilder.lineHoursUrl(lineId, lineDirection, vehicleJourneyId));
				// The finally blocks of onTimetableReceived and onTimetableError turn the
				// indicator off again.
				showProgress();
			}
		}
	}

	/**
	 * onCreate set the list's alpha to 0, so it only becomes visible through this fade-in.
	 */
	private void showStops() {
		stopsList.setVisibility(View.VISIBLE);
		TransportTools.fadeIn(stopsList, hideDuration);
		messageView.setVisibility(View.GONE);
	}

	/**
	 * Rafraichi la liste des stops
	 * 
	 * @param position
	 */
	private void refreshList(int position) {
		// A position of -1 refreshes without scrolling. An adapter exists only if onCreate found
		// stops in the database; without one, only the views are invalidated.
		HourLineStopsAdapter adapter = (HourLineStopsAdapter) stopsList
				.getAdapter();
		if (adapter != null) {
			adapter.setItems(stops);
			adapter.notifyDataSetChanged();
		}
		stopsList.invalidateViews();
		if (position >= 0)
			stopsList.smoothScrollToPosition(position);
	}
	
	private void showProgress() {
		setProgressBarIndeterminateVisibility(true);
	}
	
	private void hideProgress() {
		setProgressBarIndeterminateVisibility(false);
	}
	
	/**
	 * Returns result code 10 with the is_departure flag; when this activity is embedded in a
	 * parent, the result is set on the parent instead.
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
	
	/**
	 * Called by HourLineStopsCallback when the request fails; the finally block hides the progress
	 * indicator even if handleError throws.
	 */
	public void onTimetableError(String[] tag, Exception exception) {
		try {
			handleError(exception);
		}
		finally {
			hideProgress();
		}
	}
	
	/**
	 * Merges the response into stops in three passes. First it copies times from each item of the
	 * "Hours" array onto the entry whose journey id equals the item's StopId. Then it stamps every
	 * entry's section count. Finally it walks backwards, dropping entries without times and, if
	 * enabled, duplicates. A malformed response is reported through handleError, but the list is
	 * refreshed and the progress indicator hidden either way.
	 */
	public void onTimetableReceived(String[] tag, byte[] data) {
		try {
			// Keeps the StopId of the last item read, which the stamping pass applies to every
			// entry; it stays 0 when "Hours" is empty.
			int stopId = 0;
			
			String dataString = new String(data);
			if (dataString != null) {
				JSONObject object;
				try {
					object = ResponseHelper.getData(context, dataString);
					if (object != null) {
						
						JSONArray items = object.getJSONArray("Hours");
						
						for (int i = 0; i < items.length(); i++) {
							JSONObject item = items.getJSONObject(i);
							
							// A time is copied only when its key is present and its text does not
							// contain null. A theoretical time is read after the aimed one and
							// overwrites it. Real times equal to -1 are skipped. Items whose
							// StopId matches no entry fill this new object, which is then dropped
							// because updated stays false.
							JourneyHours hours = new JourneyHours();
							stopId = item.getInt("StopId");
							
							
							int index = -1;
							boolean updated = false;
							
							// Linear scan that stops at the first match, so if an id appears twice
							// in the list, only its first entry gets times.
							for (int s = 0; s < stops.size(); s++) {
								JourneyHours journeyHours = (JourneyHours)stops.get(s);
								if (journeyHours.getJourneyId() == stopId) {
									index = s;
									updated = true;
									hours = journeyHours;
									break;
								}
							}
							
							// aimedArrivalTime
							if (item.has("AimedArrivalTime") && !item.getString("AimedArrivalTime").contains("null"))
								hours.setLineMin(item.getInt("AimedArrivalTime"));
							
							// aimedDepartureTime
							if (item.has("AimedDepartureTime") && !item.getString("AimedDepartureTime").contains("null"))
								hours.setEndHour(item.getInt("AimedDepartureTime"));
							
							// theorical arrivalTime
							if (item.has("TheoricArrivalTime") && !item.getString("TheoricArrivalTime").contains("null"))
								hours.setLineMin(item.getInt("TheoricArrivalTime"));
							
							// theorical departureTime
							if (item.has("TheoricDepartureTime") && !item.getString("TheoricDepartureTime").contains("null"))
								hours.setEndHour(item.getInt("TheoricDepartureTime"));
							
							// real arrivalTime
							if (item.has("RealArrivalTime") && !item.getString("RealArrivalTime").contains("null") && item.getInt("RealArrivalTime") != -1)
								hours.setLineCount(item.getInt("RealArrivalTime"));
							
							// real departureTime
							if (item.has("RealDepartureTime") && !item.getString("RealDepartureTime").contains("null") && item.getInt("RealDepartureTime") != -1)
								hours.setLineMax(item.getInt("RealDepartureTime"));
							
							// predicated arrivalTime
							if (item.has("PredictedArrivalTime") && !item.getString("PredictedArrivalTime").contains("null"))
								hours.setStopCount(item.getInt("PredictedArrivalTime"));
							
							// predicated departureTime
							if (item.has("PredictedDepartureTime") && !item.getString("PredictedDepartureTime").contains("null"))
								hours.setLineOffset(item.getInt("PredictedDepartureTime"));
							
							// hours is the very object already held at index, so this set writes
							// the slot back with itself.
							if (updated)
								stops.set(index, hours);
						}
					
					
						// attache le stopId aux autres hours
						for (int j = 0; j < stops.size(); j++) {
							// Every entry gets the same value, the StopId of the response's last
							// item, not its own stop id.
							JourneyHours hours = (JourneyHours)stops.get(j);
							hours.setSectionCount(stopId);
							stops.set(j, hours);
						}
												
						// Suppression des stops sans horaires
						for (int k = stops.size()-1; k >= 0; k--) {
							// Walking from the end means remove(k) and remove(k-1) only shift
							// entries that were already visited.
							JourneyHours journeyHours = (JourneyHours)stops.get(k);
							
							// An entry is dropped only when all six time fields are negative; a
							// single non-negative time keeps it.
							if (journeyHours.getLineMin() < 0 && journeyHours.getLineCount() < 0 && journeyHours.getStopCount() < 0 &&
								journeyHours.getEndHour() < 0 && journeyHours.getLineMax() < 0 && journeyHours.getLineOffset() < 0) {
								stops.remove(k);
							} else {
								// suppression des doublons
								if ((this.stopId <= 0 || journeyHours.getJourneyId() != this.stopId) && removeDuplicatedStops && k > 0) {

									JourneyHours hours = (JourneyHours)stops.get(k-1);
									
									// Stops count as duplicates when latitude, longitude, name and city id
									// all match.
									boolean equal = journeyHours.getJourney().getLocation().latitude == hours.getJourney().getLocation().latitude;
									equal = equal && journeyHours.getJourney().getLocation().longitude == hours.getJourney().getLocation().longitude;
									equal = equal && journeyHours.getJourney().getName().compareTo(hours.getJourney().getName()) == 0;
									equal = equal && journeyHours.getJourney().getCityId() == hours.getJourney().getCityId();
									
									if (equal) {
										// The earlier of two matching entries is removed and the
										// current one kept; k-- plus the loop's own decrement
										// moves on to the entry before the removed one. Example:
										// for [A, B, B2] where B and B2 match, at k = 2 B is
										// removed, leaving [A, B2], and the next check is A at k =
										// 0.
										stops.remove(k-1);
										k--;
									}
								}
							}
						}

						// Reached only when parsing succeeded; after a parse error, the message
						// set by handleError stays.
						if (stops.isEmpty()) {
							showMessage(StringRes.hourlinestops_fragment_no_hours);
						} else {
							showStops();
						}
					}
				} catch (JSONException e) {
					handleError(e);
				} catch (ResponseException e) {
					handleError(e);
				}
				
				// Runs after a parse error as well, so the adapter is refreshed with whatever
				// stops holds.
				refreshList(-1);
			}
		}
		finally {
			hideProgress();
		}
	}
	
	@Override
	public void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Request code 0 returning RESULT_OK closes the app through finishApp. Other result codes
		// for request 0 are ignored and not passed to the superclass.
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
		// Removes the registry entry that onCreate added under the class name, then finishes.
		AppRegistry.removeCached(this.getClass().getName());
		finishWithResult();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Afficher la progressbar
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		// requestWindowFeature above must run before setContentView, because Android rejects
		// window features once content is set.
		setContentView(LayoutIds.hourlinestops_fragment);
		// Registered under the class name in AppRegistry; onBackPressed removes the entry.
		AppRegistry.putCached(this.getClass().getName(), this);

		context = this;
		dataManager = AppRegistry.main.getDatabase();
		
		// Long.parseLong throws NumberFormatException if that string resource is not a plain
		// integer.
		hideDuration = Long.parseLong(getString(StringRes.Animation_Hide_Duration));
		
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		setProgressBarIndeterminateVisibility(false);

		// recuperation des IHM
		stopsList = (ListView) findViewById(IdResources.hourlinestops_fragment_lv_stops);
		lineInfosLayout = (LinearLayout) findViewById(IdResources.hourlinestops_fragment_ll_line_infos);
		messageView = (TextView) findViewById(IdResources.hourlinestops_fragment_timetable_tv_msg);

		// cache la liste des stops
		stopsList.setAlpha(0);

		// getExtras returns null when the Intent carries no extras, so this screen must be
		// launched with them; a missing int key reads as 0.
		Bundle extra = getIntent().getExtras();
		stopId = extra.getInt("stop_id");
		lineId = extra.getInt("line_id");
		lineDirection = extra.getInt("line_direction");
		vehicleType = extra.getString("vehicle_type");
		vehicleNumber = extra.getString("vehicle_number");
		// start_time_mn is read as a long and used directly as milliseconds since the epoch.
		startTime = new Date(extra.getLong("start_time_mn"));
		isDeparture = extra.getBoolean("is_departure");
		vehicleJourneyId = extra.getInt("vehicle_journey_id");
		networkId = extra.getInt("network_id");

		LineSens lineSens =  dataManager.getLineSens(lineId, lineDirection);
		// A line or stop not found in the database shows ??? in the action bar.
		String lineName = lineSens != null ? lineSens.getLabel() : "???"; 
		Stop stop = dataManager.getStop(stopId);
		String stopName = stop != null ? stop.getName() : "???"; 
		

		actionBar.setTitle(vehicleType + " " + getString(StringRes.hourlinestops_fragment_sens) + " " + lineName);
		actionBar.setSubtitle(stopName);

		searchParams = AppRegistry.main.getCurrentJourney();

		removeDuplicatedStops = getResources().getBoolean(BoolIds.specific_project_hour_duplicated_stops_removed);
		
		// The vehicle label is filled only when both the type and the number were passed.
		if (vehicleType != null && vehicleNumber != null) {
			TextView info = (TextView) lineInfosLayout
					.findViewById(IdResources.hourlinestops_fragment_tv_line_infos);
			info.setText(vehicleType + " " + vehicleNumber);
		}

		// Gere le deroulement des stops
		fillStops(dataManager.getLineStopsCursor(lineId, lineDirection), stops);

		// With no stops in the database, no adapter is set, which refreshList tolerates.
		if (stops.size() > 0) {
			HourLineStopsAdapter adapter = new HourLineStopsAdapter(this,
					LayoutIds.hourlinestops_display, stops);
			stopsList.setAdapter(adapter);
		}

		// The list stays hidden until onTimetableReceived calls showStops.
		stopsList.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// The back key is routed to onBackPressed, so it also clears the registry entry and sets
		// the result.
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
	
	@Override
	public void onStart() {
		super.onStart();
		
		AppRegistry.removeCached("new_intent");
		
		Date date = null;
		
		// use the date of the current search if there is one, otherwise now
		JourneySection2 searchParams = AppRegistry.main.getCurrentJourney();
		// If getArrivalTime returns null, date stays null and the next check falls back to the
		// current time.
		if (searchParams != null
				&& searchParams.getArrivalTimeText() != null) {
			date = searchParams.getArrivalTime();
		}

		if (date == null) {
			date = new Date();
		}
		// loadTimetable uses the startTime field instead of this date whenever that field is set.
		loadTimetable(date);
	}
	
}
