/*
 * Shows nearby points of interest on a map and in a list, using subclasses that supply the data,
 * cluster managers, renderers and list adapters. loadPOIsFromDB fills mImportantPOIs, and
 * initializeCamera or refresh sort it by distance from mReferenceLocation and rebuild the list
 * adapter. setUpMarkersAndOverlays then pushes the POIs inside the visible bounds into the cluster
 * managers. For the car-parks class it also requests a road traffic image for the visible bounds
 * and draws it as a ground overlay, asking again if the map moved while the request was running.
 * stopHourJsonLoaded turns passing-time JSON into the Stop and Line rows of listStopHourData,
 * which back the list's StopHourAdapter.
 */
package fr.ixsator.android_v3.around;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.MenuIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.around.parkingstation.car.CarParksFragment;
import fr.ixsator.android_v3.around.publictransport.ItemType;
import fr.ixsator.android_v3.around.publictransport.StopHourAdapter;
import fr.ixsator.android_v3.around.publictransport.TimetableGroup;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.model.PassingTime;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.webservice.ResponseException;
import fr.ixsator.android_v3.webservice.ResponseHelper;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import fr.ixsator.android_v3.tool.MapOverlayUtils;
import fr.ixsator.android_v3.tool.SettingsUtils;
import fr.ixsator.android_v3.tool.TransportTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractAroundStationsFragment extends AroundMapFragment {

	/**
	 * Key for the list cap, written in onSaveInstanceState and read back in onActivityCreated.
	 */
	private static final String BUNDLE__POI_MAX_NUMBER_IN_LIST = AbstractAroundStationsFragment.class.getSimpleName()
			+ ".BUNDLE__POI_MAX_NUMBER_IN_LIST";
	private static final String TAG = CarParksFragment.class.getSimpleName();

	/**
	 * Cap on how many relevant POIs getRelevantPOIs and getRelevantPOIsForList return. It is set
	 * by the int constructor or restored from the bundle. It stays 0 after the no-arg constructor
	 * when nothing is restored, and then both methods return empty lists.
	 */
	protected int mPOIsMaxNumberInList;

	public ListView mListV;
	protected TextView mErrorMessageTV;
	protected RelativeLayout mRLfooter;

	/**
	 * Every loaded POI, reordered in place by sortImportantPOIsByDistanceFromReferenceLocation so
	 * the nearest comes first after a sort; set to null in onDestroy.
	 */
	protected List<? extends LocationHolder> mImportantPOIs = new ArrayList<LocationHolder>();
	/**
	 * Stop view of mImportantPOIs, rebuilt by getImportantPOIsAsList each time loadPOIsFromDB
	 * runs.
	 */
	protected List<Stop> mImportantPOIsForList = new ArrayList<Stop>();

	/**
	 * Subclasses route a marker to the cluster manager for its kind; called once for each
	 * displayed POI in setUpMarkersAndOverlays.
	 */
	protected abstract void addItemToClusterManager(POIMarker POImarker);

	/**
	 * Cluster managers keyed by ints chosen in initializeCLusterManagersHashMap; null before
	 * initializeClusters and after onDestroy.
	 */
	protected SparseArray<POIClusterManager> mImportantPOIsClusterManagers;

	/**
	 * Rows of the passing-times list, rebuilt by stopHourJsonLoaded: each stop gets a Stop header
	 * followed by one Line group per line and direction.
	 */
	protected ArrayList<TimetableGroup> listStopHourData = new ArrayList<TimetableGroup>();

	public AbstractAroundStationsFragment() {
        super();
    }

    public AbstractAroundStationsFragment(int max) {
        super();
        this.mPOIsMaxNumberInList = max;
    }

    /**
     * Set when loadTraffic sends a request, and cleared by trafficLoaded, trafficLoadingError or
     * trafficLoadingStop.
     */
    protected boolean loadTrafficInProgess = false;
	protected boolean interruptTrafficInProgess = false;

	/**
	 * Bounds the last traffic request was built for; trafficLoaded compares them with the current
	 * bounds to tell whether the returned image still fits the view.
	 */
	private LatLngBounds visibleRegionBoundsToRespect = null;

	/**
	 * Pending traffic request; interrupted and replaced by each loadTraffic call, and interrupted
	 * on save and destroy.
	 */
	protected HttpAsync httpRoadTraffic = null;

	/**
	 * Divisor for the map view's pixel size when asking for a traffic image. onCreateView sets it
	 * from a resource and forces it to 2 when that resource is zero or negative.
	 */
	private int trafficWsScale = 1;

	// Permet de stocker les overlay du trafic
	protected GroundOverlay trafficImageOverlay = null;

	@Override
	protected int getFragmentViewId() {

		return LayoutIds.around_stations_fragment;
	}

	@Override
	protected int getMapViewId() {
		return IdResources.stations_mapview;
	}

	/**
	 * Only a class whose simple name equals CarParksFragment's gets the car-parks zoom resource;
	 * every other subclass gets the general one.
	 */
	protected float getInitialZoomLevel() {
		
		if (getClass().getSimpleName().equals(CarParksFragment.class.getSimpleName()))
			return (float) mResources.getInteger(IntegerResources.around_map_initial_zoom_level_for_carparks);
		else
			return (float) mResources.getInteger(IntegerResources.around_map_initial_zoom_level);
	}

	protected abstract List<? extends LocationHolder> getImportantPOIsFromDBSortedWithDistanceFromReferenceLocationPreload();

	protected abstract List<? extends LocationHolder> getImportantPOIsFromDBSortedWithDistanceFromReferenceLocation(
			DatabaseManager dbm, Location referenceLocation);

	protected abstract List<Stop> getImportantPOIsAsList(List<? extends LocationHolder> list);

	protected abstract void setClusterManagerRenderer(POIClusterManager clusterManager);

	protected abstract void initializeCLusterManagersHashMap();

	protected abstract boolean isPOIRelevant(LocationHolder poi);

	/**
	 * Walks mImportantPOIs in its current order and keeps the POIs isPOIRelevant accepts, stopping
	 * once mPOIsMaxNumberInList are kept. Example: with a cap of 3 and relevance yes, no, yes,
	 * yes, yes, it returns items 1, 3 and 4 and breaks at item 5.
	 */
	protected List<LocationHolder> getRelevantPOIs() {

		ArrayList<LocationHolder> relevantPOIs = new ArrayList<LocationHolder>();
		int count = 0;

		for (LocationHolder poi : mImportantPOIs) {
			if (count < mPOIsMaxNumberInList) {
				if (isPOIRelevant(poi)) {
					relevantPOIs.add(poi);
					count++;
				}
			} else {
				break;
			}
		}

		return relevantPOIs;
	}

	/**
	 * Same capped filter as getRelevantPOIs, applied to the Stop list built for the list view.
	 */
	protected List<LocationHolder> getRelevantPOIsForList() {

		ArrayList<LocationHolder> relevantPOIs = new ArrayList<LocationHolder>();
		int count = 0;

		for (LocationHolder poi : mImportantPOIsForList) {
			if (count < mPOIsMaxNumberInList) {
				if (isPOIRelevant(poi)) {
					relevantPOIs.add(poi);
					count++;
				}
			} else {
				break;
			}
		}

		return relevantPOIs;
	}

	/**
	 * Moves the reference location either to the initializer's position (switchCase true) or to
	 * the centre of the visible region. It re-sorts and rebuilds the list around that point before
	 * picking the markers to frame, so the camera frames the nearest ones.
	 */
	@Override
	protected void initializeCamera(GoogleMap.CancelableCallback map, boolean switchCase) {

		float initialZoomLevel = getInitialZoomLevel();
		LatLng cameraPosition = null;

		if (switchCase) {
			cameraPosition = mapInitializer.getPosition();
		} else
			cameraPosition = mMap.getProjection().getVisibleRegion().latLngBounds.getCenter();

		mReferenceLocation.setLatitude(cameraPosition.latitude);
		mReferenceLocation.setLongitude(cameraPosition.longitude);

		sortImportantPOIsByDistanceFromReferenceLocation();

		setPOIsAroundListAdapter();

		// Adding the reference location item makes the camera keep the reference point in view
		// alongside the nearest POIs.
		ArrayList<com.google.maps.android.clustering.ClusterItem> cameraPOIs = getNearestRelevantImportantPOIMarkers();
		cameraPOIs.add(new ReferenceLocationItem(this));

		animateCameraToSeeItemsFromPosition(cameraPOIs, cameraPosition, initialZoomLevel,
				mResources.getInteger(IntegerResources.around_map_default_padding_in_percentage), map);
	}

	/**
	 * initializeCLusterManagersHashMap must fill the fresh SparseArray. The loop then gives each
	 * manager it added a renderer and click listeners, and one marker listener on the map
	 * dispatches clicks to them.
	 */
	@Override
	protected void initializeClusters() {
		mImportantPOIsClusterManagers = new SparseArray<POIClusterManager>();
		initializeCLusterManagersHashMap();

		// Attach the renderer and click listeners to each cluster manager
		for (int i = 0; i < mImportantPOIsClusterManagers.size(); i++) {
			POIClusterManager clusterManager = mImportantPOIsClusterManagers.valueAt(i);
			setClusterManagerRenderer(clusterManager);
			clusterManager.setOnClusterClickListener(new POIClusterClickListener(this));
			clusterManager.setOnClusterItemClickListener(new POIClusterItemClickListener(this));
		}

		mMap.setOnMarkerClickListener(new ClusterMarkerClickListener(this));
	}

	/**
	 * Wraps relevant POIs, in list order, as cluster items, up to the
	 * around_relevant_number_of_POIs_in_map resource. Example: with the resource at 5, the fifth
	 * relevant POI ends the loop. With 0 the equality test never matches, so every relevant POI is
	 * returned.
	 */
	protected ArrayList<com.google.maps.android.clustering.ClusterItem> getNearestRelevantImportantPOIMarkers() {

		int relevantPOIsNumber = mResources.getInteger(IntegerResources.around_relevant_number_of_POIs_in_map);
		ArrayList<com.google.maps.android.clustering.ClusterItem> nearestRelevantImportantPOIs = new ArrayList<com.google.maps.android.clustering.ClusterItem>();

		if (mImportantPOIs != null) {
			int counter = 0;
			for (LocationHolder poi : mImportantPOIs) {
				if (isPOIRelevant(poi)) {
					nearestRelevantImportantPOIs.add(new POIClusterItem(this, poi));
					counter++;
					if (counter == relevantPOIsNumber) {
						break;
					}
				}
			}
		}

		return nearestRelevantImportantPOIs;
	}

	@Override
	protected void sortImportantPOIsByDistanceFromReferenceLocation() {
		/*
		 * Sort the list containing all the POIs by distance from the reference
		 * location, unless it is empty
		 */
		if (mImportantPOIs.size() > 0) {
			Location referenceLocation = new Location("");
			Location poiLocation = new Location("");
			// Any exception thrown by the comparator or the sort is logged and not rethrown, and
			// "Sort done" is logged in every case.
			try {
				Collections.sort(mImportantPOIs, new POIDistanceComparator(this, referenceLocation, poiLocation));

			} catch (IllegalArgumentException e) {
				LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
			} catch (NullPointerException e) {
				LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
			} catch (ClassCastException e) {
				LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
			} catch (Exception e) {
				LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
			}
			LoggerFactory.createNullLogger().debug(this.getClass().getSimpleName(), "Sort done");
		}
	}

	/**
	 * Interrupts the traffic request and drops the overlay reference. It then empties the cluster
	 * managers, the map, both POI lists and the timetable rows and sets them to null before the
	 * superclass teardown.
	 */
	@Override
	public void onDestroy() {
		// Kill the http request managers if necessary
		if (httpRoadTraffic != null) {
			httpRoadTraffic.interrupt();
			httpRoadTraffic = null;
		}
		trafficImageOverlay = null;

		if (mImportantPOIsClusterManagers != null) {
			mImportantPOIsClusterManagers.clear();
			mImportantPOIsClusterManagers = null;
		}

		if (mMap != null) {
			mMap.clear();
			mMap = null;
		}

		if (mListV != null) {
			mListV = null;
		}

		if (mImportantPOIs != null) {
			mImportantPOIs.clear();
			mImportantPOIs = null;
		}

		if (mImportantPOIsForList != null) {
			mImportantPOIsForList.clear();
			mImportantPOIsForList = null;
		}

		if (listStopHourData != null) {
			listStopHourData.clear();
			listStopHourData = null;
		}

		super.onDestroy();
	}

	/**
	 * Restores the cap saved by onSaveInstanceState; with no saved state the constructor's value
	 * stays.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			mPOIsMaxNumberInList = savedInstanceState.getInt(BUNDLE__POI_MAX_NUMBER_IN_LIST);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(BUNDLE__POI_MAX_NUMBER_IN_LIST, mPOIsMaxNumberInList);
		// Kill the http request managers if necessary
		if (httpRoadTraffic != null) {
			httpRoadTraffic.interrupt();
			httpRoadTraffic = null;
		}
		trafficImageOverlay = null;
	}

	/**
	 * mView comes from super.onCreateView, so the lookups below need that call first. The traffic
	 * divisor uses the data resource only when the network and mobile data are both connected, and
	 * the wifi resource otherwise.
	 */
	@Override
	public View onCreateView(LayoutInflater li, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(li, container, savedInstanceState);

		if (SettingsUtils.isNetworkConnected(this.getActivity())
				&& SettingsUtils.isMobileDataConnected(this.getActivity())) {
			this.trafficWsScale = mResources.getInteger(IntegerResources.traffic_ws_scale_data);

		} else {
			this.trafficWsScale = mResources.getInteger(IntegerResources.traffic_ws_scale_wifi);
		}

		if (this.trafficWsScale <= 0) {
			this.trafficWsScale = 2;
		}

		mRLfooter = (RelativeLayout) mView.findViewById(IdResources.around_relative_layout_footer);
		mListV = (ListView) mView.findViewById(IdResources.around_ListV_stations);
		mErrorMessageTV = (TextView) mView.findViewById(IdResources.around_error_no_station_available);

		// The list gets click and long-click listeners plus a context menu, which
		// onCreateContextMenu fills from menu_from_to.
		mListV.setOnItemLongClickListener(new POIItemLongClickListener(this));
		mListV.setOnItemClickListener(new POIItemClickListener(this));
		registerForContextMenu(mListV);

		return mView;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = this.getActivity().getMenuInflater();
		inflater.inflate(MenuIds.menu_from_to, menu);
	}

	/**
	 * Rebuilds the markers for the current view. It empties every cluster manager, adds only the
	 * POIs inside the visible bounds that shouldPOIMarkerBeDisplayed accepts, and re-clusters. It
	 * then wakes any thread waiting on the SparseArray, and for the car-parks class reloads
	 * traffic.
	 */
	@Override
	public void setUpMarkersAndOverlays() {

		if (mMap != null) {
			LatLngBounds latLngBounds = mMap.getProjection().getVisibleRegion().latLngBounds;
			float zoom = mMap.getCameraPosition().zoom;

			if (mImportantPOIsClusterManagers != null) {
				for (int i = 0; i < mImportantPOIsClusterManagers.size(); i++) {
					mImportantPOIsClusterManagers.valueAt(i).clearItems();
					
					// When the list shows passing times, zoom above 15.5 selects
					// FixedZoomClusterAlgorithm and anything else the distance-based one. This
					// looks managers up by key i, while the clear above works by index.
					if (mListV.getAdapter() != null && mListV.getAdapter().getClass().equals(StopHourAdapter.class)
							&& mImportantPOIsClusterManagers.get(i) != null) {
						if (zoom > 15.5)
							mImportantPOIsClusterManagers.get(i).setAlgorithm(new FixedZoomClusterAlgorithm());
						else
							mImportantPOIsClusterManagers.get(i).setAlgorithm(new com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm());
					}
				}
			}

			if (mImportantPOIs != null) {
				for (LocationHolder poi : mImportantPOIs) {
					if (latLngBounds.contains(poi.getLocation()) && shouldPOIMarkerBeDisplayed(poi, zoom)) {
						POIMarker poiMarker = getMarkerFromPOI(poi);
						addItemToClusterManager(poiMarker);
					}
				}
			}

			if (mImportantPOIsClusterManagers != null) {
				for (int i = 0; i < mImportantPOIsClusterManagers.size(); i++) {
					mImportantPOIsClusterManagers.valueAt(i).cluster();
				}
				// notifyAll needs the monitor of the object it is called on, hence the block
				// synchronized on the same SparseArray.
				synchronized (mImportantPOIsClusterManagers) {
					mImportantPOIsClusterManagers.notifyAll();
				}
			}

			// Exact class comparison, so only CarParksFragment itself, and none of its subclasses,
			// loads traffic. The flag says whether the zoom differs from mPreviousZoomLevel.
			if (this.getClass().equals(CarParksFragment.class)) {
				boolean zoomChanged = false;
				if (mMap.getCameraPosition().zoom != mPreviousZoomLevel) {
					zoomChanged = true;
				}
				loadTraffic(zoomChanged);
			}
		}
	}

	// toujours afficher, sauf si contraire spécifié/implémenté par la classe
	// fille
	protected boolean shouldPOIMarkerBeDisplayed(LocationHolder poi, float zoomLevel) {
		return true;
	}

	protected void onMarkerClick(POIClusterManager clusterManager, Marker aMarker) {
		clusterManager.onMarkerClick(aMarker);
	}

	protected void removeGroundOverlay() {
		removeGroundOverlay(false);
	}

	/**
	 * remove() takes the overlay off the map, but the reference is kept unless destroyOverlay is
	 * true.
	 */
	protected void removeGroundOverlay(boolean destroyOverlay) {
		if (trafficImageOverlay != null) {
			trafficImageOverlay.remove();
			if (destroyOverlay) {
				trafficImageOverlay = null;
			}
		}
	}

	/**
	 * Records the visible bounds, replaces any running request with a new TrafficLoadTask and
	 * shows the activity's progress indicator. It then requests an image for those bounds sized to
	 * the map view divided by trafficWsScale. When the projection is null, the bounds from the
	 * previous call are reused; when there are none, nothing is sent.
	 */
	protected void loadTraffic(boolean addImmediately) {

		Projection pos = mMap.getProjection();
		if (pos != null) {
			visibleRegionBoundsToRespect = pos.getVisibleRegion().latLngBounds;
		}

		if (visibleRegionBoundsToRespect != null) {

			// create the asynchronous HTTP request
			if (httpRoadTraffic != null) {
				httpRoadTraffic.interrupt();
			}
			httpRoadTraffic = new TrafficLoadTask(this, addImmediately);
			if (mActivity != null) {
				mActivity.setProgressBarIndeterminateVisibility(true);
			}

			loadTrafficInProgess = true;

			// Coordinates become decimal strings by concatenation, e.g. a longitude of -1.55 gives
			// "-1.55".
			String min_lon = visibleRegionBoundsToRespect.southwest.longitude + "";
			String max_lon = visibleRegionBoundsToRespect.northeast.longitude + "";
			String min_lat = visibleRegionBoundsToRespect.southwest.latitude + "";
			String max_lat = visibleRegionBoundsToRespect.northeast.latitude + "";
			// Integer division: a 1081 by 1920 pixel view with divisor 2 asks for a 540 by 960
			// image.
			String width = (mMapView.getWidth() / this.trafficWsScale) + "";
			String height = (mMapView.getHeight() / this.trafficWsScale) + "";

			final String finalUrl = UrlBuilder.roadTrafficImageUrl(min_lon, min_lat, max_lon, max_lat, width, height,
					mResources.getString(StringRes.traffic_url_realtime_word));

			// request to update the image
			httpRoadTraffic.request(finalUrl);

		}

	}

	/**
	 * If the current bounds differ from those the request was built for, or either is unknown, the
	 * image is dropped and loadTraffic runs again. Otherwise the bytes are decoded and drawn. The
	 * in-progress flag is cleared on every path before any new request.
	 */
	public void trafficLoaded(String[] param, byte[] imageBytes, boolean zoomChange) {

		// Compares the displayed version of traffic to the current one
		Projection pos = mMap.getProjection();
		LatLngBounds locationBound = null;
		if (pos != null) {
			locationBound = pos.getVisibleRegion().latLngBounds;
		}

		if (locationBound != null && visibleRegionBoundsToRespect != null) {

			if (!locationBound.equals(visibleRegionBoundsToRespect)) {
				this.loadTrafficInProgess = false;
				// we unlock the loadTraffic method and restarts everything
				boolean zoomChanged = false;
				if (mMap.getCameraPosition().zoom != mPreviousZoomLevel) {
					zoomChanged = true;
				}
				this.loadTraffic(zoomChanged);

			} else {

				// A decoding exception is caught and leaves bitmap null, so nothing is drawn for
				// that response.
				ByteArrayInputStream is = new ByteArrayInputStream(imageBytes);

				Bitmap bitmap = null;
				try {
					bitmap = BitmapFactory.decodeStream(is);
				} catch (Exception e) {
				}

				if (bitmap != null) {

					// A payload no larger than the map_road_traffic_min_bytes_to_accept resource
					// is not drawn, even when it decodes.
					if ((imageBytes != null)
							&& (imageBytes.length > mResources.getInteger(IntegerResources.map_road_traffic_min_bytes_to_accept))) {
						// The previous overlay goes into the helper and the returned one is kept,
						// so the next image is given the overlay currently on the map.
						trafficImageOverlay = MapOverlayUtils.addGroundOverlay(mMap, bitmap, trafficImageOverlay);
					}
				}

				this.loadTrafficInProgess = false;

			}
		} else {
			this.loadTrafficInProgess = false;
			// we unlock the loadTraffic method and restarts everything
			boolean zoomChanged = false;
			if (mMap.getCameraPosition().zoom != mPreviousZoomLevel) {
				zoomChanged = true;
			}
			this.loadTraffic(zoomChanged);

		}

	}

	/**
	 * Only logs and clears the in-progress flag; no new request is made here.
	 */
	public void trafficLoadingError(String[] param, Exception xmlError) {
		LoggerFactory.createNullLogger().info(TAG, "xmlError " + xmlError.getMessage());
		LoggerFactory.createNullLogger().debug("LoadTraffic", "trafficLoadingError");
		this.loadTrafficInProgess = false;
	}

	public void trafficLoadingStop() {
		LoggerFactory.createNullLogger().debug("LoadTraffic", "trafficLoadingStop");
		this.loadTrafficInProgess = false;
	}

	protected abstract POIArrayAdapter getPOIsAroundArrayAdapter(List<? extends LocationHolder> relevantPOIs,
			List<TimetableGroup> listViewData);

	/**
	 * After the superclass refresh, the POIs are re-sorted around the current reference location
	 * and the list adapter is rebuilt from that order.
	 */
	@Override
	public void refresh() {
		super.refresh();
		sortImportantPOIsByDistanceFromReferenceLocation();
		setPOIsAroundListAdapter();
	}

	// HORAIRES DE PASSAGES
	// -------------------------------------------------------------------------------------------------

	public void stopHourJsonLoaded(String[] param, byte[] jsonByteArray) {
		// Decodes with the platform default charset. The first pass turns "Hours" entries into
		// PassingTime objects. The second pass copies destination, direction and last stop from
		// "VehicleJourneys" onto the times sharing a journey id, and the times are then sorted and
		// grouped into listStopHourData.
		final String jsonString = new String(jsonByteArray);

		try {
			if (jsonString != null) {

				int timeType = -1;
				int destinationStringId = -1;
				int diffTimeInMinute = -1;
				int journeyDirection = -1;
				String journeyDestination = "";
				int lastStopId = -1;
				ArrayList<PassingTime> unsortedPassingTimesList = new ArrayList<PassingTime>();
				PassingTime passingTime;
				if (mActivity != null) {
					JSONObject dataJSONObject = ResponseHelper.getData(mActivity.getApplicationContext(), jsonString);
					if (dataJSONObject != null) {
						JSONArray array = dataJSONObject.getJSONArray("Hours");
						for (int i = 0; i < array.length(); i++) {
							JSONObject hour = array.getJSONObject(i);
							timeType = -1;
							diffTimeInMinute = -1;
							int lineId = (hour.has("LineId")) ? hour.getInt("LineId") : -1;
							int stopId = (hour.has("StopId")) ? hour.getInt("StopId") : -1;
							int vehicleJourneyId = (hour.has("VehicleJourneyId")) ? hour.getInt("VehicleJourneyId") : -1;
							int directionId = -1;
							String destinationName = "";
							// Hours without a VehicleJourneyId (-1) are skipped, since the second
							// pass could not match them to a journey.
							if (vehicleJourneyId >= 0) {
								// Source priority is real time (type 1), then predicted (type 2),
								// then aimed or theoretical (type 0). A field whose text contains
								// null counts as absent, and with no usable field timeType stays
								// -1 and the entry is dropped.
								if (hour.has("RealDepartureTime") && !hour.getString("RealDepartureTime").contains("null")) {
									diffTimeInMinute = hour.getInt("RealDepartureTime");
									timeType = 1;
								} else if (hour.has("PredictedDepartureTime") && !hour.getString("PredictedDepartureTime").contains("null")) {
									diffTimeInMinute = hour.getInt("PredictedDepartureTime");
									timeType = 2;
								} else if (hour.has("AimedDepartureTime") && !hour.getString("AimedDepartureTime").contains("null")) {
									diffTimeInMinute = hour.getInt("AimedDepartureTime");
									timeType = 0;
								} else if (hour.has("TheoricDepartureTime") && !hour.getString("TheoricDepartureTime").contains("null")) {
									diffTimeInMinute = hour.getInt("TheoricDepartureTime");
									timeType = 0;
								}
								if (timeType >= 0) {
									// The value is split by 60 into the first two arguments, e.g.
									// 135 gives 2 and 15, while zero or negative gives 0 and 0.
									// Direction and destination are placeholders until the
									// VehicleJourneys pass.
									passingTime = new PassingTime((diffTimeInMinute > 0) ? diffTimeInMinute / 60 : 0, (diffTimeInMinute > 0) ? diffTimeInMinute % 60 : 0,
											timeType, vehicleJourneyId, stopId, lineId, directionId, destinationName,
											destinationStringId);
									unsortedPassingTimesList.add(passingTime);
									LoggerFactory.createNullLogger().info("Passingtimes",
											"DOUBLON passing times - time type = > " + timeType + " nouveau passingtimes : " + passingTime.toString());
								}
							}
						}
						array = dataJSONObject.getJSONArray("VehicleJourneys");
						for (int i = 0; i < array.length(); i++) {
							JSONObject journey = array.getJSONObject(i);
							journeyDirection = (journey.has("JourneyDirection")) ? journey.getInt("JourneyDirection") : -1;
							journeyDestination = (journey.has("JourneyDestination")) ? journey.getString("JourneyDestination") : "";
							lastStopId = (journey.has("LastStopId")) ? journey.getInt("LastStopId") : -1;
							int id = (journey.has("Id")) ? journey.getInt("Id") : -1;
							// One journey updates every passing time carrying its id, so several
							// stops served by the same journey all receive its destination.
							if (id >= 0) {
								for (PassingTime p_i : unsortedPassingTimesList) {
									if (p_i.getVehicleJourneyId() == id) {
										p_i.setDestination(journeyDestination);
										p_i.setDirection(journeyDirection);
										p_i.setLastStopId(lastStopId);
									}
								}
							}
						}
						// The previous groups are cleared only after both arrays parsed. A
						// JSONException thrown earlier leaves the old list shown.
						listStopHourData.clear();

						// Trie des pt
						Location referenceLocationCopy = new Location("");
						Location poiLocationCopy = new Location("");
						try {
							Collections
									.sort(unsortedPassingTimesList, new StopDistanceComparator(this, referenceLocationCopy, poiLocationCopy));

						} catch (IllegalArgumentException e) {
							LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
						} catch (NullPointerException e) {
							LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
						} catch (ClassCastException e) {
							LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
						} catch (Exception e) {
							LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
						}

						// Each time lands in an existing group with the same stop, line and
						// direction. Failing that, it becomes a new Line group after a stop with
						// the same logical id. Failing that, it opens a new Stop header and Line
						// pair before the first Stop header whose count is at least this distance.
						// Distance is whole metres to mReferenceLocation, or 0 when either
						// location is missing.
						for (PassingTime pt : unsortedPassingTimesList) {

							List<PassingTime> pairPtTmp = new ArrayList<PassingTime>();
							LoggerFactory.createNullLogger().info("Passingtimes",
									"DOUBLON passing times = > " + pt.toString());
							pairPtTmp.add(pt);
							final Stop currentStop = AppRegistry.main.getDatabase()
									.getStop(pt.getStopId());
							float distance = 0;
							if (currentStop.getLocation() != null && mReferenceLocation != null) {

								LatLng position = currentStop.getLocation();
								distance = TransportTools.distanceInMeters(position.latitude, position.longitude,
										mReferenceLocation.getLatitude(), mReferenceLocation.getLongitude());
							} else {
								distance = 0;
							}
							// The first time creates a Stop header and its Line group, both built
							// from the same one-element list.
							if (listStopHourData.isEmpty()) {
								listStopHourData.add(new TimetableGroup(pairPtTmp, ItemType.Stop, (int) distance));
								listStopHourData.add(new TimetableGroup(pairPtTmp, ItemType.Line, (int) distance));
								continue;
							}

							boolean added = false;
							// Matching uses each group's first time. Scanning from the end reaches
							// a stop's last Line group before its Stop header.
							for (int i = listStopHourData.size() - 1; i >= 0; i--) {
								List<PassingTime> currentList = listStopHourData.get(i).stops;

								// cas que la ligne existe deja
								if (currentList.get(0).getStopId() == pt.getStopId()
										&& currentList.get(0).getLineId() == pt.getLineId()
										&& currentList.get(0).getDirection() == pt.getDirection()) {

									currentList.add(pt);
									added = true;
									break;
								}

							}

							if (!added) {
								for (int i = listStopHourData.size() - 1; i >= 0; i--) {
									List<PassingTime> currentList = listStopHourData.get(i).stops;
									Stop currentS = AppRegistry.main
											.getDatabase().getStop(currentList.get(0).getStopId());

									// cas ou l'arret existe mais pas la ligne
									if (currentS.getLogicalId() == currentStop.getLogicalId()) {
										// The new Line group goes directly after the matching
										// group. When that group is last, it is appended instead.
										if (i + 1 < listStopHourData.size()) {
											listStopHourData.add(i + 1, new TimetableGroup(pairPtTmp, ItemType.Line, (int) distance));

										} else {
											listStopHourData.add(new TimetableGroup(pairPtTmp, ItemType.Line, (int) distance));
										}

										added = true;
										break;
									}
								}

							}

							if (!added) {
								int entreeAjout = -1;
								for (int i = 0; i < listStopHourData.size(); i++) {

									// Example: headers with counts 120 and 300 and a new stop at
									// 200 metres give insertion at the 300 header's index; with no
									// header at or beyond 200, the pair is appended.
									if (listStopHourData.get(i).count >= (int) distance
											&& listStopHourData.get(i).type == ItemType.Stop) {
										entreeAjout = i;
										break;
									}
								}
								if (entreeAjout >= 0) {
									// Adding Line then Stop at the same index leaves the Stop
									// header first, ahead of its Line group.
									listStopHourData.add(entreeAjout, new TimetableGroup(pairPtTmp, ItemType.Line, (int) distance));
									listStopHourData.add(entreeAjout, new TimetableGroup(pairPtTmp, ItemType.Stop, (int) distance));

								} else {
									listStopHourData.add(new TimetableGroup(pairPtTmp, ItemType.Stop, (int) distance));
									listStopHourData.add(new TimetableGroup(pairPtTmp, ItemType.Line, (int) distance));

								}
							}

						}

						// Subclass hook, run after grouping and before the list adapter is
						// notified.
						onStopHourDataComputed();

						if (mActivity != null) {
							// The list's adapter is cast to StopHourAdapter and told the rows
							// changed, and any open popup menu on the list is dismissed.
							StopHourAdapter hourAdapter = (StopHourAdapter) mListV.getAdapter();
							if (hourAdapter != null)
								hourAdapter.notifyDataSetChanged();
							TransportTools.dismissPopupMenu(mListV.findViewById(IdResources.imagePopupMenuButton));
							if (mActivity != null)
								mListV.invalidate();
						}

					} else {
						// A response without a data object shows the error text and leaves
						// listStopHourData as it was.
						mErrorMessageTV.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (JSONException e) {
			LoggerFactory.createNullLogger().error(this.getClass().getSimpleName(), "An error occurs", e);
			// After a JSON error the previous rows stay in the list and only the error text is
			// shown.
			if (mErrorMessageTV != null) {
				mErrorMessageTV.setVisibility(View.VISIBLE);
			}
		} catch (ResponseException e) {
		}

	}

	/**
	 * Empty by default; subclasses override it to react once listStopHourData has been rebuilt.
	 */
	protected void onStopHourDataComputed() {

	}

	/**
	 * On a request error only the popup menu is dismissed; the rows already shown stay.
	 */
	public void stopHourJsonError(String[] param, Exception xmlError) {
		TransportTools.dismissPopupMenu(mListV.findViewById(IdResources.imagePopupMenuButton));
	}

	protected abstract void setListenerOnListView(AdapterView<?> parent, int position, DatabaseManager helper);

	@Override
	protected abstract void setPOIsAroundListAdapter();

	public ListView getmListV() {
		return mListV;
	}

	public void setmListV(ListView mListV) {
		this.mListV = mListV;
	}

	public RelativeLayout getmRLfooter() {
		return mRLfooter;
	}

	public void setmRLfooter(RelativeLayout mRLfooter) {
		this.mRLfooter = mRLfooter;
	}

	/**
	 * Uses the preloaded list when it is non-null and non-empty, and otherwise queries the
	 * database around mReferenceLocation. The Stop list is derived from whichever list was kept.
	 */
	@Override
	protected void loadPOIsFromDB(DatabaseManager dbm) {

		mImportantPOIs = getImportantPOIsFromDBSortedWithDistanceFromReferenceLocationPreload();

		if (mImportantPOIs == null || mImportantPOIs.isEmpty()) {
			mImportantPOIs = getImportantPOIsFromDBSortedWithDistanceFromReferenceLocation(dbm, mReferenceLocation);
		}

		mImportantPOIsForList = getImportantPOIsAsList(mImportantPOIs);
	}
}
