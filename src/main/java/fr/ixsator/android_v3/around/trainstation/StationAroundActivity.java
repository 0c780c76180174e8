package fr.ixsator.android_v3.around.trainstation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.MenuIds;
import fr.ixsator.android_v3.MiscIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.AroundActivity;
import fr.ixsator.android_v3.around.TitledFragmentPagerAdapter;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.Attachment2;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.StationDeparture;
import fr.ixsator.android_v3.model.StationDepartureComparator;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.webservice.ResponseException;
import fr.ixsator.android_v3.webservice.ResponseHelper;
import fr.ixsator.android_v3.webservice.UrlBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts a departures fragment and an arrivals fragment. At most one request per kind (shared,
 * departure, arrival) is tracked at a time, and pendingRequests drives the loading indicator.
 */
@SuppressLint("SimpleDateFormat")
public class StationAroundActivity extends AroundActivity implements TrainStationHost {

      // Attributes
      private int 									transportId = Integer.MIN_VALUE;
      private DatabaseManager 			stopDatabase = null;
      private boolean 								loading = false;
      private Timer 								refreshTimer = null;
      /**
       * Send time of the last successful load in ms. Zero lets the next refresh pass the interval
       * check at once.
       */
      private long 									lastRefreshTime = 0;
      /** When refresh last sent its requests; a successful load copies it into lastRefreshTime. */
      private long 									refreshSentTime = 0;
      /**
       * Raised in registerRequest only for allowed requests, lowered in onRequestFinished.
       */
      private int 									pendingRequests = 0;
      private HttpAsync 							departureRequest = null;
      private HttpAsync 							arrivalRequest = null;
      private HttpAsync 							sharedRequest = null;
      private StationHoursFragment 				departureFragment;
      private StationHoursFragment 				arrivalFragment;
      private Stop 								stop = null;
      private Context 								context;
      private JourneySection2 nextPassingTimes; 
      SimpleDateFormat timeFormatDialog = null;
      SimpleDateFormat dateFormat = null;
      SimpleDateFormat timeFormat = null;
      /**
       * Set in onCreate; finishWithResult uses it for the slide transition.
       */
      public static Activity 						currentActivity;

      // Variables
      private static final StationDepartureComparator stopComparator = new StationDepartureComparator();
      StationFinder stationFinder = new StationFinder();
      
      
      // Methods
      /**
	   * Request the passing times of a specific stop and channel the results to this activity
	   * @param date the date from which the passing times are requested
	   * @param stopId the stop for which the passing times are requested
	   * @param isDeparture boolean true for departures only, false for arrivals only or null for both
	   */
	private void requestPassingTimes(Date date, int stopId, Boolean isDeparture) {
		// Create a new StationRequestCallback
		HttpAsync requestCallback = new StationRequestCallback(this, isDeparture);

		// Register this request
		if(registerRequest(isDeparture, stopId, requestCallback)){
			requestCallback.request(
					UrlBuilder.nextStationPassingTimesUrl(stopId, 
						getResources().getInteger(IntegerResources.url_transport_get_next_station_passing_times_limit), date
					)
			);
		}
	}
	  
	/**
	 * isDeparture is not used here. Both fragments must be registered and hold a stop, or
	 * getStop() fails.
	 */
	private void refreshPassingTimes(Date date, Boolean isDeparture){
		// Departures use a shared request when both fragments show the same stop
		Boolean storedDeparture = departureFragment.getStop().getIndex() != arrivalFragment.getStop().getIndex() ? true : null;

		// Request for departure
		requestPassingTimes(date, departureFragment.getStop().getIndex(), storedDeparture);

		// Request for arrival
		requestPassingTimes(date, arrivalFragment.getStop().getIndex(), false);
	}
	  
