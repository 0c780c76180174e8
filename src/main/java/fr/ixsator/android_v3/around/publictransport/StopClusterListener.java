/*
 * Callbacks a stop cluster renderer fires when one item's marker is rendered and when markers are
 * removed, passing their ids.
 */
package fr.ixsator.android_v3.around.publictransport;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;

public interface StopClusterListener {
    void onMarkerRendered(ClusterItem item, Marker marker);

    void onMarkersRemoved(Collection<String> markers);
}
