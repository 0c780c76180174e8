/*
 * Shared base for journey map overlays. Subclasses route the addMarkers, addPolylines and
 * addLabels hooks, which do nothing here, to addMarker or addPoint. Every position added goes into
 * one bounds builder and one polyline options list, so the route drawn by addToMap and the bounds
 * from getBounds follow the same points in insertion order. Markers are also kept in a list whose
 * first entry serves getCenter and last serves getOrigin. Subclasses read leg data set through
 * setLegs.
 */
package fr.ixsator.android_v3.journey.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.app.AppRegistry;
import fr.ixsator.android_v3.app.BaseActivity;
import fr.ixsator.android_v3.database.DatabaseManager;
import fr.ixsator.android_v3.journey.JourneyOverlay;
import fr.ixsator.android_v3.logging.LoggerFactory;
import fr.ixsator.android_v3.model.BikeStation;
import fr.ixsator.android_v3.model.Choice;
import fr.ixsator.android_v3.model.JourneyLeg;
import fr.ixsator.android_v3.model.Parking;
import fr.ixsator.android_v3.model.Stop;
import fr.ixsator.android_v3.model.StationDetail;
import fr.ixsator.android_v3.model.StopPoint;
import fr.ixsator.android_v3.model.Street;
import fr.ixsator.android_v3.tool.TransportTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class AbstractJourneyOverlay implements JourneyOverlay {
    private JourneyLeg firstLayer;
    private JourneyLeg secondLayer;
    private JourneyLeg thirdLayer;
    private BoundsBuilder boundsBuilder = new BoundsBuilder();
    /**
     * Cached by getBounds on its first success and never recomputed, so points added afterwards do
     * not widen it.
     */
    private LatLngBounds bounds = null;
    /**
     * Markers in insertion order; getCenter reads the first and getOrigin the last.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    private PolylineOptions routeOptions = new PolylineOptions();
    /**
     * Set by the first addToMap call that has points; after that addToMap draws nothing, so later
     * points never reach the map line.
     */
    private Polyline routeLine = null;
    protected Context context;
    protected DatabaseManager dataProvider;

    /**
     * The database comes from AppRegistry.main, which must be set before any overlay is built.
     */
    public AbstractJourneyOverlay(Context context) {
        this.context = context;
        dataProvider = AppRegistry.main.getDatabase();
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public Polyline getPolyline() {
        return this.routeLine;
    }

    @Override
    public Class<? extends BaseActivity> getActivityClass(Bundle journeyDetailedArguments) {
        return null;
    }

    @Override
    public void addToMap(GoogleMap map) {
        if(this.routeLine == null) {
            if(this.routeOptions.getPoints().size() > 0) {
                this.routeLine = map.addPolyline(this.routeOptions);
            } else {
                // With no points nothing is drawn and routeLine stays null, so a later call made
                // after points are added can still draw.
                LoggerFactory.createNullLogger().log("JMBSH", "no points !");
            }
        }

    }

    /**
     * Adds a position to bounds and route without a marker, so it never affects getCenter or
     * getOrigin; the map argument is not used.
     */
    protected void addPoint(GoogleMap map, Choice choice) {
        LatLng point = TransportTools.parseLatLng(choice.getLabel(), choice.getDescription());
        this.boundsBuilder = this.boundsBuilder.include(point);
        this.routeOptions.add(point);
    }

    /**
     * Creates the marker at the choice's parsed position, with the name from getMarkerDetails as
     * its title, then records it through appendPoint. A ratio other than 1.0 rescales the bitmap:
     * 0.7 turns a 40 by 30 bitmap into 28 by 21.
     */
    protected void addMarker(GoogleMap map, Choice choice, double ratio, MarkerType markerType) {
        MarkerOptions markerOptions;
        String[] details = this.getMarkerDetails(choice, markerType);
        markerOptions = (new MarkerOptions()).position(TransportTools.parseLatLng(choice.getLabel(), choice.getDescription())).title(details[0]);
        // The icon id comes back as text in the details array; -1 keeps the map's default marker
        // icon.
        int icon = Integer.parseInt(details[2]);
        if(icon != -1) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), icon);
            if(ratio != 1.0D) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * ratio), (int)(bitmap.getHeight() * ratio), true);
            }
            markerOptions = markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        this.appendPoint(map.addMarker(markerOptions));
    }

    // Returns the place name, its city name and the marker icon resource id
    protected String[] getMarkerDetails(Choice choice, MarkerType markerType) {
        // These defaults survive when a lookup finds nothing: an empty name, icon -1 and parent 0,
        // which is then passed to getCityOrDefault.
        int parent = 0;
        String name = "";
        int icon = -1;
        StationDetail detail;
        // The choice's count picks the lookup. Count 1 is a stop by index; 2, 8 and 9 try a
        // parking, then a bike station, then a place; 3 and 7 are a street; 6 is a stop by logical
        // id; anything else does no lookup.
        switch(choice.getCount()) {
        case 1:
            Stop stop = this.dataProvider.getStop(choice.getIndex());
            if(stop != null) {
                parent = stop.getLogicalId();
                name = stop.selectName();
            }
            // A stop takes the marker type's own icon, even when the stop is not found.
            icon = markerType.getIconResId();
            break;
        case 2:
        case 8:
        case 9:
            Parking parking = this.dataProvider.getParking(choice.getIndex());
            if(parking != null) {
                parent = parking.getCityId();
                name = parking.getName();
                icon = DrawableResources.poi_parking_map_black;
            } else {
                BikeStation bikeStation = this.dataProvider.getBikeStation(choice.getIndex());
                if(bikeStation != null) {
                    parent = bikeStation.getCityId();
                    name = bikeStation.getName();
                    icon = -1;
                } else {
                    StopPoint place = this.dataProvider.getPlaceById(choice.getIndex());
                    if(place != null) {
                        parent = place.getCityId();
                        name = place.getName();
                    }

                    icon = DrawableResources.poi_place_map_black;
                }
            }
            break;
        case 3:
        case 7:
            Street street = this.dataProvider.getStreetById(choice.getIndex());
            if(street != null) {
                parent = street.getCityId();
                name = street.getName();
                icon = -1;
            }
            break;
        default:
            icon = -1;
            break;
        // Case 6 is written after default, but labels match by value, so count 6 still lands here.
        case 6:
            Stop ls = this.dataProvider.getStopByLogicalId(choice.getIndex());
            if(ls != null) {
                parent = ls.getLogicalId();
                name = ls.selectName();
            }

            icon = DrawableResources.poi_stop_map_black;
        }

        // Departure and arrival always get their own icon, overriding whatever the count chose.
        if(markerType == MarkerType.DEPARTURE || markerType == MarkerType.ARRIVAL) {
            icon = markerType.getIconResId();
        }

        detail = this.dataProvider.getCityOrDefault(parent);
        return new String[]{ name, detail != null?detail.getName():"", String.valueOf(icon)};
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public LatLngBounds getBounds() {
        // Building an empty LatLngBounds.Builder throws, so bounds are built only after an
        // include; with no points this returns null.
        if(this.boundsBuilder != null && !this.boundsBuilder.isEmpty() && this.bounds == null) {
            this.bounds = this.boundsBuilder.getBounds();
        }

        return this.bounds;
    }

    @Override
    public Class<? extends BaseActivity> getDetailActivityClass(Bundle journeyDetailedArguments) {
        return null;
    }

    /**
     * These hooks do nothing here; each subclass chooses which of them add markers or points.
     */
    @Override
    public void addPolylines(GoogleMap map, Choice choice, MarkerType markerType) {
    }

    @Override
    public void addMarkers(GoogleMap map, Choice choice, MarkerType markerType) {
    }

    @Override
    public void setLegs(JourneyLeg firstLayer, JourneyLeg secondLayer, JourneyLeg thirdLayer) {
        this.firstLayer = firstLayer;
        this.secondLayer = secondLayer;
        this.thirdLayer = thirdLayer;
    }

    protected JourneyLeg getSecondLayer() {
        return this.secondLayer;
    }

    /**
     * The base overlay claims no results; TransportLineOverlay overrides both methods to accept
     * result code 10.
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public boolean handleLegResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public LatLng getCenter() {
        // Opens the first marker's info window as a side effect; returns null when no marker
        // exists.
        LatLng center = null;
        if(!this.markers.isEmpty()) {
            Marker marker = this.markers.get(0);
            marker.showInfoWindow();
            center = marker.getPosition();
        }

        return center;
    }

    protected void appendPoint(Marker model) {
        this.markers.add(model);
        this.boundsBuilder = this.boundsBuilder.include(model.getPosition());
        this.routeOptions.add(model.getPosition());
    }

    @Override
    public LatLng getOrigin() {
        // Works like getCenter but on the last marker: for markers A, B, C it returns C where
        // getCenter returns A.
        LatLng arrival = null;
        if(!this.markers.isEmpty()) {
            Marker marker = this.markers.get(this.markers.size() - 1);
            marker.showInfoWindow();
            arrival = marker.getPosition();
        }

        return arrival;
    }

    protected void addDefaultMarker(GoogleMap map, Choice choice, MarkerType markerType) {
        this.addMarker(map, choice, 1.0D, markerType);
    }

    @Override
    public Collection getMarkers() {
        return getMarkerList();
    }

    /**
     * A read-only view over the live list, so markers added later still show through.
     */
    public List<Marker> getMarkerList() {
        return Collections.unmodifiableList(this.markers);
    }

    @Override
    public void addLabels(GoogleMap map, Choice choice, MarkerType markerType) {
    }
}
