package fr.ixsator.android_v3.around;

import android.app.Activity;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import fr.ixsator.android_v3.DimenResources;
import fr.ixsator.android_v3.StringRes;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.Refreshable;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.position.DefaultPositionProvider;
import fr.ixsator.android_v3.position.PositionProvider;
import fr.ixsator.android_v3.model.Journey2;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.resources.FloatResources;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * Base map fragment. onCreateView sets the default position, setUpMapIfNeeded creates the map and
 * the location client, and onStart connects it. Its connection then loads POIs and places the
 * camera.
 */
public abstract class AroundMapFragment extends Fragment implements Refreshable {

    /**
     * Turns a whole percentage into a fraction. For example, 10 / 100.0 = 0.1.
     */
    private static final double PERCENTAGE = 100.0;

    public Activity mActivity;
    public Resources mResources;
    protected MapView mMapView;
    public GoogleMap mMap;
    /**
     * -1 means no camera change has been seen yet.
     */
    public float mPreviousZoomLevel = -1f;

    protected LocationClient mLocationClient;
    /**
     * Starts at the default position from resources. It is replaced once the location client
     * connects.
     */
    protected Location mReferenceLocation = new Location("");
    protected boolean isUserMovingMap = false;
    protected boolean cameraInitialized = false;
    protected Bundle mBundle;
    /**
     * De quoi recuperer la position voulue pour afficher la map. Par default on utilise une position fixee
     */
    protected PositionProvider mapInitializer = new DefaultPositionProvider();
    protected View mView;
    Calendar before;
    private GoogleMap.OnMyLocationButtonClickListener onMyLocationButtonClickListener;
    /**
     * True from onCreateView or onResume until the next onLocationClientConnected. It decides
     * whether the camera animates on that pass.
     */
    private boolean onFirstPassBool = false;

    /**
     * Simply nullify the reference to the several elements composing the Map (mostly) and call the system "Garbage Collector" to try to do its job.
     */
    private void TEMPclearData() {
        if (mMap != null) {
            mMap.clear();
        }
        if (mMapView != null) {
            mMapView.removeAllViews();
            mMapView.onDestroy();
        }
        mView = null;
        mMap = null;
        onMyLocationButtonClickListener = null;
        mResources = null;
        mMapView = null;
        mActivity = null;

        System.gc();
    }

    /**
     * Places the user marker at the given location. The title is the last journey's start number
     * and name, unless that name is the "my location" label. With no journey, the
     * last-known-position label is used, as it is for a journey saved with no departure yet.
     */
    private void addMarkerUser(Location location) {
        this.mMap.clear();
        double lat = location.getLatitude();
        double lng = location.getLongitude();

        LatLng position = new LatLng(lat, lng);
        String title = AppRegistry.main.getApplicationContext().getString(StringRes.my_last_known_position);
        Journey2 journey = AppRegistry.main.getDatabase().getLastJourney();
        if (journey != null && journey.getStartName() != null) {
            if (!journey.getStartName().equals(AppRegistry.main.getApplicationContext().getString(StringRes.my_location))) {
                title = "" + journey.getStartNumber() + " " + journey.getStartName();
            }
        }

        // The icon is looked up by the drawable name "cible" in this package.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(AppRegistry.main
                .getApplicationContext().getResources()
                .getIdentifier("cible", "drawable",
                        AppRegistry.main.getApplicationContext().getPackageName()));

