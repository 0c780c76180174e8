/*
 * Shows a two-tab board of departures and arrivals at one airport stop, fetching passing times
 * over HTTP and refreshing them on a timer. onCreate resolves the stop, and each fragment
 * registers through setFragment. Once both fragments exist, a Timer fires refresh2 on the UI
 * thread, which clears the lists and sends one request per fragment through registerRequest. Three
 * request slots (departure, arrival, shared) and the pendingRequests counter decide which requests
 * run, when the loading state shows, and which fragment a response fills. PassingTimesCallback
 * routes each response to parsePassingTimes or onLoadError, then to onRequestDone.
 */
package fr.ixsator.android_v3.around.airport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.MenuIds;
import fr.ixsator.android_v3.MiscIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.around.AroundActivity;
import fr.ixsator.android_v3.around.TitledFragmentPagerAdapter;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.AirportDeparture;
import fr.ixsator.android_v3.model.AirportDepartureComparator;
import fr.ixsator.android_v3.model.Attachment2;
import fr.ixsator.android_v3.model.JourneySection2;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.webservice.ResponseException;
import fr.ixsator.android_v3.webservice.ResponseHelper;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.TransportTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;

@SuppressLint("SimpleDateFormat")
public class AirportAroundActivity extends AroundActivity implements AirportAroundListener {

	/**
	 * Set in onCreate; finishWithResult applies the slide transition to it.
	 */
	public static Activity currentActivity;
	/**
	 * One comparator, used to order each list before it is shown.
	 */
	private static final AirportDepartureComparator sortByTime = new AirportDepartureComparator();

	private StationPassingTimesFragment departureFragment, arrivalFragment;
	private Context context;
	/**
	 * Integer.MIN_VALUE marks these two ids as unset; getAirportTransportId fills the second
	 * lazily.
	 */
	private int networkId = Integer.MIN_VALUE;
	private int airportTransportId = Integer.MIN_VALUE;
	private DatabaseManager database = null;

	private boolean loading = false;
	private Timer refreshTimer = null;
	private long lastRefreshTime = 0;
	/** When refresh2 last sent its requests; a successful parse copies it into lastRefreshTime. */
	private long refreshSentTime = 0;

	/**
	 * Counts accepted requests not yet finished through onRequestDone. The first increment starts
	 * the loading state, and the return to zero ends it.
	 */
	private int pendingRequests = 0;
	/**
	 * There is one slot per target: the departure fragment, the arrival fragment, and the shared
	 * slot used when isDeparture is null. Each request's tag[0] holds its stop id as a string, so
	 * a repeat for the same stop can be detected.
	 */
	private HttpAsync departureRequest = null;
	private HttpAsync arrivalRequest = null;
	private HttpAsync pendingRequest = null;

	private Stop stop = null;

	private JourneySection2 currentSearch;

	SimpleDateFormat timeDialogFormat = null;
	SimpleDateFormat dateFormat = null;
	SimpleDateFormat timeFormat = null;

	NearestStopFinder nearestStopFinder = new NearestStopFinder();

	/**
	 * Sends the HTTP request only if registerRequest accepts the callback. The result limit comes
	 * from an integer resource.
	 */
	private void requestPassingTimes(Date passin, int stopId,
			Boolean isDeparture) {

		HttpAsync callback = new PassingTimesCallback(this, isDeparture);
		if (registerRequest(isDeparture, stopId, callback))
			callback.request(UrlBuilder.nextStationPassingTimesUrl(stopId,
					getResources()
							.getInteger(
									IntegerResources.url_transport_get_next_station_passing_times_limit),
					passin));
	}

	private void requestAll(Date passin, Boolean useDetails) {

		// When both fragments show the same stop, the first request uses the
		// shared slot (null) and fills the fragments without their own request.
		Boolean isDeparture = departureFragment.getStop().getIndex() != arrivalFragment
				.getStop().getIndex() ? Boolean.valueOf(true) : null;

		requestPassingTimes(passin, departureFragment.getStop().getIndex(),
				isDeparture);
		// The arrival request is sent in both cases. So after a shared first request, the shared
		// response fills the arrival list only if the arrival request has already finished and
		// freed its slot by the time that response is parsed.
		requestPassingTimes(passin,
				arrivalFragment.getStop().getIndex(), false);
	}

