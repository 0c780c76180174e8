/*
 * Shows the stops of one line and direction with their times in a ListView. Loading has two
 * stages. First, loadStops runs a StopListLoader on a background thread to read the ordered stops
 * from the database. Its rows come back through onResults and StopListUpdater on the UI thread,
 * which then either fetches times over HTTP through requestTimetable or calls refreshForDate.
 * handleResponse merges the returned hours into the static stops list, drops rows without times,
 * sorts them, picks the nearest stop and redraws. The hosting activity must implement
 * LoadingListener, which is told when loading starts and ends.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.JourneyHours;
import fr.ixsator.android_v3.model.MapArea;
import fr.ixsator.android_v3.webservice.ResponseException;
import fr.ixsator.android_v3.webservice.ResponseHelper;
import fr.ixsator.android_v3.webservice.UrlBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Create this fragment with
 * PublicTransportLinesStopsFragment.newInstance(...)
 */
public class PublicTransportLinesStopsFragment extends Fragment implements StopListListener 
{

	private static final String logTag = PublicTransportLinesStopsFragment.class.getSimpleName();

	private Context context;

	/**
	 * Static so that StopListUpdater and the static scrollToSelectedStop can reach it;
	 * onCreateView assigns it, so the last created view replaces any earlier one.
	 */
	static ListView  listView;
	private TextView messageView;
	
	/**
	 * The hosting activity, cast in onAttach.
	 */
	private LoadingListener loadingListener;

	/**
	 * Only the loader started last is kept here, so onDestroy cancels that one alone.
	 */
	private StopListLoader stopListLoader;
	/**
	 * Static and shared by all instances. StopListUpdater replaces it on the UI thread with each
	 * loader result, and handleResponse and the sorts then change it in place.
	 */
	static List<TimetableItem> stops = new ArrayList<TimetableItem>();
	
	/**
	 * A value above 0 pins a stop. updateNearestStop then skips its search, handleResponse exempts
	 * that row from duplicate removal, and scrolling targets its row. Static, so all instances see
	 * the value set by the last onCreate.
	 */
	private static int specifiedStopId = -1;
	/**
	 * StopNameComparator looks stop names up through this reference.
	 */
	DatabaseManager pendingRequest = null;
	private int lineId = 0;
	private int sensId = 0;
	/**
	 * Row index of the nearest stop, set by updateNearestStop; handleResponse scrolls to it after
	 * a response.
	 */
	private int selectedIndex = 0;
	
	/**
	 * Journey id of the stop nearest to the last known position, or of the first row when no
	 * distance could be measured; -1 means none yet.
	 */
	private int nearestStopId=-1; 
	/**
	 * Set from the arguments in onCreate; while it is not null, refreshForDate uses it in place of
	 * the date it is given and reloads on every call.
	 */
	private Date specifiedDate = null;
	private int vehicleJourneyId=-1;	
	
	/**
	 * Date of the last reload started by refreshForDate, used for its 30-second threshold.
	 */
	private Date lastRefreshDate = null;
	/**
	 * Each flag gives the direction that the next applySort call of its mode uses, and is flipped
	 * after that call.
	 */
	private boolean distanceSortAscending = true;
	private boolean nameSortAscending = true;
	private boolean orderSortAscending = false;
	/**
	 * 0 sorts by distance, 1 by stop name and 2 by destination id through StopOrderComparator; any
	 * other value leaves the order unchanged.
	 */
	private int sortMode = 2;

	
	/**
	 * Read from a project resource in onActivityCreated. When true, handleResponse drops a row
	 * that matches the row after it.
	 */
	private boolean removeDuplicatedStops = false;

	/**
	 * Supplies the date that StopListUpdater passes to refreshForDate.
	 */
	TimetableDateResolver clock = new TimetableDateResolver();


