/*
 * Holds a single Google Maps LatLng, which subclasses can reach directly through the protected
 * field.
 */
package fr.ixsator.android_v3.model;

import com.google.android.gms.maps.model.LatLng;

public class LocationHolder {

    protected LatLng location;

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
