/*
 * Wraps LatLngBounds.Builder with an empty flag, so callers can check that at least one point was
 * included before calling build, which fails on an empty builder.
 */
package fr.ixsator.android_v3.journey.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

class BoundsBuilder {
    private LatLngBounds.Builder builder = new LatLngBounds.Builder();
    private boolean empty = true;

    BoundsBuilder() {
    }

    LatLngBounds getBounds() {
        return this.builder.build();
    }

    BoundsBuilder include(LatLng position) {
        this.builder.include(position);
        this.empty = false;
        return this;
    }

    boolean isEmpty() {
        return this.empty;
    }
}
