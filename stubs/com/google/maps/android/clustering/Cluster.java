// Stand-in for the Google Maps Android utility library's clustering add-on (com.google.maps.android.clustering.Cluster):
// plain behaviour so the app's code runs here; the real library isn't served.
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
	LatLng getPosition();

	Collection<T> getItems();

	int getSize();
}