	/**
	 * 
	 * @param stopId stop to scroll to
	 * @param lineId line id
	 * @param sensId direction id
	 * @param networkId network Id
	 * @param vehicleType vehicle type
	 * @param vehicleNumber vehicle number
	 * @param vehicleJourneyId vehicle journey
	 * @param specifiedDate start date
	 * @param useRealTime true if uses the realtime data
	 * @param isDeparture true if used for Departure
	 * @return a new fragment holding these arguments
	 */
  	public static PublicTransportLinesStopsFragment newInstance(int stopId, int lineId, int sensId, int networkId, int vehicleType, String vehicleNumber, int vehicleJourneyId, Date specifiedDate, Boolean useRealTime, boolean isDeparture) {
  		Bundle bundle = new Bundle();
  		bundle.putInt("specifiedStopId", stopId);
  		bundle.putInt("lineId", lineId);
  		bundle.putInt("sensId", sensId);
  		bundle.putInt("vehicleType", vehicleType);
  		bundle.putString("vehicleNumber", vehicleNumber);
  		// specifiedDate must not be null; it is stored in milliseconds and rebuilt as a Date in
  		// onCreate.
  		bundle.putLong("specifiedDate", specifiedDate.getTime());
  		// A null useRealTime is stored as true.
  		bundle.putBoolean("useRealTime", ((useRealTime != null) ? useRealTime : true));
  		bundle.putInt("network_id", networkId);
  		bundle.putBoolean("is_departure", isDeparture);
  		bundle.putInt("vehicle_journey_id", vehicleJourneyId);

  		PublicTransportLinesStopsFragment fragment = new PublicTransportLinesStopsFragment();
 	 	fragment.setArguments(bundle);

  		return fragment;
  	}  
 	
  	public static void scrollToSelectedStop() 
	{  		
		if (!stops.isEmpty()) 
		{  	
			// Scans every row rather than stopping at the first match, and requests a scroll to
			// each row whose journey id equals the pinned stop id.
			for (int i = 0; i < stops.size(); i ++) 
	  		{ 
				JourneyHours h = stops.get(i).getTime().getSource();			
				if (specifiedStopId==h.getJourneyId()) 					
					listView.smoothScrollToPositionFromTop(i, 0);
  		    }  	 	
	  	}
	}

	/**
	 * Hands the current static stops list to the adapter and redraws it. It then scrolls to
	 * selectedIndex when that is 0 or more, and requests the scroll to the pinned stop last.
	 */
	private void refreshList(int selectedIndex) 
		{
			TimetableAdapter adapter = ((TimetableAdapter)listView.getAdapter());
			if (adapter != null) {
				adapter.setItems(stops);
				adapter.notifyDataSetChanged();
			}
			listView.invalidateViews();
			if (selectedIndex >= 0)
				listView.smoothScrollToPosition(selectedIndex);
			scrollToSelectedStop();
	}

	/**
	 * The flag travels through StopListLoader and onResults to StopListUpdater: false leads to
	 * requestTimetable, and true leads to refreshForDate.
	 */
	private void loadStops(int v, int chosenStop, boolean orderSort) {
		stopListLoader = new StopListLoader(v, chosenStop, this, orderSort);
		
		// Each call creates a new single-thread executor, so the loader runs off the UI thread.
		Executors.newSingleThreadExecutor().execute(stopListLoader);
		loadingListener.onExpand();
	}

	void refreshForDate(Date forDate) {
		if(specifiedDate != null) {
			forDate = specifiedDate;
		}

		// without a specified date, refresh only when the date moved by more than 30 seconds
		if((specifiedDate != null) || (lastRefreshDate == null) || (lastRefreshDate != null && Math.abs(forDate.getTime() - lastRefreshDate.getTime()) > 30000)) {
			lastRefreshDate = forDate;
			updateNearestStop();
			// Reloads only when updateNearestStop found a stop or a stop is pinned; with an empty
			// list and no pinned stop, nothing is reloaded.
			if (nearestStopId >= 0 || specifiedStopId> 0) {
				loadStops(lineId, sensId, true);
				// Redraws the current rows at once; the reload started above replaces them later.
				refreshList(-1);
			}
		}
	}

	private void showError(Exception er) {
		// A null exception is ignored. Otherwise it is logged twice and the list is replaced by
		// the error message.
		if (er == null)
			return;

		LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", er);
		LoggerFactory.createNullLogger().error(logTag, "Error: " + er.getClass().getName() + ": " + er.getMessage());
		showMessage(StringRes.publictransportlinestops_fragment_error_accured);
	}


	/**
	 * Each call flips the direction flag of its mode after sorting, so two calls with the same
	 * mode reverse the order. With nameSortAscending true, the first call sorts names A to Z and
	 * the second sorts them Z to A.
	 */
	private void applySort(int sortMode) 
	{
			switch (sortMode)
			{
				case 0:
					sortByDistance(stops, distanceSortAscending);
					distanceSortAscending = !distanceSortAscending;
					break;
				case 1:
					sortByName(stops, nameSortAscending);
					nameSortAscending = !nameSortAscending;
					break;
				case 2:
					sortByOrder(stops, orderSortAscending);
					orderSortAscending = !orderSortAscending;
					break;
			}	
			
			refreshList(-1);
	}
	
