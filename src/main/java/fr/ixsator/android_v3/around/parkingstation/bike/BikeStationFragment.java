/*
 * Around tab that lists bike stations near the reference location and places them on a map as
 * clustered markers, for either taking or returning a bike according to the station mode. Stations
 * come from the database's nearby bike station query, or from AppRegistry.getLines() for the
 * preload. The base ParkingStationMapFragment drives the flow and calls these hooks for the row
 * adapter, marker, cluster manager and list setup.
 */
package fr.ixsator.android_v3.around.parkingstation.bike;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import fr.ixsator.android_v3.DimenResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.around.POIArrayAdapter;
import fr.ixsator.android_v3.around.POIClusterManager;
import fr.ixsator.android_v3.around.POIMarker;
import fr.ixsator.android_v3.around.parkingstation.ParkingStationMapFragment;
import fr.ixsator.android_v3.around.publictransport.TimetableGroup;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.model.Stop;

import java.util.List;

/**
 * Fragment for BikeStation displaying in around
 *
 */
public class BikeStationFragment extends ParkingStationMapFragment {

    /**
     * Android recreates fragments through the no-argument constructor, so it must stay public.
     */
    public BikeStationFragment(){
        super();
    }

    /**
     * Fragment for BikeStation displaying in around
     *
     * @param stationMode
     *            integer indicating if we want the available station for
     *            getting the bike or for giving it back.
     * @param listLimit
     *            a positive integer indicating the max number of station's the
     *            fragment will display.
     */
    public BikeStationFragment(int stationMode, int listLimit) {
        super(stationMode, listLimit);
    }

    @Override
    protected POIArrayAdapter getPOIsAroundArrayAdapter(List<? extends LocationHolder> stops, List<TimetableGroup> listTimetableGroup ) {
        // Mode and reference location are passed on so each row shows the count and distance
        // matching this tab.
        return new BikeStationAdapter(getActivity(), LayoutIds.bike_stations_list_item, stops, mReferenceLocation, mParkingStationMode);
    }

    @Override
    protected void removeCachedValues() {
        mMap.clear();
    }

    @Override
    public void setUpMarkersAndOverlays() {
        super.setUpMarkersAndOverlays();
    }

    @Override
    protected POIMarker getMarkerFromPOI(LocationHolder poi) {
        // Markers get the station mode too, so the map text matches the list count.
        return new BikeStationMarker(mActivity, poi, mMapView, mParkingStationMode);
    }

    @Override
    protected void initializeCLusterManagersHashMap() {
        // A single cluster manager under key 0; addItemToClusterManager looks up the same key, so
        // both must change together.
        mImportantPOIsClusterManagers.put(0, new POIClusterManager(mActivity, mMap, 0));
    }

    @Override
    protected List<? extends LocationHolder> getImportantPOIsFromDBSortedWithDistanceFromReferenceLocationPreload() {
        return AppRegistry.getLines();
    }

    @Override
    protected List<? extends LocationHolder> getImportantPOIsFromDBSortedWithDistanceFromReferenceLocation(DatabaseManager mDbm, Location mReferenceLocation) {
        // The query uses the fragment's own mReferenceLocation field, which the parameter of the
        // same name shadows.
        return mDbm.getNearbyBikeStations(this.mReferenceLocation);
    }

    @Override
    protected void addItemToClusterManager(POIMarker marker) {
        mImportantPOIsClusterManagers.get(0).addItem(marker);
    }

    /**
     * List rows get no click handling here.
     */
    @Override
    protected void setListenerOnListView(AdapterView<?> parent, int position, DatabaseManager mDbm) {}

    @Override
    protected void setPOIsAroundListAdapter() {
        // An empty relevant list shows the error message in place of the list; otherwise a fresh
        // adapter is set and the list is registered for the context menu.
        List<LocationHolder> subList = getRelevantPOIs();
        this.mRLfooter.getLayoutParams().height = (int) getResources().getDimension(DimenResources.around_list_height);

        if (subList.size() == 0) {
            mListV.setVisibility(View.INVISIBLE);
            mErrorMessageTV.setVisibility(View.VISIBLE);
        } else {
            mListV.setAdapter(getPOIsAroundArrayAdapter(subList, listStopHourData));
            mListV.setVisibility(View.VISIBLE);
            registerForContextMenu(mListV);
            mErrorMessageTV.setVisibility(View.GONE);
        }
    }

    @Override
    protected List<Stop> getImportantPOIsAsList(List<? extends LocationHolder> localLocations) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        setUpMapIfNeeded();
        return layout;
    }

    @Override
    public void onDestroy() {
        // Map and list references are released before the base class's onDestroy runs.
        if (mMap != null) {
            mMap.clear();
            mMap = null;
        }

        if (mListV != null) {
            mListV = null;
        }

        super.onDestroy();
    }
}
