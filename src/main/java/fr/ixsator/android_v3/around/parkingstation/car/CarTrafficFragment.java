/*
 * Shows road traffic on a map: disruptions and road works are drawn as two separate clustered
 * marker layers, and a traffic overlay is managed by CarTraficControler. The class fills the hooks
 * of AroundMapFragment. loadPOIsFromDB splits the database events into the two lists, and
 * setUpMarkersAndOverlays pushes those lists into their cluster managers according to the current
 * zoom. A seek bar picks how far ahead the traffic prediction looks, and carTraficControler either
 * loads traffic for that time or interrupts a load that is already running. Marker and cluster
 * clicks are routed to the manager that owns the marker, and a tap on a single event opens its
 * details screen.
 */
package fr.ixsator.android_v3.around.parkingstation.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.AroundMapFragment;
import fr.ixsator.android_v3.around.FixedZoomClusterAlgorithm;
import fr.ixsator.android_v3.around.POIClusterManager;
import fr.ixsator.android_v3.around.POIMarker;
import fr.ixsator.android_v3.around.parkingstation.ParkingStationMapProvider;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.SettingsUtils;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.DisruptionEvent;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class CarTrafficFragment extends AroundMapFragment implements ParkingStationMapProvider {

	private static final String TAG = CarTrafficFragment.class.getSimpleName();
	public static final String MESSAGE_DISRUPTION_EVENT_ID = "fr.ixsator.android_v3.around.MESSAGE_DISRUPTION_EVENT_ID";

	TextView mTrafficMaxTimeTV; 
	private SeekBar mTrafficTimeSeekBar;
	CarTraficControler carTraficControler;
	/**
	 * Last value chosen on the seek bar. Zero means real-time traffic.
	 */
	int mTrafficTimeFromNow=0;

	// markers cluster
	protected POIClusterManager mDisruptionEventsClusterManager;
	protected POIClusterManager mRoadWorksClusterManager;

	/**
	 * Both lists are refilled by loadPOIsFromDB and read by the loadingXMarkersOnRefresh methods.
	 */
	private List<DisruptionEvent> mDisruptionEvents=new ArrayList<DisruptionEvent>();
	private List<DisruptionEvent> mRoadWorks=new ArrayList<DisruptionEvent>();

	/* AroundMapFragment classes */

	@Override
	protected int getFragmentViewId() {
		return LayoutIds.around_car_traffic;
	}

	@Override
	protected int getMapViewId() {
		return IdResources.mapview;
	}

	@Override
	protected POIMarker getMarkerFromPOI(LocationHolder locationHolder) {
		return new DisruptionEventMarker(mActivity, locationHolder, mMapView);
	}

	/**
	 * Left empty: this screen neither sorts its POIs nor shows them in a list.
	 */
	@Override
	protected void sortImportantPOIsByDistanceFromReferenceLocation() {
	}	

	@Override
	protected void setPOIsAroundListAdapter() {
	}	

	@Override
	protected void loadPOIsFromDB(DatabaseManager databaseManager) {
		// empty previous POI list
		mRoadWorks.clear();
		mDisruptionEvents.clear();

		// split loaded DisruptionEvent objects into road works and other disruptions
		for (DisruptionEvent disruptionEvent : databaseManager.getDisruptionEventsExcludingTypes((String[]) null)) {
			// Events classed as road works are kept only when their priority is 1, while every
			// other event is kept. A road works event with priority 2 is therefore dropped from
			// both lists.
			if (disruptionEvent.isRoadWorks(databaseManager)) {
				if (disruptionEvent.getPriority() == 1)
					mRoadWorks.add(disruptionEvent);
			} else {
				mDisruptionEvents.add(disruptionEvent);
			}
		}
	}

	@Override
	protected void initializeCamera(final com.google.android.gms.maps.GoogleMap.CancelableCallback cameraUpdate, final boolean hasTouchedMap) {
		// initially set zoom to custom level
		float zoomToUse = mResources.getInteger(IntegerResources.around_map_specific_object_zoom_level);

		// redefine current location
		com.google.android.gms.maps.model.LatLng currentLocationUsed;
		// If the map has been touched, the position from mapInitializer is used; otherwise the
		// centre of the visible region is used.
		if (hasTouchedMap) {
			currentLocationUsed = mapInitializer.getPosition();
		} else {
			currentLocationUsed = mMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
		}

		if (hasTouchedMap) {
			animateCameraToSeeItemsFromPosition(null, currentLocationUsed, zoomToUse, 0, cameraUpdate);
		} else {
			// POIs are reloaded from the database only on this untouched-map path.
			animateCameraToSeeItemsFromPosition(currentLocationUsed, cameraUpdate, hasTouchedMap);
			loadPOIsFromDB(AppRegistry.main.getDatabase());
		}

		// apply new reference location
		mReferenceLocation.setLatitude(currentLocationUsed.latitude);
		mReferenceLocation.setLongitude(currentLocationUsed.longitude);

	}
	
	@Override
	public MapView getMapView() {
		return mMapView;
	}
	
	@Override
	public float getPreviousZoomLevel() {
		return mPreviousZoomLevel;
	}	

	/* Fragment classes */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View result = super.onCreateView(inflater, container, savedInstanceState);

		setUpMapIfNeeded();

		final int predictedMaxTime = result.getContext().getResources().getInteger(IntegerResources.predicted_max_traffic);

		int intervalPoints = 0;
		// The data scale is used only when a network is connected and it is mobile data. Every
		// other case, including no connection, falls back to the wifi scale.
		if (SettingsUtils.isNetworkConnected(getActivity()) && SettingsUtils.isMobileDataConnected(getActivity())) {
			intervalPoints = mResources.getInteger(IntegerResources.traffic_ws_scale_data);
		}
		else {
			intervalPoints = mResources.getInteger(IntegerResources.traffic_ws_scale_wifi);		
		}

		// A non-positive resource value is replaced by 2, so the controller always receives a
		// positive interval.
		if (intervalPoints <= 0) {
			intervalPoints = 2;
		}
		
		// traffic time selector
	       mTrafficMaxTimeTV = (TextView)result.findViewById(IdResources.around_car_traffic_within_an_hour_TV);
	       mTrafficMaxTimeTV.setText(getString(StringRes.maproadtraffic_activity_seek_realtime));

	       mTrafficTimeSeekBar = (SeekBar)result.findViewById(IdResources.around_traffic_seekbarWithIntervals);
	       // The seek bar runs from 0 to predictedMaxTime.
	       mTrafficTimeSeekBar.setMax(predictedMaxTime);
			
			mTrafficTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) { 
					LoggerFactory.createNullLogger().debug("LoadTraffic", "onStopTrackingTouch 1");
					int time = seekBar.getProgress();
					// The chosen time is recorded even when the load is interrupted instead of
					// started.
					mTrafficTimeFromNow = time;
					// With no load running, traffic is loaded for the chosen time, with a flag
					// telling whether the zoom differs from mPreviousZoomLevel. Otherwise the
					// running HTTP request is interrupted and the controller is marked as
					// interrupted.
					if (!carTraficControler.isLoadTrafficInProgess()) {
						LoggerFactory.createNullLogger().debug("LoadTraffic", "onStopTrackingTouch 2");
						carTraficControler.loadTraffic(mMap.getCameraPosition().zoom != mPreviousZoomLevel, time);
					}
					else {
						if (carTraficControler.getHttpRoadTraffic()!=null) {
							LoggerFactory.createNullLogger().debug("LoadTraffic", "onStopTrackingTouch 3");
							carTraficControler.getHttpRoadTraffic().interrupt();
							carTraficControler.setInterruptTrafficInProgess(true);
						}
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					if (progress>0) {
						// Progress is scaled to a 0–54 minute label using integer division. With
						// predictedMaxTime 6, progress 3 gives 3*54/6 = 27 minutes, and progress 1
						// gives 9. Progress 0 shows the real-time text instead.
						int adjust = (progress * 54)/predictedMaxTime;
						String value = Integer.toString(adjust) ;
						mTrafficMaxTimeTV.setText(value +" "+ mResources.getString(StringRes.maproadtraffic_activity_seek_minute));
					}
					else {
						mTrafficMaxTimeTV.setText(mResources.getString(StringRes.maproadtraffic_activity_seek_realtime));
					}
				}
			});	
			
		
		// Created after setUpMapIfNeeded so that mMap is available to the controller. The seek bar
		// listener only uses it once the user releases the bar.
		carTraficControler = new CarTraficControler(this, mActivity, mMap, intervalPoints);

		return result;
	}

	@Override
	protected void initializeClusters() {
		// Each manager uses a FixedZoomClusterAlgorithm and its own renderer, so the two layers
		// cluster independently of each other.
		mDisruptionEventsClusterManager = new POIClusterManager(mActivity, mMap, 1);
		mDisruptionEventsClusterManager.setAlgorithm(new FixedZoomClusterAlgorithm());			
		mRoadWorksClusterManager = new POIClusterManager(mActivity, mMap, 2);
		mRoadWorksClusterManager.setAlgorithm(new FixedZoomClusterAlgorithm());
		mDisruptionEventsClusterManager.setRenderer(new DisruptionEventsClusterRenderer(mActivity, mMap, mDisruptionEventsClusterManager, mMapView));
		mRoadWorksClusterManager.setRenderer(new RoadWorksClusterRenderer(mActivity, mMap, mRoadWorksClusterManager, mMapView));

		// this listener is attached to ALL cluster managers
		ClusterManager.OnClusterClickListener<ClusterItem> clickListener = new ClusterManager.OnClusterClickListener<ClusterItem>() {
			@Override
			public boolean onClusterClick(Cluster<ClusterItem> cluster) {
				int minTimeMap = mResources.getInteger(IntegerResources.around_map_default_padding_in_percentage);
				// Clicking a cluster animates the camera so that all of its items fit, using the
				// default padding percentage resource.
				return animateCameraToSeeItemsFromPositionForCluster(cluster.getItems(), null, -1, minTimeMap, null);
			}
		};
		ClusterManager.OnClusterItemClickListener<ClusterItem> itemClickListener = new ClusterManager.OnClusterItemClickListener<ClusterItem>() {
			@Override
			public boolean onClusterItemClick(ClusterItem item) {
				// Items are cast to POIMarker, and their POI to DisruptionEvent, because both
				// managers hold only disruption event markers.
				if (item == null) { return false; }

				LocationHolder locationHolder = ((POIMarker)item).getPOI();
				if (locationHolder == null) { return false; }
				DisruptionEvent disruptionEvent = ((DisruptionEvent)locationHolder);

				// disruptionEventMarker is defined?
				if (disruptionEvent != null) {
					long id = disruptionEvent.getId();
					LoggerFactory.createNullLogger().debug("RoadWorks", "onClusterItemClickListener => id:"+id);

					// Both layers open the same details screen, passing the event id under
					// MESSAGE_DISRUPTION_EVENT_ID with a slide-left transition.
					Intent i = new Intent(mActivity, RoadWorksDetailsActivity.class);
					i.putExtra(CarTrafficFragment.MESSAGE_DISRUPTION_EVENT_ID, id);
					startActivity(i);
					ActivityTransitions.applySlideLeft(mActivity);
				}

				return false;
			}
		};
		mDisruptionEventsClusterManager.setOnClusterClickListener(clickListener);
		mRoadWorksClusterManager.setOnClusterClickListener(clickListener);
		mDisruptionEventsClusterManager.setOnClusterItemClickListener(itemClickListener);
		mRoadWorksClusterManager.setOnClusterItemClickListener(itemClickListener);

		// forward marker clicks to the cluster manager that owns the marker
		mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				boolean clusterItemDefined = true;

				// is current marker currently used in currently focused cluster manager?
				if (mDisruptionEventsClusterManager.getClusterMarkerCollection().getMarkers().contains(marker) ||
						mDisruptionEventsClusterManager.getMarkerCollection().getMarkers().contains(marker)) {
					mDisruptionEventsClusterManager.onMarkerClick(marker);
				} else if (mRoadWorksClusterManager.getClusterMarkerCollection().getMarkers().contains(marker) ||
						mRoadWorksClusterManager.getMarkerCollection().getMarkers().contains(marker)) {
					mRoadWorksClusterManager.onMarkerClick(marker);
				} else {
					clusterItemDefined = false;
				}

				return clusterItemDefined;
			}
		});
	}
        
        @Override
        public void onDestroy() {
            super.onDestroy();
            // The controller is released after the fragment's own teardown.
            carTraficControler.destroy();
        }
	
	@Override
	protected void setUpMarkersAndOverlays() {

		LoggerFactory.createNullLogger().debug("LoadTraffic", "setUpMarkersAndOverlays 1");
		// Compares the zoom with two thresholds. At or above the higher one, both layers and the
		// traffic are shown. Between the two, road works are cleared and re-clustered so their
		// markers disappear, while disruptions and traffic remain. Below both, the map is cleared.
		// For example, with thresholds 14 and 12, zoom 13 shows disruptions and traffic only.
		if (mMap.getCameraPosition().zoom >= mResources.getInteger(IntegerResources.around_car_network_map_minimum_zoom_to_see_elements_and_traffic)) {
			loadingDisruptionsMarkersOnRefresh();
			loadingRoadWorksMarkersOnRefresh();
			carTraficControler.loadingTrafficOnRefresh();
		} else if (mMap.getCameraPosition().zoom >= mResources.getInteger(IntegerResources.around_car_network_map_minimum_zoom_to_see_traffic)) {
			mRoadWorksClusterManager.clearItems();
			mRoadWorksClusterManager.cluster();
			loadingDisruptionsMarkersOnRefresh();
			carTraficControler.loadingTrafficOnRefresh();
		} else {
			removeCachedValues();
		}
	}

	/**
	 * loading DisruptionEvents markers on refresh
	 */
	private void loadingDisruptionsMarkersOnRefresh() {
		// An empty list clears the items of the cluster manager.
		if (mDisruptionEvents != null && mDisruptionEvents.size() > 0 && mDisruptionEventsClusterManager != null) {
			updateClusterManagerWithItems(mDisruptionEventsClusterManager, mDisruptionEvents);
		} else if (mDisruptionEventsClusterManager != null) {
			// Calling cluster() after clearItems redraws the manager, so markers already on the
			// map are removed.
			mDisruptionEventsClusterManager.clearItems();
			mDisruptionEventsClusterManager.cluster();
		}	
	}

	/**
	 * loading RoadWorks markers on refresh
	 */
	private void loadingRoadWorksMarkersOnRefresh() {
		if (mRoadWorks != null && mRoadWorks.size() > 0 && mRoadWorksClusterManager != null) {
			updateClusterManagerWithItems(mRoadWorksClusterManager, mRoadWorks);
		} else if (mRoadWorksClusterManager != null) {
			mRoadWorksClusterManager.clearItems();
			mRoadWorksClusterManager.cluster();
		}	
	}

	@Override
	protected void removeCachedValues() {
		// GoogleMap.clear removes every marker and overlay from the map. The controller then drops
		// its own traffic overlay.
		mMap.clear();
		carTraficControler.clearTrafficImageOverlay();
	}

}