	private void sortByDistance(final List<TimetableItem> stops, boolean ascending) 
	{
		// An empty list is left untouched, and the same holds for the name and order sorts.
		if (stops.size()>0) 			
			Collections.sort(stops, new DistanceComparator(this, ascending));				
	}	

	/**
	 * Does nothing when a stop is pinned, so nearestStopId keeps its last value. The reference
	 * point is the last known position.
	 */
	private void updateNearestStop() 
	{
		
		// A pinned stop also leaves the expansion state and selectedIndex unchanged.
		if (specifiedStopId>0)
			return;
		
		nearestStopId = -1;
		
		MapArea mapArea = AppRegistry.main.getLastKnownPosition();					
		Location currentLocation = new Location("");
			if (mapArea != null) {
			currentLocation.setLatitude(mapArea.getLatitude());
			currentLocation.setLongitude(mapArea.getLongitude());
		}

		// Without a known position no distances are computed, and the startHour values from the
		// previous call stay in place.
		if (mapArea != null) 
		{
			int distance;
			int minDistance = Integer.MAX_VALUE;
	  		for (int i = 0; i < stops.size(); i ++) 
	  		{  		    	
				JourneyHours h = stops.get(i).getTime().getSource();
				Location l = new Location("");
				// Rows without a source or without coordinates are skipped and keep their old
				// startHour.
				if (h==null || h.getTitle()==null || h.getSubtitle()==null)
					continue;
				
				// The title and subtitle of the row hold its latitude and longitude as decimal
				// text; text that does not parse throws NumberFormatException.
				l.setLatitude(Double.parseDouble(h.getTitle()));
				l.setLongitude(Double.parseDouble(h.getSubtitle()));
					
				// Distance in whole metres, truncated. Only a strictly smaller distance replaces
				// the minimum, so the first of two equally near stops wins.
				distance = (int)l.distanceTo(currentLocation);
				if (distance < minDistance) {
					nearestStopId = h.getJourneyId();
					minDistance = distance;
				}
				// The distance is stored in startHour, which DistanceComparator sorts by; a stop
				// 250.7 m away, for example, gets 250.
				h.setStartHour(distance);
				stops.get(i).getTime().setSource(h);
 		    }  			
  		}	
		
  		// Expands only the rows whose journey id equals nearestStopId and collapses the rest.
  		// selectedIndex ends on the last matching row, and keeps its old value when no row
  		// matches.
  		for (int i = 0; i < stops.size(); i ++) 
  		{  	
			JourneyHours h = stops.get(i).getTime().getSource();
				if (h.getJourneyId() == nearestStopId) 
				{
					h.setExpanded(true);
					stops.get(i).getTime().setSource(h);
					selectedIndex = i;
				}
				else 
					h.setExpanded(false);
	    }
  		
  		// The fallback runs after the expansion pass, so when no stop had coordinates or there was
  		// no known position, no row is expanded.
  		if (nearestStopId == -1 && stops.size() > 0) {
  			nearestStopId = stops.get(0).getTime().getSource().getJourneyId();
  		}
	}

	/**
	 * 
	 * @param msgId message shown instead of the list (error, no hours...)
	 */
	private void showMessage(int msgId) 
	{
		// Hides the list and shows the given string resource in its place; showList reverses this.
		listView.setVisibility(View.GONE);
		messageView.setText(msgId);
		messageView.setVisibility(View.VISIBLE);		
	}

	private void sortByName(final List<TimetableItem> stops, boolean ascending) 
	{
		if (stops.size()>0) 			
			Collections.sort(stops, new StopNameComparator(this, ascending));  	        
	}

	private void showList() 
	{
		listView.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
	}

	private void sortByOrder(final List<TimetableItem> stops, boolean ascending) 
	{
		if (stops.size()>0) 			
			Collections.sort(stops, new StopOrderComparator(this, ascending));  	        
	}

	/**
	 * Asks for the times of this line, direction and vehicle journey. StopTimesRequest passes the
	 * answer to handleResponse, or the error to handleFailure.
	 */
	final void requestTimetable()
	{
 		StopTimesRequest request = new StopTimesRequest(this);
 		request.request(UrlBuilder.lineHoursUrl(lineId, sensId, vehicleJourneyId));   
	}

	@Override
	public void onResults(List<TimetableItem> results, boolean orderSort) {
		// Runs on the loader thread. StopListUpdater takes the results on the UI thread.
 		this.getActivity().runOnUiThread(new StopListUpdater(this, results, orderSort));
	}