	/**
	 * Register a loading request
	 * @param isDeparture boolean true for departures only, false for arrivals only or null for both
	 * @return true is this request should run, false otherwise
	 */
	private boolean registerRequest(Boolean isDeparture, int stopId, HttpAsync requestCallback) {
		boolean allow;
		
		// Store the stop Id in this request
		requestCallback.tag = new String[]{String.valueOf(stopId)};

		// Shared Request
		if (isDeparture == null) {
			// Interupt any pending loading... requests
			if (departureRequest != null) {
				departureRequest.interrupt();
				departureRequest = null;
			}
			if (arrivalRequest != null) {
				arrivalRequest.interrupt();
				arrivalRequest = null;
			}

			// Interupt any other shared request (or reuse the same one)
			if (sharedRequest != null) {
				if (!sharedRequest.tag[0].equals(String.valueOf(stopId))) {
					sharedRequest.interrupt();
					sharedRequest = null;
				}
			}

			// Allow only of there is no current pending request
			if (sharedRequest == null) {
				allow = true;
				sharedRequest = requestCallback;
			} else {
				allow = false;
			}
		}
		// Departure Request
		else if (isDeparture) {
			if (departureRequest != null) {
				if (!departureRequest.tag[0].equals(String.valueOf(stopId))) {
					departureRequest.interrupt();
					departureRequest = null;
				}
			}

			// Allow only of there is no current pending request
			if (departureRequest == null) {
				allow = true;
				departureRequest = requestCallback;
			} else {
				allow = false;
			}
		}
		// Arrival Request
		else {
			if (arrivalRequest != null) {
				if (!arrivalRequest.tag[0].equals(String.valueOf(stopId))) {
					arrivalRequest.interrupt();
					arrivalRequest = null;
				}
			}

			// Allow only of there is no current pending request
			if (arrivalRequest == null) {
				allow = true;
				arrivalRequest = requestCallback;
			} else {
				allow = false;
			}
		}

		// Increase requests count
		if (allow && pendingRequests++ == 0) {
			startLoading();
		}

		// Return value
		return allow;
	}

	/**
	 * Check if a request of the given kind is pending
	 * @param isDeparture boolean true for departures only, false for arrivals only or null for both
	 * @return true if such a request is pending, false otherwise
	 */
	private boolean hasPendingRequest(Boolean isDeparture) {
		boolean hasPendingRequest = true;

		// Shared Request
		if (isDeparture == null) {
			if (sharedRequest == null) {
				hasPendingRequest = false;
			}
		}
		// Departure Request
		else if (isDeparture) {
			if (departureRequest == null) {
				hasPendingRequest = false;
			}
		}
		// Arrival Request
		else {
			if (arrivalRequest == null) {
				hasPendingRequest = false;
			}
		}

		return hasPendingRequest;
	}

	/**
	 * Request finished callback
	 * @param isDeparture boolean true for departures only, false for arrivals only or null for both
	 */
	final void onRequestFinished(Boolean isDeparture) {
		// Forget the HttpAsync request...
		if (isDeparture == null) {
			sharedRequest = null;
		} else if (isDeparture) {
			departureRequest = null;
		} else {
			arrivalRequest = null;
		}

		// The last request to finish stops the indicator.
		if (--pendingRequests == 0) {
			stopLoading();
		}
	}


	/**
	 * Clear the loading progress indicator
	 */
	private void clearLoading() {
		hideLoading();
	}

	private void onRefreshComplete() {
	}

	/** Start the progress loading indicator */
	private void startLoading() {
		if (!loading) {
			loading = true;
			hideLoading();
			setProgressBarIndeterminateVisibility(true);
		}
	}

	/** Stop the progress loading indicator */
	private void stopLoading() {
		if (loading) {
			showLoading();
			setProgressBarIndeterminateVisibility(false);
			loading = false;
		}
	}
      
	/** Start the automatic refresh timer */
	private void startRefreshTimer() {
		// The resource is in seconds; e.g. 30 gives 30000 ms. Zero or less disables auto-refresh.
		// The first run fires immediately (delay 0).
		int refreshInterval = getResources().getInteger(IntegerResources.hourstationnextactivity_refresh_interval) * 1000;
		if (refreshTimer == null && refreshInterval > 0) {
			// Create a new Timer
			refreshTimer = new Timer();

			// Schedule
			refreshTimer.schedule(new RefreshTimerTask(this), 0, refreshInterval);
		}
	}
      
