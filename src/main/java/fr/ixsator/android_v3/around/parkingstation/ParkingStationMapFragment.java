/*
 * Map fragment for parking stations that keeps a mode value across recreation and uses it to
 * filter points and to build the cluster renderer. The mode comes from the two-argument
 * constructor, is written to the bundle in onSaveInstanceState and read back in onActivityCreated,
 * so it survives when the fragment is rebuilt through the no-argument constructor.
 */
package fr.ixsator.android_v3.around.parkingstation;

import android.os.Bundle;

import fr.ixsator.android_v3.around.AbstractAroundStationsFragment;
import fr.ixsator.android_v3.around.POIClusterManager;
import fr.ixsator.android_v3.model.AbstractParking;
import fr.ixsator.android_v3.model.LocationHolder;

public abstract class ParkingStationMapFragment extends AbstractAroundStationsFragment {

    protected int mParkingStationMode;

    /**
     * Key prefixed with this class's simple name to keep it apart from other entries in the same
     * bundle.
     */
    private static final String BUNDLE__PARKING_STATION_MODE = ParkingStationMapFragment.class
            .getSimpleName() + ".BUNDLE__PARKING_STATION_MODE";

    /**
     * Used when the fragment is rebuilt; the mode is then 0 until onActivityCreated restores it.
     */
    public ParkingStationMapFragment() {
        super();
    }

    public ParkingStationMapFragment(final int mode, final int layoutResId) {
        super(layoutResId);

        mParkingStationMode = mode;
    }

    @Override
    protected boolean isPOIRelevant(final LocationHolder poi) {
        final AbstractParking parkingStation = (AbstractParking) poi;
        // Modes 0 and 1 both accept any non-null parking, and any other mode rejects every point;
        // the cast throws if poi is not an AbstractParking.
        return (mParkingStationMode == 1 && parkingStation != null)
                || (mParkingStationMode == 0 && parkingStation != null);

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A first start has no bundle and keeps the mode given to the constructor.
        if (savedInstanceState != null) {
            mParkingStationMode = savedInstanceState.getInt(BUNDLE__PARKING_STATION_MODE);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(BUNDLE__PARKING_STATION_MODE, mParkingStationMode);
    }

    @Override
    protected void setClusterManagerRenderer(POIClusterManager clusterManager) {
        // Each call builds a new renderer that carries the mode held at that moment.
        clusterManager.setRenderer(new ParkingStationClusterRenderer(mActivity, mMap, clusterManager, mParkingStationMode));
    }
}