        mMap.addMarker(new MarkerOptions().position(position).title(title)
                .icon(icon)).showInfoWindow();
    }

    /**
     * Calcul en pixels de la marge à appliquer pour la caméra de la carte, par rapport au bord de l'écran
     *
     * @param largeur         largeur de la carte
     * @param hauteur         hauteur de la carte
     * @param percentageOfMin Pourcentage de la dimension la plus petite à utiliser pour la marge
     * @return la marge en pixels
     */
    private int getDynamicMapPadding(int largeur, int hauteur, int percentageOfMin) {
        int value = Math.min(largeur, hauteur);
        return Double.valueOf(value * Double.valueOf(percentageOfMin / PERCENTAGE)).intValue();
    }

    /**
     * Order matters: map options and the location button listener come first, then
     * MapsInitializer, then onMapInitialized (location client and first camera), and clusters
     * last.
     */
    private void setUpMap() {
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.mMap.setMyLocationEnabled(true);

        mMap.getUiSettings().setCompassEnabled(true);
        mMap.getUiSettings().setScrollGesturesEnabled(true);
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setZoomControlsEnabled(true);

        onMyLocationButtonClickListener = new MyLocationButtonListener(this);
        this.mMap.setOnMyLocationButtonClickListener(onMyLocationButtonClickListener);

        // Must run before onMapInitialized builds its camera update through CameraUpdateFactory.
        MapsInitializer.initialize(mActivity);
        this.onMapInitialized();
        this.initializeClusters();
    }

    /**
     * Animate and focus the camera on the wanted position.
     */
    protected boolean animateCameraToSeeItemFromPosition(LatLng position, float zoom, com.google.android.gms.maps.GoogleMap.CancelableCallback callback) {
        if (position != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom), callback);
        }
        return true;
    }

    /**
     * Animate and focus the camera on the wanted position.
     */
    protected boolean animateCameraToSeeItemsFromPosition(LatLng position, com.google.android.gms.maps.GoogleMap.CancelableCallback callback, boolean limitDistance) {
        if (position != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLng(position), callback);
        }
        return false;
    }

    /**
     * Animate and focus the camera on the wanted position and items.
     */
    protected boolean animateCameraToSeeItemsFromPosition(Collection<? extends ClusterItem> items, LatLng position, float zoom,
                                                          int triggerZoom, com.google.android.gms.maps.GoogleMap.CancelableCallback callback) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (items != null && items.size() > 0) {
            for (ClusterItem clusterAround : items) {
                builder = builder.include(clusterAround.getPosition());
            }
            if (position != null) {
                builder = builder.include(position);
            }
            LatLngBounds bounds = builder.build();
            if (bounds != null) {
                if (onFirstPassBool) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), zoom), callback);
                }
                return true;
            }
        }

        if (position != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom), callback);
        }

        return false;
    }

    /**
     * Animate and focus the camera on the wanted position and items.
     */
    public boolean animateCameraToSeeItemsFromPositionForCluster(Collection<? extends ClusterItem> items, LatLng position, float zoom,
                                                                 int triggerZoom, com.google.android.gms.maps.GoogleMap.CancelableCallback callback) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (items != null && items.size() > 0) {
            for (ClusterItem clusterAround : items) {
                builder = builder.include(clusterAround.getPosition());
            }
            if (position != null) {
                builder = builder.include(position);
            }
            LatLngBounds bounds = builder.build();
            if (bounds != null) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, triggerZoom), callback);
                return true;
            }
        }

        if (position != null) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, zoom), callback);
        }

        return false;
    }

    protected void enableMap(boolean enabled) {
        mMapView.setFocusable(enabled);
        mMapView.setClickable(enabled);
    }

    public GoogleMap.OnCameraChangeListener getCameraChangeListener() {
        // A new listener is made on every call.
        return new CameraChangeListener(this);
    }

    protected abstract int getFragmentViewId();


    protected abstract int getMapViewId();

    protected abstract POIMarker getMarkerFromPOI(LocationHolder po1);

    protected abstract void initializeCamera(com.google.android.gms.maps.GoogleMap.CancelableCallback callBack, boolean animate);

    protected abstract void initializeClusters();

    protected abstract void loadPOIsFromDB(DatabaseManager dbm);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the MapView can be created with it in setUpMapIfNeeded.
        mBundle = savedInstanceState;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        onFirstPassBool = true;

        // Start time for the elapsed-ms log in CameraReadyCallback.
        before = Calendar.getInstance();
        mActivity = getActivity();
        mResources = mActivity.getResources();
        FloatResources floatDimension = new FloatResources(this.getActivity());
        float latitudeRef = floatDimension.get(DimenResources.default_latitude_for_map);
        float longitudeRef = floatDimension.get(DimenResources.default_longitude_for_map);
        // Default reference from dimension resources, used until the location client connects.
        this.mReferenceLocation.setLatitude(latitudeRef);
        this.mReferenceLocation.setLongitude(longitudeRef);

        // Inflate the layout for this fragment
        mView = inflater.inflate(getFragmentViewId(), container, false);

        return this.mView;
    }

    @Override
    public void onDestroy() {
        TEMPclearData();
        super.onDestroy();
    }

    /**
     * Sets the reference from mapInitializer, which overwrites any device location stored just
     * before. POIs load here only until the camera is initialized; after that refresh reloads
     * them. Clearing onFirstPassBool stops later connections from animating.
     */
    protected void onLocationClientConnected() {
        LatLng locationImportante = mapInitializer.getPosition();
        this.mReferenceLocation.setLatitude(locationImportante.latitude);
        this.mReferenceLocation.setLongitude(locationImportante.longitude);
        addMarkerUser(this.mReferenceLocation);
        if (!cameraInitialized) {
            this.loadPOIsFromDB(AppRegistry.main.getDatabase());
        }
        this.initializeCamera(new CameraReadyCallback(this), onFirstPassBool);
        onFirstPassBool = false;
    }

    protected void onMapInitialized() {
        // The client is created only here. setUpMapIfNeeded must have got a map before onStart,
        // which connects it.
        this.mLocationClient = new LocationClient(mActivity, new LocationConnectionCallbacks(this), new LocationConnectionFailedListener(this));

        this.mMap.setOnCameraChangeListener(this.getCameraChangeListener());

        FloatResources floatDimension = new FloatResources(this.getActivity());

        float zoomRef = floatDimension.get(DimenResources.default_zoom_for_map);

        LatLng locationImportante = new LatLng(mReferenceLocation.getLatitude(), mReferenceLocation.getLongitude());

        CameraPosition cameraPosition = new CameraPosition.Builder().target(locationImportante).zoom(zoomRef).build();
        // First camera at the reference position with the default zoom from resources.
        mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Needs mMapView from setUpMapIfNeeded.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        // Each resume arms a new first pass, so the next connection animates again.
        onFirstPassBool = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mLocationClient != null) {
            mLocationClient.connect();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        this.removeCachedValues();
        if (mLocationClient != null && (mLocationClient.isConnected() || mLocationClient.isConnecting())) {
            mLocationClient.disconnect();
        }
    }

    @Override
    public void refresh() {
        // Ignored until a camera callback has set cameraInitialized.
        if (this.cameraInitialized) {
            this.loadPOIsFromDB(AppRegistry.main.getDatabase());
            this.setUpMarkersAndOverlays();
        }
    }

    protected abstract void removeCachedValues();

    protected abstract void setPOIsAroundListAdapter();

    /**
     * Sets up the mMap if it has not already been instantiated. {@link #setUpMap()} is only called once the mMap could be obtained
     * from the MapView.
     */
    protected void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the mMap.
        if (mMap == null) {
            // mView must already exist, so this runs only after onCreateView. If getMap returns
            // null, mMap stays null and the next call tries again.
            mMapView = (MapView) mView.findViewById(this.getMapViewId());
            mMapView.onCreate(mBundle);
            mMapView.onResume();
            // Try to obtain the mMap from the MapView.
            mMap = mMapView.getMap();
            // Check if we were successful in obtaining the mMap.
            if (mMap != null) {
                this.setUpMap();
            }
        }
    }

    /**
     * Sets up markers and overlays on the map (POI,...).
     */
    protected abstract void setUpMarkersAndOverlays();

    /**
     * Sort POIs by distance regarding to the "center" (reference) location.
     */
    protected abstract void sortImportantPOIsByDistanceFromReferenceLocation();

    /*
     * Refills the cluster manager with the items located in the visible region of the map
     */
    protected void updateClusterManagerWithItems(ClusterManager<ClusterItem> clusterManager,
                                                 List<? extends LocationHolder> items) {
        clusterManager.clearItems();

        LatLngBounds visibleRegion = this.mMap.getProjection().getVisibleRegion().latLngBounds;

        for (LocationHolder item : items) {
            if (visibleRegion.contains(item.getLocation())) {
                clusterManager.addItem(this.getMarkerFromPOI(item));
            }
        }
        clusterManager.cluster();

        synchronized (clusterManager) {
            clusterManager.notifyAll();
        }
    }

}
