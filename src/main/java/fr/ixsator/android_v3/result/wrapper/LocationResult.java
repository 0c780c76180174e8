/*
 * Immutable pair of a decoded location and a status string.
 */
package fr.ixsator.android_v3.result.wrapper;

import fr.ixsator.android_v3.api.rest.model.LocationData;

public class LocationResult {

    /** The location received from server. */
    public final LocationData location;
    /**
     * location_ok, location_ko, or network_issu with a null location when the call fails.
     */
    public final String status;

    public LocationResult(LocationData location, String status) {
        this.location = location;
        this.status = status;
    }

}
