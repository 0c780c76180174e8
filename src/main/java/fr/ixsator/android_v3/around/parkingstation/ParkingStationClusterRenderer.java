/*
 * Picks the icon for a map cluster of parking stations from the statuses of its items, and
 * supplies the layout and view ids used to draw the cluster. getClusterIconResId asks each item
 * for its status in the renderer's mode and reduces them to one state, which getIconResForState
 * turns into a green, orange or grey drawable.
 */
package fr.ixsator.android_v3.around.parkingstation;

import android.app.Activity;

import fr.ixsator.android_v3.ColorResources;
import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.around.POIClusterManager;
import fr.ixsator.android_v3.around.POIClusterRenderer;
import fr.ixsator.android_v3.model.AbstractParking;

public class ParkingStationClusterRenderer extends POIClusterRenderer {

    protected static final int CLUSTER_GREEN_RES = DrawableResources.cluster_green;
    protected static final int CLUSTER_ORANGE_RES = DrawableResources.cluster_orange;
    protected static final int CLUSTER_GREY_RES = DrawableResources.cluster_grey;

    protected static final int TEXT_GREEN_COLOR_RES = ColorResources.text_number_green;

    /**
     * Mode passed to each station's getStatus; fixed at construction.
     */
    private int mParkingStationMode;

    public ParkingStationClusterRenderer(final Activity activity, final com.google.android.gms.maps.GoogleMap googleMap,
            final POIClusterManager clusterManager, final int mode) {
        super(activity, googleMap, clusterManager);

        mParkingStationMode = mode;
    }

    @Override
    protected int getClusterIconResId(final com.google.maps.android.clustering.Cluster<com.google.maps.android.clustering.ClusterItem> cluster) {

    	// Starts at grey (2): any item at 0 makes the cluster green at once, otherwise any item at
    	// 1 makes it orange. Statuses {2, 1, 2} give 1, {1, 0} give 0, and an empty cluster stays
    	// grey.
    	int status = 2;
    	
	    for(com.google.maps.android.clustering.ClusterItem poiNode: cluster.getItems()) {
	    	// Cluster items must be ParkingStationMarkerRenderer instances whose POI is an
	    	// AbstractParking, or the casts throw ClassCastException.
	    	ParkingStationMarkerRenderer item = (ParkingStationMarkerRenderer) poiNode;
    	    int itemStatus = ((AbstractParking) item.getPOI()).getStatus(mActivity, mParkingStationMode);
    	    if (itemStatus == 0) {
                // there's at least one station per cluster that shows the "green" state
                // the visual clue of the cluster must show "green" as well
                status = 0;
                break;
            }
    	    else if (itemStatus == 1) {
    	        // if cluster doesn't show "green" state the "orange" state takes priority over the grey one
    	        status = 1;    	        
    	    }
        }

        return getIconResForState(status);
    }

    @Override
    protected int getClusterImageViewResId() {
        return IdResources.cluster_IV;
    }

    @Override
    protected int getClusterLayoutResId() {
        return LayoutIds.parking_station_cluster;
    }

    @Override
    protected int getClusterTextViewResId() {
        return IdResources.cluster_TV;
    }

    /**
     * Any state other than 0 or 1 yields the grey drawable, so states above 2 never produce a
     * distinct cluster icon.
     */
    public static int getIconResForState(int state) {
        int iconResource = 0;

        switch (state) {
        case 0:
            iconResource = CLUSTER_GREEN_RES;
            break;
        case 1:
            iconResource = CLUSTER_ORANGE_RES;
            break;
        case 2:
            iconResource = CLUSTER_GREY_RES;
            break;
        default:
            iconResource = CLUSTER_GREY_RES;
            break;
        }

        return iconResource;
    }
}
