/*
 * Draws a bike-path image fetched over HTTP for the visible map region as a ground overlay, and
 * leaves the list, POI, marker and cluster hooks of the base map fragment empty.
 * setUpMarkersAndOverlays starts loadTraffic when idle, or else interrupts the running request and
 * sets reloadPending. A BikeTrafficRequest then calls onTrafficResponse, onTrafficError or
 * onTrafficStopped. Those methods and the request's own callbacks decide whether to draw, drop or
 * reload, and the loading and reloadPending flags are shared with that request class.
 */
package fr.ixsator.android_v3.around.parkingstation.bike;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.around.AbstractAroundStationsFragment;
import fr.ixsator.android_v3.around.AroundMapFragment;
import fr.ixsator.android_v3.around.POIMarker;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.net.HttpAsync;
import fr.ixsator.android_v3.webservice.UrlBuilder;
import fr.ixsator.android_v3.tool.MapOverlayUtils;
import fr.ixsator.android_v3.tool.SettingsUtils;

import java.io.ByteArrayInputStream;

public class BikeMapFragment extends AroundMapFragment {

    private static final String TAG = BikeMapFragment.class.getSimpleName();

    /**
     * True from the start of a request until a response, error or stop callback resets it;
     * package-private because BikeTrafficRequest reads it.
     */
    boolean loading = false;
    /**
     * Set when a camera change interrupts a running request, so the stop or error callback starts
     * one fresh load and then clears it.
     */
    boolean reloadPending = false;
    /**
     * Region sent with the latest request; a response is drawn only if the map still shows exactly
     * these bounds.
     */
    private LatLngBounds lastBounds = null;
    private HttpAsync trafficRequest = new HttpAsync();
    /**
     * Divisor for the requested image size, set in initializeCamera: a 1080 by 1920 view with
     * scale 2 asks for a 540 by 960 image.
     */
    private int mapScale = 1;

    @Override
    protected int getMapViewId() {
        return IdResources.around_mapview;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        setUpMapIfNeeded();
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        trafficRequest.interrupt();
        trafficRequest = null;
    }

    @Override
    protected void setUpMarkersAndOverlays() {
        //Overlays
        if (!loading) {
            // forceReload is true when the zoom differs from mPreviousZoomLevel; it travels with
            // the request and comes back to onTrafficResponse.
            loadTraffic(mMap.getCameraPosition().zoom != mPreviousZoomLevel);
        } else {
            if (trafficRequest != null) {
                // Only one request runs at a time: instead of starting a second one, the current
                // one is interrupted and its stop or error callback reloads.
                trafficRequest.interrupt();
                reloadPending = true;
            }
        }
    }

    final void loadTraffic(boolean forceReload) {
        Projection visibleRegion = mMap.getProjection();
        if (visibleRegion != null) {
            lastBounds = visibleRegion.getVisibleRegion().latLngBounds;
        }
        if (lastBounds != null) {
            trafficRequest = new BikeTrafficRequest(this, forceReload);
            if (mActivity != null) {
                mActivity.setProgressBarIndeterminateVisibility(true);
            }
            loading = true;
            // Coordinates go as strings in the order southwest longitude, southwest latitude,
            // northeast longitude, northeast latitude, followed by the scaled width and height in
            // pixels.
            trafficRequest.request(UrlBuilder.bikepathImageUrl(
                    lastBounds.southwest.longitude + "",
                    lastBounds.southwest.latitude + "",
                    lastBounds.northeast.longitude + "",
                    lastBounds.northeast.latitude + "",
                    (mMapView.getWidth() / mapScale) + "",
                    (mMapView.getHeight() / mapScale) + "")
            );
        }
    }

    public void onTrafficStopped() {
        LoggerFactory.createNullLogger().debug("LoadBikePath", "bikePathStop");
        loading = false;
    }

    public void onTrafficError(String[] paramArray, Exception e) {
        LoggerFactory.createNullLogger().error(TAG, "xmlError " + e.getMessage());
        loading = false;
    }

