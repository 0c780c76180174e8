/*
 * Shows nearby taxis and an active hail on a map, with a sliding panel below it that holds either
 * the taxi list or the current trip. onCreateView inflates the layout, builds and configures the
 * map, wires the panel and its arrow, and creates the traffic controller. The attached
 * TaxiHailPresenter then drives the screen through the TaxiCallbacks methods, which swap the panel
 * fragment, draw markers and show the hail dialog. Listener classes in this package read and write
 * its package-private fields. The presenter is started on resume, stopped on pause and detached
 * only in onDestroy.
 */
package fr.ixsator.android_v3.around.taxi.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Criteria;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import fr.ixsator.android_v3.BoolIds;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.StyleIds;
import fr.ixsator.android_v3.api.rest.model.Incident;
import fr.ixsator.android_v3.api.rest.model.Taxi;
import fr.ixsator.android_v3.app.AppMain;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.parkingstation.ParkingStationMapProvider;
import fr.ixsator.android_v3.around.parkingstation.car.CarTraficControler;
import fr.ixsator.android_v3.around.taxi.presenter.TaxiHailPresenter;
import fr.ixsator.android_v3.around.taxi.storage.TaxiPreferences;
import fr.ixsator.android_v3.carpooling.common.dialogs.CarpoolingDialog;
import fr.ixsator.android_v3.carpooling.common.dialogs.DialogHelper;
import fr.ixsator.android_v3.journey.JourneySelectActivity;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.position.DefaultPositionProvider;
import fr.ixsator.android_v3.position.PositionProvider;
import fr.ixsator.android_v3.tool.SettingsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaxiAroundFragment extends Fragment implements ParkingStationMapProvider, PanelController, TaxiCallbacks {

	/**
	 * Replaced only when the inflated view holds a different map view; see initMap.
	 */
	private MapView mapView;
	/**
	 * Stays null when mapView.getMap returns null, in which case map configuration and the
	 * location marker are skipped.
	 */
	com.google.android.gms.maps.GoogleMap googleMap;
	private View rootView;
	/**
	 * Source of the current position for centring the camera, the location marker, the fitted
	 * bounds and taxi loading; getPosition may return null.
	 */
	protected PositionProvider locationProvider;

	/**
	 * Kept from onCreate because the MapView needs this bundle in its own onCreate, which runs
	 * later from initMap.
	 */
	private Bundle savedState;
	/**
	 * Set in onActivityCreated, which comes after onCreateView; used to resolve marker icons and
	 * to save the picked location.
	 */
	private Context context;
	/**
	 * Kept so that showHailDialog can skip opening a second dialog while one is still showing.
	 */
	private AlertDialog hailDialog = null;

	/** dernier niveau de zoom connu de la carte */
	protected float previousZoomLevel = -1;
	/**
	 * Created in onCreateView only when an activity is attached; camera changes call it once
	 * mapReady is set.
	 */
	CarTraficControler trafficController;

	/**
	 * Presenter created in each constructor. It is attached in onCreateView, started in onResume,
	 * stopped in onPause and detached in onDestroy.
	 */
	TaxiHailPresenter taxiController;

	// Shared classes variables
	public static TaxiSwitchListener switchListener;


	/**
	 * Rotated by PanelSlideHandler and shown or hidden through setArrowVisible; it starts hidden.
	 */
	ImageView arrowImage;
	SlidingUpPanelLayout slidingPanel;

	/**
	 * Every marker this fragment tracks, so that clearMarkers can remove them and zoomToMarkers
	 * can fit them; a new list is made with each new map view.
	 */
	List<com.google.android.gms.maps.model.Marker> markers;
	private Map<com.google.android.gms.maps.model.Marker, Taxi> markerItems = new HashMap<com.google.android.gms.maps.model.Marker, Taxi>();

	/**
	 * False until the first deferred fit runs after the map loads; from then on zoomToMarkers
	 * animates at once. onCreate resets it.
	 */
	boolean cameraFitted;
	/**
	 * Set by MapReadyHandler when the first move to the user's position ends or is skipped.
	 */
	boolean mapReady = false;


	/**
	 * This constructor sets no taxi. The static switchListener keeps whatever the pager adapter or an
	 * earlier instance stored.
	 */
	public TaxiAroundFragment() {
		taxiController = new TaxiHailPresenter();
		locationProvider = new DefaultPositionProvider();
	}

	/**
	 * Stores the listener in the static field, which every instance shares, and hands the taxi and
	 * intent to the new presenter before any view exists.
	 */
	public TaxiAroundFragment(TaxiSwitchListener listener, Taxi taxi, Intent intent) {
		TaxiAroundFragment.switchListener = listener;
		taxiController = new TaxiHailPresenter();
		taxiController.handleHailResult(taxi, intent);
		locationProvider = new DefaultPositionProvider();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.context = getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		savedState = savedInstanceState;
		// Each new fragment waits for a map load before its first fit.
		cameraFitted = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Runs before the layout is inflated. It adds the list only when the panel slot is still
		// empty.
		this.replaceListFragment();

		rootView =	inflater.inflate(LayoutIds.around_taxis_fragment, container, false);

		taxiController.attach(this);

		initMap();

		rootView.setTag("TaxiAroundMapFragment");

		setupPanel();

		showTestTaxiDialog();

        if (getActivity() != null) {
            Resources res = getActivity().getResources();
            // Picks the traffic scale from resources: the data value when the network and mobile
            // data are connected, the wifi value otherwise. A configured value of zero or less
            // falls back to 2, so a value of 0 becomes 2.
            int n = SettingsUtils.isNetworkConnected(getActivity()) && SettingsUtils.isMobileDataConnected(getActivity()) ? res.getInteger(IntegerResources.traffic_ws_scale_data) : res.getInteger(IntegerResources.traffic_ws_scale_wifi);
            if(n<=0)
                n = 2;

            trafficController = new CarTraficControler(this, getActivity(), googleMap, n);
        }

		// Runs after initMap so that the markers list exists. It clears the map before drawing the
		// position marker.
		addLocationMarker();
		return rootView;
	}

	/**
	 * Animates the camera to the current position at zoom 12.8 and reports the end of the move to
	 * callback.
	 */
	private void animateToMyLocation(com.google.android.gms.maps.GoogleMap.CancelableCallback callback) {		
		
		Criteria crit = new Criteria();
		// Without a position there is no first move, so the map counts as ready at once.
		if (locationProvider.getPosition() == null) {
			callback.onCancel();
			return;
		}
		
		com.google.android.gms.maps.CameraUpdate cu_jng = com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(new com.google.android.gms.maps.model.CameraPosition.Builder()
		.target(locationProvider.getPosition())
		.zoom(12.8f)
		.build());
		googleMap.animateCamera(cu_jng, callback);			
	}

	/**
	 * Stops the presenter before pausing the map view; onResume starts both again in the reverse
	 * order.
	 */
	@Override
	public void onPause() {
		
		taxiController.onStop();
		mapView.onPause();
		
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// mapView is null when onCreateView never reached initMap.
		if (mapView != null)
			mapView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		
		// Detaching only here, and not in onDestroyView, keeps the presenter with the fragment
		// across view recreation, and onCreateView attaches it again.
		taxiController.detach();
		
		super.onDestroy();
	}

	@Override
	public void onResume() {
		
		// Starts the presenter and refreshes its location label before resuming the map view.
		taxiController.onStart();
		taxiController.refreshLocationLabel();

		mapView.onResume();
		super.onResume();
	}

	/**
	 * Affiche la liste des taxis dans le panneau
	 */
	private void replaceListFragment() {
		// Returns when the panel slot already holds a fragment, so a recreated view keeps the list
		// or trip fragment already there instead of adding another list.
		if (getFragmentManager().findFragmentById(IdResources.taxi_current_or_taxi_list_fragment) != null)
			return;
		android.support.v4.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();    
		TaxiListFragment listTaxiFragment = new TaxiListFragment(this);
		fragmentTransaction.add(IdResources.taxi_current_or_taxi_list_fragment, listTaxiFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Needs rootView from onCreateView. The arrow stays hidden until a child fragment shows it
	 * through setArrowVisible.
	 */
	private void setupPanel() {   	
		arrowImage = (ImageView) rootView.findViewById(IdResources.taxi_arrow_up_down);
		setArrowVisible(false);   	
		slidingPanel = (SlidingUpPanelLayout) rootView.findViewById(IdResources.taxi_sliding_layout);
		// 0.7 is also the fraction that PanelSlideHandler uses to scale the arrow's rotation.
		slidingPanel.setAnchorPoint(0.7f);
		slidingPanel.setCoveredFadeColor(Color.TRANSPARENT);
		arrowImage.setTranslationY(-1);

		slidingPanel.setPanelSlideListener(new PanelSlideHandler(this));

		// On Click panel arrow
		arrowImage.setOnClickListener(new ArrowClickListener(this));
	}

	private void initMap() {
		// Each new view builds its map and the markers list.
		if (mapView != rootView.findViewById(IdResources.map_taxis)) {
			markers = new ArrayList<com.google.android.gms.maps.model.Marker>();
			mapView = (MapView) rootView.findViewById(IdResources.map_taxis);

			// Passes the bundle kept in onCreate, and resumes the map view right away as well as
			// in onResume.
			mapView.onCreate(savedState);
			mapView.onResume();
			// getMap may return null, and then configureMap is skipped.
			googleMap = mapView.getMap();

			if (googleMap != null) {
				configureMap();
			}
		}
	}

	/**
	 * Sets the map type, turns on the my-location layer and gestures and hides the zoom buttons,
	 * then starts the first move to the user's position, whose end sets mapReady.
	 */
	private void configureMap() {

		// type de carte normal
		googleMap.setMapType(1);
		googleMap.setMyLocationEnabled(true);
		googleMap.getUiSettings().setCompassEnabled(true);
		googleMap.getUiSettings().setScrollGesturesEnabled(true);
		googleMap.getUiSettings().setMyLocationButtonEnabled(true);
		googleMap.getUiSettings().setZoomGesturesEnabled(true);
		googleMap.getUiSettings().setZoomControlsEnabled(false);

		// Installed before the first animation starts, so that the animation's camera changes
		// already record the zoom.
		googleMap.setOnCameraChangeListener(createCameraListener());

		animateToMyLocation(new MapReadyHandler(this));
	}

	/**
	 * Removes each tracked marker from the map, then empties both collections so that later fits
	 * ignore the removed markers.
	 */
	private void clearMarkers() {
		for (com.google.android.gms.maps.model.Marker marker : markers) {
			marker.remove();
		}
		markerItems.clear();
		markers.clear();
	}

	private void collapsePanel() {

		// Converts 68 dp to pixels for the screen density, giving 136 px at a density of 2.0.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68, getResources().getDisplayMetrics());   		

		slidingPanel.setPanelHeight(height);
		slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
	}

	private void showTestTaxiDialog() {    	
    	if (!AppRegistry.main.getResources().getBoolean(BoolIds.specific_project_display_test_taxi))
    		return;  //si la config "specific_project_display_test_taxi" est à false afficher pas les test Taxi
    	   	
		// Shown only while no hail is active and location tracking is off. Confirming turns
		// tracking on, so after a confirmation neither onCreateView nor onActivityResult offers
		// the dialog again.
		if (!taxiController.isHailActive() && !AppRegistry.main.locationTracking) {    		
			// Item 1 is preselected in the list below, so its label is stored first in case the
			// user confirms without tapping a row.
			AppRegistry.main.taxiDeclineLabel = AppMain.taxiTestLabels[1].toString();  //valeur par défaut
	        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), StyleIds.DialogTheme));
	        alertDialog.setTitle(AppRegistry.main.getResources().getString(StringRes.taxi_usecase_test_tittle));

	        alertDialog.setSingleChoiceItems(AppMain.taxiTestLabels, 1,
                    new TestTaxiChoiceListener(this))
                    .setPositiveButton("OK", new TestTaxiConfirmListener(this));
	        alertDialog.create().show();

    	}
	}


	/**
	 * Clears the whole map, then draws a single marker at the current position with its info
	 * window open.
	 */
	private void addLocationMarker() {		
		LatLng currentPosition = getCurrentLocation();

		if (googleMap == null)
			return;
		googleMap.clear();
		// With no position the map is left empty.
		if (currentPosition == null)
			return;

		LatLng lastKnownPositionLatlng = new LatLng(currentPosition.latitude, currentPosition.longitude);

		String text = AppRegistry.main.getApplicationContext().getString(StringRes.my_last_known_position);

		Journey2 latestJourney = AppRegistry.main.getDatabase().getLastJourney();
		// si un dernier trajet est connu (avec un départ), on affiche son libellé
		if(latestJourney!=null && latestJourney.getStartName()!=null && !latestJourney.getStartName().equals(AppRegistry.main.getApplicationContext().getString(StringRes.my_location)))
			text = latestJourney.getStartNumber()+" "+latestJourney.getStartName();

		// The icon is looked up by its drawable name at runtime.
		com.google.android.gms.maps.model.BitmapDescriptor finalIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(
    			AppRegistry.main.getApplicationContext().getResources().getIdentifier("cible", "drawable", AppRegistry.main.getApplicationContext().getPackageName()));
		com.google.android.gms.maps.model.Marker lastKnownPosition = googleMap.addMarker(
				new MarkerOptions().position(lastKnownPositionLatlng)
				.title(text)
				.icon(finalIcon));

		lastKnownPosition.showInfoWindow();

		// Tracked so that zoomToMarkers and clearMarkers take it into account.
		markers.add(lastKnownPosition);
	}

	/**
	 * Opens JourneySelectActivity under request code 0 with no transition animation;
	 * onActivityResult handles the picked place.
	 */
	final void startJourneySelect() {
		Intent intent = new Intent(getActivity(), JourneySelectActivity.class);
		AppRegistry.putCached("new_intent", null);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 2);
		bundle.putString("input_title", "En voiture");
		bundle.putString("input_hint", "Saisissez votre gare");

		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
		getActivity().overridePendingTransition(0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent returnDataIntent) {
		super.onActivityResult(requestCode, resultCode, returnDataIntent);
		Activity currentActivity = getActivity();
		// Handles only request code 0 when result data came back; any other result is ignored.
		if (requestCode == 0 && returnDataIntent != null) {
			String streetName = returnDataIntent.getStringExtra("sn");
			String cityName = returnDataIntent.getStringExtra("name");
			String townName = returnDataIntent.getStringExtra("city_name");
			String latitude = returnDataIntent.getStringExtra("lat");
			String longitude = returnDataIntent.getStringExtra("lon");

			// The street and city parts get a trailing comma and space only when they are present.
			// For example, sn "Main Street", an empty name and city_name "Springfield" give "Main
			// Street, Springfield".
			String streetString = 
					streetName == null || streetName.isEmpty() ? 
							"" : streetName + ", ";
			String cityString = 
					cityName == null || cityName.isEmpty() ? 
							"" : cityName + ", ";

			String where = streetString + cityString + townName;
			// Saves the address with the latitude and longitude as the strings received, then may
			// offer the test dialog again.
			TaxiPreferences.saveLocation(where, latitude, longitude, context);					

			showTestTaxiDialog();						
		}
	}


	/**
	 * Presenter callback for going back to browsing: it clears the markers, reloads taxis at the
	 * current position, then swaps a list fragment into the panel, hides the arrow and collapses
	 * the panel to 68 dp.
	 */
	@Override
	public void resetToList() {
		clearMarkers();
		// Called for its side effect: when a position exists, it asks the presenter to load taxis
		// there.
		getLastLocation();
		if (getActivity() !=null) {
			setArrowVisible(false);   
			TaxiListFragment listTaxiFragment = new TaxiListFragment(this);
			android.support.v4.app.FragmentTransaction fragmentTransaction =  getActivity().getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(IdResources.taxi_current_or_taxi_list_fragment, listTaxiFragment);
			fragmentTransaction.commit();
			collapsePanel();
		}

	}

	@Override
	public void setPanelHeight(int i) {
		// Every height change also collapses the panel.
		slidingPanel.setPanelHeight(i);
		slidingPanel.setPanelState(com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED);
	}

	@Override
	public void setScrollableView(View view) {
		slidingPanel.setScrollableView(view);
	}


	/**
	 * Replaces the tracked markers with two markers, the customer at the incident's coordinates
	 * and the taxi at its reported position. It then fits the camera around them and the user's
	 * position.
	 */
	@Override
	public void showTaxiPosition(Incident incident) {
		clearMarkers();

		//Display customer    	
		double lat = incident.customerLat;
		double lon = incident.customerLon;
		com.google.android.gms.maps.model.LatLng customerPos = new com.google.android.gms.maps.model.LatLng(lat, lon);

		// The drawable name comes from a string resource and is resolved to an id at runtime.
		com.google.android.gms.maps.model.BitmapDescriptor hailMapIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(context.getResources()
				.getIdentifier(context.getString(StringRes.icon_hail_map), 
						"drawable", 
						context.getPackageName()));

		com.google.android.gms.maps.model.Marker customerMk = googleMap.addMarker(
				new MarkerOptions().position(customerPos)
				.title(AppRegistry.main.getResources().getString(StringRes.taxi_you))
				.icon(hailMapIcon));

		//Display taxi    	
		lat = incident.taxi.position.lat;
		lon = incident.taxi.position.lon;
		com.google.android.gms.maps.model.LatLng taxiPos = new com.google.android.gms.maps.model.LatLng(lat, lon);

		com.google.android.gms.maps.model.BitmapDescriptor taxiIcon = com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(context.getResources()
				.getIdentifier(context.getString(StringRes.icon_taxi), 
						"drawable", 
						context.getPackageName()));

		com.google.android.gms.maps.model.Marker taxiMk = googleMap.addMarker(
				new MarkerOptions().position(taxiPos)
				.title("Taxi")
				.icon(taxiIcon));

		// Added to markers so that zoomToMarkers fits them and the next clearMarkers removes them.
		markers.add(customerMk);
		markers.add(taxiMk);

		zoomToMarkers();

		// Passing null brings back the map's default info window.
		googleMap.setInfoWindowAdapter((com.google.android.gms.maps.GoogleMap.InfoWindowAdapter) null);
	}

	/**
	 * Display active taxi trip
	 */
	@Override
	public void showTaxiDetails(Taxi taxi) {
    	// Acts only while an activity is attached. It swaps a TaxiTripFragment in the TAXI_ACTIVE
    	// state into the panel slot, with this fragment as its callback.
    	if (getActivity() !=null ) {
        	//Switch fragment
        	TaxiTripFragment tripFragment = new TaxiTripFragment(null, taxi);
        	tripFragment.setCallback(this);
        	tripFragment.setState(TaxiState.TAXI_ACTIVE);

    		android.support.v4.app.FragmentTransaction fragmentTransaction =  getActivity().getSupportFragmentManager().beginTransaction();
    		fragmentTransaction.replace(IdResources.taxi_current_or_taxi_list_fragment, tripFragment);
    		fragmentTransaction.commit();
    	}
    		
	}

	/**
	 * Notifies the switch listener
	 */
	public void notifySwitch(Taxi taxi, boolean userChoice) {
		// Requires a listener set by the pager adapter or the three-argument constructor.
		if (switchListener != null)
			switchListener.onSwitchToNextFragment(taxi, null, userChoice);
	}

	@Override
	public void showHailDialog( String msg) {
    	if (getActivity() !=null ) {

    		// Returns while a dialog is showing, so repeated calls keep a single dialog that shows
    		// the first message.
    		if (hailDialog != null && hailDialog.isShowing()) {
    			return;
    		}

    		hailDialog = DialogHelper.createDialog(getActivity(), CarpoolingDialog.TAXI_HAIL_MEETING_POINT, msg, 0,
    				new HailDialogOkListener(this), new HailDialogRetryListener(this));

    		hailDialog.setOnCancelListener(new HailDialogCancelListener(this));
    		// Touches outside the dialog cannot cancel it, so it ends only through its buttons or
    		// through a cancel, which the cancel listener turns into cancelHail.
    		hailDialog.setCanceledOnTouchOutside(false);

    		hailDialog.show();
    	}
	}

	@Override
	public void setArrowVisible(boolean visible) {
		// GONE takes the arrow out of the layout as well as hiding it.
		arrowImage.setVisibility(visible ? ImageView.VISIBLE : ImageView.GONE);
	}

	@Override
	public LatLng getLastLocation() {
		// Unlike getCurrentLocation, it also asks the presenter to load taxis when the position is
		// not null.
		LatLng position = locationProvider.getPosition();
		
		if (position != null)
			taxiController.loadTaxisAt(position);
		
		return position;
	}

	public LatLng getCurrentLocation() {
		return locationProvider.getPosition();
	}

	/**
	 * Fits the camera to every tracked marker while keeping the user's position at the centre.
	 */
	public void zoomToMarkers() {

		com.google.android.gms.maps.model.LatLngBounds.Builder boundsBuilder = new com.google.android.gms.maps.model.LatLngBounds.Builder();

		LatLng origin = getCurrentLocation();
		if (origin != null)
			boundsBuilder.include(origin);

		for (com.google.android.gms.maps.model.Marker marker : markers) {

			// Force the center on origin point, by adding other point with one mirror coords point     			
			com.google.android.gms.maps.model.LatLng markerPos = marker.getPosition();
			// Without a position, the bounds cover only the markers.
			if (origin == null) {
				boundsBuilder.include(markerPos);
				continue;
			}

			// Mirror point: for an origin at (48.0, 2.0) and a marker at (48.2, 2.3), the point
			// (47.8, 1.7) is added, so the bounds are symmetric around the origin.
			double lat = origin.latitude*2 - markerPos.latitude;  
			double lon = origin.longitude*2 - markerPos.longitude;

			LatLng dummyPOI = new LatLng(lat, lon);

			boundsBuilder.include(markerPos);  
			boundsBuilder.include(dummyPOI);   		  		
		}
		
		// Before the first fit, the fit waits for the map to load, because bounds with padding
		// need the map's laid-out size. ZoomToFitCallback then applies it and sets cameraFitted.
		if (cameraFitted) {    	
			// 80 is the padding in pixels kept around the bounds.
			com.google.android.gms.maps.CameraUpdate cu = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 80);
			googleMap.animateCamera(cu);   		
		} else {
			googleMap.setOnMapLoadedCallback(new ZoomToFitCallback(this, boundsBuilder));
		}
	}

	public com.google.android.gms.maps.GoogleMap.OnCameraChangeListener createCameraListener() {		
		return new CameraChangeHandler(this);
	}

	@Override
	public MapView getMapView() { 
		return mapView; 
	}

	@Override 
	public float getPreviousZoomLevel() { 
		// Holds -1 until the first camera change.
		return previousZoomLevel; 
	}
    

}
