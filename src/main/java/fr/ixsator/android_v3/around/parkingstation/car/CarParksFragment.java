/*
 * Car park page of the around screen, built on ParkingStationMapFragment. Nearby parkings come
 * from DatabaseManager for the reference location, and every marker goes into the one cluster
 * manager stored under key 0. Markers are CarParkMarker instances, and the list uses
 * CarParksArrayAdapter, both given mParkingStationMode. After the base places markers, the camera
 * zoom decides whether road traffic is loaded or the map is cleared. The HTTP traffic load is
 * interrupted if a new refresh arrives while it runs.
 */
package fr.ixsator.android_v3.around.parkingstation.car;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import fr.ixsator.android_v3.DimenResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.POIArrayAdapter;
import fr.ixsator.android_v3.around.POIClusterManager;
import fr.ixsator.android_v3.around.POIMarker;
import fr.ixsator.android_v3.around.parkingstation.ParkingStationMapFragment;
import fr.ixsator.android_v3.around.publictransport.TimetableGroup;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.model.Stop;

import java.util.List;

public class CarParksFragment extends ParkingStationMapFragment {

	/**
	 * A public no-argument constructor lets Android re-create the fragment after a restore.
	 */
	public CarParksFragment() {
		super();
	}

	public CarParksFragment(int pTypeItems, int pNumberOfStationsToBeDisplayed) {
		super(pTypeItems, pNumberOfStationsToBeDisplayed);
	}

	@Override
	protected void addItemToClusterManager(final POIMarker pNewGMarker) {
		// Always key 0, the only key that initializeCLusterManagersHashMap puts in the map, so
		// that method must run before markers are added.
		mImportantPOIsClusterManagers.get(0).addItem(pNewGMarker);
	}

	@Override
	protected List<Stop> getImportantPOIsAsList(List<? extends LocationHolder> pPOIs) {
		return null;
	}

	@Override
	protected List<? extends LocationHolder> getImportantPOIsFromDBSortedWithDistanceFromReferenceLocation(final DatabaseManager pDBManager,
			final Location pReferenceLocation) {
		return pDBManager.getNearbyParkings(pReferenceLocation);
	}

	@Override
	protected List<? extends LocationHolder> getImportantPOIsFromDBSortedWithDistanceFromReferenceLocationPreload() {
		return AppRegistry.getAlerts();
	}

	@Override
	protected POIMarker getMarkerFromPOI(final LocationHolder pLocationHolder) {
		// The current parking-station mode is passed as the marker's item type.
		return new CarParkMarker(mActivity, pLocationHolder, mMapView, mParkingStationMode);
	}

	@Override
	protected POIArrayAdapter getPOIsAroundArrayAdapter(final List<? extends LocationHolder> pItems, final List<TimetableGroup> pStopHours) {
		return new CarParksArrayAdapter(mActivity, LayoutIds.car_park_list_item, pItems, mReferenceLocation, mParkingStationMode);
	}

	@Override
	protected void initializeCLusterManagersHashMap() {
		mImportantPOIsClusterManagers.put(0, new POIClusterManager(mActivity, mMap, 0));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// The map is set up right after the base view exists.
		setUpMapIfNeeded();
		return v;
	}

	@Override
	public void onDestroy() {
		// Clears markers and drops the map and list references before the base teardown; the
		// traffic overlay reference is dropped last.
		if (mMap != null) {
			mMap.clear();
			mMap = null;
		}

		if (mListV != null) {
			mListV = null;
		}

		super.onDestroy();

		trafficImageOverlay = null;
	}

	@Override
	protected void removeCachedValues() {
		// Requires mMap to be non-null. Clearing the map removes markers as well as the traffic
		// drawing.
		mMap.clear();

		trafficImageOverlay = null;
	}

	/**
	 * Empty: tapping a row does nothing here, and rows act only through their popup button.
	 */
	@Override
	protected void setListenerOnListView(AdapterView<?> pParent, int pPosition, DatabaseManager pDBManager) {
	}


	@Override
	protected void setPOIsAroundListAdapter() {
		final List<LocationHolder> parkings = getRelevantPOIs();		
		// The footer height is reset from the dimension resource on every refresh.
		mRLfooter.getLayoutParams().height = (int) getResources().getDimension(DimenResources.around_list_height);

		// With no parkings, the list is hidden (it keeps its space) and the error message is shown
		// instead.
		if (parkings.size() == 0) {
			mListV.setVisibility(View.INVISIBLE);
			mErrorMessageTV.setVisibility(View.VISIBLE);
		} else {
			
			mListV.setAdapter(getPOIsAroundArrayAdapter(parkings, listStopHourData));
			registerForContextMenu(mListV);
			mListV.setVisibility(View.VISIBLE);

			mErrorMessageTV.setVisibility(View.GONE);
		}
	}

	@Override
	public void setUpMarkersAndOverlays() {
		super.setUpMarkersAndOverlays();

		LoggerFactory.createNullLogger().log("LoadTraffic", "setUpMarkersAndOverlays 1");
		// At or above either zoom threshold, traffic is refreshed. Below both, the map is cleared
		// and the overlay reference dropped.
		if (mMap.getCameraPosition().zoom >= mResources.getInteger(IntegerResources.around_car_network_map_minimum_zoom_to_see_elements_and_traffic)) {
			loadingTrafficOnRefresh();
		} else if (mMap.getCameraPosition().zoom >= mResources.getInteger(IntegerResources.around_car_network_map_minimum_zoom_to_see_traffic)) {
			loadingTrafficOnRefresh();
		} else {
			removeCachedValues();
		}

	}

	private void loadingTrafficOnRefresh() {
		LoggerFactory.createNullLogger().log("LoadTraffic", "setUpMarkersAndOverlays 2");
		if (!loadTrafficInProgess) {
			LoggerFactory.createNullLogger().log("LoadTraffic", "setUpMarkersAndOverlays 3");
			// A redraw is forced only when the zoom differs from mPreviousZoomLevel, so a pan at
			// the same zoom reuses the drawing.
			final boolean forceRedraw = (mMap.getCameraPosition().zoom == mPreviousZoomLevel) ? false : true;
			loadTraffic(forceRedraw);
		} else {
			// While a load is running, this call starts nothing new. It interrupts the running
			// HTTP thread, if any, and flags the interruption.
			if (httpRoadTraffic != null) {
				httpRoadTraffic.interrupt();
				interruptTrafficInProgess = true;
			}
		}
	}
}
