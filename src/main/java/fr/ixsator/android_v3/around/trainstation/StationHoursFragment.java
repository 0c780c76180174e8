/*
 * Shows one list of train passing times, departures or arrivals depending on the newInstance flag,
 * for the stop held by the hosting TrainStationHost. Setup follows the lifecycle: onAttach takes
 * the host, onCreate reads the flag and fade delay, onCreateView builds a transparent list, and
 * onActivityCreated copies the host's stop and registers this page with the host. The host then
 * pushes results through setPassingTimes, showError and clearList.
 */
package fr.ixsator.android_v3.around.trainstation;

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
import android.widget.Toast;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.hour.HourLineStopsActivity;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.StationDeparture;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.TransportTools;

import java.util.List;

public class StationHoursFragment extends Fragment {

	// Class
	private TrainStationAdapter adapter;

	// Attributes
	private boolean isDeparture;
	private ListView hoursList;
	private TextView stopNameView;
	private TextView messageView; 
	private View rootView;
	private Stop stop;
	private long refreshDelay;

	// Host interface
	TrainStationHost callbacks;

	// Activity creation
	public static StationHoursFragment newInstance(boolean isDeparture){
		// The flag goes into the arguments bundle, which the framework keeps when it recreates the
		// fragment; onCreate reads it back.
		StationHoursFragment result = new StationHoursFragment();

		Bundle arguments = new Bundle();
		arguments.putBoolean("is_departure", isDeparture);
		result.setArguments(arguments);
		return result;
	}

	/**
	 * Making messageView the list's empty view lets ListView show it only while the adapter has no
	 * rows.
	 */
	private void showEmptyMessage(int stringId){
		messageView.setText(stringId);
		messageView.setVisibility(TextView.VISIBLE);
		hoursList.setEmptyView(messageView);
	}

	final void openStopDetails(boolean isDeparture, StationDeparture departure) {
		// Data missing from the passing time
		 if(departure.getModeId() <=0){	
			// The toast text follows this fragment's own direction, not the isDeparture argument.
			String error ="";
			if(this.isDeparture()){
				 error = getResources().getString(StringRes.around_station_departure_missing_information);
				
			}else{
				error = getResources().getString(StringRes.around_station_arrival_missing_information);
			}
			Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
			
		}
		else{
		  // Interrupt the pending requests
		  callbacks.reload();

		 // Open the  HourLineDetail activity
		 Bundle bundle = new Bundle();
		 // Extras are filled from the StationDeparture getters as they stand; start_time_mn is the
		 // passing time less 60000 ms, e.g. 08:30:00 becomes 08:29:00.
		 bundle.putInt("stop_id", departure.getType());
		 bundle.putInt("line_id", departure.getModeId());
		 bundle.putInt("line_direction", departure.getSequence());
		 bundle.putString("vehicle_type",departure.getLine());
		 bundle.putString("vehicle_number",departure.getDestination());
		 bundle.putLong("start_time_mn", departure.getDate().getTime() - 60000);
		 bundle.putBoolean("is_departure", isDeparture);
		 bundle.putInt("transport_id", callbacks.getTransportId());
		 bundle.putInt("vehicle_journey_id", departure.getLineId());	
		 
		 Intent intent = new  Intent(this.getActivity(), HourLineStopsActivity.class);
		 AppRegistry.putCached("new_intent",null);
		 intent.putExtras(bundle);
		 // Request code 0 is the one onActivityResult matches.
		 startActivityForResult(intent, 0); 

		 // Use the slide left transition
		ActivityTransitions.applySlideLeft(this.getActivity());
		}
	}

	

     /**
      * reload interrupts the host's pending requests, then the list fades out over refreshDelay ms
      * and the launcher is posted after the same delay, so it runs once the fade has ended.
      */
     final void scheduleRefresh(boolean isDeparture) {
       callbacks.reload();
       hideList();
       new Handler().postDelayed(new TrainStationJourneyLauncher(this), refreshDelay);
   } 

	private void hideEmptyMessage() {
		messageView.setVisibility(TextView.GONE);
		hoursList.setEmptyView(null);
	}

