/*
 * Shows one list of airport passing times, departures or arrivals according to the is_departure
 * argument, under the selected stop's name. The host activity, reached through
 * AirportAroundListener, fills the list with showPassingTimes or showError. Tapping the stop name
 * fades the list out and opens the stop search, whose result changes the stop on both fragments.
 * onAttach sets host, onCreate reads the role and fade duration, and onCreateView builds the
 * views; only then does onActivityCreated set the stop and register with the host.
 */
package fr.ixsator.android_v3.around.airport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.AirportDeparture;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.tool.TransportTools;

import java.util.List;

public class StationPassingTimesFragment extends Fragment {

	private View rootView;
	private ListView listView;
	private TextView emptyView;
	private TextView stopNameView;

	private boolean departure;

	private AirportHourAdapter adapter;

	private Stop stop;

	AirportAroundListener host;

	/**
	 * Fade duration from a string resource, also used as the delay before the stop search opens.
	 */
	private long hideDuration;

	/**
	 * The role is passed in the arguments bundle, so it is restored when the fragment is
	 * re-created.
	 */
	public static StationPassingTimesFragment newInstance(boolean departure) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_departure", departure);

		StationPassingTimesFragment fragment = new StationPassingTimesFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	private void showEmptyMessage(int idString) {
		emptyView.setText(idString);
		emptyView.setVisibility(View.VISIBLE);
		listView.setEmptyView(emptyView);
	}

	/**
	 * Cancels the host's requests and fades the list out. After hideDuration milliseconds it opens
	 * the stop search.
	 */
	final void reload(boolean deltaYAnimation) {
		host.cancelRequests();

		concealList();

		// Open the stop selection once the list is hidden
		Handler handler = new Handler();
		handler.postDelayed(new OpenJourneySelectRunnable(this),
				hideDuration);
	}

	public StationPassingTimesFragment() {

	}

	private void hideEmptyMessage() {
		emptyView.setVisibility(View.GONE);
		listView.setEmptyView(null);
	}

	public void setStop(Stop stop) {
		this.stop = stop;

		// When present, the city name is added in parentheses and shown at 80% size, as in "Stop
		// (City)". The span starts after the stop name, so it covers nothing when there is no
		// city.
		String spn = stop.getName();
		if (stop.getCity() != null)
			spn += " (" + stop.getCity().getName() + ")";
		Spannable sty = new SpannableString(spn);
		sty.setSpan(new RelativeSizeSpan(0.8f), stop.getName().length(),
				spn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		stopNameView.setText(sty);
	}

	/**
	 * A null error is ignored. Otherwise the list is emptied, the error is logged, and the error
	 * message replaces the list.
	 */
	public void showError(Exception error) {
		if (error != null) {
			if (adapter != null)
				adapter.clear();

			LoggerFactory.createNullLogger().error(
					getClass().getSimpleName(), "An error occurs", error);

			LoggerFactory.createNullLogger()
					.error("HourStationPageFragment",
							"Error: " + error.getClass().getName() + ": "
									+ error.getMessage());
			showEmptyMessage(StringRes.around_station_error_accured);
		}
	}

	/**
	 * An empty list shows the empty message. The adapter is created on the first call and reused
	 * after that, and the list then fades in.
	 */
	public void showPassingTimes(List<AirportDeparture> passingTimes) {

		if (passingTimes.size() == 0) {
			showEmptyMessage(StringRes.around_station_tv_lv_hours_empty);
		} else
			hideEmptyMessage();

		if (adapter == null) {
			adapter = new AirportHourAdapter(getActivity(),
					android.R.layout.simple_list_item_1, passingTimes);
			listView.setAdapter(adapter);
		} else {
			adapter.clear();
			adapter.addAll(passingTimes);
			adapter.notifyDataSetChanged();
		}

		revealList();
	}

	public boolean isDeparture() {
		return departure;
	}

	/**
	 * Making the list transparent lets the next revealList fade it in. Nothing happens before an
	 * adapter exists.
	 */
	public void clearList() {
		if (adapter != null) {
			listView.setAlpha(0.0f);

			adapter.clear();
		}
	}

	public Stop getStop() {
		return stop;
	}

	public void revealList() {
		TransportTools.fadeIn(listView, hideDuration);
	}

	public void concealList() {
		TransportTools.fadeOut(listView, hideDuration);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must already hold a stop. Registering afterwards may start the host's auto
		// refresh.
		setStop(host.getStop());

		host.setFragment(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 0 is the stop search started by OpenJourneySelectRunnable.
		if (requestCode == 0) {
			Bundle extras = data != null ? data.getExtras() : null;

			if (resultCode == Activity.RESULT_OK) {
				((BaseActivity) getActivity()).finishApp(false);
			} else if (resultCode == 20) {
				int stopId = extras.getInt("id");
				// A new stop is applied only when the id is positive and differs from the current
				// stop's index. Resetting the refresh time lets the next timer tick load it
				// regardless of the interval.
				if (stopId > 0
						&& (getStop() == null || getStop().getIndex() != stopId)) {
					Stop journeyStop = AppRegistry.main.getDatabase()
							.getStop(stopId);
					host.setStop(journeyStop);
					host.clearResults();
					host.resetRefreshTime();
				}

				Long.parseLong(getString(StringRes.Animation_Hide_Duration));
				// The list fades back in whether or not the stop changed.
				revealList();
			} else if (resultCode == 10) {

			} else
				LoggerFactory.createNullLogger().warn(
						"HourStationPageFragment",
						"UNEXPECTED resultCode = " + resultCode);
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement AirportAroundListener, or this cast throws
		// ClassCastException.
		host = (AirportAroundListener) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		departure = getArguments().getBoolean("is_departure");
		// The resource must hold a whole number, or Long.parseLong throws NumberFormatException.
		hideDuration = Long.parseLong(getString(StringRes.Animation_Hide_Duration));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Create the view
		rootView = inflater.inflate(
				LayoutIds.around_station_page_hour,
				null);
		listView = (ListView) rootView
				.findViewById(IdResources.around_station_lv_hours);
		stopNameView = (TextView) rootView
				.findViewById(IdResources.around_station_tv_stop_name);
		emptyView = (TextView) rootView
				.findViewById(IdResources.around_station_tv_lv_hours_msg);

		emptyView.setText(StringRes.around_station_tv_lv_hours_empty);
		emptyView.setVisibility(View.GONE);

		// The list starts transparent, and revealList shows it once results arrive.
		listView.setAlpha(0.0f);

		// Tapping the stop name calls reload(true).
		stopNameView.setOnClickListener(new OnStopNameClickListener(this));

		return rootView;
	}
}
