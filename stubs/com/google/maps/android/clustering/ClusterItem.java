// Stand-in for the Google Maps Android utility library's clustering add-on (com.google.maps.android.clustering.ClusterItem):
// plain behaviour so the app's code runs here; the real library isn't served.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
	LatLng getPosition();
}
