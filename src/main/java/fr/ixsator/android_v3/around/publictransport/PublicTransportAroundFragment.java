/*
 * Shows public transport stops on a map with clustered markers, plus a list of upcoming passing
 * times for the nearby stops. The cluster renderer reports each drawn marker, which is stored by
 * marker id. getInfoContents uses that store to build a popup listing the stop's lines, grouped by
 * network and vehicle type. A marker click toggles its info window and installs a
 * MarkerCameraListener, which calls back into setUpMarkersAndOverlays when the camera moves. For
 * the list, setPOIsAroundListAdapter schedules a StopHourRequestTask whose StopHourJsonCallback
 * reports back to this fragment, and clicking a row opens a station, airport or line timetable
 * screen depending on the line's mode name.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import fr.ixsator.android_v3.ads.AdvertisementHelper;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.around.AbstractAroundStationsFragment;
import fr.ixsator.android_v3.around.POIArrayAdapter;
import fr.ixsator.android_v3.around.POIClusterManager;
import fr.ixsator.android_v3.around.POIMarker;
import fr.ixsator.android_v3.around.airport.AirportAroundActivity;
import fr.ixsator.android_v3.around.trainstation.StationAroundActivity;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.view.LineSensLayout;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.LineSens;
import fr.ixsator.android_v3.model.Line;
import fr.ixsator.android_v3.model.PassingTime;
import fr.ixsator.android_v3.model.LocationHolder;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.tool.ActivityTransitions;
import fr.ixsator.android_v3.tool.IconResolverProvider;
import fr.ixsator.android_v3.tool.TransportIconUtils;
import fr.ixsator.android_v3.tool.TransportTools;
import fr.ixsator.android_v3.tool.TransportViews;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves as the info-window adapter for every cluster manager's marker collection, and as the
 * StopClusterListener that the StopClusterRenderer notifies when markers are drawn or removed; the
 * markers map below is shared between those two roles.
 */
@SuppressLint({"UseSparseArrays", "InflateParams"})
public class PublicTransportAroundFragment extends AbstractAroundStationsFragment implements GoogleMap.InfoWindowAdapter, StopClusterListener {

    private static final String TAG = PublicTransportAroundFragment.class.getSimpleName();
    // Le inflater pour les popup de markers
    private LayoutInflater inflater = null;

    // La liste des marqueurs (POIMarker) d'une carte identifies par un uid
    private Map<String, ParkingMarker> markers = new HashMap<>();
    // Last marker clicked. With markerSelected it drives the toggle in onMarkerClick, and it stays
    // set after its info window is shown or hidden.
    private Marker selectedMarker = null;
    // True after selectedMarker was last sent showInfoWindow(), false after hideInfoWindow().
    private boolean markerSelected = false;

    public PublicTransportAroundFragment() {
        super();
    }

    // Passes the loading-message resource id straight to the base fragment.
    public PublicTransportAroundFragment(int iLoadingMessageResourceId) {
        super(iLoadingMessageResourceId);
    }

    // Returning null keeps the map's default window frame, and the map then asks
    // getInfoContents(Marker) for the body.
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    // Records every rendered marker so getInfoContents(Marker) can look up its ParkingMarker. The cast assumes
    // the renderer only passes ParkingMarker options.
    @Override
    public void onMarkerRendered(com.google.maps.android.clustering.ClusterItem markerOptions, Marker marker) {
        markers.put(marker.getId(), (ParkingMarker) markerOptions);
    }

    // Removes entries by marker id, so getInfoContents no longer finds a ParkingMarker for a
    // marker that the renderer took off the map.
    @Override
    public void onMarkersRemoved(Collection<String> removedMarkers) {
        for (String uid : removedMarkers) {
            markers.remove(uid);
        }
    }

    @Override
    protected void addItemToClusterManager(POIMarker aInputPOIMarker) {
        // Every stop goes into the manager stored under key 3; the other managers created in
        // initializeCLusterManagersHashMap receive no items from this method.
        mImportantPOIsClusterManagers.get(3).addItem(aInputPOIMarker);
    }

