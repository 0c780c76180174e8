/*
 * Base list adapter for parking stations that stores a display mode and a reference location for
 * subclasses, while the station list goes to POIArrayAdapter with null as its last argument.
 */
package fr.ixsator.android_v3.around.parkingstation;

import android.content.Context;
import android.location.Location;

import fr.ixsator.android_v3.around.POIArrayAdapter;
import fr.ixsator.android_v3.model.LocationHolder;

import java.util.List;

public abstract class ParkingStationListAdapter extends POIArrayAdapter {

    protected int mParkingStationMode;
    protected int mItemResourceId;
    protected Location mReferenceLocation;

    public ParkingStationListAdapter(final Context context, final int textViewResourceId,
            final List<? extends LocationHolder> stationList, Location referenceLocation, int mode) {
        super(context, textViewResourceId, stationList, null);

        // Stored as given, so it may be null.
        mReferenceLocation = referenceLocation;
        mParkingStationMode = mode;
    }
}
