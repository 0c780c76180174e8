/*
 * Builds a map marker for one parking station, choosing an icon from the station's status in the
 * current mode and showing a label whose text subclasses supply through getText. setUpView runs
 * the base setup, then finds the label, fills it and records the text in the view signature.
 */
package fr.ixsator.android_v3.around.parkingstation;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.around.POIMarker;
import fr.ixsator.android_v3.model.AbstractParking;
import fr.ixsator.android_v3.model.LocationHolder;

/**
 * Map marker of a parking station, whose icon reflects the station's status.
 */
public abstract class ParkingStationMarkerRenderer extends POIMarker {

    // Marker icons
    protected static final int STATION_SATISFACTORY_STATE_ICON_RES = DrawableResources.marker_green;
    protected static final int STATION_UNSATISFACTORY_STATE_ICON_RES = DrawableResources.marker_orange;
    protected static final int STATION_NOTHING_AVAILABLE_ICON_RES = DrawableResources.marker_grey;
    /**
     * Unknown availability and no status share the black marker.
     */
    protected static final int STATION_AVAILABILITY_NOT_KNOWN_ICON_RES = DrawableResources.marker_black;
    protected static final int STATION_NO_STATUS_ICON_RES = DrawableResources.marker_black;

    // Marker Text Colors
    protected static final int STATION_UNSATISFACTORY_STATE_COLOR_RES = ColorResources.text_number_red;
    protected static final int STATION_NOTHING_AVAILABLE_COLOR_RES = ColorResources.text_grey;
    protected static final int STATION_NO_STATUS_COLOR_RES = ColorResources.text_grey;

    // Parking Station Mode
    protected int mParkingStationMode;

    /**
     * Set in setUpView; null until it runs.
     */
    protected TextView mTextView;

    /**
     * Label text for the marker; called once per setUpView with the marker's context.
     */
    public abstract String getText(Context context);

    public ParkingStationMarkerRenderer(final Context context, final LocationHolder container,
            final ViewGroup parent, int mode) {
        super(context, container, parent);

        mParkingStationMode = mode;
    }

    @Override
    protected int getIconImageViewResId() {
        return IdResources.marker_IV;
    }

    @Override
    public int getIconResId(Context context) {
    	// A station with details shows the favourite icon whatever its status; otherwise
    	// getStatusIcon decides.
    	return ((AbstractParking) mPOI).hasDetails() ? DrawableResources.icon_map_favorite : getStatusIcon(context);
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds.parking_station_marker;
    }

    public int getStatusIcon(Context context) {
        int icon = 0;

        // States 1 and 5 share the orange icon, 3 and 4 share black, and any other value also
        // falls back to black; for example status 5 gives marker_orange.
        switch (((AbstractParking) mPOI).getStatus(context, mParkingStationMode)) {
        case 0:
            icon = STATION_SATISFACTORY_STATE_ICON_RES;
            break;
        case 1:
            icon = STATION_UNSATISFACTORY_STATE_ICON_RES;
            break;
        case 2:
            icon = STATION_NOTHING_AVAILABLE_ICON_RES;
            break;
        case 3:
            icon = STATION_AVAILABILITY_NOT_KNOWN_ICON_RES;
            break;
        case 4:
            icon = STATION_NO_STATUS_ICON_RES;
            break;
        case 5:
            icon = STATION_UNSATISFACTORY_STATE_ICON_RES;
            break;
        default:
            icon = STATION_NO_STATUS_ICON_RES;
            break;
        }

        return icon;
    }

    @Override
    protected void setUpView() {
        super.setUpView();

        // Runs after super.setUpView because mView must already exist for findViewById.
        mTextView = (TextView) mView.findViewById(IdResources.marker_TV);

        final String capacityText = getText(mContext);
        mTextView.setText(capacityText);
        // The label text is added to mViewSignature under the label's view id.
        mViewSignature.addEntry(IdResources.marker_TV, capacityText);
    }
}