    public void onTrafficResponse(String[] paramArray, byte[] response, boolean forceReload) {
        Bitmap bitmap = null;
        LatLngBounds currentBounds = null;
        Projection visibleRegion = mMap.getProjection();
        if (visibleRegion != null) {
            currentBounds = visibleRegion.getVisibleRegion().latLngBounds;
        }
        if (currentBounds != null && lastBounds != null) {
            // The camera moved while the image was downloading, so the image is discarded and a
            // load for the new region is started.
            if (!currentBounds.equals(lastBounds)) {
                loading = false;
                loadTraffic(mMap.getCameraPosition().zoom != mPreviousZoomLevel);
            } else {
                ByteArrayInputStream bais = new ByteArrayInputStream(response);
                try {
                    // Decode failures are swallowed; a null bitmap just means nothing is drawn.
                    bitmap = BitmapFactory.decodeStream(bais);
                } catch (Exception e) {
                }
                if (bitmap != null) {
                    MapOverlayUtils.addGroundOverlayClearing(mMap, true, bitmap);
                }
                loading = false;
            }
        } else {
            // Without both bounds the response cannot be matched to the view, so it is dropped and
            // a load is retried.
            loading = false;
            loadTraffic(mMap.getCameraPosition().zoom != mPreviousZoomLevel);
        }
    }

    @Override
    protected int getFragmentViewId() {
        return LayoutIds.around_map_fragment;
    }

    @Override
    protected void setPOIsAroundListAdapter() {
        // No list for bike map
    }

    @Override
    protected void loadPOIsFromDB(DatabaseManager database) {
        // No POIs in bike map
    }

    @Override
    protected void sortImportantPOIsByDistanceFromReferenceLocation() {
        //No POIs in bike map
    }

    @Override
    protected POIMarker getMarkerFromPOI(LocationHolder poi) {
        //No markers for bike map
        return null;
    }

    @Override
    protected void initializeClusters() {
        //no cluster
    }

    @Override
    protected void initializeCamera(GoogleMap.CancelableCallback googlemap, boolean isFirtTime) {
        // Mobile data and Wi-Fi have separate scale resources; a non-positive value falls back to
        // 2, which also keeps loadTraffic from dividing by zero.
        mapScale = (SettingsUtils.isNetworkConnected(getActivity()) && SettingsUtils.isMobileDataConnected(getActivity())) ? mResources.getInteger(IntegerResources.traffic_ws_scale_data) : mResources.getInteger(IntegerResources.traffic_ws_scale_wifi);
        if (mapScale <= 0) {
            mapScale = 2;
        }
        float zoomLevel = getZoomLevel();
        LatLng newLocation;
        // On first setup the camera goes to the initializer's position, and later to the centre of
        // what is currently visible; either point becomes the reference location.
        if (isFirtTime) {
            newLocation = mapInitializer.getPosition();
        } else {
            newLocation = mMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
        }
        if (isFirtTime) {
            animateCameraToSeeItemsFromPosition(null, newLocation, zoomLevel, 0, googlemap);
        } else {
            animateCameraToSeeItemsFromPosition(newLocation, googlemap, isFirtTime);
        }
        // update reference location
        mReferenceLocation.setLatitude(newLocation.latitude);
        mReferenceLocation.setLongitude(newLocation.longitude);
    }

    @Override
    protected void removeCachedValues() {
        mMap.clear();
    }

    protected float getZoomLevel() {
        // The exact class is compared with ==, so a subclass of AbstractAroundStationsFragment
        // takes the specific-object zoom branch.
        if (getFragmentManager().findFragmentByTag(getTag()).getClass() == AbstractAroundStationsFragment.class) {
            return (float) mResources.getInteger(IntegerResources.around_map_initial_zoom_level);
        } else {
            return (float) mResources.getInteger(IntegerResources.around_map_specific_object_zoom_level);
        }
    }


}