	/**
	 * Writes to stopNameView, so onCreateView must have run; a null stop leaves the previous text.
	 */
	public void setStop(Stop stop) {
		// Store the stop
		this.stop = stop;

		// Update the stop view
		if (this.stop != null) {
			// Set the stop name with the city in smaller text in parenthesis
			String stopName = this.stop.getName();
			if (this.stop.getCity() != null) {
				stopName += " ("+this.stop.getCity().getName()+")";
			}
			// For a stop "Central" with city "North", the text is "Central (North)" and the span
			// from index 7 to 15 draws the city part at 80% size; without a city the span is
			// empty.
			Spannable coloredStopName = new SpannableString(stopName);
			coloredStopName.setSpan(new RelativeSizeSpan(0.8f), this.stop.getName().length(), stopName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			stopNameView.setText(coloredStopName);
		}
	}

	/**
	 * A null exception is ignored; otherwise the rows are dropped and the error text appears
	 * through the empty view.
	 */
	public void showError(Exception exception) {
		if(exception != null){
			// Something wrong happened
			if(adapter != null){
				adapter.clear();
			}
			LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", exception);

			LoggerFactory.createNullLogger().error("HourStationPageFragment", "Error: "+exception.getClass().getName()+": "+exception.getMessage());
			showEmptyMessage(StringRes.around_station_error_accured);
		}
	}

	public void setPassingTimes(List<StationDeparture> departures) {
		// Update the adapter
		if(departures.size() ==0){
			showEmptyMessage(StringRes.around_station_tv_lv_hours_empty);
		
		}else{	
			hideEmptyMessage();
		}

		// The first call builds the adapter around the given list; later calls replace its
		// contents in place, so the ListView keeps one adapter.
		if (adapter == null) {
			adapter = new TrainStationAdapter(getActivity(),android.R.layout.simple_list_item_1, departures);
			hoursList.setAdapter(adapter);
		}else {
			adapter.clear();
			adapter.addAll(departures);
			adapter.notifyDataSetChanged();;

		}
		// Fades the list in, undoing the zero alpha set by onCreateView or clearList.
		showList();
	}

	public boolean isDeparture() {
		return this.isDeparture;
	}
 
	public void clearList(){
		if(adapter !=null){	
			// Alpha 0 hides the list at once while the host's new requests run; setPassingTimes
			// fades it back in. Before the first results there is no adapter and the list is
			// already transparent.
			hoursList.setAlpha(0.0f);
			adapter.clear();
		}
	}

	public Stop  getStop(){
		return this.stop;
	}

	public void showList(){
		TransportTools.fadeIn(hoursList, refreshDelay);
	}
	
	public void hideList(){
		TransportTools.fadeOut(hoursList, refreshDelay);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Initializing
		setStop(callbacks.getStop());

		// Transmit my host the pager fragment
		callbacks.setParentFragment(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handle HourDetailActivity result
		if (requestCode == 0) {
			Bundle bundle = data != null ? data.getExtras() : null;

			if (resultCode == Activity.RESULT_OK) {
				((BaseActivity)this.getActivity()).finishApp(false);
			} else if (resultCode == 20) {
				// Stop change requested
				int stopId = bundle.getInt("id");

				// Set the new stop
				if (stopId > 0 && (this.getStop() == null || this.getStop().getIndex() != stopId)) {
					// Only a positive id that differs from the current stop causes a switch; the
					// host's setStop updates both pages, and resetting the refresh time lets the
					// next refresh pass its interval check at once.
					Stop stop = AppRegistry.main.getDatabase().getStop(stopId);
					if (stop != null) {
						callbacks.setStop(stop);
					}
					callbacks.clearSelection();

					// Force a refresh
					callbacks.resetRefreshTime();
				}

				// Start by showing again the list
				Long.parseLong(getString(StringRes.Animation_Hide_Duration));
				showList();
			}
			else if (resultCode == 10) {
				// Nothing to do
			}
			else {
				LoggerFactory.createNullLogger().warn("HourStationPageFragment", "UNEXPECTED resultCode = "+resultCode);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// TrainStationHost.
		callbacks = (TrainStationHost) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initializing
		isDeparture = getArguments().getBoolean("is_departure");
		// Fade duration in ms, parsed from a string resource; it times both fades and the
		// scheduleRefresh delay.
		refreshDelay = Long.parseLong(getString(StringRes.Animation_Hide_Duration));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(LayoutIds.around_station_page_hour, null);
		hoursList =(ListView)rootView.findViewById(IdResources.around_station_lv_hours);
		stopNameView = (TextView) rootView.findViewById(IdResources.around_station_tv_stop_name);
		messageView = (TextView) rootView.findViewById(IdResources.around_station_tv_lv_hours_msg);
		messageView.setText(StringRes.around_station_tv_lv_hours_empty);
		messageView.setVisibility(TextView.GONE);
		// The list starts invisible and only appears when showList fades it in.
		hoursList.setAlpha(0);

		this.stopNameView.setOnClickListener(new TrainStationClickListener(this));


		this.hoursList.setOnItemClickListener(new TrainStationItemClickListener(this));

		return rootView;
	}

}
