/*
 * Decides whether public transport stops are drawn on the map as clusters or as individual
 * markers, and reports marker rendering and removal to an optional listener. The constructor reads
 * a minimum zoom and a maximum parsed cluster size from integer resources. onClustersChanged
 * stores the current camera zoom, and shouldRenderAsCluster uses these values to decide, splitting
 * clusters whose stops share a position. The remaining overrides supply the layout, view ids and
 * icon used to draw a cluster.
 */
package fr.ixsator.android_v3.around.publictransport;

import android.app.Activity;
import android.content.res.Resources;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import fr.ixsator.android_v3.DrawableResources;
import fr.ixsator.android_v3.IdResources;
import fr.ixsator.android_v3.IntegerResources;
import fr.ixsator.android_v3.LayoutIds;
import fr.ixsator.android_v3.around.POIClusterManager;
import fr.ixsator.android_v3.around.POIClusterRenderer;
import fr.ixsator.android_v3.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

public class StopClusterRenderer extends POIClusterRenderer{
    /**
     * Optional; every listener callback is skipped while it is null.
     */
    private StopClusterListener listener=null;
    private GoogleMap map;
    public StopClusterRenderer(Activity activity, GoogleMap map, POIClusterManager poiClusterManager, StopClusterListener listener) {
        super(activity, map, poiClusterManager);
        this.listener=listener;
        this.map = map;

        Resources resources = activity.getResources();
        Integer minZoom = resources.getInteger(IntegerResources.around_public_transport_min_zoom_for_cluster_parsing);
        minZoomForCluster = minZoom.intValue();
        maxParsedClusterSize  = resources.getInteger(IntegerResources.around_public_transport_parsed_cluster_max_size);
    }

    private int minZoomForCluster;
    private int maxParsedClusterSize;
    /**
     * Camera zoom stored by each onClustersChanged call; it stays 0 until the first call, so
     * earlier decisions compare 0 against minZoomForCluster.
     */
    private float zoom;

    // Coordinates are compared to three decimal places
    private static boolean isSameCoordinate(double first, double second) {
        // Scaling by 1000 and casting truncates toward zero rather than rounding: 2.5 and 2.5004
        // both become 2500 and match, while 2.5015 becomes 2501 and differs; -0.0004 and 0.0004
        // both become 0.
        int firstScaled = (int)(first * 1000);
        int secondScaled = (int)(second * 1000);
        return firstScaled == secondScaled;
    }

    @Override
    protected void onClusterItemRendered(ClusterItem clusterItem, Marker marker) {
        super.onClusterItemRendered(clusterItem, marker);
        if (listener != null)
            listener.onMarkerRendered(clusterItem, marker);
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<ClusterItem>> set) {
        super.onClustersChanged(set);
        // The zoom is read after the base class handles the new cluster set, and
        // shouldRenderAsCluster relies on this stored value instead of querying the map.
        zoom = map.getCameraPosition().zoom;
        LoggerFactory.createNullLogger().info("PublicTransportStopsClusterRenderer", "Zoom: " + zoom );
    }

    @Override
    public void onRemove() {
        super.onRemove();
        if (listener != null) {
            // Ids are collected after super.onRemove(), from the manager's marker collection as it
            // stands at that point, and handed to the listener in a single call.
            Collection<Marker> markers = mPOIClusterManager.getMarkerCollection().getMarkers();
            Collection<String> ids = new ArrayList<String>();
            for (Marker marker : markers) {
                ids.add(marker.getId());
            }
            listener.onMarkersRemoved(ids);
        }
    }
    @Override
    protected boolean shouldRenderAsCluster(Cluster<ClusterItem> cluster) {
        // Empty and single-item clusters are always drawn as plain markers.
        if (cluster.getSize()<=1) return false;

        // Below the minimum zoom, or above the size limit, the cluster is kept without the
        // pairwise check, which costs n*(n-1) comparisons; a cluster of 20 items would already
        // need 380.
        if (zoom < minZoomForCluster || cluster.getSize() > maxParsedClusterSize)
            return true;

        // Any two distinct items whose latitude and longitude both match to three decimals cancel
        // clustering for the whole cluster, so stops at the same spot are not hidden inside one
        // cluster icon.
        for (ClusterItem clusterItem : cluster.getItems()) {
            for (ClusterItem clusterItem2 : cluster.getItems()) {
                // Compares references, so an item is never matched against itself, which would
                // always succeed.
                if (clusterItem == clusterItem2) continue;

                if (isSameCoordinate(clusterItem.getPosition().latitude, clusterItem2.getPosition().latitude)
                        && isSameCoordinate(clusterItem.getPosition().longitude, clusterItem2.getPosition().longitude)) {
                    LoggerFactory.createNullLogger().info("PublicTransportStopsClusterRenderer",
                                "Found cluster with items at same position - disable clustering");
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    protected int getClusterImageViewResId() {
        return IdResources.cluster_IV;
    }

    @Override
    protected int getClusterTextViewResId() {
        return IdResources.cluster_TV;
    }

    @Override
    protected int getClusterIconResId(Cluster<ClusterItem> cluster) {
        // The icon depends on the size reported by the cluster manager, not on the cluster passed
        // in; any value other than the four listed falls back to the green drawable.
        int size = mPOIClusterManager.getClusterSize();
        if (size == 7)  return DrawableResources.cluster_black;
        if (size == 11)  return DrawableResources.cluster_disruption_event;
        if (size == 15)  return DrawableResources.cluster_grey;
        if (size == 6)  return DrawableResources.cluster_orange;
        return DrawableResources.cluster_green;

    }

    @Override
    protected int getClusterLayoutResId() {
        return LayoutIds.parking_station_cluster;
    }
}