	/**
	 * Puts the request in its slot and returns whether the caller should send it. A slot holding a
	 * different stop is interrupted and replaced, while a slot already holding the same stop keeps
	 * its request and refuses the new one. Example: with the departure slot tagged "12", a
	 * departure request for stop 12 returns false and sends nothing; for stop 15 the old request
	 * is interrupted and the new one registered.
	 */
	private boolean registerRequest(Boolean isDeparture, int stopId,
			HttpAsync request) {
		boolean res = true;

		String sID = String.valueOf(stopId);
		request.tag = new String[] { sID };

		// The shared request interrupts both fragment slots outright, because its response may
		// fill either list.
		if (isDeparture == null) {
			// Cancel all other current requests (departure and arrival)
			if (departureRequest != null) {
				departureRequest.interrupt();
				departureRequest = null;
			}
			if (arrivalRequest != null) {
				arrivalRequest.interrupt();
				arrivalRequest = null;
			}
			if (pendingRequest != null && !pendingRequest.tag[0].equals(sID)) {
				pendingRequest.interrupt();
				pendingRequest = null;
			}

			// Register request
			if (pendingRequest == null)
				pendingRequest = request;
			else
				res = false;

		} else if (isDeparture) {
			if (departureRequest != null && !departureRequest.tag[0].equals(sID)) {
				departureRequest.interrupt();
				departureRequest = null;
			}

			// Register request
			if (departureRequest == null)
				departureRequest = request;
			else
				res = false;

		} else {
			if (arrivalRequest != null && !arrivalRequest.tag[0].equals(sID)) {
				arrivalRequest.interrupt();
				arrivalRequest = null;
			}

			// Register request
			if (arrivalRequest == null)
				arrivalRequest = request;
			else
				res = false;
		}

		// Only accepted requests are counted. The post-increment makes the first one, going from 0
		// to 1, start loading.
		if (res && pendingRequests++ == 0)
			startLoading();

		return res;
	}

	/**
	 * Reports whether the slot for the target is occupied. Parsing and error handling use this to
	 * skip a fragment that still awaits its own response.
	 */
	private boolean hasRequest(Boolean isDeparture) {
		boolean res = true;

		if (isDeparture == null) {
			if (pendingRequest == null)
				res = false;

		} else if (isDeparture) {
			if (departureRequest == null)
				res = false;

		} else {
			if (arrivalRequest == null)
				res = false;
		}

		return res;
	}

	/**
	 * PassingTimesCallback calls this after every success or error. It frees the slot and, when
	 * the last counted request finishes, ends the loading state.
	 */
	final void onRequestDone(Boolean isDeparture) {
		if (isDeparture == null) {
			pendingRequest = null;

		} else if (isDeparture) {
			departureRequest = null;

		} else {
			arrivalRequest = null;
		}

		if (--pendingRequests == 0)
			stopLoading();
	}

	private void resetLoading() {
		hideProgress();
	}

	private void onRefreshDone() {
	}

	/**
	 * The loading flag prevents repeated toggling. At this point pendingRequests is already above
	 * zero, so updateRefreshItem hides the refresh menu item.
	 */
	private void startLoading() {
		if (!loading) {
			loading = true;
			hideProgress();
			setProgressBarIndeterminateVisibility(true);
		}
	}

	/**
	 * Called when pendingRequests has dropped to 0, so updateRefreshItem makes the refresh item
	 * visible again.
	 */
	private void stopLoading() {
		if (loading) {
			showProgress();
			setProgressBarIndeterminateVisibility(false);
			loading = false;
		}
	}