	/** Stop the automatic refresh timer */
	private void stopRefreshTimer() {
		// Nulling the field lets startRefreshTimer create a new Timer later, since a cancelled
		// Timer cannot be rescheduled.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
      
	/**
	 * Show the loading progress indicator
	 */
	private void showLoading() {
		// Update the refresh button
		updateRefreshMenuItem();

		// Progresse indeterminate in the Titlebar
		setProgressBarIndeterminateVisibility(true);
	}

	/**
	 * Hide the loading progress indicator
	 */
	private void hideLoading() {
		// Update the refresh button
		updateRefreshMenuItem();

		// Progresse indeterminate in the Titlebar
		setProgressBarIndeterminateVisibility(false);
	}
	
	/** Update the refresh menu item */
	private void updateRefreshMenuItem() {
		if (mainMenu != null) {
			// Get the refresh item
			MenuItem refreshItem = mainMenu.findItem(IdResources.refresh);
			if (refreshItem != null) {
				// Refresh is hidden while any request is pending, so the user cannot stack
				// duplicate loads.
				refreshItem.setVisible(pendingRequests <= 0);
			}
		}
	}
      
	/**
	 * Clearing the timestamp makes the next refresh ignore the interval.
	 */
	@Override
	public void resetRefreshTime() {
		// Refresh date
		lastRefreshTime = 0;
	}

	/**
	 * Set the parent fragment
	 * @param parent the parent fragment
	 */
	@Override
	public void setParentFragment(StationHoursFragment parent) {
		// Forward the parent fragment
		if(parent.isDeparture()){
			departureFragment = parent;
		}else{
			arrivalFragment = parent;
		}

		// Start refreshing if we have all the sub-fragments
		if (departureFragment != null && arrivalFragment != null) {
			startRefreshTimer();
		}
	}

	/**
	 * Set the current stop and forward it to both fragments
	 * @param stop the new stop
	 */
	@Override
	public void setStop(Stop stop) {
		// Both fragments must already be registered.
		this.stop = stop;
		departureFragment.setStop(this.stop);
		arrivalFragment.setStop(this.stop);
	}
	
	public void refresh(Boolean isDeparture) {
		// Throttle: runs only once the interval has passed since the requests of the last successful
		// load were sent; e.g. 30 s gives 30000 ms. Errors leave lastRefreshTime untouched, so the
		// next tick retries.
		if ((new Date().getTime() - lastRefreshTime) >= getResources().getInteger(IntegerResources.hourstationnextactivity_refresh_interval) * 1000) {
			// Clear loading progress
			clearLoading();

			// Get the passing times for the date of the selected journey section if any, otherwise for now
			nextPassingTimes = AppRegistry.main.getCurrentJourney();
			// Uses the selected journey section's arrival time only when its text form is set;
			// otherwise falls back to now.
			Date date = nextPassingTimes == null ? null : nextPassingTimes.getArrivalTimeText() == null ? null
					: nextPassingTimes.getArrivalTime();

			if (date == null) {
				date = new Date();
			}

			// Clear the current selection
			clearSelection();

			// Load the passing times
			refreshSentTime = new Date().getTime();
			refreshPassingTimes(date, isDeparture);

			// Process refresh complete
			onRefreshComplete();
		}
	}

	/**
	 * Request error callback
	 * @param isDeparture boolean true for departures only, false for arrivals only or null for both
	 */
	public void onRequestError(String[] stopIds, Exception exception, Boolean isDeparture) {
		// A shared result updates a list only when no dedicated request of that kind is pending,
		// so it never overwrites a list a more specific request is about to fill.
		boolean updateDepartures = (isDeparture == null && !hasPendingRequest(true)) || (isDeparture != null && isDeparture);
		boolean updateArrivals   = (isDeparture == null && !hasPendingRequest(false)) || (isDeparture != null && !isDeparture);

		// Process error
		if (updateDepartures) departureFragment.showError(exception);
		if (updateArrivals) arrivalFragment.showError(exception);
	}

	/**
	 * Request success callback
	 * @param isDeparture boolean true for departures only, false for arrivals only or null for both
	 */
	public void onRequestSuccess(String[] stopIds, byte[] result, Boolean isDeparture) {
		// Process the result
		String jsonResult = new String(result);
		// Both lists are built from every row, even when only one of them is shown.
		if (jsonResult != null) {
			// Load departures, arrivals or both
			boolean updateDepartures = (isDeparture == null && !hasPendingRequest(true)) || (isDeparture != null && isDeparture);
			boolean updateArrivals   = (isDeparture == null && !hasPendingRequest(false)) || (isDeparture != null && !isDeparture);

			try {
				// Convert the result to a JSONArray
				JSONArray data = ResponseHelper.getDataArray(context, jsonResult);

				// Convert the Json Result to a StationDeparture ArrayList
				List<StationDeparture> departures = new ArrayList<StationDeparture>();
				List<StationDeparture> arrivals = new ArrayList<StationDeparture>();

				if (data != null) {
					for (int index=0; index<data.length(); index++) {
						JSONObject station = data.getJSONObject(index);
						int stopId = station.getInt("StopId");
						int lineId = station.getInt("LineId");
						int direction = station.getInt("Direction");
						int originId = station.getInt("OriginId");
						int destinationId = station.getInt("DestinationId");
						// 1 goes to departures and 2 to arrivals. 0 is classified by position:
						// origin is a departure, destination is an arrival, and a passing-through
						// row goes to both. Any other value is dropped.
						int timeType = station.getInt("TimeType");                         // 1 = Departure. 2 = Arrival

						String transportType = station.getString("TransportMode");
						String vehicleType = station.getString("VehicleType");
						// The service may send the literal text "null"; it is shown as an empty
						// string.
						if (vehicleType == null || vehicleType.toLowerCase().compareTo("null") == 0) {
							vehicleType = "";
						}
						String originCode = station.getString("OriginRef");
						String destinationCode = station.getString("DestinationRef");
						// An empty reference falls back to the display name.
						if (originCode.length() <= 0) originCode = station.getString("OriginName");
						if (destinationCode.length() <= 0) destinationCode = station.getString("DestinationName");
						String vehicleJourneyRef;
						// A project flag chooses which field supplies the train number.
						if (AppRegistry.main.context.getResources().getBoolean(BoolIds.specific_project_train_number_by_activity_code_actived) == true) {
							vehicleJourneyRef = station.getString("VJourneyActivityCode");
						}else {
							vehicleJourneyRef = station.getString("VehicleJourneyRef");
						}
						int vehicleJourneyId = station.getInt("VehicleJourneyId");

						Date aimedDate = TransportTools.parseJsonDate(station.getString("AimedTime"));
						Date predictDate = TransportTools.parseJsonDate(station.getString("PredictedTime"));
						Date realDate = TransportTools.parseJsonDate(station.getString("RealTime"));
						String quay = station.getString("BoardingPoint");
						if(quay.toLowerCase().compareTo("null") == 0) {
							quay = "";
						}
						StationDeparture departure = new StationDeparture(
								stopId, aimedDate, lineId, originId, destinationId, 
								timeType, vehicleJourneyRef, realDate, predictDate, direction, 
								vehicleJourneyId, transportType, vehicleType, originCode, destinationCode, quay,"");

						// Departure
						if (timeType == 1){
							departures.add(departure);
							
						}
						// Arrival
						else if (timeType == 2)
							arrivals.add(departure);
						else if (timeType == 0){
							if(originId == stopId){
								departure.setKind(1);
								departure.setPlatform(destinationId);
								departures.add(departure);	
							}else if(destinationId == stopId){
								departure.setKind(2);
								departure.setPlatform(originId);
								arrivals.add(departure);	
							}else{
								departure.setKind(1);
								departure.setPlatform(destinationId);
								departures.add(departure);
								// The arrival copy is a separate object with type 2, so setKind
								// and setPlatform on the departure do not affect it.
								arrivals.add(new StationDeparture(
										stopId, aimedDate, lineId, originId, destinationId, 
										2, vehicleJourneyRef, realDate, predictDate, direction, 
										vehicleJourneyId, transportType, vehicleType, originCode, destinationCode,quay,""));
							}
						}	
					}
				}

				// Update the data of the includes fragments
				if (updateDepartures) {
					// Sort the list
					Collections.sort(departures, stopComparator);

					// Update the fragment
					departureFragment.setPassingTimes(departures);
				}
				if (updateArrivals) {
					// Sort the list
					Collections.sort(arrivals, stopComparator);

					// Update the fragment
					arrivalFragment.setPassingTimes(arrivals);
				}

				// Update refresh time to when the requests were sent, so the timer's next tick one
				// interval later passes the throttle
				lastRefreshTime = refreshSentTime;
			} catch (JSONException e) {
				// Show an error
				if (updateDepartures) departureFragment.showError(e);
				if (updateArrivals) arrivalFragment.showError(e);
			} catch (ResponseException e) {
				// Show an error
				if (updateDepartures) departureFragment.showError(e);
				if (updateArrivals) arrivalFragment.showError(e);
			}
		}
	}

	/** @return the current stop */
	@Override
	public Stop getStop() {
		return stop;
	}

	/** Clear the current selection  */
	@Override
	public void clearSelection() {
		// Clear both adapters
		departureFragment.clearList();
		arrivalFragment.clearList();
	}
	  
	/**
	 * Result code 210 goes to the parent when this activity is embedded in one, otherwise to
	 * itself.
	 */
	public void finishWithResult(){
		if(getParent() == null){
			setResult(210,new Intent());
		}else{

			getParent().setResult(210,new Intent());
		}
		this.finish();
		ActivityTransitions.applySlideRight(this.currentActivity);
	}

	/** Interrupt all loading */
	@Override
	public void reload() {
		// Interrupt a shared request
		if (sharedRequest != null) {
			sharedRequest.interrupt(); 
			sharedRequest = null;
		}

		// Interrupt a departures only request
		if (departureRequest != null) {
			departureRequest.interrupt();
			departureRequest = null;
		}

		// Interrupt an arrivals only request
		if (arrivalRequest != null) {
			arrivalRequest.interrupt();
			arrivalRequest = null;
		}

		// Stop the loading progress
		stopLoading();
	}


	/** @return the current transport Id */
	@Override
	public int getTransportId() {
		// Load the transport Id
		if (transportId == Integer.MIN_VALUE) {
			// Open the transport
			Attachment2 transport = stopDatabase.getTransportByName(AppRegistry.main.context.getString(StringRes.specific_transport_station));

			// Save the transport Id
			if (transport != null) {
				transportId = transport.getId();
			}
		}

		return transportId;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intializations
		hideLoading();
		context = this;
		currentActivity = this;
		AppRegistry.putCached(this.getClass().getName(), this);
		Bundle extras = this.getIntent().getExtras();
		stopDatabase = AppRegistry.main.getDatabase();

		timeFormatDialog = new SimpleDateFormat(context.getString(StringRes.time_format_dialog));
		dateFormat = new SimpleDateFormat(context.getString(StringRes.date_format));
		timeFormat = new SimpleDateFormat(context.getString(StringRes.time_format));

		// Extract parameters
		if (extras != null) {
			// Extract the stop Id
			int stopId = extras.getInt("stop_id");

			// Get the stop
			stop = stopDatabase.getStop(stopId);
			//Store the transport Id (load if not set) 
			transportId = extras.getInt("transport_id");
			// A missing extra reads as 0; any non-positive id falls back to the lazy lookup.
			if (transportId <= 0) {
				transportId = Integer.MIN_VALUE;
			}
		}
		// Without a valid stop from the extras, the nearest station of the transport is used.
		if(stop == null){
			int  transportId = getTransportId();
			if (transportId != Integer.MIN_VALUE){
				stop = stationFinder.findNearestStop(transportId);
			}
		}

		// No stop could be found, so the activity closes instead of showing empty tabs.
		if (stop == null) {
			this.finishWithResult();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// Stop the refresh timer
		stopRefreshTimer();
	}
	
	@Override
	public void onBackPressed(){
		// Drops the cached instance registered in onCreate.
		AppRegistry.removeCached(this.getClass().getName());
		finishWithResult();
	}



	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercept the back button
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();

			// Do not propagate
			return true;
		}

		// Propagate otherwise
		return super.onKeyDown(keyCode, event);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Clears the marker that StationHoursFragment sets before opening the detail screen.
		AppRegistry.removeCached("new_intent");

		// Restart the a shared request loading dialog if any
		if (pendingRequests > 0) {
			startLoading();
		}

		// Start the automatic refresh timer again
		if (departureFragment != null && arrivalFragment != null) {
			// Fragments may not be registered yet on the first resume; setParentFragment starts
			// the timer in that case.
			startRefreshTimer();
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();

		// The timer goes first so no tick can start new requests after reload has interrupted the
		// running ones.
		stopRefreshTimer();
		reload();
	}

	/** The board's menu holds the refresh item that mainMenu is searched for. */
	@Override
	protected int getMenuLayoutResId() {
		return MenuIds.menu_simple_with_refresh;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean checked = true;

		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			onBackPressed();
		} else if (itemId == IdResources.refresh) {
			// Reset first so the manual refresh bypasses the interval check.
			resetRefreshTime();
			refresh(null);
		} else if (itemId == IdResources.menu_exit_application) {
			finishApp();
		} else {
			checked = super.onOptionsItemSelected(item);
		}

		return checked;
	}


	@Override
	protected String getModeKey() {
		return "TRAIN";
	}

	/**
	 * @return the page adapter
	 */
	@Override
	protected TitledFragmentPagerAdapter getAroundFragmentPagerAdapter() {
		// Tab titles come from resources; StationPagerAdapter maps positions 0 and 1 to the two
		// lists.
		return new StationPagerAdapter(this, getSupportFragmentManager(), getResources().getStringArray(MiscIds.around_station_tabs));
	}
}