    /**
     * Gere la vue lorsque l'utilisateur clique sur un marqueur (un POI etant
     * deja affiche)
     */
    @Override
    public View getInfoContents(Marker marker) {
        // On recupere le POIMarker associee a ce marker
        ParkingMarker poimarker = markers.get(marker.getId());

        // Only a marker found in markers whose POI is a Stop gets a custom popup; any other marker
        // falls through to the final return null, which leaves the map's default contents.
        if (poimarker != null && poimarker.getPOI() != null && poimarker.getPOI() instanceof Stop) {

            Stop stop = (Stop) poimarker.getPOI();

            if (stop != null) {
                // The inflater is fetched from the activity once and cached in the field for later
                // popups.
                if (this.inflater == null) {
                    this.inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                }

                // No parent is passed because the view is returned to the map rather than attached
                // to a layout here.
                View marker_popup = this.inflater.inflate(LayoutIds.around_pt_marker_popup, null);

                TextView stoppointName = (TextView) marker_popup.findViewById(IdResources.around_pt_marker_popup_stoppoint_name);
                TextView stoppointCity = (TextView) marker_popup.findViewById(IdResources.around_pt_marker_popup_stoppoint_city);

                LinearLayout lineInfosLayout = (LinearLayout) marker_popup.findViewById(IdResources.around_pt_marker_popup_lineinfos);

                stoppointName.setText(stop.getName());


                // The city text stays at the layout's default when the stop has no city or its
                // city has no name.
                if (stop.getCity() != null && stop.getCity().getName() != null) {
                    stoppointCity.setText(stop.getCity().getName());
                }

                // Each inner list is one row of the popup, and the LineSens in a row are shown
                // side by side; rows are filled network by network below.
                List<ArrayList<LineSens>> listItem = new ArrayList<ArrayList<LineSens>>();
                int i = 0;


                // The lines serving the stop's logical id; their order decides which line counts
                // as the previous one when rows are split in the second pass.
                List<LineSens> lines = AppRegistry.main.getDatabase().getLineSensForLogicalStop(stop.getLogicalId());
                LineSens previousLine = null;

                // lignes regroupées par réseau
                Map<Integer, List<LineSens>> networkLines = new HashMap<>();


                // Holds the distinct vehicle-type codes of one network. Its size decides how many
                // rows are added to listItem for that network.
                List<Integer> tLines = new ArrayList<>();

                // Groups the lines by network id; null entries and entries without a Line are
                // skipped.
                for (LineSens line : lines) {
                    if (line != null && line.getLine() != null) {

                        int networkID = line.getLine().getNetworkId();

                        if (networkLines.isEmpty()) {
                            List<LineSens> lineTmp = new ArrayList<>();
                            lineTmp.add(line);
                            networkLines.put(networkID, lineTmp);
                        }

                        if (networkLines.keySet().contains(networkID)) {
                            List<LineSens> lineTmp = networkLines.get(networkID);
                            lineTmp.add(line);
                            networkLines.put(networkID, lineTmp);
                        } else {
                            List<LineSens> lineTmp = new ArrayList<>();
                            lineTmp.add(line);
                            networkLines.put(networkID, lineTmp);
                        }
                    }
                }

                // Handles each network in turn; the row counter i, tLines and previousLine are
                // reset at the top of each iteration so that no state carries over between
                // networks.
                Iterator<Integer> it = networkLines.keySet().iterator();

                while (it.hasNext()) {
                    i = 0;
                    tLines.clear();
                    previousLine = null;
                    int networkID = it.next();
                    List<LineSens> tempLines = networkLines.get(networkID);


                    // First pass: gives each line a code made from its transport mode id, scaled
                    // to tell apart subgroups. Tram RX lines on a tcl network are scaled by 100,
                    // tram lines on an express network by 200, other tram lines on a tcl network
                    // by 300, and bus lines whose long name starts with C by 400. For a mode id of
                    // 3 these give 300, 600, 900 and 1200.
                    for (LineSens line : tempLines) {

                        if (line != null && line.getLine() != null) {

                            //code normal du type
                            int value = line.getLine().getTransportModeId();
                            LoggerFactory.createLogger().debug("JourneyHours", "lineSens : " + line.getLine().getNetworkName() + "transport " + value);

                            // Transport mode names are compared ignoring case, network names after
                            // lowering their case, and long name prefixes case-sensitively.
                            if (line.getLine().getTransportMode().getName().compareToIgnoreCase("TRAM") == 0 && line.getLine().getLongName().startsWith("RX") && line.getLine().getNetworkName().toLowerCase().contains("tcl")) {
                                value *= 100;
                                LoggerFactory.createLogger().debug("JourneyHours", "tram tcl : " + value);
                            } else if (line.getLine().getTransportMode().getName().compareToIgnoreCase("TRAM") == 0 && line.getLine().getNetworkName().toLowerCase().contains("express")) {
                                value *= 200;
                                LoggerFactory.createLogger().debug("JourneyHours", "tram express : " + value);
                            } else if (line.getLine().getTransportMode().getName().compareToIgnoreCase("TRAM") == 0 && !line.getLine().getLongName().startsWith("RX") && line.getLine().getNetworkName().toLowerCase().contains("tcl")) {
                                value *= 300;
                                LoggerFactory.createLogger().debug("JourneyHours", "tram normal : " + value);
                            } else if (line.getLine().getTransportMode().getName().compareToIgnoreCase("BUS") == 0 && line.getLine().getLongName().startsWith("C")) {
                                value *= 400;
                                LoggerFactory.createLogger().debug("JourneyHours", "bus : " + value);
                            }
                            // Between the isEmpty branch and the contains check, each distinct
                            // code is added only once, so tLines.size() counts the distinct codes
                            // of this network.
                            if (tLines.isEmpty()) {
                                tLines.add(value);
                            }

                            if (!tLines.contains(value)) {
                                tLines.add(value);
                            }

                        }
                    }


                    // Reserves one empty row per distinct code. add(j, …) inserts at the front, so
                    // rows already made for earlier networks move back, and this network's rows
                    // take indexes 0 to tLines.size()-1, which are the indexes i refers to below.
                    // For example, codes 3 and 1200 insert rows at 0 and 1.
                    for (int j = 0; j < tLines.size(); j++) {
                        listItem.add(j, new ArrayList<LineSens>());
                    }

                    // These flags record that this network's tram RX/express row or bus C row has
                    // been opened, so each of those rows is opened at most once per network.
                    int iTram = 0;
                    int iBus = 0;

                    // Maps a row kind to its row index within this network: STANDARD is the
                    // current row for ordinary lines, and TRAM_RX and BUS_C are set when those
                    // rows open.
                    Map<String, Integer> lastLineTypePos = new HashMap<>();
                    lastLineTypePos.put("STANDARD", 0);


                    // Second pass: places each line in a row, with i holding the index of the last
                    // row opened.
                    for (LineSens line : tempLines) {

                        if (line != null && line.getLine() != null) {

                            // Only a line whose number differs from previousLine is placed.
                            // previousLine starts again with each network.
                            if (previousLine == null || previousLine.getLine().getLongName() != line.getLine().getLongName()) {

                                // When the mode id differs from the previous placed line, a new
                                // row opens and becomes STANDARD. When the mode id is the same, a
                                // new row opens only the first time a tram RX/express line or a
                                // bus C line sits next to a line of its mode.
                                if (previousLine != null) {
                                    if (previousLine.getLine().getTransportModeId() == line.getLine().getTransportModeId()) {

                                        if (line.getLine().getTransportMode().getName().compareToIgnoreCase("TRAM") == 0 && iTram == 0 && (line.getLine().getLongName().startsWith("RX") || previousLine.getLine().getLongName().startsWith("RX") || line.getLine().getNetworkName().toLowerCase().contains("express") || previousLine.getLine().getNetworkName().toLowerCase().contains("express"))) {
                                            i++;
                                            iTram = 1;
                                            lastLineTypePos.put("TRAM_RX", i);
                                            LoggerFactory.createLogger().debug("JourneyHours", "tram " + line.getLine().getTransportModeId() + "network " + line.getLine().getNetworkName());
                                        } else if (line.getLine().getTransportMode().getName().compareToIgnoreCase("BUS") == 0 && iBus == 0 && (line.getLine().getLongName().startsWith("C") || previousLine.getLine().getLongName().startsWith("C"))) {
                                            i++;
                                            iBus = 1;
                                            lastLineTypePos.put("BUS_C", i);
                                            LoggerFactory.createLogger().debug("JourneyHours", "bus avec diff : " + line.getLine().getTransportModeId());
                                        }

                                    } else {
                                        i++;
                                        lastLineTypePos.put("STANDARD", i);
                                        LoggerFactory.createLogger().debug("JourneyHours", "previous et current different : " + line.getLine().getTransportModeId());
                                    }
                                } else {
                                    // For the network's first placed line, a bus C line marks row
                                    // 0 as BUS_C without opening a new row.
                                    if (line.getLine().getTransportMode().getName().compareToIgnoreCase("BUS") == 0 && iBus == 0 && line.getLine().getLongName().startsWith("C")) {
                                        iBus = 1;
                                        lastLineTypePos.put("BUS_C", i);
                                        LoggerFactory.createLogger().debug("JourneyHours", "bus sans diff : " + line.getLine().getTransportModeId());
                                    }
                                }

                                // The target row is STANDARD by default, and TRAM_RX or BUS_C when
                                // the line itself is of that kind and shares its mode id with the
                                // previous line. Example with bus 12 then bus C1: bus 12 lands in
                                // row 0. C1 has the same mode, so it opens row 1 as BUS_C and
                                // lands there.
                                int listPosNumber = lastLineTypePos.get("STANDARD");
                                if (previousLine != null) {
                                    if (previousLine.getLine().getTransportModeId() == line.getLine().getTransportModeId()) {
                                        if (line.getLine().getTransportMode().getName().compareToIgnoreCase("TRAM") == 0 && (line.getLine().getLongName().startsWith("RX") || line.getLine().getNetworkName().toLowerCase().contains("express"))) {
                                            listPosNumber = lastLineTypePos.get("TRAM_RX");
                                        } else if (line.getLine().getTransportMode().getName().compareToIgnoreCase("BUS") == 0 && line.getLine().getLongName().startsWith("C")) {
                                            listPosNumber = lastLineTypePos.get("BUS_C");
                                        }
                                    } else {
                                        listPosNumber = lastLineTypePos.get("STANDARD");
                                    }
                                } else {
                                    if (line.getLine().getTransportMode().getName().compareToIgnoreCase("BUS") == 0 && line.getLine().getLongName().startsWith("C")) {
                                        listPosNumber = lastLineTypePos.get("BUS_C");
                                    }
                                }
                                listItem.get(listPosNumber).add(line);

                                // Updated only when a line is placed, so the next comparison is
                                // made against the last placed line.
                                previousLine = line;
                            }

                        }
                    }


                }

                // All row layouts are built first and only attached to lineInfosLayout after the
                // loop.
                List<LineSensLayout> tmpList = new ArrayList<>();

                LinearLayout.LayoutParams paramsFillWrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes raw pixels, unlike the 22 dp label height further down, which
                // is converted for the display.
                paramsFillWrap.setMargins(10, 2, 10, 2);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 0, 10, 0);

                LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // Builds one LineSensLayout per row, added to the popup in listItem order.
                // An empty row still adds an empty layout.
                for (ArrayList<LineSens> itemList : listItem) {

                    LineSensLayout layout = new LineSensLayout(getActivity(), null);
                    layout.setLayoutParams(paramsFillWrap);
                    layout.removeAllViews();

                    for (int j = 0; j < itemList.size(); j++) {

                        LineSens line = itemList.get(j);

                        if (line != null && line.getLine() != null && line.getLine().getTransportMode() != null) {
                            TextView label = new TextView(getActivity());
                            ImageView img = new ImageView(getActivity());

                            // The resolved icon name and the mode name are passed to bindModeLabel
                            // to fill the line's label.
                            String lineIcon = new IconResolverProvider(getActivity()).createIconResolver().transportIconName(line.getLine());
                            String lineType = line.getLine().getTransportMode().getName();

                            TransportViews.bindModeLabel(line.getLine(), label, lineType, lineIcon, 1, params, Gravity.CENTER);

                            img.setLayoutParams(paramsImg);

                            String typName = TransportTools.toModeCode(line.getLine().getTransportMode().getName());
                            // A result of 0 or less means no drawable was found. Then no mode icon
                            // is added and the label is not restyled, but it is still added to the
                            // row.
                            int ressId = TransportIconUtils.getModeDrawableResolved(getActivity(), typName, true, line.getLine(), true);

                            if (ressId > 0) {

                                // Only the first line of a row adds the mode icon, so a row reads
                                // as one icon followed by its labels.
                                if (j == 0) {
                                    TransportViews.addIconView(
                                            getActivity(), layout, ressId, img, typName
                                    );
                                }

                                // Labels next to an icon get a fixed height of 22 dp, converted to
                                // pixels for the current screen density.
                                int minHeightPx = TransportTools.dpToPx(getActivity(), 22);
                                LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, minHeightPx);
                                TransportViews.styleLabel(label, labelParams);
                            }
                            layout.addView(label);
                        }

                    }

                    tmpList.add(layout);
                }

                for (LineSensLayout view : tmpList) {
                    lineInfosLayout.addView(view);
                }

                return marker_popup;
            }
        }

        return null;
    }

    @Override
    protected List<Stop> getImportantPOIsAsList(List<? extends LocationHolder> aRelevantPOIs) {
        // Returns the same list object, cast without copying it and without checking its elements.
        return (List<Stop>) aRelevantPOIs;
    }

    @Override
    protected List<? extends LocationHolder> getImportantPOIsFromDBSortedWithDistanceFromReferenceLocation(DatabaseManager aDBManager, Location aPoint) {
        // The nearby stops come from the database query for aPoint.
        return aDBManager.getNearbyStops(aPoint);
    }

    @Override
    protected List<? extends LocationHolder> getImportantPOIsFromDBSortedWithDistanceFromReferenceLocationPreload() {
        // The preload list is the stop list held by AppRegistry rather than a database query.
        return AppRegistry.getStops();
    }

    @Override
    protected float getInitialZoomLevel() {
        // The initial zoom comes from an integer resource and is widened to float.
        return mResources.getInteger(IntegerResources.around_public_transport_map_initial_zoom_level);
    }

    @Override
    protected POIMarker getMarkerFromPOI(LocationHolder aPOIInfos) {
        // Every POI becomes a ParkingMarker, which is the type that onMarkerRendered casts to.
        return new ParkingMarker(mActivity, aPOIInfos, mMapView);
    }

    @Override
    protected POIArrayAdapter getPOIsAroundArrayAdapter(List<? extends LocationHolder> aNearbyPOIs, List<TimetableGroup> pUpdateData) {
        // No POIArrayAdapter is supplied; setPOIsAroundListAdapter installs a StopHourAdapter on
        // the list itself.
        return null;
    }

    // Creates 23 cluster managers keyed 3 to 25, passing each key to its manager as well. It then
    // sets this fragment as the info-window adapter on every manager's marker collection, so
    // getInfoContents builds their popups.
    @Override
    protected void initializeCLusterManagersHashMap() {

        mImportantPOIsClusterManagers.put(3, new POIClusterManager(mActivity, mMap, 3));
        mImportantPOIsClusterManagers.put(4, new POIClusterManager(mActivity, mMap, 4));
        mImportantPOIsClusterManagers.put(5, new POIClusterManager(mActivity, mMap, 5));
        mImportantPOIsClusterManagers.put(6, new POIClusterManager(mActivity, mMap, 6));
        mImportantPOIsClusterManagers.put(7, new POIClusterManager(mActivity, mMap, 7));
        mImportantPOIsClusterManagers.put(8, new POIClusterManager(mActivity, mMap, 8));
        mImportantPOIsClusterManagers.put(9, new POIClusterManager(mActivity, mMap, 9));
        mImportantPOIsClusterManagers.put(10, new POIClusterManager(mActivity, mMap, 10));
        mImportantPOIsClusterManagers.put(11, new POIClusterManager(mActivity, mMap, 11));
        mImportantPOIsClusterManagers.put(12, new POIClusterManager(mActivity, mMap, 12));
        mImportantPOIsClusterManagers.put(13, new POIClusterManager(mActivity, mMap, 13));

        mImportantPOIsClusterManagers.put(14, new POIClusterManager(mActivity, mMap, 14));
        mImportantPOIsClusterManagers.put(15, new POIClusterManager(mActivity, mMap, 15));
        mImportantPOIsClusterManagers.put(16, new POIClusterManager(mActivity, mMap, 16));
        mImportantPOIsClusterManagers.put(17, new POIClusterManager(mActivity, mMap, 17));
        mImportantPOIsClusterManagers.put(18, new POIClusterManager(mActivity, mMap, 18));
        mImportantPOIsClusterManagers.put(19, new POIClusterManager(mActivity, mMap, 19));
        mImportantPOIsClusterManagers.put(20, new POIClusterManager(mActivity, mMap, 20));
        mImportantPOIsClusterManagers.put(21, new POIClusterManager(mActivity, mMap, 21));
        mImportantPOIsClusterManagers.put(22, new POIClusterManager(mActivity, mMap, 22));
        mImportantPOIsClusterManagers.put(23, new POIClusterManager(mActivity, mMap, 23));
        mImportantPOIsClusterManagers.put(24, new POIClusterManager(mActivity, mMap, 24));
        mImportantPOIsClusterManagers.put(25, new POIClusterManager(mActivity, mMap, 25));

        // Walks positions 0 to size()-1 through valueAt, so every manager is reached whatever its
        // key.
        for (int i = 0; i < mImportantPOIsClusterManagers.size(); i++) {
            // Permet d'attacher une classe externe gerant l'affichage des marqueurs
            mImportantPOIsClusterManagers.valueAt(i).getMarkerCollection().setOnInfoWindowAdapter(this);
        }
    }

    @Override
    protected boolean isPOIRelevant(LocationHolder aPOIInfos) {
        // Every POI is kept here; zoom-based hiding happens in shouldPOIMarkerBeDisplayed.
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View aView = super.onCreateView(inflater, container, savedInstanceState);
        // The map is set up only after super.onCreateView has built the fragment's view.
        setUpMapIfNeeded();
        return aView;
    }

    @Override
    public void onDestroy() {

        // Clears the markers and drops the map and list references before the base class runs its
        // own onDestroy.
        if (mMap != null) {
            mMap.clear();
            mMap = null;
        }

        if (mListV != null) {
            mListV = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onMarkerClick(POIClusterManager clusterManager, Marker marker) {
        // Base click handling always runs first, including for markers outside this manager's
        // collection.
        super.onMarkerClick(clusterManager, marker);

        // Only markers in this manager's marker collection get the toggle; other markers get only
        // the base handling.
        if (clusterManager.getMarkerCollection().getMarkers().contains(marker)) {
            // Each handled click sets the manager's marker manager as the info window adapter.
            mMap.setInfoWindowAdapter((GoogleMap.InfoWindowAdapter) clusterManager.getMarkerManager());

            // Toggle rules: the first click calls showInfoWindow(). Repeated clicks on the same
            // marker alternate hideInfoWindow() and showInfoWindow(). A click on another marker calls
            // hideInfoWindow() on the old one only if markerSelected is true, then showInfoWindow()
            // on the new one.
            if (selectedMarker == null) {
                marker.showInfoWindow();
                selectedMarker = marker;
                markerSelected = true;
            } else if (marker.equals(selectedMarker)) {
                if (markerSelected) {
                    marker.hideInfoWindow();
                    markerSelected = false;
                } else {
                    marker.showInfoWindow();
                    markerSelected = true;
                }
            } else {
                if (markerSelected) {
                    selectedMarker.hideInfoWindow();
                }
                marker.showInfoWindow();
                markerSelected = true;
                selectedMarker = marker;
            }

            // A new listener replaces any earlier one on the map, so camera changes are tracked
            // only for the marker clicked last.
            MarkerCameraListener markerCameraListener = new MarkerCameraListener(this, marker);
            mMap.setOnCameraChangeListener(markerCameraListener);
        }

    }

    @Override
    protected void onStopHourDataComputed() {
        super.onStopHourDataComputed();
        // Once data is computed the error text is hidden, whether or not a sorter is found below.
        mErrorMessageTV.setVisibility(View.GONE);

        TimetableListener lStopHourSorter = null;
        String lStopHourSorterName = null;

        // The sorter class name is read from a string resource looked up by name at run time.
        // getIdentifier returns 0 when no such resource exists, and sorting is then skipped.
        int lStopHourSorterId = mActivity.getResources().getIdentifier("around_public_transport_stophour_sorter", "string",
                mActivity.getPackageName());
        if (lStopHourSorterId > 0) {
            lStopHourSorterName = mActivity.getString(lStopHourSorterId);
            try {
                // The named class needs a public no-argument constructor and must implement
                // TimetableListener. Any failure, including a class of the wrong type, is caught,
                // logged, and leaves the data unsorted.
                lStopHourSorter = (TimetableListener) Class.forName(lStopHourSorterName).newInstance();
            } catch (Exception e) {
                LoggerFactory.createLogger().debug(TAG, "Instanciation of " + lStopHourSorterName + " failed: " + e.getMessage());
            }
        } else {
            LoggerFactory.createLogger().debug(TAG, "No specific sorter identified");
        }

        if (lStopHourSorter != null) {
            LoggerFactory.createLogger().debug(TAG, "Sorting data using " + lStopHourSorterName);
            // The sorter works on listStopHourData itself, the same list the StopHourAdapter is
            // given.
            lStopHourSorter.onLoaded(listStopHourData);
        }
    }

    @Override
    protected void removeCachedValues() {
        mMap.clear();
    }

    @Override
    protected void setClusterManagerRenderer(POIClusterManager pClusterManager) {
        //On définit le rendu des markers pour être responsable de la gestion des clicks
        pClusterManager.setRenderer(new StopClusterRenderer(mActivity, mMap, pClusterManager, this));
    }

    @Override
    protected void setListenerOnListView(AdapterView<?> aParentView, int aPosition, DatabaseManager aDBManager) {
        // Only the first PassingTime of the clicked group decides which screen opens; a null
        // group, null stops, an empty list or an unknown line does nothing.
        TimetableGroup lStopHourGroup = (TimetableGroup) aParentView.getItemAtPosition(aPosition);
        if (lStopHourGroup != null && lStopHourGroup.stops != null && lStopHourGroup.stops.size() > 0) {
            PassingTime lStopHour = lStopHourGroup.stops.get(0);
            if (lStopHour != null) {
                Line lLine = aDBManager.getLineById(lStopHour.getLineId());
                if (lLine != null && mActivity != null) {
                    String mode = lLine.getTransportMode().getName();
                    Intent showLineTimetableActivity;

                    // Mode names are compared ignoring case. TER, TGV and TRAIN open the station
                    // screen, AVION opens the airport screen, and any other mode opens the line
                    // timetable with stop, line, direction, vehicle and journey extras,
                    // is_departure false and start_time_mn 10.
                    if (mode.compareToIgnoreCase("TER") == 0 || mode.compareToIgnoreCase("TGV") == 0 || mode.compareToIgnoreCase("TRAIN") == 0) {
                        showLineTimetableActivity = new Intent(mActivity.getBaseContext(), StationAroundActivity.class);
                        showLineTimetableActivity.putExtra("stop_id", lStopHour.getStopId());
                        showLineTimetableActivity.putExtra("network_id", lLine.getNetworkId());

                    } else if (mode.compareToIgnoreCase("AVION") == 0) {
                        showLineTimetableActivity = new Intent(mActivity.getBaseContext(), AirportAroundActivity.class);
                        showLineTimetableActivity.putExtra("stop_id", lStopHour.getStopId());
                        showLineTimetableActivity.putExtra("network_id", lLine.getNetworkId());
                    } else {
                        showLineTimetableActivity = new Intent(mActivity.getBaseContext(), PublicTransportTimetableActivity.class);
                        showLineTimetableActivity.putExtra("is_departure", false);
                        showLineTimetableActivity.putExtra("stop_id", lStopHour.getStopId());
                        showLineTimetableActivity.putExtra("line_id", lStopHour.getLineId());
                        showLineTimetableActivity.putExtra("network_id", lLine.getNetworkId());
                        showLineTimetableActivity.putExtra("line_direction", lStopHour.getDirection());
                        showLineTimetableActivity.putExtra("vehicle_type", lLine.getTransportModeId());
                        showLineTimetableActivity.putExtra("vehicle_number", lLine.getLongName());
                        showLineTimetableActivity.putExtra("start_time_mn", 10);
                        showLineTimetableActivity.putExtra("vehicle_journey_id", lStopHour.getVehicleJourneyId());
                        // Web-Analytics
                        ((BaseActivity) mActivity).getGAHelper().sendEvent("ptaround_hours_accessed");
                    }

                    // The airport intent is handed to AdvertisementHelper.showAd instead of being
                    // started here; the slide-left transition is applied in both cases.
                    if (mode.compareToIgnoreCase("AVION") == 0) {
                        new AdvertisementHelper(getActivity()).showAd(getActivity(), showLineTimetableActivity, 0, "airport");
                    } else {
                        startActivity(showLineTimetableActivity);
                    }

                    ActivityTransitions.applySlideLeft(mActivity);
                }
            }
        }

    }

    @Override
    protected void setPOIsAroundListAdapter() {
        List<LocationHolder> lRelevantPOIs = getRelevantPOIs();

        mListV.setDividerHeight(0);
        mListV.setDivider(null);

        // With no relevant POI, the list is hidden but keeps its space (INVISIBLE), the error text
        // is shown, and no request is made.
        if (lRelevantPOIs.size() == 0) {
            mListV.setVisibility(View.INVISIBLE);
            mErrorMessageTV.setVisibility(View.VISIBLE);
        } else {
            mListV.setVisibility(View.VISIBLE);

            // On determine la taille et la resolution de l'ecran utilise
            DisplayMetrics metrics = new DisplayMetrics();
            // Density and pixel width are passed to StopHourAdapter only when it is first created;
            // later calls reuse the adapter and just clear it.
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenDensityDPI = metrics.densityDpi;
            float screenWidthPx = metrics.widthPixels;

            if (mListV.getAdapter() != null) {
                ((StopHourAdapter) mListV.getAdapter()).clear();
            } else {
                mListV.setAdapter(new StopHourAdapter(
                        mActivity.getApplicationContext(),
                        LayoutIds.stop_hour_item,
                        listStopHourData,
                        screenDensityDPI,
                        screenWidthPx));
            }

            // On prépare le callback
            StopHourJsonCallback stopHourCallback = new StopHourJsonCallback(this);

            // Collects each stop's index into the array sent with the request.
            int[] stopIds = new int[lRelevantPOIs.size()];
            int i = 0;
            for (LocationHolder input : lRelevantPOIs) {
                Stop stop = null;
                stop = (Stop) input;
                if (stop != null) {
                    stopIds[i] = stop.getIndex();
                    ++i;
                }
            }

            // The progress indicator turned on here is turned off by StopHourJsonCallback on
            // success or on error. The request itself is posted to run 250 ms later on this
            // thread's Handler.
            if (mActivity != null) {
                mActivity.setProgressBarIndeterminateVisibility(true);
            }
            // On attend un peu avant de lancer la requête
            (new Handler()).postDelayed(new StopHourRequestTask(this, stopIds, stopHourCallback), 250);

        }
    }

    @Override
    protected boolean shouldPOIMarkerBeDisplayed(LocationHolder aPOIInfos, float aCurrentMapZoomLevel) {
        // Markers are hidden below zoom 9: at zoom 8.5 this returns false, and at 9 it returns
        // true.
        if (aCurrentMapZoomLevel < 9) {
            return false;
        }
        return true;
    }

}