	/**
	 * The resource holds seconds, multiplied here into milliseconds. A timer is created only when
	 * none exists and the interval is positive. Its first run is immediate, subject to refresh2's
	 * own interval check.
	 */
	private void startAutoRefresh() {
		int interval = 1000
				* getResources()
						.getInteger(
								IntegerResources.hourstationnextactivity_refresh_interval);
		if (refreshTimer == null && interval > 0) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new RefreshTask(this), 0, interval);
		}
	}

	private void stopAutoRefresh() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	private void showProgress() {
		updateRefreshItem();
		setProgressBarIndeterminateVisibility(true);
	}

	private void hideProgress() {
		updateRefreshItem();
		setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * Does nothing until the options menu exists (mainMenu is null before that).
	 */
	private void updateRefreshItem() {
		if (mainMenu != null) {
			MenuItem refreshItem = mainMenu.findItem(IdResources.refresh);
			if (refreshItem != null) {
				refreshItem.setVisible(pendingRequests <= 0);
			}
		}
	}

	/**
	 * Zeroing the time makes the next refresh2 pass its interval check at any moment.
	 */
	@Override
	public void resetRefreshTime() {
		lastRefreshTime = 0;
	}

	/**
	 * Each fragment calls this from onActivityCreated. Auto refresh starts only once both are
	 * known, because requestAll reads the stops of both fragments.
	 */
	@Override
	public void setFragment(StationPassingTimesFragment fragment) {
		if (fragment.isDeparture())
			departureFragment = fragment;
		else
			arrivalFragment = fragment;
		if (departureFragment != null && arrivalFragment != null)
			startAutoRefresh();
	}

	/**
	 * Both fragments must already be registered, or this throws NullPointerException.
	 */
	@Override
	public void setStop(Stop stop) {
		this.stop = stop;
		departureFragment.setStop(this.stop);
		arrivalFragment.setStop(this.stop);
	}

	public void refresh2(Boolean isDeparture) {

		/*
		 * Refresh only if... - the last refresh time was reset (explicit call
		 * to resetRefreshTime()) - the time between the calls is not less than
		 * the refresh interval
		 */
		long now = (new Date()).getTime();
		long interval = 1000
				* getResources()
						.getInteger(
								IntegerResources.hourstationnextactivity_refresh_interval);
		long minInterval = interval;
		long diffInterval = now - lastRefreshTime;
		// Example: a 30 s interval gives 30000 ms, so a call 12000 ms after the requests of the last
		// successful parse were sent does nothing.
		if (diffInterval >= minInterval) {

			resetLoading();

			currentSearch = AppRegistry.main.getCurrentJourney();
			Date passin = null;
			// The journey's arrival time is used only when its text is present; otherwise, or when
			// it yields null, the current time is used.
			if (currentSearch != null && currentSearch.getArrivalTimeText() != null)
				passin = currentSearch.getArrivalTime();

			if (passin == null)
				passin = new Date();

			// The lists are emptied before the new requests, so times for an old stop are not
			// shown beside the new ones.
			clearResults();
			refreshSentTime = now;
			requestAll(passin, isDeparture);

			onRefreshDone();
		}
	}

	/**
	 * Shows the error on the fragment the request was for. For the shared request, only fragments
	 * whose own slot is empty get it. Example: isDeparture false gives setDeparture false and
	 * setArrival true.
	 */
	public void onLoadError(String[] args, Exception error, Boolean isDeparture) {

		boolean setDeparture = ((isDeparture == null && !hasRequest(true)) || (isDeparture != null && isDeparture));
		boolean setArrival = ((isDeparture == null && !hasRequest(false)) || (isDeparture != null && !isDeparture));

		if (setDeparture)
			departureFragment.showError(error);

		if (setArrival)
			arrivalFragment.showError(error);
	}

	/**
	 * Turns the JSON array into departure and arrival lists, then sorts and shows those meant for
	 * this response, using the same targeting rule as onLoadError. JSON and response errors go to
	 * those same fragments.
	 */
	public void parsePassingTimes(String[] args, byte[] buffer,
			Boolean isDeparture) {
		String data = new String(buffer);
		if (data != null) {
			boolean setDeparture = ((isDeparture == null && !hasRequest(true)) || (isDeparture != null && isDeparture));
			boolean setArrival = ((isDeparture == null && !hasRequest(false)) || (isDeparture != null && !isDeparture));

			try {
				// Get json array from the whole response
				org.json.JSONArray array = ResponseHelper.getDataArray(context, data);

				// Ini lists
				List<AirportDeparture> departures = new ArrayList<AirportDeparture>();
				List<AirportDeparture> arrivals = new ArrayList<AirportDeparture>();

				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						// Get json object from the current array
						org.json.JSONObject item = array.optJSONObject(i);

						// Get values
						int stopId = item.optInt("StopId");
						int lineId = item.optInt("LineId");
						int direction = item.optInt("Direction");
						int LineRef = item.optInt("OriginId");
						int DestinationId = item.optInt("DestinationId");
						int status = item.optInt("BoardingStatus");
						int kind = item.optInt("TimeType");
						String LineRefGuid = item.optString("VehicleType");
						
						// A value read as the text "null" in any case is stored as an empty
						// string. The same applies below to Terminal, BoardingPoint (which also
						// treats "none" this way) and OperatorName.
						if (LineRefGuid == null || LineRefGuid.toLowerCase().compareTo("null") == 0 )
							LineRefGuid = "";
						
						String OriginRefGuid = item.optString("OriginRef");
						String DestinationRefGuid = item.optString("DestinationRef");
						// Empty origin and destination references fall back to the names.
						if (OriginRefGuid.length() <= 0)
							OriginRefGuid = item.optString("OriginName");
						if (DestinationRefGuid.length() <= 0)
							DestinationRefGuid = item.optString("DestinationName");
						
						String lineName = item.optString("LineName");
						int vehicleJourneyId = item.optInt("VehicleJourneyId");
						Date aimedTime = TransportTools.parseJsonDate(item.optString("AimedTime"));
						Date expectedTime = TransportTools.parseJsonDate(item.optString("PredictedTime"));
						Date realTime = TransportTools.parseJsonDate(item.optString("RealTime"));
						
						String terminal = item.optString("Terminal");
						
						if (terminal.toLowerCase().compareTo("null") == 0 )
							terminal = "";
						
						String boardingPoint = item.optString("BoardingPoint");
						
						if (boardingPoint.toLowerCase().compareTo("null") == 0 || boardingPoint.toLowerCase().compareTo("none") == 0 )
							boardingPoint = "";
						
						String operatorName = item.optString("OperatorName");
						
						if (operatorName.toLowerCase().compareTo("null") == 0 )
							operatorName = "";

						// Build current passing time
						AirportDeparture currentDeparture = new AirportDeparture(
								stopId, aimedTime, lineId, LineRef,
								DestinationId, kind, lineName, realTime,
								expectedTime, direction, vehicleJourneyId,
								LineRefGuid, OriginRefGuid, DestinationRefGuid,
								terminal, boardingPoint, operatorName, status);

						// Set current passing time in the correct list
						if (kind == 1) {
							// Kind 1 goes to departures and kind 2 to arrivals; kinds other than
							// 0, 1 and 2 are dropped.
							departures.add(currentDeparture);

						} else if (kind == 2) {
							arrivals.add(currentDeparture);

						} else if (kind == 0) {
							// Kind 0 is placed by comparing the stop with LineRef (read from
							// OriginId) and DestinationId, and the platform is set to the other
							// end. Example: stopId 5, OriginId 5 and DestinationId 9 give a kind 1
							// departure with platform 9. A trip whose ends are 3 and 9 goes into
							// both lists.
							if (LineRef == stopId) {
								currentDeparture.setKind(1);
								currentDeparture.setPlatform(DestinationId);
								departures.add(currentDeparture);
							} else if (DestinationId == stopId) {
								currentDeparture.setKind(2);
								currentDeparture.setPlatform(LineRef);
								arrivals.add(currentDeparture);
							} else {
								currentDeparture.setKind(1);
								currentDeparture.setPlatform(DestinationId);
								departures.add(currentDeparture);
								// The arrival copy is a separate object with kind 2, and no
								// platform is set on it here.
								arrivals.add(new AirportDeparture(stopId,
										aimedTime, lineId, LineRef,
										DestinationId, 2, lineName,
										realTime, expectedTime, direction,
										vehicleJourneyId, LineRefGuid,
										OriginRefGuid, DestinationRefGuid,
										terminal, boardingPoint, operatorName,
										status));
							}
						}
					}
				}

				// Sort and show lists
				if (setDeparture) {
					// Both lists are always built, but only those for the targeted fragments are
					// sorted and shown.
					Collections.sort(departures, sortByTime);
					departureFragment.showPassingTimes(departures);
				}
				if (setArrival) {
					Collections.sort(arrivals, sortByTime);
					arrivalFragment.showPassingTimes(arrivals);
				}

				// This is set only after a successful parse, to the time the requests were sent, so
				// the timer's next tick one interval later passes the check. Errors leave it
				// unchanged, so the next refresh2 tries again.
				lastRefreshTime = refreshSentTime;

			} catch (org.json.JSONException e) {
				if (setDeparture)
					departureFragment.showError(e);
				if (setArrival)
					arrivalFragment.showError(e);

			} catch (ResponseException e) {
				if (setDeparture)
					departureFragment.showError(e);
				if (setArrival)
					arrivalFragment.showError(e);
			}
		}
	}

	@Override
	public Stop getStop() {
		return stop;
	}

	@Override
	public void clearResults() {
		departureFragment.clearList();
		arrivalFragment.clearList();
	}

	/**
	 * Sets result 210 on the parent activity when there is one, otherwise on this activity, then
	 * finishes with a slide.
	 */
	public void finishWithResult() {
		if (this.getParent() == null)
			setResult(210, new Intent());
		else
			this.getParent().setResult(210,
					new Intent());
		finish();
		ActivityTransitions.applySlideRight(currentActivity);
	}

	/**
	 * Interrupts every slot and ends the loading state. Called from onStop and before the stop
	 * search opens.
	 */
	@Override
	public void cancelRequests() {
		if (pendingRequest != null) {
			pendingRequest.interrupt();
			pendingRequest = null;
		}

		if (departureRequest != null) {
			departureRequest.interrupt();
			departureRequest = null;
		}

		if (arrivalRequest != null) {
			arrivalRequest.interrupt();
			arrivalRequest = null;
		}

		stopLoading();
	}

	/**
	 * Looks up the airport transport by its name resource once and caches the id. While no
	 * transport is found the id stays Integer.MIN_VALUE, and the lookup repeats on the next call.
	 * Requires database, which onCreate sets.
	 */
	@Override
	public int getAirportTransportId() {
		if (airportTransportId == Integer.MIN_VALUE) {
			Attachment2 transport = database
					.getTransportByName(AppRegistry.main.context
							.getString(StringRes.specific_transport_airport));
			if (transport != null) {
				airportTransportId = transport.getId();
			}
		}
		return airportTransportId;
	}

	@Override
	protected TitledFragmentPagerAdapter getAroundFragmentPagerAdapter() {

		return new AirportPagerAdapter(this, getSupportFragmentManager(),
				getResources().getStringArray(MiscIds.around_airport_tabs));
	}
	
	@Override
	protected String getModeKey() {
		return "AVION";
	}

	/** @see android.app.Activity#onBackPressed() */
	@Override
	public void onBackPressed() {
		// Removes the cache entry that onCreate stored under the class name.
		AppRegistry.removeCached(this.getClass().getName());
		finishWithResult();
	}

	/**
	 * Resolves the stop in this order: the stop_id extra, then the nearest stop of the airport
	 * transport, then a default stop from resources when its id is positive. If none is found, the
	 * activity finishes. A network_id of zero or less is stored as Integer.MIN_VALUE.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideProgress();

		context = this;
		currentActivity = this;

		AppRegistry.putCached(this.getClass().getName(), this);

		Bundle extras = getIntent().getExtras();

		database = AppRegistry.main.getDatabase();
		timeDialogFormat = new SimpleDateFormat(
				context.getString(StringRes.time_format_dialog));
		dateFormat = new SimpleDateFormat(
				context.getString(StringRes.date_format));
		timeFormat = new SimpleDateFormat(
				context.getString(StringRes.time_format));

		if (extras != null) {
			int stopId = extras.getInt("stop_id");
			stop = database.getStop(stopId);
			networkId = extras.getInt("network_id");
			if (networkId <= 0)
				networkId = Integer.MIN_VALUE;
		}

		if (stop == null) {
			int transportId = getAirportTransportId();
			if (transportId != Integer.MIN_VALUE) {
				stop = nearestStopFinder.findNearestStop(transportId);

				if (stop == null) {
					int defaultStopId = AppRegistry.main.context
							.getResources()
							.getInteger(
									IntegerResources.specific_transport_airport_default_stop_id);
					String defaultStopName = AppRegistry.main.context
							.getString(StringRes.specific_transport_airport_default_stop_name);
					if (defaultStopId > 0) {
						stop = new Stop();
						stop.setId(defaultStopId);
						stop.setName(defaultStopName);
					}
				}
			}
		}

		if (stop == null)
			finishWithResult();
	}

	/** @see android.app.Activity#onKeyDown(int,KeyEvent) */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through onBackPressed, so the cache entry is removed and the result is
		// set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/** The board's menu holds the refresh item that mainMenu is searched for. */
	@Override
	protected int getMenuLayoutResId() {
		return MenuIds.menu_simple_with_refresh;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		// Resetting first skips the interval check, so a manual refresh always sends requests.
		case IdResources.refresh:
			resetRefreshTime();
			refresh2(null);
			return true;
		case IdResources.menu_exit_application:
			super.finishApp();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The timer stops while the activity is paused; onResume starts it again.
		stopAutoRefresh();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Removes the entry that OpenJourneySelectRunnable stores before opening the stop search.
		AppRegistry.removeCached("new_intent");
		// Restores the loading state if counted requests remain. The timer restarts only when both
		// fragments are registered.
		if (pendingRequests > 0)
			startLoading();
		if (departureFragment != null && arrivalFragment != null)
			startAutoRefresh();
	}

	@Override
	public void onStop() {
		super.onStop();
		stopAutoRefresh();
		// Outstanding requests are dropped once the activity is no longer visible.
		cancelRequests();
	}
}