	public void handleFailure(String[] tag, Exception e)
	{
		try                
		{                    
			showError(e);
		} finally {
			// onCollapse is still called when showing the error throws.
			loadingListener.onCollapse();
		}
	}

	/**
	 * Runs from StopTimesRequest.onSuccess. Merges the Hours array into the rows of the static
	 * stops list that match by StopId, removes rows without any time and, if enabled, duplicates.
	 * It then sorts again, picks the nearest stop and redraws.
	 */
	public void handleResponse(String[] tag, byte[] response)
	{
		try                
		{                    
	 		// Decodes the bytes with the platform default charset.
	 		String responseString = new String(response);
	        if (responseString != null)
	        {									{
					try {
						JSONObject result = ResponseHelper.getData(context, responseString);
						if (result != null)
				 		{
							// Ends as the StopId of the last Hours entry, or 0 when the array is
							// empty.
							int toJourneyId = 0;
					 		JSONArray hours = result.getJSONArray("Hours");
				 		    for (int i = 0; i < hours.length(); i ++) 
				 		    { 
				 		    	JSONObject h = hours.getJSONObject(i);
				 		    	
				 		    	JourneyHours j = new JourneyHours();
				 		    	toJourneyId = h.getInt("StopId");
				 		    	boolean found=false;
				 		    	int iFound=-1;
				 		    	// Finds the row for this StopId; only a matched row is written
				 		    	// back below.
				 		    	for (int si=0;si<stops.size();si++) {
				 		    		JourneyHours jhS = stops.get(si).getTime().getSource();
				 		    		if (jhS.getJourneyId() == toJourneyId) {
				 		    			j= jhS;
				 		    			found=true;
				 		    			iFound=si;
				 		    			break;
				 		    		}
				 		    	}
				 		    	
				 		    	// A field whose text contains null is skipped, and the value
				 		    	// already in the row stays.
				 		    	if (h.has("AimedArrivalTime") && !h.getString("AimedArrivalTime").contains("null"))
				 		    		j.setLineMin(h.getInt("AimedArrivalTime")); //normal time to Arrive     
				 		    	if (h.has("AimedDepartureTime") && !h.getString("AimedDepartureTime").contains("null"))
				 		    		j.setEndHour(h.getInt("AimedDepartureTime")); //normal time to Depart     
				 		    	// Read after the aimed fields, theoric times replace them in
				 		    	// lineMin and endHour when both are present.
				 		    	if (h.has("TheoricArrivalTime") && !h.getString("TheoricArrivalTime").contains("null"))
				 		    		j.setLineMin(h.getInt("TheoricArrivalTime")); //normal time to Arrive     
				 		    	if (h.has("TheoricDepartureTime") && !h.getString("TheoricDepartureTime").contains("null"))
				 		    		j.setEndHour(h.getInt("TheoricDepartureTime")); //normal time to Depart     				 		    	
				 		    	// Real times are also skipped when they equal -1.
				 		    	if (h.has("RealArrivalTime") && !h.getString("RealArrivalTime").contains("null") && h.getInt("RealArrivalTime")!=-1)
				 		    		j.setLineCount(h.getInt("RealArrivalTime")); //real time to Arrive
				 		    	if (h.has("RealDepartureTime") && !h.getString("RealDepartureTime").contains("null") && h.getInt("RealDepartureTime")!=-1)
				 		    		j.setLineMax(h.getInt("RealDepartureTime")); //real time to Depart  				 		    	
				 		    	if (h.has("PredictedArrivalTime") && !h.getString("PredictedArrivalTime").contains("null"))
				 		    		j.setStopCount(h.getInt("PredictedArrivalTime")); //predicted time to Arrive
				 		     	if (h.has("PredictedDepartureTime") && !h.getString("PredictedDepartureTime").contains("null"))
				 		    		j.setLineOffset(h.getInt("PredictedDepartureTime")); //predicted time to Depart
				 		    	if (found)
				 		    	{
				 		    		j.getLineSensGroups();
				 		    		stops.get(iFound).getTime().setSource(j);	
				 		    	}
				 		    }  
				 		    
				 		    // Every row, matched or not, gets the last StopId of the response as
				 		    // its section count.
				 		    for (int si=0;si<stops.size();si++) {
				 		    	JourneyHours jhS = stops.get(si).getTime().getSource();
				 		    	jhS.setSectionCount(toJourneyId);
				 		    	stops.get(si).getTime().setSource(jhS);
				 		    }
				 		    
				 		    // Walks backwards so that removing index si does not shift the rows
				 		    // still to be visited.
				 		    for (int si=stops.size()-1;si>=0;si--) {
				 		    	JourneyHours jh = stops.get(si).getTime().getSource();
				 		    	// A row whose six time fields are all negative has no time and is
				 		    	// removed, even when it is the pinned stop.
				 		    	if (jh.getLineMin() < 0 && jh.getLineCount() < 0 && jh.getStopCount() < 0 && jh.getEndHour() < 0 && jh.getLineMax() < 0
				 		    		&& jh.getLineOffset() < 0) {
				 		    		stops.remove(si);
				 		    	}
				 		    	else if (specifiedStopId > 0 && jh.getJourneyId() == specifiedStopId) {
				 		    		// KEEP
				 		    	}
				 		    	else if (removeDuplicatedStops) {
				 		    		// When a row matches the row before it in location, name and
				 		    		// mode origin id, that earlier row is removed. si is then
				 		    		// lowered so that the walk continues from the row before the
				 		    		// current one.
				 		    		if (si > 0) {
				 		    			JourneyHours jhPre = stops.get(si-1).getTime().getSource();

				 		    			if (jh.getJourney().getLocation().latitude == jhPre.getJourney().getLocation().latitude 
				 		    					&& jh.getJourney().getLocation().longitude == jhPre.getJourney().getLocation().longitude
				 		    					&& jh.getJourney().getName().compareTo(jhPre.getJourney().getName()) == 0
				 		    					&& jh.getJourney().getMode().getOriginId() == jhPre.getJourney().getMode().getOriginId()) {

				 		    				stops.remove(si-1);
				 		    				si--;
				 		    			}
				 		    		}
				 		    	}
				 		    }
				 		    
				 		    // An empty result shows the no-hours message instead of the list.
				 		    if (stops.isEmpty())
				 		    	showMessage(StringRes.publictransportlinestops_fragment_no_hours);	
				 		    else 
				 		    	showList();	
				 		}
					
					} catch (JSONException e) {
						showError(e);
					} catch (ResponseException e) {
						showError(e);
					}
	        	
		 		    // Flips the flag of the current mode first because applySort flips it again,
		 		    // so the sort keeps the previous direction. With orderSortAscending false, it
		 		    // becomes true, the order sort runs ascending, and the flag returns to false.
		 		    // This also runs after a parse error has been shown.
		 		    if (sortMode==1)
		 				nameSortAscending = !nameSortAscending;
		 			else if (sortMode==0)
		 				distanceSortAscending = !distanceSortAscending;
		 			else if (sortMode==2)
		 				orderSortAscending = !orderSortAscending;
	
		 			applySort(sortMode);
		 			// Runs after the sort, so selectedIndex points at the new position of the
		 			// nearest stop.
		 			updateNearestStop();
		 			
		 			refreshList(selectedIndex);
					}
       	}
		} finally {
			// onCollapse is called whether parsing succeeded, failed or threw.
			loadingListener.onCollapse();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		
		// Read before the first load, so handleResponse sees it.
		removeDuplicatedStops = AppRegistry.main.context.getResources().getBoolean(BoolIds.specific_project_hour_duplicated_stops_removed);

		// First load: false makes StopListUpdater request the timetable over HTTP once the stops
		// have been read.
		loadStops(lineId, sensId, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must implement LoadingListener, or this cast throws
		// ClassCastException.
		this.loadingListener = (LoadingListener)getActivity();
		this.context = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		Bundle b = getArguments();
		specifiedStopId = b.getInt("specifiedStopId");
		lineId = b.getInt("lineId");
		sensId = b.getInt("sensId");
		// Always set here, so after onCreate refreshForDate uses this date rather than its
		// argument.
		specifiedDate = new Date(b.getLong("specifiedDate"));
		
		vehicleJourneyId = b.getInt("vehicle_journey_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(LayoutIds.publictransportlinestops_fragment, container, false);
		listView = (ListView)view.findViewById(IdResources.publictransportlinestops_fragment_lv_stops);
		messageView = (TextView)view.findViewById(IdResources.publictransportlinestops_fragment_timetable_tv_msg);
		
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Swaps the listener of the last started loader for a no-op, so results it has not yet
		// delivered no longer reach this fragment.
		stopListLoader.cancel();
	}	

	@Override
	public void onStart() {
		super.onStart();
		AppRegistry.removeCached("new_intent");
	}
}
